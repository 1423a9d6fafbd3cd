/*
 * Holds the SDK's runtime settings chosen by the game: keys, domain, channel, pay type, debug
 * flag, screen orientation and which login views to show. Setters for the app key, channel ids,
 * pay type, debug flag, public key and SDK version also push the value into the shared
 * PDAppInfoUtils instance, so other SDK code can read it from there. The other setters keep the
 * value only on this object. The domain platform and area setters forward to that instance alone,
 * and only when the string is non-empty. setDebugMoudle must run before setFloatwindow_webUrl,
 * because the latter reads the stored debug flag to decide which URL to keep.
 */
package com.obvanix.pd.config;

import com.obvanix.utils.PDUtils.PDAppInfoUtils;

/**
 * SDK运行配置信息
 */
public class PDInfo {
    private String DomainPlatform;
    /**
     * Boxed Boolean defaulting to false; setFloatwindow_webUrl unboxes it, so it has to stay
     * non-null once that setter is used.
     */
    private Boolean DebugMoudle = false;//调试模式
    private String AppKey;
    private String DomainArea;
    private String GoogleLoginID;//google登录id
    private String ECID;
    /**
     * Zero until setPaytype runs, whose value is also mirrored into PDAppInfoUtils.
     */
    private int Paytype;//游戏支付信息
    /**
     * Boxed and defaulting to false; getBindGuest returns the object itself, so a null passed to
     * the setter comes back as null.
     */
    private Boolean isBindGuest = false;
    private boolean screenlandscape = false;//横竖屏（默认竖屏）
    private boolean bAutoLogin = true;//是否需要自动登录(默认需要)
    private String qqKey = "";//QQ登录Key
    private String wxKey = "";//微信登录Key
    private String sinaWeiboKey = "";//微博登录Key
    /**
     * Starts empty; its setter also hands the key to PDAppInfoUtils.
     */
    private String VerifyCodePublicKey = "";//SDK公钥信息

    private boolean isShowEmail = false;//显示邮件登录
    private boolean isShowSpinnerView = false;//显示邮件登录输入历史记录
    private boolean checkPGSLoginStatus = false;//自动登录时是否检测玩家登录状态
    /**
     * 应用启动后是否需要玩家同意更新协议
     */
    private boolean appUserConfirmFlag = false;

    //SDK版本信息
    private String SdkVersionCode = "";
    /**
     * Both version strings start empty and are mirrored into PDAppInfoUtils whenever they are set.
     */
    private String SdkVersionName = "";


    private boolean bshowTextTitle = false;//是否显示title
    private String ChannelId = "";
    /**
     * Its setter keeps the caller's value only in debug mode.
     */
    private String floatwindow_webUrl = "";

    private boolean isFastGuestLogin = false;//是否执行游客一键登录

    private boolean isFullScreen = false;//是否全屏
    private boolean isShowEmailMore = false;//是否显示更多

    private boolean allowLandPortSwitch = false;//是否允许横竖屏切换

    public Boolean getBindGuest() {
        return isBindGuest;
    }

    public void setBindGuest(Boolean bindGuest) {
        isBindGuest = bindGuest;
    }

    public String getVerifyCodePublicKey() {
        return VerifyCodePublicKey;
    }

    /**
     * Forwards the key to the shared PDAppInfoUtils instance before storing it here, so both
     * places hold the same key after the call.
     */
    public void setVerifyCodePublicKey(String verifyCodePublicKey) {
        PDAppInfoUtils.getInstance().setPDVerifyCodePublicKey(verifyCodePublicKey);
        this.VerifyCodePublicKey = verifyCodePublicKey;
    }

    public boolean isCheckPGSLoginStatus() {
        return checkPGSLoginStatus;
    }

    public void setCheckPGSLoginStatus(boolean checkPGSLoginStatus) {
        this.checkPGSLoginStatus = checkPGSLoginStatus;
    }

    public boolean isAppUserConfirmFlag() {
        return appUserConfirmFlag;
    }

    public void setAppUserConfirmFlag(boolean appUserConfirmFlag) {
        this.appUserConfirmFlag = appUserConfirmFlag;
    }

    public String getChannelId() {
        return ChannelId;
    }

    /**
     * Forwards to PDAppInfoUtils and then keeps a local copy for getChannelId.
     */
    public void setChannelId(String channelId) {
        PDAppInfoUtils.getInstance().setPDChannelId(channelId);
        ChannelId = channelId;
    }

    public boolean isFullScreen() {
        return isFullScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        isFullScreen = fullScreen;
    }

    public boolean isBshowTextTitle() {
        return bshowTextTitle;
    }

    public void setBshowTextTitle(boolean bshowTextTitle) {
        this.bshowTextTitle = bshowTextTitle;
    }

    public String getDomainPlatform() {
        return DomainPlatform;
    }

    /**
     * Only forwards to PDAppInfoUtils, and only for a non-empty string; this object's field is not
     * assigned here. A null argument throws NullPointerException from isEmpty.
     */
    public void setDomainPlatform(String domainPlatform) {
        if (!domainPlatform.isEmpty() && domainPlatform.length() > 0)
            PDAppInfoUtils.getInstance().setDomainPlatform(domainPlatform);
    }

    public Boolean getDebugMoudle() {
        return DebugMoudle;
    }

