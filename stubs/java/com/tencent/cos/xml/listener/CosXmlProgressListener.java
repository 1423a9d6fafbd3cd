package com.tencent.cos.xml.listener;

/** Stand-in for the COS SDK's progress listener (not served by any registry). */
public interface CosXmlProgressListener {
    void onProgress(long complete, long target);
}
