/*
 * Sends form-encoded POSTs on one background thread: postRequest queues a task that builds the
 * body from a Parameter list, opens an HttpURLConnection with the current headers and hands the
 * reply text or the error to the listener. getInstance returns one shared instance, and setHeaders
 * replaces the headers for later posts.
 */
package com.obvanix.sdk.mbi.network;

import android.content.Context;

import com.obvanix.sdk.mbi.callback.ResponseListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Form POST (application/x-www-form-urlencoded) of the BI logs, on a worker thread.
 */
public class HttpRequest {

    private static HttpRequest instance;
    /**
     * A single worker thread runs uploads one at a time, in the order they were posted.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private Parameter headers = new Parameter();

    private HttpRequest() {
    }

    public static synchronized HttpRequest getInstance(Context context) {
        if (instance == null) {
            instance = new HttpRequest();
        }
        return instance;
    }

    public HttpRequest setHeaders(Parameter headers) {
        this.headers = headers;
        return this;
    }

    public void postRequest(final String url, final Parameter params, final ResponseListener listener) {
        // The headers reference is read now, so a later setHeaders does not affect this queued
        // post; adding to the same Parameter still would.
        final Parameter requestHeaders = headers;
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String body = post(url, requestHeaders, params);
                    if (listener != null) {
                        // Listener calls happen on the worker thread, not the main thread.
                        listener.onResponse(body, null);
                    }
                } catch (Exception e) {
                    if (listener != null) {
                        listener.onResponse(null, e);
                    }
                }
            }
        });
    }

    private static String post(String url, Parameter headers, Parameter params) throws Exception {
        StringBuilder form = new StringBuilder();
        for (String[] pair : params.pairs) {
            if (form.length() > 0) {
                form.append('&');
            }
            // Keys and values are URL-encoded and joined by &; a null value becomes empty, e.g.
            // ("a b","x&y"),("k",null) gives a+b=x%26y&k=.
            form.append(URLEncoder.encode(pair[0], "UTF-8")).append('=')
                    .append(URLEncoder.encode(pair[1] == null ? "" : pair[1], "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // Custom headers are set after Content-Type, so a Content-Type pair here replaces the
            // default.
            for (String[] pair : headers.pairs) {
                conn.setRequestProperty(pair[0], pair[1]);
            }
            try (OutputStream out = conn.getOutputStream()) {
                out.write(form.toString().getBytes("UTF-8"));
            }
            int code = conn.getResponseCode();
            // Codes of 400 and above are read from the error stream, which may be null, leaving
            // the body empty.
            InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            if (in != null) {
                byte[] b = new byte[4096];
                for (int n; (n = in.read(b)) > 0; ) {
                    buf.write(b, 0, n);
                }
                in.close();
            }
            String text = buf.toString("UTF-8");
            if (code >= 400) {
                // The error body goes into the message, and the listener receives null with this
                // exception.
                throw new Exception("HTTP " + code + ": " + text);
            }
            return text;
        } finally {
            conn.disconnect();
        }
    }
}
