/*
 * Holds the data for one share request: title, title link, text, image path, URL, comment, site
 * and site link as strings, plus int codes for share type and platform. An object is filled either
 * by one of the two all-field constructors or by the no-argument constructor and the setters, then
 * read back through the getters. toString and toJsonString flatten every field into one line of
 * text. The nested enum and key-name class sit beside the fields, but the int platform field does
 * not hold an enum value.
 */
package com.obvanix.sdk.channel.platform.tools.ShareUtils.bean;

public class PDShareInfo {
    /**
     * 初始化分享信息类
     * @param url
     * @param imagePath
     * @param text
     * @param title
     * @param share_type
     * @param platform
     * @param siteUrl
     */
    public PDShareInfo(String url, String imagePath, String text,
                       String title, int share_type, int platform,String siteUrl){

        // This constructor sets seven fields, so TitleUrl, Comment and Site stay null. Its
        // argument order starts with url, while the other constructor starts with title. All of
        // these parameters are Strings, so arguments passed in the wrong order still compile.
        Url = url;
        ImagePath = imagePath;
        Text = text;
        Title = title;
        ShareType = share_type;
        SharePlatform = platform;
        SiteUrl = siteUrl;

    }

    /**
     * 初始化分享信息类
     * @param title  标题
     * @param titleUrl 标题链接
     * @param text   文字
     * @param imagePath  图片路径
     * @param url  路径
     * @param comment 备注
     * @param site    网址
     * @param siteUrl 网址链接
     * @param share_type 分享类型
     * @param platform 分享平台
     */
    public PDShareInfo(String title,String titleUrl, String text, String imagePath,
                       String url, String comment,String site,String siteUrl,int share_type,int platform){
        Title = title;
        TitleUrl = titleUrl;
        Text = text;
        ImagePath = imagePath;
        Url = url;
        Comment = comment;
        Site = site;
        SiteUrl = siteUrl;
        ShareType = share_type;
        SharePlatform = platform;
    }

    /**
     * Leaves every String null and both int codes at 0, so callers fill the fields one by one
     * through the setters.
     */
    public PDShareInfo(){

    }

    /**
     * The enum has the same name as the int field SharePlatform, but that field and its getter and
     * setter take a plain int.
     */
    public enum SharePlatform{
        SINA_WEIBO_PLATFORM,
        WECHAT_PLATFORM,
        wechatmoments_platform //朋友圈
    }


    /**
     * Key names for the share fields. The first eight match the field names exactly, and the last
     * two start lower case, like the labels toString prints for those fields. They are
     * compile-time constants, so they can be static inside this non-static inner class.
     */
    public class ShareInfoType{
        public static final  String SHARE_TITLE = "Title";
        public static final  String SHARE_TITLEURL = "TitleUrl";
        public static final  String SHARE_TEXT = "Text";
        public static final  String SHARE_IMAGEPATH = "ImagePath";
        public static final  String SHARE_URL = "Url";
        public static final  String SHARE_COMMENT = "Comment";
        public static final  String SHARE_SITE = "Site";
        public static final  String SHARE_SITEURL = "SiteUrl";
        public static final  String SHARE_TYPE = "shareType";
        public static final  String SHARE_SHAREPLATFORM = "sharePlatform";
    }


    private String Title;// 标题
    private String TitleUrl;// 标题链接
    private String Text;// 文字
    private String ImagePath;// 图片路径
    private String Url;// 路径
    private String Comment; //备注
    private String Site;//网址
    private String SiteUrl; //网址链接
    /**
     * An int code that is 0 when never set, which is the same number as Constants.AUTO_SHARE.
     */
    private int ShareType; // 分享类型
    private int SharePlatform; // 分享平台

    public String getTitle() {
        return Title;
    }
    public void setTitle(String title) {
        Title = title;
    }
    public String getTitleUrl() {
        return TitleUrl;
    }
    public void setTitleUrl(String titleUrl) {
        TitleUrl = titleUrl;
    }
    public String getText() {
        return Text;
    }
    public void setText(String text) {
        Text = text;
    }
    public String getImagePath() {
        return ImagePath;
    }
    public void setImagePath(String imagePath) {
        ImagePath = imagePath;
    }
    public String getUrl() {
        return Url;
    }
    public void setUrl(String url) {
        Url = url;
    }
    public String getComment() {
        return Comment;
    }
    public void setComment(String comment) {
        Comment = comment;
    }
    public String getSite() {
        return Site;
    }
    public void setSite(String site) {
        Site = site;
    }
    public String getSiteUrl() {
        return SiteUrl;
    }
    public void setSiteUrl(String siteUrl) {
        SiteUrl = siteUrl;
    }

    public int getShareType() {
        return ShareType;
    }
    public void setShareType(int shareType) {
        ShareType = shareType;
    }
    public int getSharePlatform() {
        return SharePlatform;
    }
    public void setSharePlatform(int sharePlatform) {
        SharePlatform = sharePlatform;
    }

    @Override
    public String toString() {
        return "PDShareInfo{" +
                "Title='" + Title + '\'' +
                ", TitleUrl='" + TitleUrl + '\'' +
                ", Text='" + Text + '\'' +
                ", ImagePath='" + ImagePath + '\'' +
                ", Url='" + Url + '\'' +
                ", Comment='" + Comment + '\'' +
                ", Site='" + Site + '\'' +
                ", SiteUrl='" + SiteUrl + '\'' +
                ", shareType=" + ShareType +
                ", sharePlatform=" + SharePlatform +
                '}';
    }

    /**
     * Builds the same text as toString, only without the leading class name. String values go
     * between single quotes exactly as held, with no escaping, and a null field prints as null.
     * For example, Title "Hi" with nothing else set starts {Title='Hi', TitleUrl='null'.
     */
    public String toJsonString() {
        return "{" +
                "Title='" + Title + '\'' +
                ", TitleUrl='" + TitleUrl + '\'' +
                ", Text='" + Text + '\'' +
                ", ImagePath='" + ImagePath + '\'' +
                ", Url='" + Url + '\'' +
                ", Comment='" + Comment + '\'' +
                ", Site='" + Site + '\'' +
                ", SiteUrl='" + SiteUrl + '\'' +
                ", shareType=" + ShareType +
                ", sharePlatform=" + SharePlatform +
                '}';
    }

}
