/*
 * Gives game code static access to one shared GameHandleImpl instance through four interface
 * types: the general handle, lifecycle, voice plugin and test hooks. The static block casts that
 * same object to the three other interfaces, so every getter returns one object with one shared
 * state. If the class stopped implementing any of them, loading PlatformGame would fail with an
 * initialization error. Nested Api, Code and Debug classes hold plain int constants. Every Code
 * value is distinct, so one number names both the operation and its outcome, mostly grouped by
 * hundreds with success at the round value.
 */
package com.obvanix.sdk.game.platform;

import com.obvanix.sdk.game.platform.impl.GameHandleImpl;
import com.obvanix.sdk.game.platform.interfaces.GameHandleAble;
import com.obvanix.sdk.game.platform.interfaces.GameLifeCycleAble;
import com.obvanix.sdk.game.platform.interfaces.GamePluginVoiceAble;
import com.obvanix.sdk.game.platform.interfaces.GameTestable;

public class PlatformGame {

    /**
     * Created once during class initialization, before any getter can run, so all callers share
     * this instance.
     */
    private static final GameHandleAble GAME_HANDLE_ABLE = new GameHandleImpl();
    private static final GameLifeCycleAble GAME_LIFE_CYCLE_ABLE;
    private static final GameTestable GAME_TESTABLE;
    private static final GamePluginVoiceAble GAME_PI_VOICE_ABLE;

    static {
        // Static initializers run in textual order, so this block sees the handle already created;
        // placed above the field declaration, it would cast null and leave the three fields null.
        GAME_LIFE_CYCLE_ABLE = (GameLifeCycleAble) GAME_HANDLE_ABLE;
        GAME_TESTABLE = (GameTestable) GAME_HANDLE_ABLE;
        GAME_PI_VOICE_ABLE = (GamePluginVoiceAble) GAME_HANDLE_ABLE;
    }

    /**
     * Returns the handle itself; the three getters below return the same object typed as a
     * different interface.
     */
    public static GameHandleAble getGameHandle() {
        return GAME_HANDLE_ABLE;
    }

    /**
     * Same object as getGameHandle, so lifecycle calls act on the state the handle uses.
     */
    public static GameLifeCycleAble getGameLifeCycle() {
        return GAME_LIFE_CYCLE_ABLE;
    }

    /**
     * Same object again, exposed through the voice plugin interface.
     */
    public static GamePluginVoiceAble getGameVoiceHandle() {
        return GAME_PI_VOICE_ABLE;
    }

    /**
     * Same object again, exposed through the test interface.
     */
    public static GameTestable getGameTestable() {
        return GAME_TESTABLE;
    }


    /**
     * 接口
     */
    public static class Api {
        //退出渠道SDK
        public static final int LOGOUT = 0;
        //退出APP
        public static final int EXIT = 1;
        //打开用户中心
        public static final int USER_CENTER = 2;
        //切换用户
        public static final int SWITCH_USER = 3;
        //充值中心
        public static final int ZDC_CENTER = 4;
        //悬浮窗
        public static final int FLOAT_WINDOW = 5;
    }

