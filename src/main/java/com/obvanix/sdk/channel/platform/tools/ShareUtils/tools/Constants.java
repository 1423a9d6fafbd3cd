/*
 * Share constants: platform codes, share type codes, key names, and the Sina and WeChat app keys
 * held in settable static fields.
 */
package com.obvanix.sdk.channel.platform.tools.ShareUtils.tools;

/**
 * 常量类
 *
 */
public class Constants {

    //新浪appid
    public static final String SINA_APPID_NAME = "sina_key";
    /**
     * Static and mutable: it is null until set, and one value is shared by every caller in the
     * process. The public field and the setter write the same slot.
     */
    public static String SINA_APPID;
    public static String getSinaAppid() {
        return SINA_APPID;
    }
    public static void setSinaAppid(String sinaAppid) {
        SINA_APPID = sinaAppid;
    }

    //微信appkey
    public static final String WHCHAT_APPKEY_NAME = "wx_key";
    public static String WECHAT_APPKEY;

    public static String getWechatAppkey() {
        return WECHAT_APPKEY;
    }

    public static void setWechatAppkey(String wechatAppkey) {
        WECHAT_APPKEY = wechatAppkey;
    }
    //分享的缩略图大小
    public static final int THUMB_SIZE = 80;
    //回调地址
    public static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
    public static final String SCOPE = "all";

    /**
     * Platform codes, where 0 means all platforms. These numbers are separate from
     * PDShareInfo.SharePlatform ordinals: Sina is 3 here but ordinal 0 there.
     */
    public static final int ST_ALL_PLATFORM = 0x0000;
    public static final int ST_WECHAT_PLATFORM = 0x0001;
    public static final int ST_WECHATMOMENTS_PLATFORM = 0x0002;
    public static final int ST_SINA_WEIBO_PLATFORM = 0x0003;
    public static final int ST_FACEBOOK_PLATFORM = 0x0004;

    public static final String SHAREINTENT_NAME = "shareIntent_flag";

    /**
     * Share type codes run from 0 to 7. Because AUTO_SHARE is 0, an int share type that was never
     * set reads as automatic.
     */
    public static final int AUTO_SHARE = 0x0000;  //自动选择分享类型
    public static final int TEXT_SHARE = 0x0001;                //文字分享
    public static final int PHOTO_SHARE = 0x0002;            //图片分享
    public static final int WEBURL_SHARE = 0x0003;              //网页链接分享
    public static final int APP_SHARE = 0x0004;                    //软件分享
    public static final int MUSIC_SHARE = 0x0005;                //音乐分享
    public static final int VIDEO_SHARE = 0x0006;               //视频分享

    public static final int FILE_SHARE = 0x0007;                //文件分享

}
