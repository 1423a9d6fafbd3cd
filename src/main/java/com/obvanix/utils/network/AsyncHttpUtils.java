/*
 * Wraps Volley so callers can send GET and form or JSON POST requests through one lazily created,
 * process-wide request queue, with results delivered to the listener callbacks they pass in. Each
 * public sender gets the shared queue from getQueue, builds a request (often an anonymous subclass
 * that overrides headers, form parameters or response decoding), may set a retry policy, and
 * enqueues it. The call returns before any network work happens. postByEncrypt also puts its
 * parameters in sorted order with sortParams, AES-encrypts that string and RSA-encrypts the AES
 * key, then sends both as form fields.
 */
package com.obvanix.utils.network;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.obvanix.utils.LogUtils.PDLog;

import java.io.UnsupportedEncodingException;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * @description: 网络请求工具类
 */
public class AsyncHttpUtils {

    /**
     * Shared by every sender; getQueue creates it once and later calls reuse it.
     */
    private static RequestQueue queue;

    /**
     * Synchronized so that concurrent first calls create only one queue; the application context
     * keeps the queue from holding the caller's own context.
     */
    private static synchronized RequestQueue getQueue(Context context) {
        if (queue == null) {
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return queue;
    }

    /**
     * 发送GET请求，需要处理返回Body
     *
     * @param context
     * @param url           请求url
     * @param listener      请求成功回调
     * @param errorListener 请求失败回调
     */
    public static void get(final Context context, String url,
                           Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // After the first call getQueue returns the existing instance, so this assignment leaves
        // the same queue in place.
        queue = getQueue(context);
        // No retry policy is set here, so Volley's default timeout and retry count apply.
        StringRequest stringrequest =
                new StringRequest(Method.GET, url, listener, errorListener);
        queue.add(stringrequest);
    }

    /**
     * 发送PostJson请求，需要处理返回Body
     *
     * @param context
     * @param url           请求url
     * @param params        请求参数
     * @param listener      请求成功回调
     * @param errorListener 请求失败回调
     * @throws Exception
     */
    public static void postJson(final Context context, String url, JSONObject params,
                                final Map<String, String> headers, Response.Listener<JSONObject> listener,
                                Response.ErrorListener errorListener) throws Exception {
        queue = getQueue(context);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Method.POST,
                url, params, listener, errorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The caller's map is returned unchanged and becomes the whole header set of the
                // request.
                return headers;
            }
        };
        // A 15000 ms timeout with 0 retries means the POST is attempted once, and a timeout goes
        // straight to errorListener.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                15000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(jsonObjectRequest);
    }


    /**
     * @param context
     * @param url           请求url地址
     * @param params        请求参数
     * @param listener      请求成功回调
     * @param errorListener 请求失败回调
     */
    public static void post(final Context context, String url,
                            final Map<String, String> params, Response.Listener<String> listener,
                            Response.ErrorListener errorListener) throws Exception {
        queue = getQueue(context);
        StringRequest stringrequest = new StringRequest(Method.POST, url,
                listener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley form-url-encodes these pairs into the request body.
                return params;
            }
        };
        // 4000 ms per attempt, with Volley's default retry count and backoff multiplier, so a
        // timed-out post can be sent again.
        stringrequest.setRetryPolicy(new DefaultRetryPolicy(4000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(stringrequest);
    }

    /**
     * @param context
     * @param url           请求url地址
     * @param params        请求参数
     * @param listener      请求成功回调
     * @param errorListener 请求失败回调
     */
    public static void utf8post(final Context context, String url,
                                final Map<String, String> params, Response.Listener<String> listener,
                                Response.ErrorListener errorListener) throws Exception {
        queue = getQueue(context);
        StringRequest stringrequest = new StringRequest(Method.POST, url,
                listener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                String parsed;
                try {
                    // Always decodes the body as UTF-8 and ignores any charset named in
                    // Content-Type; a plain StringRequest would use that header's charset instead.
                    parsed = new String(response.data, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    // This fallback decodes with the platform default charset.
                    parsed = new String(response.data);
                }
                return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
            }

        };
        queue.add(stringrequest);
    }

    /**
     * 加密post请求
     *
     * @param context
     * @param url
     * @param listener
     * @param errorListener
     */
    public static void postByEncrypt(final Context context, String url,
                                     final String aesKey, String rsaPublicKey, Map<String, String> params,
                                     final Map<String, String> headerParams, Response.Listener<String> listener,
                                     Response.ErrorListener errorListener) {
        try {
            queue = getQueue(context);

            // An empty exclusion list means every parameter ends up in the string that gets
            // encrypted.
            String paramString = sortParams(params, new ArrayList<String>());
            String endata = "";
            Map<String, String> newParams = new HashMap<String, String>();
            byte[] publicEencrypt = null;
            try {
                PublicKey publicKey = RSAUtils.loadPublicKey(rsaPublicKey);
                endata = AESUtils.encrypt(paramString, aesKey);
                // aesKey.getBytes() uses the platform default charset, so the RSA-encrypted key
                // bytes depend on it.
                publicEencrypt = RSAUtils.encryptData(
                        aesKey.getBytes(), publicKey);
            } catch (Exception e) {
                // If loading the key or either encryption throws, the error is only printed:
                // endata stays "" and publicEencrypt stays null, and both are still used below.
                e.printStackTrace();
            }
            final String finalPublicEncrypt = Base64.encode(publicEencrypt);
            // The server gets only these two fields; the original params are not sent as separate
            // fields.
            newParams.put("endata", endata);
            newParams.put("enkey", finalPublicEncrypt);

            PDLog.d("BODY:" + newParams.toString());
            StringRequest stringrequest = new StringRequest(Method.POST, url,
                    listener, errorListener) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    // These are set before putAll, so a header in headerParams with the same name
                    // replaces them.
                    headers.put("Content-Type",
                            "application/x-www-form-urlencoded");
                    headers.put("zl-enc", "1");
                    if (headerParams != null) {
                        headers.putAll(headerParams);
                    }
                    return headers;
                }

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    return newParams;
                }

                @Override
                protected String getParamsEncoding() {
                    return super.getParamsEncoding();
                }

            };
            queue.add(stringrequest);
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Builds a key=value string joined by '&', with keys in String natural order, which is
     * case-sensitive (uppercase sorts before lowercase). For example, {b=2, a=1, c=3} with an
     * exclusion list of [c] gives "a=1&b=2".
     */
    public static String sortParams(Map<String, String> oriMap, List<String> filedSortList) {
        String[] signParamArray = oriMap.keySet().toArray(
                new String[oriMap.size()]);
        Arrays.sort(signParamArray);
        StringBuilder signString = new StringBuilder();
        for (String key : signParamArray) {
            Object value = oriMap.get(key);
            // A key found in filedSortList is skipped; a null list skips nothing.
            if (filedSortList == null || !filedSortList.contains(key)) {
                // A null value is appended as the text "null" by string concatenation.
                signString.append(key + "=" + value + "&");
            }
        }
        // Removes the single trailing '&'; an empty map, or one whose keys are all excluded,
        // returns "".
        return (signString.toString().endsWith("&") ? signString.toString()
                .substring(
                        0,
                        (signString.toString().length() - "&"
                                .length())) : signString.toString());
    }

}
