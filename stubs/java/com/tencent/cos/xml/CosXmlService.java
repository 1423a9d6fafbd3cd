package com.tencent.cos.xml;

import android.content.Context;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.object.GetObjectRequest;
import com.tencent.cos.xml.model.object.GetObjectResult;
import com.tencent.qcloud.core.auth.QCloudCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the COS (Tencent Cloud Object Storage) Android SDK's service (served by no registry here). It stores and
 * reads objects over HTTP at {@code <bucket>.cos.<region>.myqcloud.com/<key>} (the stand-in server here), each request
 * signed with the temporary credentials: header {@code x-cos-security-token} and
 * {@code Authorization: q-ak=<secretId>&q-key-time=<start;end>&q-signature=<hex HMAC-SHA1(secretKey, METHOD\n/key\nkeyTime)>}.
 */
public class CosXmlService {
    private final CosXmlServiceConfig config;
    private final QCloudCredentialProvider credentialProvider;

    public CosXmlService(Context context, CosXmlServiceConfig config, QCloudCredentialProvider credentialProvider) {
        this.config = config;
        this.credentialProvider = credentialProvider;
    }

    /** Downloads the object into savePath/saveFileName on a worker thread, then tells the listener. */
    public void getObjectAsync(final GetObjectRequest request, final CosXmlResultListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] data = execute("GET", request, null);
                    File dir = new File(request.savePath);
                    dir.mkdirs();
                    try (OutputStream out = new FileOutputStream(new File(dir, request.saveFileName))) {
                        out.write(data);
                    }
                    if (request.progressListener != null) {
                        // Progress is reported once, as (size, size), only after the whole object
                        // has been read into memory and written to disk; the COS SDK reports it
                        // while the bytes arrive.
                        request.progressListener.onProgress(data.length, data.length);
                    }
                    GetObjectResult result = new GetObjectResult();
                    result.accessUrl = accessUrl(request);
                    listener.onSuccess(request, result);
                } catch (CosXmlServiceException e) {
                    listener.onFail(request, null, e);
                } catch (Exception e) {
                    listener.onFail(request, new CosXmlClientException(e), null);
                }
            }
        }, "cos-get").start();
    }

    public String accessUrl(CosXmlRequest request) {
        StringBuilder key = new StringBuilder();
        for (String part : request.cosPath.split("/", -1)) {
            if (key.length() > 0) {
                key.append('/');
            }
            try {
                key.append(URLEncoder.encode(part, "UTF-8").replace("+", "%20"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return (config.https ? "https://" : "http://") + request.bucket + ".cos." + config.region + ".myqcloud.com/" + key;
    }

    /** Sends one signed request and returns the response body; an error status throws the service's error. */
    public byte[] execute(String method, CosXmlRequest request, byte[] body) throws Exception {
        QCloudLifecycleCredentials credentials = credentialProvider.getCredentials();
        String keyTime = credentials.getKeyTime();
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(credentials.getSecretKey().getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        StringBuilder signature = new StringBuilder();
        // Signs a single HMAC-SHA1 over method, path and key time with the secret key; COS's own
        // signing first derives a sign key from the key time and then signs a SHA-1 of the
        // request, including its headers and parameters, so only a server that checks this format
        // accepts it.
        for (byte b : mac.doFinal((method + "\n/" + request.cosPath + "\n" + keyTime).getBytes(StandardCharsets.UTF_8))) {
            signature.append(String.format("%02x", b));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(accessUrl(request)).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Authorization", "q-ak=" + credentials.getSecretId() + "&q-key-time=" + keyTime + "&q-signature=" + signature);
        c.setRequestProperty("x-cos-security-token", credentials.getToken());
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/octet-stream");
            c.setFixedLengthStreamingMode(body.length);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body);
            }
        }
        int status = c.getResponseCode();
        InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream response = new ByteArrayOutputStream();
        if (in != null) {
            try (InputStream stream = in) {
                byte[] buf = new byte[8192];
                for (int n; (n = stream.read(buf)) > 0; ) {
                    response.write(buf, 0, n);
                }
            }
        }
        if (status >= 300) {
            throw new CosXmlServiceException(status, response.toString("UTF-8"));
        }
        return response.toByteArray();
    }
}