    /**
     * 接口回调code
     */
    public static class Code {
        //支付——成功
        public static final int PAY_SUCCESS = 100;
        //支付——失败
        public static final int PAY_FAILED = 101;
        //支付——取消
        public static final int PAY_CANCEL = 102;
        //注销——成功
        public static final int LOGOUT_SUCCESS = 200;
        //注销——失败
        public static final int LOGOUT_FAILED = 202;
        //注销——取消
        public static final int LOGOUT_CANCEL = 201;
        //切换用户——成功
        public static final int SWITCH_USER_SUCCESS = 500;
        //切换用户——失败
        public static final int SWITCH_USER_FAILED = 501;
        //切换用户——取消
        public static final int SWITCH_USER_CANCEL = 502;
        //支付历史——成功
        public static final int PAY_HISTORY_SUCCESS = 600;
        //支付历史——失败
        public static final int PAY_HISTORY_FAILED = 601;
        //商品——成功
        public static final int GOODS_SUCCESS = 800;
        //商品——失败
        public static final int GOODS_FAILED = 801;
        //token校验——成功
        public static final int VERIFY_TOKEN_SUCCESS = 901;
        //token校验——失败
        public static final int VERIFY_TOKEN_FAILED = 902;
        //sdk初始化——成功
        public static final int INIT_SUCCESS = 400;
        //sdk初始化——失败
        public static final int INIT_FAILED = 401;
        //登录——成功
        public static final int LOGIN_SUCCESS = 300;
        //登录——失败
        public static final int LOGIN_FAILED = 301;
        //登录——取消
        public static final int LOGIN_CANCEL = 302;
        /**
         * This pair shares the 1100 block with the game-exit and clipboard codes, numbered 1101 to
         * 1106 rather than starting at a round value. Offsets across the class are not uniform, so
         * compare against the constants and never derive an outcome by adding to a base. For
         * logout, share and forum, cancel and failure swap their usual places. The 2400 block
         * holds only success outcomes: 2400 for the gift card check and 2401 for the purchase. The
         * token codes start at 901.
         */
        public static final int HOST_SUCCESS = 1101;
        /**
         * Failure counterpart of 1101, one above it.
         */
        public static final int HOST_FAILED = 1102;
        //游戏退出——成功
        public static final int GAME_EXIT_SUCCESS = 1103;
        //游戏退出——失败
        public static final int GAME_EXIT_FAILED = 1104;
        //设置剪切板数据——成功
        public static final int DOSETEXTDATA_SUCCESS = 1105;
        //设置剪切板数据——失败
        public static final int DOSETEXTDATA_FAILED = 1106;
        //调用系统分享——成功
        public static final int DOSHARE_SUCCESS = 1200;
        //调用系统分享——取消
        public static final int DOSHARE_CANCEL = 1202;
        //调用系统分享——失败
        public static final int DOSHARE_FAILED = 1201;
        //显示不再问弹窗——成功
        public static final int DOQUESTION_SUCCESS = 1300;
        //显示不再问弹窗——失败
        public static final int DOQUESTION_FAILED = 1301;
        //获取图片地址——成功
        public static final int GETIMAGEPATH_SUCCESS = 1400;
        //获取图片地址——失败
        public static final int GETIMAGEPATH_FAILED = 1401;
        //预存图片到相册——成功
        public static final int DOSAVEIMAGETOPHOTOLIBRARY_SUCCESS = 1500;
        //预存图片到相册——失败
        public static final int DOSAVEIMAGETOPHOTOLIBRARY_FAILED = 1501;
        //显示网页——成功
        public static final int BASEWEBVIEW_SUCCESS = 1600;
        //显示网页——失败
        public static final int BASEWEBVIEW_FAILED = 1601;
        //显示网页——取消
        public static final int BASEWEBVIEW_CANCEL = 1602;
        /**
         * Success at 1700 and failure at 1701, the usual round-value-plus-one pattern.
         */
        public static final int PGVOICE_SUCCESS = 1700;
        /**
         * Failure counterpart of 1700.
         */
        public static final int PGVOICE_FAILED = 1701;
        //扫码登录——成功
        public static final int QRCODE_LOGIN_SUCCESS = 1800;
        //扫码登录——失败
        public static final int QRCODE_LOGIN_FAILED = 1801;
        //扫码登录——取消
        public static final int QRCODE_LOGIN_CANCEL = 1802;
        //游客绑定——成功
        public static final int BIND_GUEST_SUCCESS = 1900;
        //游客绑定——失败
        public static final int BIND_GUEST_FAILED = 1901;
        //游客绑定——取消
        public static final int BIND_GUEST_CANCEL = 1902;

        //游客解绑——成功
        public static final int UNBIND_GUEST_SUCCESS = 2100;
        //游客解绑——失败
        public static final int UNBIND_GUEST_FAILED = 2101;
        //游客解绑——取消
        public static final int UNBIND_GUEST_CANCEL = 2102;

        //语言切换——成功
        public static final int CHANGE_LANGUAGE_SUCCESS = 2000;
        //语言切换——失败
        public static final int CHANGE_LANGUAGE_FAILED = 2001;

