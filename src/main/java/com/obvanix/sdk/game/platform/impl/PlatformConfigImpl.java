/*
 * Immutable configuration record: the constructor sets all thirteen final fields and nothing
 * changes them afterwards. It adds no getters, so apart from its PlatformConfigAble type, toString
 * is the only way this class exposes the values.
 */
package com.obvanix.sdk.game.platform.impl;

import com.obvanix.sdk.game.platform.interfaces.PlatformConfigAble;

public class PlatformConfigImpl implements PlatformConfigAble {
    private final String appName;
    private final String appVersionName;
    private final int appVersionCode;
    private final String sdkVersionName;
    private final int sdkVersionCode;
    private final String businessIpDirect;
    private final String deviceId;
    private final int debugCode;
    private final boolean isLandscape;
    private final String channelId;
    private final String appKey;
    private final String cmbiAppId;
    private final String cmbiAppKey;

    /**
     * Nine of the thirteen parameters are Strings, so swapping two of them compiles silently; keep
     * call sites in this order.
     */
    public PlatformConfigImpl(String appName, String appVersionName, int appVersionCode, String sdkVersionName,
                              int sdkVersionCode, String businessIpDirect, String deviceId, int debugCode,
                              boolean isLandscape, String channelId, String appKey, String cmbiAppId, String cmbiAppKey) {
        this.appName = appName;
        this.appVersionName = appVersionName;
        this.appVersionCode = appVersionCode;
        this.sdkVersionName = sdkVersionName;
        this.sdkVersionCode = sdkVersionCode;
        this.businessIpDirect = businessIpDirect;
        this.deviceId = deviceId;
        this.debugCode = debugCode;
        this.isLandscape = isLandscape;
        this.channelId = channelId;
        this.appKey = appKey;
        this.cmbiAppId = cmbiAppId;
        this.cmbiAppKey = cmbiAppKey;
    }

    @Override
    public String toString() {
        // Prints every field by name, including appKey and cmbiAppKey as given; null values print
        // as null and isLandscape as true or false, e.g. appVersionCode=3.
        return "PlatformConfig{appName=" + appName + ", appVersionName=" + appVersionName + ", appVersionCode=" + appVersionCode
                + ", sdkVersionName=" + sdkVersionName + ", sdkVersionCode=" + sdkVersionCode + ", businessIpDirect=" + businessIpDirect
                + ", deviceId=" + deviceId + ", debugCode=" + debugCode + ", isLandscape=" + isLandscape + ", channelId=" + channelId
                + ", appKey=" + appKey + ", cmbiAppId=" + cmbiAppId + ", cmbiAppKey=" + cmbiAppKey + "}";
    }
}
