package com.dravovik.crashsight.crashreport.common.info;

/** Stand-in for the CrashSight SDK's plug-in record (not served by any registry). */
public class PlugInBean {
    public final String plugInId;
    public final String plugInVersion;
    public final String plugInUUID;

    public PlugInBean(String plugInId, String plugInVersion, String plugInUUID) {
        this.plugInId = plugInId;
        this.plugInVersion = plugInVersion;
        this.plugInUUID = plugInUUID;
    }
}
