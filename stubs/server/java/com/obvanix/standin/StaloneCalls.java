package com.obvanix.standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The stand-in server's stalone service, stack B: one path {@code /sdk/service}, the function in the header
 * {@code func}. The request carries the AES key RSA-wrapped with the stalone public key (header skid), the body is the
 * AES cipher text of the JSON parameters, the header sig is md5(appKey+channelId+ecid+func+reqTs+uid+deviceId+token+params).
 * Answers are Base64 of the AES cipher text of {code, data, msg, rid}; a plain JSON answer is a refusal.
 * <p>
 * Functions here: AVF (single-player account check), GPR (purchase record), GCS (consume), DVC (game state).
 * Other areas add theirs with {@link #onFunc} (e.g. the cloud saves GSV*); {@link #grant} records a delivered purchase.
 */
public final class StaloneCalls {

    /** One decrypted request. */
    public static final class Request {
        public String appKey;
        public String func;
        /** The logged-in user (header uid, its token checked against PlatformCalls.TOKENS). */
        public String uid;
        public JSONObject params;
    }

    /** A function of the service: returns the data string of a success, or throws {@link Failure}. */
    public interface Func {
        String handle(Request request) throws Exception;
    }

    /** A refusal of a function, answered (encrypted) with its code and message. */
    public static final class Failure extends Exception {
        final int code;

        public Failure(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static final Map<String, Func> FUNCS = new ConcurrentHashMap<>();
    /** Purchases not yet consumed: "appKey/userId" -> goodsId -> count. */
    public static final Map<String, Map<String, Integer>> PURCHASES = new ConcurrentHashMap<>();
    /** Game state of a user ("appKey/userId" -> state, 0 = may play). */
    public static final Map<String, Integer> GAME_STATES = new ConcurrentHashMap<>();
    private static final Set<String> SEEN = ConcurrentHashMap.newKeySet();
    private static PrivateKey privateKey;

    private StaloneCalls() {
    }

    public static void register(StandInServer s) throws Exception {
        privateKey = loadPrivateKey("stalone.pem");
        onFunc("AVF", StaloneCalls::accountCheck);
        onFunc("GPR", StaloneCalls::purchaseRecord);
        onFunc("GCS", StaloneCalls::consume);
        onFunc("DVC", StaloneCalls::gameState);
        s.on("/sdk/service", StaloneCalls::service);
    }

    public static void onFunc(String func, Func handler) {
        FUNCS.put(func, handler);
    }

    /** Records a delivered purchase of a user (called by the billing calls). */
    public static void grant(String appKey, String userId, String goodsId, int count) {
        PURCHASES.computeIfAbsent(appKey + "/" + userId, k -> new ConcurrentHashMap<>()).merge(goodsId, count, Integer::sum);
    }

    /** A PKCS#8 PEM private key of stubs/server/keys (found from the working directory or its parents). */
    public static PrivateKey loadPrivateKey(String name) throws Exception {
        Path dir = Paths.get("").toAbsolutePath();
        while (dir != null && !Files.exists(dir.resolve("stubs/server/keys/" + name))) {
            dir = dir.getParent();
        }
        if (dir == null) {
            throw new IllegalStateException("stubs/server/keys/" + name + " not found");
        }
        String pem = new String(Files.readAllBytes(dir.resolve("stubs/server/keys/" + name)), StandardCharsets.US_ASCII)
                .replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
        return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(pem)));
    }

    public static byte[] aes(int mode, byte[] key, byte[] data) throws Exception {
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(mode, new SecretKeySpec(key, "AES"));
        return c.doFinal(data);
    }

    /** Undoes the transport of a call: the AES key from skid, the parameters from the body, the sig checked. */
    public static Request decrypt(StandInServer.Call call, byte[][] aesKeyOut) throws Exception {
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, privateKey);
        JSONObject skid = new JSONObject(new String(rsa.doFinal(Base64.getMimeDecoder().decode(call.header("skid"))), StandardCharsets.UTF_8));
        byte[] key = skid.getString("aesKey").getBytes(StandardCharsets.UTF_8);
        aesKeyOut[0] = key;
        String reqTs = call.header("reqts");
        if (!"v1".equals(skid.optString("version")) || !String.valueOf(skid.getLong("reqTs")).equals(reqTs)) {
            throw new Failure(-11, "skid does not match the request");
        }
        if (!SEEN.add(skid.getString("aesKey") + reqTs)) {
            throw new Failure(-12, "request replayed");
        }
        String params = new String(aes(Cipher.DECRYPT_MODE, key, Base64.getMimeDecoder().decode(call.bodyText().trim())), StandardCharsets.UTF_8);
        String uid = call.header("uid") == null ? "" : call.header("uid");
        String tid = call.header("tid") == null ? "" : call.header("tid");
        String did = URLDecoder.decode(String.valueOf(call.header("did")), StandardCharsets.UTF_8);
        String sig = PlatformCalls.md5(call.header("appkey") + call.header("channelid") + nz(call.header("ecid"))
                + call.header("func") + reqTs + uid + did + tid + params);
        if (!sig.equals(call.header("sig"))) {
            throw new Failure(-13, "sig error");
        }
        Request request = new Request();
        request.appKey = call.header("appkey");
        request.func = call.header("func");
        request.uid = !uid.isEmpty() && tid.equals(PlatformCalls.TOKENS.get(uid)) ? uid : null;
        request.params = new JSONObject(params);
        return request;
    }

    /** The encrypted answer: Base64 of AES({code, data, msg, rid}). */
    public static StandInServer.Reply encrypt(byte[] key, int code, String data, String msg) throws Exception {
        JSONObject answer = new JSONObject().put("code", code).put("data", data).put("msg", msg)
                .put("rid", UUID.randomUUID().toString());
        return StandInServer.Reply.text(200, Base64.getEncoder().encodeToString(
                aes(Cipher.ENCRYPT_MODE, key, answer.toString().getBytes(StandardCharsets.UTF_8))));
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private static StandInServer.Reply service(StandInServer.Call call) throws Exception {
        byte[][] key = new byte[1][];
        Request request;
        try {
            request = decrypt(call, key);
        } catch (Exception e) {
            int code = e instanceof Failure ? ((Failure) e).code : -10;
            return StandInServer.Reply.json(new JSONObject().put("code", code).put("msg", "refused: " + e.getMessage()));
        }
        Func func = FUNCS.get(request.func);
        if (func == null) {
            return encrypt(key[0], 404, "", "no such func " + request.func);
        }
        try {
            return encrypt(key[0], 0, func.handle(request), "ok");
        } catch (Failure f) {
            return encrypt(key[0], f.code, "", f.getMessage());
        }
    }

    private static String user(Request r) throws Failure {
        if (r.uid == null) {
            throw new Failure(401, "not logged in");
        }
        String userId = r.params.optString("userId");
        if (userId.isEmpty()) {
            throw new Failure(400, "userId missing");
        }
        return r.appKey + "/" + userId;
    }

    /** AVF: the account info of the login (validateInfo) must belong to the logged-in user. */
    private static String accountCheck(Request r) throws Exception {
        String accinfo = r.params.optString("accinfo");
        String user = PlatformCalls.userOf(accinfo);
        if (r.uid == null || !r.uid.equals(user)) {
            throw new Failure(2, "account not valid");
        }
        return new JSONObject().put("validateInfo", accinfo).put("userid", user).put("status", 1).toString();
    }

    private static String purchaseRecord(Request r) throws Exception {
        JSONArray list = new JSONArray();
        for (Map.Entry<String, Integer> e : PURCHASES.getOrDefault(user(r), Map.of()).entrySet()) {
            if (e.getValue() > 0) {
                list.put(new JSONObject().put("goodsId", e.getKey()).put("count", e.getValue()));
            }
        }
        return list.toString();
    }

    private static String consume(Request r) throws Exception {
        Map<String, Integer> goods = PURCHASES.getOrDefault(user(r), Map.of());
        String goodsId = r.params.optString("goodsId");
        int count = r.params.optInt("consumeCount", 0);
        synchronized (PURCHASES) {
            int have = goods.getOrDefault(goodsId, 0);
            if (count <= 0 || have < count) {
                throw new Failure(1, "not enough " + goodsId + " to consume " + count);
            }
            goods.put(goodsId, have - count);
            return new JSONObject().put("goodsId", goodsId).put("consumed", count).put("remain", have - count).toString();
        }
    }

    private static String gameState(Request r) throws Exception {
        return new JSONObject().put("state", GAME_STATES.getOrDefault(user(r), 0)).toString();
    }
}
