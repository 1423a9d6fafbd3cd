package com.obvanix.standin;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The stand-in server's BI upload, stack D: {@code POST /cmbi/upload}, form {appkey, type, log}. The log is a line of
 * fields separated by \u0001 (the first field of most types is empty, the line starts with the separator). Accepted logs
 * are kept in {@link #LOGS}; an unknown app key, type or an empty log is refused with HTTP 400.
 */
public final class MbiCalls {

    /** One accepted log. */
    public static final class Log {
        public final String appKey;
        public final String type;
        public final String[] fields;

        Log(String appKey, String type, String line) {
            this.appKey = appKey;
            this.type = type;
            this.fields = line.split("\u0001", -1);
        }
    }

    public static final List<Log> LOGS = Collections.synchronizedList(new ArrayList<>());
    /** App keys whose logs are taken. */
    public static final Set<String> APPS = java.util.concurrent.ConcurrentHashMap.newKeySet();
    static final Set<String> TYPES = Set.of("active", "start", "adhttp", "login", "gabriel", "register", "registerbut",
            "loginbut", "rechargebut", "sdkstart", "online", "gameevent", "event", "adevent");

    private MbiCalls() {
    }

    public static void register(StandInServer s) {
        APPS.add(PlatformCalls.APP_KEY);
        s.on("/cmbi/upload", MbiCalls::upload);
    }

    /** The logs of a type received so far. */
    public static List<Log> logs(String type) {
        List<Log> out = new ArrayList<>();
        synchronized (LOGS) {
            for (Log l : LOGS) {
                if (l.type.equals(type)) {
                    out.add(l);
                }
            }
        }
        return out;
    }

    private static StandInServer.Reply upload(StandInServer.Call call) throws Exception {
        Map<String, String> form = call.form();
        String appKey = form.getOrDefault("appkey", "");
        String type = form.getOrDefault("type", "");
        String log = form.getOrDefault("log", "");
        if (!"POST".equals(call.method) || !APPS.contains(appKey) || !TYPES.contains(type) || log.isEmpty()) {
            return new StandInServer.Reply(400, "application/json; charset=utf-8", new JSONObject().put("status", 0)
                    .put("msg", "refused log: appkey=" + appKey + " type=" + type).toString().getBytes("UTF-8"));
        }
        LOGS.add(new Log(appKey, type, log));
        return StandInServer.Reply.json(new JSONObject().put("status", 1));
    }
}
