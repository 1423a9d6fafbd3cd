/*
 * Sends POST requests through one shared Volley RequestQueue, and builds sorted key=value strings
 * from maps. postByEncrypt passes the key and the param bytes to NativeUtils.c.
 * realPostStringRequest then wraps the result in a StringRequest whose headers, body and JSON
 * content type are fixed when it is created, and queues it. Responses and errors arrive through
 * the Volley listeners the caller supplies.
 */
package com.obvanix.sdk.channel.platform.networkv2.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.obvanix.utils.NativeUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AsyncHttpUtils {

    /**
     * Created on the first post from that call's Context and reused afterwards; later contexts are
     * not used for it.
     */
    private static RequestQueue queue;


    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static void postByEncrypt(Context activity, String serverUrl, byte[] encryptKey, String rsaPublicKey, String strParamsJson, final Map<String, String> map, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // 加密参数后以POST方式发送, 加密失败时发送空内容
        String base64JsonString = "";
        // If this throws, base64JsonString keeps "" and the post below still happens.
        try {
            base64JsonString = NativeUtils.c(encryptKey, strParamsJson.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            realPostStringRequest(activity, base64JsonString, map, serverUrl, listener, errorListener);
        } catch (Exception e) {
            e.printStackTrace();
            // Exceptions from queuing are printed and then passed on to the caller.
            throw e;
        }
    }

    private static void realPostStringRequest(Context context, final String jsonStringBodyParam, final Map<String, String> headerParams, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        try {
            if (queue == null)
                queue = Volley.newRequestQueue(context);
            StringRequest stringrequest = new StringRequest(Request.Method.POST, url, listener, errorListener) {

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // Copies headerParams into a new map on each call, so a null map just gives no
                    // extra headers.
                    HashMap<String, String> map = new HashMap<String, String>();
                    if (headerParams != null)
                        map.putAll(headerParams);
                    return map;
                }

                @Override
                public byte[] getBody() throws AuthFailureError {
                    return jsonStringBodyParam.getBytes();
                }

                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }
            };
            queue.add(stringrequest);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }

    }

    /**
     * Joins entries as key=value pairs in sorted key order, skipping keys in filterParams; e.g.
     * {b=2, a=1, c=3} with filter [c] gives "a=1&b=2".
     */
    public static String sortParams(Map<String, String> map, List<String> filterParams) {
        String[] keys = map.keySet().toArray(new String[map.size()]);
        Arrays.sort(keys);
        StringBuilder s = new StringBuilder();
        for (String str : keys) {
            String value = map.get(str);
            if (filterParams == null || !filterParams.contains(str))
                s.append(str + "=" + value + "&");
        }
        // Drops only the trailing '&'. An empty map, or one whose keys are all filtered, gives "",
        // and a null value appears as the text null.
        return s.toString().endsWith("&") ? s.toString().substring(0, s.toString().length() - "&".length()) : s.toString();
    }
}
