package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;

import java.io.File;
import java.nio.file.Files;

/**
 * Stand-in for the COS SDK's upload task (not served by any registry). The upload runs on a worker thread as soon as
 * the task is made; its outcome goes to the listeners once they are set (whichever comes last).
 */
public class COSXMLUploadTask {
    /** The result of a finished upload: the object's URL. */
    public static class COSXMLUploadTaskResult extends CosXmlResult {
    }

    private final CosXmlRequest request;
    private CosXmlProgressListener progressListener;
    private CosXmlResultListener resultListener;
    private TransferStateListener stateListener;
    private boolean done;
    private boolean delivered;
    private long size;
    private COSXMLUploadTaskResult result;
    private CosXmlClientException clientException;
    private CosXmlServiceException serviceException;

    COSXMLUploadTask(final CosXmlService service, String bucket, String cosPath, final String srcPath) {
        request = new CosXmlRequest(bucket, cosPath);
        new Thread(new Runnable() {
            @Override
            public void run() {
                COSXMLUploadTaskResult ok = null;
                CosXmlClientException client = null;
                CosXmlServiceException server = null;
                long length = 0;
                try {
                    // Reads the whole file into memory and sends it in one PUT, whatever its size;
                    // the COS SDK switches to multipart upload for large files unless simple
                    // upload is forced.
                    byte[] data = Files.readAllBytes(new File(srcPath).toPath());
                    length = data.length;
                    service.execute("PUT", request, data);
                    ok = new COSXMLUploadTaskResult();
                    ok.accessUrl = service.accessUrl(request);
                } catch (CosXmlServiceException e) {
                    server = e;
                } catch (Exception e) {
                    client = new CosXmlClientException(e);
                }
                finish(ok, client, server, length);
            }
        }, "cos-upload").start();
    }

    private synchronized void finish(COSXMLUploadTaskResult ok, CosXmlClientException client, CosXmlServiceException server, long length) {
        result = ok;
        clientException = client;
        serviceException = server;
        size = length;
        done = true;
        deliver();
    }

    private void deliver() {
        if (!done || resultListener == null || delivered) {
            return;
        }
        delivered = true;
        if (progressListener != null && result != null) {
            progressListener.onProgress(size, size);
        }
        if (stateListener != null) {
            // Only the final state is reported, once; the COS SDK also reports states such as
            // waiting and in progress along the way.
            stateListener.onStateChanged(result != null ? TransferState.COMPLETED : TransferState.FAILED);
        }
        if (result != null) {
            resultListener.onSuccess(request, result);
        } else {
            resultListener.onFail(request, clientException, serviceException);
        }
    }

    public synchronized void setCosXmlProgressListener(CosXmlProgressListener listener) {
        progressListener = listener;
    }

    public synchronized void setCosXmlResultListener(CosXmlResultListener listener) {
        resultListener = listener;
        deliver();
    }

    public synchronized void setTransferStateListener(TransferStateListener listener) {
        stateListener = listener;
    }
}
