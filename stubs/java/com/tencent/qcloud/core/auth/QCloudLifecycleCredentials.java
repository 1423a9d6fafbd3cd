package com.tencent.qcloud.core.auth;

/** Stand-in for Tencent Cloud's time-limited credentials (not served by any registry). */
public interface QCloudLifecycleCredentials {
    String getSecretId();

    String getSecretKey();

    String getToken();

    /** The time span "start;end" (epoch seconds) the credentials are valid for. */
    String getKeyTime();
}