        //申请权限——成功
        public static final int REQUEST_PERMISSION_SUCCESS = 2200;
        //申请权限——失败
        public static final int REQUEST_PERMISSION_FAILED = 2201;
        //显示公告列表——	成功
        public static final int REQUEST_NOTICENODE_SUCCESS = 2300;
        //显示公告列表——	失败
        public static final int REQUEST_NOTICENODE_FAILED = 2301;
        //显示隐私政策——	成功
        public static final int PRIVACY_PRPTOCOL_SUCCESS = 2500;
        //显示隐私政策——	失败
        public static final int PRIVACY_PRPTOCOL_FAILED = 2501;
        //查询礼品卡兑换信息——成功
        public static final int CHECK_GIFTCARD_ITEM_INFO_SUCCESS = 2400;
        //购买礼品卡兑换信息——成功
        public static final int PURCHASES_GIFTCARD_ITEM_SUCCESS = 2401;
        //购买礼品卡兑换信息——失败
        public static final int PURCHASES_GIFTCARD_ITEM_FAILED = 2402;
        //SDK单文件下载
        public static final int REQUEST_SINGALFILEDOWNLOAD_SUCCESS = 2900;
        /**
         * Failure counterpart of 2900; in this block, as in the image-upload one below, failure is
         * the success code plus one.
         */
        public static final int REQUEST_SINGALFILEDOWNLOAD_FAILED = 2901;
        //上传图片到聊天
        public static final int UPLOADIMAGEPATH_SUCCESS = 2800;
        /**
         * Failure counterpart of 2800 for the image upload.
         */
        public static final int UPLOADIMAGEPATH_FAILED = 2801;
        //发送页面到聊天
        public static final int SEND_PAGE_TOCHAT = 2700;
        //论坛——成功
        public static final int OPENBBS_SUCCESS = 2600;
        //论坛——失败
        public static final int OPENBBS_FAILED = 2602;
        //论坛——取消
        public static final int OPENBBS_CANCEL = 2601;
        //上传存档到云存——成功
        public static final int UPLOAD_SAVE_FILE_SUCCESS = 3100;
        //上传存档到云存——失败
        public static final int UPLOAD_SAVE_FILE_FAILED = 3101;
        //下载存档_成功
        public static final int DOWNLOAD_SAVE_FILE_SUCCESS = 3200;
        //下载存档_失败
        public static final int DOWNLOAD_SAVE_FILE_FAILED = 3201;
        //删除存档_成功
        public static final int DELETE_SAVE_FILE_SUCCESS = 3300;
        //删除存档_失败
        public static final int DELETE_SAVE_FILE_FAILED = 3301;
        //获取存档列表_成功
        public static final int GET_SAVE_FILE_SUCCESS = 3400;
        //获取存档列表_失败
        public static final int GET_SAVE_FILE_FAILED = 3401;
        //获取充值记录列表-成功
        public static final int GET_PURCHASERECORD_LIST_SUCCESS = 3500;
        //获取充值记录列表-失败
        public static final int GET_PURCHASERECORD_LIST_FAILED = 3501;
        //消费支付订单_成功
        public static final int CONSUMEPURCHASE_SUCCESS = 3700;
        //消费支付订单_失败
        public static final int CONSUMEPURCHASE_FAILED = 3701;
        //检测敏感词
        public static final int CheckChatText_SUCCESS = 3000;
        /**
         * Failure counterpart of 3000 for the text check.
         */
        public static final int CheckChatText_FAILED = 3001;
        //解锁成就奖杯_成功
        public static final int UNLOCKACHIEVEMENT_SUCCESS = 3600;
        /**
         * Failure counterpart of 3600 for the achievement unlock.
         */
        public static final int UNLOCKACHIEVEMENT_FAILED = 3601;
        /**
         * Deep Linking —— 成功的code
         * */
        public static final int GETDEEPLINKPARAMSCODE_SUCCESS = 3800;
        /**
         * Failure counterpart of the deep-link success code 3800.
         */
        public static final int GETDEEPLINKPARAMSCODE_FAILED = 3801;

        //检查游戏状态
        public static final int CHECKGAMESTATE_SUCCESS = 3900;
        /**
         * Failure counterpart of 3900 for the game state check.
         */
        public static final int CHECKGAMESTATE_FAILED = 3901;
    }

    /**
     * Modes are numbered 0 to 2, and nothing in this class checks an incoming value against them.
     */
    public static class Debug {
        //直连线上
        public static final int MODE_ON_LINE = 0;
        //直连debug
        public static final int MODE_DEBUG = 1;
        //产前
        public static final int MODE_ANTENATAL = 2;
    }
}
