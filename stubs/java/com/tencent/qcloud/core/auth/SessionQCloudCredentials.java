package com.tencent.qcloud.core.auth;

/** Stand-in for Tencent Cloud's temporary (STS) credentials (not served by any registry): key pair and session token. */
public class SessionQCloudCredentials implements QCloudLifecycleCredentials {
    private final String secretId;
    private final String secretKey;
    private final String token;
    private final long startTime;
    private final long expiredTime;

    public SessionQCloudCredentials(String secretId, String secretKey, String token, long startTime, long expiredTime) {
        this.secretId = secretId;
        this.secretKey = secretKey;
        this.token = token;
        this.startTime = startTime;
        this.expiredTime = expiredTime;
    }

    @Override
    public String getSecretId() {
        return secretId;
    }

    @Override
    public String getSecretKey() {
        return secretKey;
    }

    @Override
    public String getToken() {
        return token;
    }

    @Override
    public String getKeyTime() {
        return startTime + ";" + expiredTime;
    }
}
