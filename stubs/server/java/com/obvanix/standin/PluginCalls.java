package com.obvanix.standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The stand-in server's calls of the third-party plugins (area 7):
 * <ul>
 * <li>COS temporary keys for the BBS share ({@code /activity/cmn/app/getCosToken.do}, ext1 "sns") and for the avatar
 * ({@code /activity/cmn/avatar/v1/getCosToken.do}, ext1 "ava"), signed md5(appkey+version+ext1+"TXCOS");</li>
 * <li>the COS storage itself ({@code <bucket>.cos.<region>.myqcloud.com}): PUT/GET/DELETE of objects, each request
 * signed with issued keys (see the COS stand-in's CosXmlService) and only under the keys' allowPrefix;</li>
 * <li>the avatar registration ({@code /activity/cmn/avatar/v1/upload.do}): the uploaded object becomes the avatar;</li>
 * <li>CrashSight reports ({@code /pb/async}), kept in {@link #CRASH_REPORTS};</li>
 * <li>the web-store orders of a user not yet reported to AppsFlyer ({@code /activity/branch/touTiao/order/query.do}):
 * {@link #WEB_ORDERS}, each answered once;</li>
 * <li>the stalone cloud-save calls GSVT (keys), GSVO (a save was uploaded), GSVL (list), GSVD (delete), saves kept
 * per app and user by slot (0 auto, 1..{@link #MAX_MANUAL_SLOTS} manual).</li>
 * </ul>
 */
public final class PluginCalls {
    public static final String BUCKET = "pdgame-1250000000";
    public static final String REGION = "ap-singapore";
    public static final long MAX_SAVE_SIZE = 1024 * 1024;
    public static final int MAX_MANUAL_SLOTS = 5;
    private static final long KEY_SECONDS = 1800;

    /** The crash reports received, in order. */
    public static final List<JSONObject> CRASH_REPORTS = Collections.synchronizedList(new ArrayList<JSONObject>());
    /** Orders paid on the web store, not yet reported: "appKey/userId" -> [{amount, currency}]. */
    public static final Map<String, JSONArray> WEB_ORDERS = new ConcurrentHashMap<>();
    /** The stored objects: "bucket/key" -> bytes. */
    static final Map<String, byte[]> OBJECTS = new ConcurrentHashMap<>();
    /** The temporary keys handed out: session token -> keys. */
    private static final Map<String, Keys> KEYS = new ConcurrentHashMap<>();
    /** The cloud saves: "appKey/uid" -> slot -> save. */
    static final Map<String, Map<Integer, JSONObject>> SAVES = new ConcurrentHashMap<>();

    private static final class Keys {
        final String secretId = random(24);
        final String secretKey = random(32);
        final String token = random(48);
        final String allowPrefix;
        final long start = System.currentTimeMillis() / 1000;
        final long expired = start + KEY_SECONDS;

        Keys(String allowPrefix) {
            this.allowPrefix = allowPrefix;
        }

        JSONObject json() throws Exception {
            return new JSONObject().put("tmpSecretId", secretId).put("tmpSecretKey", secretKey).put("sessionToken", token)
                    .put("startTime", start).put("expiredTime", expired).put("allowPrefix", allowPrefix)
                    .put("bucketName", BUCKET).put("region", REGION);
        }
    }

    private PluginCalls() {
    }

    public static void register(StandInServer s) {
        s.on("/activity/cmn/app/getCosToken.do", call -> cosToken(call, "sns", "pdshare/"));
        s.on("/activity/cmn/avatar/v1/getCosToken.do", call -> cosToken(call, "ava", "pdavatar/"));
        s.on("/activity/cmn/avatar/v1/upload.do", PluginCalls::avatar);
        for (String prefix : new String[]{"/pdshare/", "/pdavatar/", "/pdsave/"}) {
            s.on(prefix, PluginCalls::storage);
        }
        s.on("/pb/async", PluginCalls::crash);
        s.on("/activity/branch/touTiao/order/query.do", PluginCalls::webOrders);
        StaloneCalls.onFunc("GSVT", PluginCalls::saveKeys);
        StaloneCalls.onFunc("GSVO", PluginCalls::saveUploaded);
        StaloneCalls.onFunc("GSVL", PluginCalls::saveList);
        StaloneCalls.onFunc("GSVD", PluginCalls::saveDelete);
    }

    /** A COS key request: {appkey, version, ext1, sign}; the keys allow writing under prefix/appkey/. */
    private static StandInServer.Reply cosToken(StandInServer.Call call, String ext1, String prefix) throws Exception {
        JSONObject req = new JSONObject(call.bodyText());
        String appKey = req.optString("appkey");
        String sign = md5(appKey + req.optString("version") + req.optString("ext1") + "TXCOS");
        if (appKey.isEmpty() || !ext1.equals(req.optString("ext1")) || !sign.equals(req.optString("sign"))) {
            return StandInServer.Reply.text(403, "bad sign");
        }
        JSONObject keys = issue(prefix + appKey + "/");
        JSONObject credentials = new JSONObject().put("sessionToken", keys.remove("sessionToken"))
                .put("tmpSecretId", keys.remove("tmpSecretId")).put("tmpSecretKey", keys.remove("tmpSecretKey"));
        return StandInServer.Reply.json(keys.put("credentials", credentials));
    }

    /** Hands out temporary keys for objects under allowPrefix (also used by the stalone GSVT call). */
    static JSONObject issue(String allowPrefix) throws Exception {
        Keys keys = new Keys(allowPrefix);
        KEYS.put(keys.token, keys);
        return keys.json();
    }

    /** The avatar registration: {appkey, scenes, serverid, userid, roleid, filekey, sign}. */
    private static StandInServer.Reply avatar(StandInServer.Call call) throws Exception {
        JSONObject req = new JSONObject(call.bodyText());
        TreeMap<String, String> signed = new TreeMap<>();
        for (String k : new String[]{"appkey", "scenes", "serverid", "userid", "roleid", "filekey"}) {
            signed.put(k, req.optString(k));
        }
        if (!md5(String.join("", signed.values())).equals(req.optString("sign"))) {
            return StandInServer.Reply.json(new JSONObject().put("status", 0).put("msg", "bad sign"));
        }
        String key = req.optString("filekey");
        JSONObject data = new JSONObject();
        if (key.startsWith("pdavatar/" + req.optString("appkey") + "/") && OBJECTS.containsKey(BUCKET + "/" + key)) {
            String url = "https://" + BUCKET + ".cos." + REGION + ".myqcloud.com/" + key;
            data.put("success", true).put("info", new JSONObject().put("hi", url).put("low", url + "?imageMogr2/thumbnail/128x128"));
        } else {
            data.put("success", false);
        }
        return StandInServer.Reply.json(new JSONObject().put("status", 1).put("data", data));
    }

    /** The COS storage: signed PUT/GET/DELETE of "/key" on "bucket.cos.region.myqcloud.com". */
    private static StandInServer.Reply storage(StandInServer.Call call) throws Exception {
        int dot = call.host.indexOf(".cos.");
        // Only the bucket before ".cos." is checked and the region in the host is ignored, whereas
        // COS serves a bucket only on its own region's host.
        String bucket = dot < 0 ? "" : call.host.substring(0, dot);
        Keys keys = KEYS.get(String.valueOf(call.header("x-cos-security-token")));
        Map<String, String> auth = StandInServer.parseForm(String.valueOf(call.header("Authorization")));
        long now = System.currentTimeMillis() / 1000;
        if (keys == null || now > keys.expired || !BUCKET.equals(bucket) || !keys.secretId.equals(auth.get("q-ak"))
                || !(keys.start + ";" + keys.expired).equals(auth.get("q-key-time"))) {
            // COS answers a refused request with an XML error body (codes such as AccessDenied or
            // SignatureDoesNotMatch); this stub sends the bare word as plain text.
            return StandInServer.Reply.text(403, "AccessDenied");
        }
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(keys.secretKey.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        // Real COS does not sign this way: it HMAC-SHA1s the key time with the secret key, then
        // signs a string holding the SHA1 of method, path, listed parameters and headers. Here the
        // secret key signs method, path and key time directly, and q-header-list, q-url-param-list
        // and q-sign-time are ignored.
        String expected = hex(mac.doFinal((call.method + "\n" + call.path + "\n" + auth.get("q-key-time")).getBytes(StandardCharsets.UTF_8)));
        String key = call.path.substring(1);
        if (!expected.equals(auth.get("q-signature")) || !key.startsWith(keys.allowPrefix)) {
            return StandInServer.Reply.text(403, "AccessDenied");
        }
        String id = bucket + "/" + key;
        switch (call.method) {
            case "PUT":
                OBJECTS.put(id, call.body);
                // A COS PUT also returns the object's ETag header; this stub replies 200 with no
                // ETag.
                return new StandInServer.Reply(200, "text/plain", new byte[0]);
            case "GET":
                byte[] data = OBJECTS.get(id);
                return data == null ? StandInServer.Reply.text(404, "NoSuchKey") : new StandInServer.Reply(200, "application/octet-stream", data);
            case "DELETE":
                OBJECTS.remove(id);
                return new StandInServer.Reply(204, "text/plain", new byte[0]);
            default:
                return StandInServer.Reply.text(405, "MethodNotAllowed");
        }
    }

    /** {t, appKey, ecid, channelId, userId, sign = md5(md5(appKey+ecid+channelId+userId)+t), source, type}: the unreported web orders. */
    private static StandInServer.Reply webOrders(StandInServer.Call call) throws Exception {
        JSONObject req = new JSONObject(call.bodyText());
        String appKey = req.optString("appKey");
        String userId = req.optString("userId");
        String sign = md5(md5(appKey + req.optString("ecid") + req.optString("channelId") + userId) + req.optLong("t"));
        if (!sign.equals(req.optString("sign"))) {
            return StandInServer.Reply.json(new JSONObject().put("code", "1").put("msg", "bad sign"));
        }
        JSONArray orders = WEB_ORDERS.remove(appKey + "/" + userId);
        return StandInServer.Reply.json(new JSONObject().put("code", "0").put("data", orders == null ? new JSONArray() : orders));
    }

    /** A CrashSight report (JSON): kept. */
    private static StandInServer.Reply crash(StandInServer.Call call) throws Exception {
        JSONObject report = new JSONObject(call.bodyText());
        if (report.optString("appId").isEmpty()) {
            return StandInServer.Reply.json(new JSONObject().put("code", 1).put("msg", "no appId"));
        }
        CRASH_REPORTS.add(report);
        return StandInServer.Reply.json(new JSONObject().put("code", 0));
    }

    /** The saves of the logged-in user of a stalone call, by slot. */
    private static Map<Integer, JSONObject> saves(StaloneCalls.Request r) throws StaloneCalls.Failure {
        if (r.uid == null) {
            throw new StaloneCalls.Failure(401, "not logged in");
        }
        return SAVES.computeIfAbsent(r.appKey + "/" + r.uid, k -> new TreeMap<>());
    }

    private static String savePrefix(StaloneCalls.Request r) {
        return "pdsave/" + r.appKey + "/" + r.uid + "/";
    }

    /** GSVT {operation: upload|download}: COS keys for the user's saves (upload: with the size and slot limits). */
    private static String saveKeys(StaloneCalls.Request r) throws Exception {
        saves(r);
        JSONObject keys = issue(savePrefix(r));
        if ("upload".equals(r.params.optString("operation"))) {
            keys.put("maxFileSize", MAX_SAVE_SIZE).put("maxManualSlots", MAX_MANUAL_SLOTS);
        }
        return keys.toString();
    }

    /** GSVO {fileName "ms/name", saveType 1 manual|2 auto, description, slot, fileSize}: the uploaded object becomes the slot's save. */
    private static String saveUploaded(StaloneCalls.Request r) throws Exception {
        Map<Integer, JSONObject> saves = saves(r);
        int slot = r.params.optInt("slot", -1);
        int saveType = r.params.optInt("saveType");
        if (slot < 0 || slot > MAX_MANUAL_SLOTS || saveType != (slot == 0 ? 2 : 1)) {
            throw new StaloneCalls.Failure(2, "slot " + slot + " does not take save type " + saveType);
        }
        String cosPath = savePrefix(r) + (saveType == 1 ? "manual" : "auto") + "/" + r.params.optString("fileName");
        byte[] data = OBJECTS.get(BUCKET + "/" + cosPath);
        long size = r.params.optLong("fileSize", -1);
        if (data == null || data.length != size || size > MAX_SAVE_SIZE) {
            throw new StaloneCalls.Failure(3, "no uploaded file of " + size + " bytes at " + cosPath);
        }
        JSONObject save = new JSONObject().put("slot", slot).put("saveType", saveType).put("cosPath", cosPath)
                .put("fileName", r.params.optString("fileName")).put("fileSize", size)
                .put("description", r.params.optString("description")).put("updateTime", System.currentTimeMillis());
        synchronized (saves) {
            JSONObject old = saves.put(slot, save);
            if (old != null && !old.getString("cosPath").equals(cosPath)) {
                OBJECTS.remove(BUCKET + "/" + old.getString("cosPath"));
            }
        }
        return save.toString();
    }

    /** GSVL: the user's saves, by slot. */
    private static String saveList(StaloneCalls.Request r) throws Exception {
        Map<Integer, JSONObject> saves = saves(r);
        JSONArray list = new JSONArray();
        synchronized (saves) {
            for (JSONObject save : saves.values()) {
                list.put(save);
            }
        }
        return new JSONObject().put("saveList", list).toString();
    }

    /** GSVD {saveType, slot}: removes the slot's save and its file. */
    private static String saveDelete(StaloneCalls.Request r) throws Exception {
        Map<Integer, JSONObject> saves = saves(r);
        int slot = r.params.optInt("slot", -1);
        synchronized (saves) {
            JSONObject save = saves.get(slot);
            if (save == null || save.getInt("saveType") != r.params.optInt("saveType")) {
                throw new StaloneCalls.Failure(4, "no save in slot " + slot);
            }
            saves.remove(slot);
            OBJECTS.remove(BUCKET + "/" + save.getString("cosPath"));
        }
        return "";
    }

    static String md5(String text) throws Exception {
        return hex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private static String random(int length) {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        SecureRandom r = new SecureRandom();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(r.nextInt(chars.length())));
        }
        return sb.toString();
    }
}
