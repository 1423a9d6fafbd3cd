package com.tencent.cos.xml.model.object;

import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.model.CosXmlRequest;

/** Stand-in for the COS SDK's download request (not served by any registry): object and the local file to write. */
public class GetObjectRequest extends CosXmlRequest {
    public final String savePath;
    public final String saveFileName;

    public GetObjectRequest(String bucket, String cosPath, String savePath, String saveFileName) {
        super(bucket, cosPath);
        this.savePath = savePath;
        this.saveFileName = saveFileName;
    }

    public void setProgressListener(CosXmlProgressListener listener) {
        progressListener = listener;
    }
}
