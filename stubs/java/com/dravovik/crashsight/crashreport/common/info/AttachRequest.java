package com.dravovik.crashsight.crashreport.common.info;

/** Stand-in for the CrashSight SDK's attachment request (not served by any registry): the files and their trace. */
public class AttachRequest {
    public CrashAttachUpTime upTime = new CrashAttachUpTime();
    public String[] fileNames;
}
