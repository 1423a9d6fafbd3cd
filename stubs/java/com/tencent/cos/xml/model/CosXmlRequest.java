package com.tencent.cos.xml.model;

import com.tencent.cos.xml.listener.CosXmlProgressListener;

/** Stand-in for the COS SDK's request (not served by any registry): which object of which bucket. */
public class CosXmlRequest {
    public final String bucket;
    public final String cosPath;
    public CosXmlProgressListener progressListener;

    public CosXmlRequest(String bucket, String cosPath) {
        this.bucket = bucket;
        this.cosPath = cosPath;
    }
}
