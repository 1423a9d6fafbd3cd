/*
 * Keeps the SDK's runtime settings in a lazily created singleton: string settings, a pay type, a
 * debug flag, a context and the current role's PDPayUserInfo. Other classes read them through
 * getInstance; PDGameInfoCacheUtils, for example, reads the pay user info. Only getInstance is
 * synchronized; the getters and setters are plain field accesses.
 */
package com.obvanix.utils.PDUtils;

import android.content.Context;

import com.obvanix.utils.config.PDPayUserInfo;

/**
 * SDK 进程内的配置信息（由 PDInfo 的 setter 写入）
 */
public class PDAppInfoUtils {
    private static PDAppInfoUtils instance;

    private Context mContext;
    /**
     * String settings start as empty strings, so their getters return "" rather than null until
     * set, unless a setter is given null.
     */
    private String PDAppKey = "";
    private String PDChannelId = "";
    private String PDDoMainArea = "";
    private String PDExChannelId = "";
    private String PDSDKVersionName = "";
    private String PDSDKVersionCode = "";
    private String PDVerifyCodePublicKey = "";
    private String DomainPlatform = "";
    private int PDPayType;
    private boolean PDDebugFlag = false;
    /**
     * Stays null until setPayUserInfo is called; PDGameInfoCacheUtils substitutes an empty object
     * in that case.
     */
    private PDPayUserInfo payUserInfo;

    public static synchronized PDAppInfoUtils getInstance() {
        if (instance == null) {
            instance = new PDAppInfoUtils();
        }
        return instance;
    }

    /**
     * Stores the context exactly as given, with no conversion to the application context.
     */
    public void setmContext(Context context) {
        mContext = context;
    }

    public String getPDAppKey() {
        return PDAppKey;
    }

    public void setPDAppKey(String appKey) {
        PDAppKey = appKey;
    }

    public String getPDChannelId() {
        return PDChannelId;
    }

    public void setPDChannelId(String channelId) {
        PDChannelId = channelId;
    }

    public String getPDDoMainArea() {
        return PDDoMainArea;
    }

    public void setPDDoMainArea(String doMainArea) {
        PDDoMainArea = doMainArea;
    }

    public String getPDExChannelId() {
        return PDExChannelId;
    }

    public void setPDExChannelId(String exChannelId) {
        PDExChannelId = exChannelId;
    }

    public String getPDSDKVersionName() {
        return PDSDKVersionName;
    }

    public void setPDSDKVersionName(String versionName) {
        PDSDKVersionName = versionName;
    }

    public void setPDSDKVersionCode(String versionCode) {
        PDSDKVersionCode = versionCode;
    }

    public String getPDVerifyCodePublicKey() {
        return PDVerifyCodePublicKey;
    }

    public void setPDVerifyCodePublicKey(String publicKey) {
        PDVerifyCodePublicKey = publicKey;
    }

    public void setDomainPlatform(String domainPlatform) {
        DomainPlatform = domainPlatform;
    }

    public void setPDPayType(int payType) {
        PDPayType = payType;
    }

    public boolean getPDDebugFlag() {
        return PDDebugFlag;
    }

    public void setPDDebugFlag(Boolean debugFlag) {
        // A null Boolean is stored as false instead of throwing when unboxed.
        PDDebugFlag = debugFlag != null && debugFlag;
    }

    public PDPayUserInfo getPayUserInfo() {
        return payUserInfo;
    }

    public void setPayUserInfo(PDPayUserInfo payUserInfo) {
        this.payUserInfo = payUserInfo;
    }
}
