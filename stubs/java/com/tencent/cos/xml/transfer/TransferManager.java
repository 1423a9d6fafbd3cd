package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.CosXmlService;

/** Stand-in for the COS SDK's transfer manager (not served by any registry): starts uploads. */
public class TransferManager {
    private final CosXmlService service;

    public TransferManager(CosXmlService service, TransferConfig config) {
        this.service = service;
    }

    /** Starts uploading the local file srcPath to the object cosPath (uploadId: resume id, unused: never resumed). */
    public COSXMLUploadTask upload(String bucket, String cosPath, String srcPath, String uploadId) {
        return new COSXMLUploadTask(service, bucket, cosPath, srcPath);
    }
}
