package com.tencent.qcloud.core.common;

/** Stand-in for Tencent Cloud's client-side error (the COS Android SDK is served by no registry here). */
public class QCloudClientException extends Exception {
    public QCloudClientException(String message) {
        super(message);
    }
}