    /**
     * Pushes the flag to PDAppInfoUtils as well as storing it. Call this before
     * setFloatwindow_webUrl, which reads the stored value; if null is stored, that later unboxing
     * throws NullPointerException.
     */
    public void setDebugMoudle(Boolean debugMoudle) {
        PDAppInfoUtils.getInstance().setPDDebugFlag(debugMoudle);
        this.DebugMoudle = debugMoudle;
    }

    public String getECID() {
        return ECID;
    }

    public void setECID(String ECID) {
        // The ECID is handed to PDAppInfoUtils as the ex-channel id.
        PDAppInfoUtils.getInstance().setPDExChannelId(ECID);
        this.ECID = ECID;
    }

    public int getPaytype() {
        return Paytype;
    }

    public void setPaytype(int paytype) {
        // Mirrored into PDAppInfoUtils before the local field is set.
        PDAppInfoUtils.getInstance().setPDPayType(paytype);
        Paytype = paytype;
    }

    public String getAppKey() {
        return AppKey;
    }

    public void setAppKey(String appKey) {
        // Mirrored into PDAppInfoUtils before the local field is set.
        PDAppInfoUtils.getInstance().setPDAppKey(appKey);
        AppKey = appKey;
    }

    public boolean isScreenlandscape() {
        return screenlandscape;
    }

    public void setScreenlandscape(boolean screenlandscape) {
        this.screenlandscape = screenlandscape;
    }

    public boolean isbAutoLogin() {
        return bAutoLogin;
    }

    public void setbAutoLogin(boolean bAutoLogin) {
        this.bAutoLogin = bAutoLogin;
    }

    public String getQqKey() {
        return qqKey;
    }

    /**
     * The QQ, WeChat and Weibo login keys are held only on this object; none of their setters
     * forwards anything.
     */
    public void setQqKey(String qqKey) {
        this.qqKey = qqKey;
    }

    public String getWxKey() {
        return wxKey;
    }

    public void setWxKey(String wxKey) {
        this.wxKey = wxKey;
    }

    public String getSinaWeiboKey() {
        return sinaWeiboKey;
    }

    public void setSinaWeiboKey(String sinaWeiboKey) {
        this.sinaWeiboKey = sinaWeiboKey;
    }

    public String getFloatwindow_webUrl() {
        return floatwindow_webUrl;
    }

    /**
     * Keeps the argument only when debug mode is on; otherwise the argument is ignored and a fixed
     * default address is stored. Example: with DebugMoudle left at its default false, any URL
     * passed in is replaced by the default.
     */
    public void setFloatwindow_webUrl(String floatwindow_webUrl) {
        //非调试模式下固定使用默认地址
        if (this.getDebugMoudle()) {
            this.floatwindow_webUrl = floatwindow_webUrl;
        } else {
            this.floatwindow_webUrl = "http://www.portal.example/";
        }
    }

    public void setGoogleLoginID(String googleLoginID) {
        GoogleLoginID = googleLoginID;
    }

    public String getGoogleLoginID() {
        return GoogleLoginID;
    }

    public String getDomainArea() {
        return DomainArea;
    }

    /**
     * domain area 地区
     *
     * @param domainArea
     */
    public void setDomainArea(String domainArea) {
        // Like setDomainPlatform, only forwards non-empty values to PDAppInfoUtils and leaves this
        // object's field untouched. Null throws NullPointerException.
        if (!domainArea.isEmpty() && domainArea.length() > 0)
            PDAppInfoUtils.getInstance().setPDDoMainArea(domainArea);
    }

    public String getSdkVersionCode() {
        return SdkVersionCode;
    }

    public void setSdkVersionCode(String sdkVersionCode) {
        // Stored locally first, then mirrored to PDAppInfoUtils; setSdkVersionName follows the
        // same order.
        SdkVersionCode = sdkVersionCode;
        PDAppInfoUtils.getInstance().setPDSDKVersionCode(sdkVersionCode);
    }

    public String getSdkVersionName() {
        return SdkVersionName;
    }

    public void setSdkVersionName(String sdkVersionName) {
        SdkVersionName = sdkVersionName;
        PDAppInfoUtils.getInstance().setPDSDKVersionName(sdkVersionName);
    }

    public boolean isShowEmail() {
        return isShowEmail;
    }

    public void setShowEmail(boolean showEmail) {
        isShowEmail = showEmail;
    }

    public boolean isShowSpinnerView() {
        return isShowSpinnerView;
    }

    public void setShowSpinnerView(boolean showSpinnerView) {
        isShowSpinnerView = showSpinnerView;
    }

    public boolean isFastGuestLogin() {
        return isFastGuestLogin;
    }

    public void setFastGuestLogin(boolean fastGuestLogin) {
        isFastGuestLogin = fastGuestLogin;
    }

    public boolean isShowEmailMore() {
        return isShowEmailMore;
    }

    public void setShowEmailMore(boolean showEmailMore) {
        isShowEmailMore = showEmailMore;
    }

    public boolean isAllowLandPortSwitch() {
        return allowLandPortSwitch;
    }

    public void setAllowLandPortSwitch(boolean allowLandPortSwitch) {
        this.allowLandPortSwitch = allowLandPortSwitch;
    }
}
