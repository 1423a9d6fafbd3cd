package com.dravovik.crashsight.proguard;

/** Stand-in for the CrashSight SDK's upload-error queue (not served by any registry): its size limit from the strategy. */
public final class UploadErrorManager {
    private static final UploadErrorManager INSTANCE = new UploadErrorManager();
    int maxWaitNum;

    public static UploadErrorManager getInstance() {
        return INSTANCE;
    }

    public void setMaxWaitNum(int maxWaitNum) {
        this.maxWaitNum = maxWaitNum;
    }
}
