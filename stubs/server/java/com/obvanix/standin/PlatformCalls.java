package com.obvanix.standin;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The stand-in server's calls of the platform gateway, stack A (NetworkPlatform):
 * {@code /sdk/getKey} (http key), {@code /sdk/property} (server properties by file name), {@code /sdk/version}
 * (client version check, pdxv), {@code /sdk/host} (game host), {@code /sdk/verifyToken} (the game's token check, plain),
 * {@code /cs/verifyToken.json} (gateway token check, pdxv), {@code /notice/node}, {@code /activity/cmn/qqgroup/getKey.do},
 * {@code /chat/check}, {@code /activity/cmn/activate/activate.do} (redeems an activation code of {@link #ACT_CODES}).
 * <p>
 * For the other areas' calls: {@link #pdxvEncode}/{@link #pdxvDecode} (the "pdxv" cipher of bodies and of the login
 * validateInfo), {@link #signOk} (the sign header of stack A), {@link #md5}, and {@link #TOKENS}: the account calls
 * put every token they issue there (userid -> token), so that the token checks here and in StaloneCalls know it.
 */
public final class PlatformCalls {
    /** Key of the pdxv cipher (DES/ECB/PKCS5Padding), the same as in the native library (stubs/native/pdplatform.c). */
    public static final byte[] PDXV_KEY = "pDxV20k9".getBytes(StandardCharsets.US_ASCII);
    /** Tokens issued by the account server: userid -> token. */
    public static final Map<String, String> TOKENS = new ConcurrentHashMap<>();
    /** Server properties by file name (answer of /sdk/property). */
    public static final Map<String, JSONObject> PROPERTIES = new ConcurrentHashMap<>();
    /** Game host by app key (answer of /sdk/host). */
    public static final Map<String, String> GAME_HOSTS = new ConcurrentHashMap<>();
    /** Latest client release by app key: {version, update_level, review, download_url, title, description, size}. */
    public static final Map<String, JSONObject> RELEASES = new ConcurrentHashMap<>();
    /** Notice nodes by name. */
    public static final Map<String, JSONObject> NOTICES = new ConcurrentHashMap<>();
    /** QQ group key by app key. */
    public static final Map<String, String> QQ_GROUPS = new ConcurrentHashMap<>();
    /** Words the chat check blocks. */
    public static final Set<String> BLOCKED_WORDS = ConcurrentHashMap.newKeySet();
    /** Users that entered an activation code. */
    public static final Set<String> ACTIVATED = ConcurrentHashMap.newKeySet();
    /** Activation codes issued and not yet redeemed. */
    public static final Set<String> ACT_CODES = ConcurrentHashMap.newKeySet();
    /** App keys that fetched the http key (pdxv calls of other apps are refused). */
    static final Set<String> KEYED = ConcurrentHashMap.newKeySet();

    static final String APP_KEY = "1563533022505";

    private PlatformCalls() {
    }

    public static void register(StandInServer s) throws Exception {
        PROPERTIES.put("platform.property", new JSONObject().put("single_playergame", "0").put("act_code_flag", "0"));
        GAME_HOSTS.put(APP_KEY, "gs1.gameplatform.example:7001");
        RELEASES.put(APP_KEY, new JSONObject().put("version", "1.0.0").put("update_level", 0).put("review", 0));
        NOTICES.put("activity", new JSONObject().put("notice_id", "1001").put("state", 1).put("title", "New event"));
        QQ_GROUPS.put(APP_KEY, "qqgroupkey1563533022505");
        BLOCKED_WORDS.add("cheat");
        ACT_CODES.addAll(java.util.List.of("PDACT0001", "PDACT0002", "PDACT0003"));
        s.on("/sdk/getKey", PlatformCalls::getKey);
        s.on("/sdk/property", PlatformCalls::property);
        s.on("/sdk/version", PlatformCalls::version);
        s.on("/sdk/host", PlatformCalls::host);
        s.on("/sdk/verifyToken", PlatformCalls::gameVerifyToken);
        s.on("/cs/verifyToken.json", PlatformCalls::gatewayVerifyToken);
        s.on("/notice/node", PlatformCalls::notice);
        s.on("/activity/cmn/qqgroup/getKey.do", PlatformCalls::qqGroup);
        s.on("/chat/check", PlatformCalls::chat);
        s.on("/activity/cmn/activate/activate.do", PlatformCalls::activate);
    }

    public static String md5(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    public static String pdxvEncode(String text) throws Exception {
        Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(PDXV_KEY, "DES"));
        return Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    public static String pdxvDecode(String text) throws Exception {
        Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
        c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(PDXV_KEY, "DES"));
        return new String(c.doFinal(Base64.getMimeDecoder().decode(text.trim())), StandardCharsets.UTF_8);
    }

    /** The stack A sign header: md5(query, or the body when there is no query, + app_key). */
    public static boolean signOk(StandInServer.Call call) throws Exception {
        String appKey = call.header("app_key");
        String sign = call.header("sign");
        String signed = call.query.isEmpty() ? call.bodyText() : call.query;
        return appKey != null && sign != null && sign.equals(md5(signed + appKey));
    }

    /** The user of a login validateInfo (pdxv JSON with oid and token), or null when its token was not issued. */
    static String userOf(String validateInfo) {
        try {
            JSONObject info = new JSONObject(pdxvDecode(validateInfo));
            String user = info.getString("oid");
            String token = info.getString("token");
            return token.equals(TOKENS.get(user)) ? user : null;
        } catch (Exception e) {
            return null;
        }
    }

    private static StandInServer.Reply refused(String msg) throws Exception {
        return new StandInServer.Reply(403, "application/json; charset=utf-8",
                new JSONObject().put("status", 0).put("code", 403).put("msg", msg).toString().getBytes(StandardCharsets.UTF_8));
    }

    private static StandInServer.Reply getKey(StandInServer.Call call) throws Exception {
        if (!signOk(call)) {
            return refused("sign error");
        }
        KEYED.add(call.header("app_key"));
        String base = "https://" + call.host;
        return StandInServer.Reply.json(new JSONObject().put("status", 1).put("data", new JSONObject().put("host", call.host)
                .put("sdk_url", base + "/sdk").put("v2_url", base + "/v2").put("v3_url", base + "/v3").put("level", "1")));
    }

    private static StandInServer.Reply property(StandInServer.Call call) throws Exception {
        if (!signOk(call)) {
            return refused("sign error");
        }
        JSONObject props = PROPERTIES.get(call.form().getOrDefault("filename", ""));
        return props == null ? StandInServer.Reply.text(404, "no such property file") : StandInServer.Reply.json(props);
    }

    /** Compares the client's version with the latest release; the answer is pdxv. */
    private static StandInServer.Reply version(StandInServer.Call call) throws Exception {
        String appKey = call.header("app_key");
        if (!signOk(call) || !KEYED.contains(appKey)) {
            return refused("sign error or no http key");
        }
        JSONObject release = RELEASES.get(appKey);
        if (release == null) {
            return StandInServer.Reply.text(404, "unknown app");
        }
        String latest = release.getString("version");
        boolean older = compareVersions(call.form().getOrDefault("app_version", ""), latest) < 0;
        JSONObject answer = new JSONObject().put("review", release.optInt("review", 0))
                .put("update_level", older ? release.optInt("update_level", 0) : 0)
                .put("app_new_version", latest)
                .put("download_url", release.optString("download_url", "https://www.gameplatform.example/download/" + appKey + ".apk"))
                .put("update_title", release.optString("update_title", "Version " + latest))
                .put("update_description", release.optString("update_description", "A new version is out."))
                .put("package_size", String.valueOf(release.optInt("package_size", 1024)));
        return StandInServer.Reply.text(200, pdxvEncode(answer.toString()));
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0;
            int q = i < y.length ? parse(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D.*", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static StandInServer.Reply host(StandInServer.Call call) throws Exception {
        if (!signOk(call)) {
            return refused("sign error");
        }
        String host = GAME_HOSTS.get(call.header("app_key"));
        if (host == null) {
            return StandInServer.Reply.json(new JSONObject().put("status", 0).put("msg", "no host for this app"));
        }
        return StandInServer.Reply.json(new JSONObject().put("status", 1).put("host", host));
    }

    /** The game's check of a login: the query carries the login data (with validateInfo); plain JSON answer. */
    private static StandInServer.Reply gameVerifyToken(StandInServer.Call call) throws Exception {
        String user = null;
        try {
            user = userOf(new JSONObject(call.form().getOrDefault("data", "")).getString("validateInfo"));
        } catch (Exception e) {
            // no login data: not valid
        }
        JSONObject data = user == null ? new JSONObject().put("status", 0).put("msg", "token invalid")
                : new JSONObject().put("status", 1).put("userid", user);
        return StandInServer.Reply.json(new JSONObject().put("data", data));
    }

    /** The gateway's check of a login (activation code flow): pdxv {data, opcode, channelid} in, pdxv out. */
    private static StandInServer.Reply gatewayVerifyToken(StandInServer.Call call) throws Exception {
        if (!signOk(call)) {
            return refused("sign error");
        }
        JSONObject body = new JSONObject(pdxvDecode(call.bodyText()));
        String user = userOf(new JSONObject(body.getString("data")).getString("validateInfo"));
        JSONObject answer = user == null ? new JSONObject().put("status", 0)
                : new JSONObject().put("status", 1).put("userid", user).put("activation", ACTIVATED.contains(user) ? 1 : 0);
        return StandInServer.Reply.text(200, pdxvEncode(answer.toString()));
    }

    private static StandInServer.Reply notice(StandInServer.Call call) throws Exception {
        if (!signOk(call)) {
            return refused("sign error");
        }
        JSONObject node = NOTICES.get(call.form().getOrDefault("name", ""));
        if (node == null) {
            return new StandInServer.Reply(404, "application/json; charset=utf-8",
                    new JSONObject().put("code", 404).put("msg", "no such notice node").toString().getBytes(StandardCharsets.UTF_8));
        }
        return StandInServer.Reply.json(new JSONObject().put("code", 0).put("data", node));
    }

    private static StandInServer.Reply qqGroup(StandInServer.Call call) throws Exception {
        if (!signOk(call)) {
            return refused("sign error");
        }
        String key = QQ_GROUPS.get(call.header("app_key"));
        if (key == null) {
            return StandInServer.Reply.json(new JSONObject().put("code", 1).put("msg", "no QQ group for this app"));
        }
        return StandInServer.Reply.json(new JSONObject().put("code", 0).put("data", new JSONObject().put("andriod_key", key)));
    }

    /** Chat text check: the Base64 text is decoded, blocked words are masked. */
    private static StandInServer.Reply chat(StandInServer.Call call) throws Exception {
        if (!signOk(call)) {
            return refused("sign error");
        }
        JSONObject body = new JSONObject(call.bodyText());
        String text;
        try {
            text = new String(Base64.getDecoder().decode(body.optString("text")), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return StandInServer.Reply.json(new JSONObject().put("code", 2).put("msg", "text is not Base64"));
        }
        String masked = text;
        for (String word : BLOCKED_WORDS) {
            masked = masked.replaceAll("(?i)" + java.util.regex.Pattern.quote(word), "*".repeat(word.length()));
        }
        return StandInServer.Reply.json(new JSONObject().put("code", 0).put("data", new JSONObject()
                .put("result", masked.equals(text) ? 0 : 1).put("text", masked)
                .put("channel", body.optString("channel")).put("dst", body.optString("dst"))));
    }

    /** Redeems an activation code once, for a logged-in player of the game: plain JSON {appkey, userid, card_code} in. */
    private static StandInServer.Reply activate(StandInServer.Call call) throws Exception {
        JSONObject body = new JSONObject(call.bodyText());
        String user = body.optString("userid");
        if (!signOk(call) || !body.optString("appkey").equals(call.header("app_key")) || !TOKENS.containsKey(user)) {
            return StandInServer.Reply.json(new JSONObject().put("status", 0).put("info", 0)
                    .put("data", new JSONObject().put("msg", "sign error or player not logged in")));
        }
        if (!ACT_CODES.remove(body.optString("card_code"))) {
            return StandInServer.Reply.json(new JSONObject().put("status", 1).put("info", 0)
                    .put("data", new JSONObject().put("msg", "This activation code is invalid or has been used.")));
        }
        ACTIVATED.add(user);
        return StandInServer.Reply.json(new JSONObject().put("status", 1).put("info", 1)
                .put("data", new JSONObject().put("msg", "Activated.")));
    }
}
