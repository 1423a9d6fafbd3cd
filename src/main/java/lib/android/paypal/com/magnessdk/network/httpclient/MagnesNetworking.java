/*
 * Performs one HTTP exchange over HttpURLConnection: set the URI and headers, call execute with
 * the body, then read the status it returned plus the debug-id header and response bytes it
 * stored.
 */
package lib.android.paypal.com.magnessdk.network.httpclient;

import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * One HTTP exchange with the collector (HttpURLConnection).
 */
public class MagnesNetworking {
    private final String method;
    private Uri uri;
    private Map<String, String> headers = new HashMap<>();
    private String payPalDebugId;
    /**
     * Starts empty, so getResponseContent before any execute returns zero bytes rather than null.
     */
    private byte[] responseContent = new byte[0];

    public MagnesNetworking(String method) {
        this.method = method;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public void setHeader(Map<String, String> headers) {
        // Keeps the caller's map itself, so later changes to it affect the next execute.
        this.headers = headers;
    }

    /** Sends the body and returns the HTTP status; the response is kept for getResponseContent. */
    public int execute(byte[] body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
        try {
            connection.setRequestMethod(method);
            // 15-second connect and read timeouts; exceeding either throws out of execute.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            // A null body sends no request body and leaves output off.
            if (body != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            int code = connection.getResponseCode();
            payPalDebugId = connection.getHeaderField("PayPal-Debug-Id");
            // Codes below 400 read the normal stream, others the error stream, which may be null,
            // hence the check below.
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            if (in != null) {
                byte[] chunk = new byte[4096];
                // Reads 4 KB at a time until read returns -1 at the end of the stream.
                for (int n; (n = in.read(chunk)) > 0; ) {
                    buf.write(chunk, 0, n);
                }
                in.close();
            }
            responseContent = buf.toByteArray();
            return code;
        } finally {
            // Runs on success and on failure, so no connection stays open after execute.
            connection.disconnect();
        }
    }

    public String getPayPalDebugId() {
        return payPalDebugId;
    }

    public byte[] getResponseContent() {
        return responseContent;
    }
}
