package com.obvanix.sdk.channel.platform.tools;

import org.json.JSONObject;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Signatures of the platform requests and web pages.
 */
public class SignUtils {

    /**
     * Gateway sign header: md5(signed data + appKey), lower-case hex.
     */
    public static String createGatewaySign(String appKey, String params) throws Exception {
        // Order matters: params come first, then appKey. For example, params "a=1" with key "k"
        // hashes "a=1k".
        return stringToMD5(params + appKey);
    }

    public static String stringToMD5(String source) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(source.getBytes("UTF-8"));
        StringBuilder md5sb = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            // Pads bytes below 0x10, so the result is always 32 hex characters. Without it, 0x0a
            // would give "a".
            if ((b & 0xFF) < 0x10) md5sb.append("0");
            md5sb.append(Integer.toHexString(b & 0xFF));
        }
        return md5sb.toString();
    }

    /**
     * The keys/values of a JSON object text (empty map for anything else).
     */
    public static Map<String, Object> getMap(String json) {
        // Values keep their JSON types, such as nested JSONObject, JSONArray or JSONObject.NULL.
        // Null or invalid text gives an empty map.
        Map<String, Object> map = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, object.get(key));
            }
        } catch (Exception e) {
            PlatformLog.d("getMap: not a json object: " + json);
        }
        return map;
    }
}
