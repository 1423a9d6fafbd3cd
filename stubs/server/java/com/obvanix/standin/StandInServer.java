package com.obvanix.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the publisher's servers (platform/billing, stalone, account, MBI ...), which can't be had here.
 * One HTTPS server on this machine (127.0.0.1:443) for every hostname in stubs/server/hosts (the JVM resolves them
 * through -Djdk.net.hosts.file). Each area registers its calls by path; every request is kept in {@link #log}.
 */
public final class StandInServer {
    /** One call of the SDK. */
    public static final class Call {
        public String method;
        public String host;
        public String path;
        public String query;
        public final Map<String, String> headers = new LinkedHashMap<>();
        public byte[] body;

        public String header(String name) {
            return headers.get(name.toLowerCase(Locale.ROOT));
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The url-encoded form of the body (or of the query when the body is empty). */
        public Map<String, String> form() {
            return parseForm(body.length > 0 ? bodyText() : query);
        }
    }

    /** What the server answers. */
    public static final class Reply {
        public final int status;
        public final String contentType;
        public final byte[] body;

        public Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Reply json(Object json) {
            return new Reply(200, "application/json; charset=utf-8", String.valueOf(json).getBytes(StandardCharsets.UTF_8));
        }

        public static Reply text(int status, String text) {
            return new Reply(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        public static Reply html(String html) {
            return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }
    }

    public interface Handler {
        Reply handle(Call call) throws Exception;
    }

    /** The classes that register the calls of each area: {@code public static void register(StandInServer)}. */
    private static final String[] AREAS = {"PlatformCalls", "StaloneCalls", "MbiCalls", "AccountCalls", "BillingCalls", "PluginCalls"};

    private static StandInServer instance;

    /** Every call received, as "METHOD host/path". */
    public final List<String> log = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, Handler> routes = Collections.synchronizedMap(new LinkedHashMap<>());

    private StandInServer() {
    }

    /** Starts the server once per JVM; later calls return the running one. */
    public static synchronized StandInServer start() throws Exception {
        if (instance != null) {
            return instance;
        }
        StandInServer server = new StandInServer();
        for (String area : AREAS) {
            try {
                Class.forName("com.obvanix.standin." + area).getMethod("register", StandInServer.class).invoke(null, server);
            } catch (ClassNotFoundException notYetWritten) {
                // that area's calls are not served
            }
        }
        server.listen();
        instance = server;
        return instance;
    }

    /** Registers the handler of a path (the longest registered prefix of a request's path answers it). */
    public void on(String pathPrefix, Handler handler) {
        routes.put(pathPrefix, handler);
    }

    private void listen() throws Exception {
        String store = System.getProperty("javax.net.ssl.trustStore");
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "standin").toCharArray();
        KeyStore ks = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(store)) {
            ks.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(address(), 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", this::exchange);
        https.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in server");
            t.setDaemon(true);
            return t;
        }));
        https.start();
    }

    private void exchange(HttpExchange ex) {
        try {
            Call call = new Call();
            call.method = ex.getRequestMethod();
            call.host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
            call.path = ex.getRequestURI().getPath();
            call.query = ex.getRequestURI().getRawQuery() == null ? "" : ex.getRequestURI().getRawQuery();
            for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
                call.headers.put(h.getKey().toLowerCase(Locale.ROOT), h.getValue().get(0));
            }
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            ex.getRequestBody().transferTo(buf);
            call.body = buf.toByteArray();
            log.add(call.method + " " + call.host + call.path);
            Handler handler = null;
            String best = "";
            synchronized (routes) {
                for (Map.Entry<String, Handler> r : routes.entrySet()) {
                    if (call.path.startsWith(r.getKey()) && r.getKey().length() >= best.length()) {
                        best = r.getKey();
                        handler = r.getValue();
                    }
                }
            }
            Reply reply = handler == null ? Reply.text(404, "no such call: " + call.path) : handler.handle(call);
            ex.getResponseHeaders().set("Content-Type", reply.contentType);
            ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply.body);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                byte[] msg = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
                ex.sendResponseHeaders(500, msg.length);
                ex.getResponseBody().write(msg);
            } catch (Exception ignored) {
                // the client is gone
            }
        } finally {
            ex.close();
        }
    }

    /** The address that the JVM's hosts file (-Djdk.net.hosts.file) gives the stand-in's hostnames. */
    private static String address() throws Exception {
        String file = System.getProperty("jdk.net.hosts.file");
        if (file != null) {
            for (String line : java.nio.file.Files.readAllLines(java.nio.file.Paths.get(file))) {
                if (!line.trim().isEmpty() && !line.trim().startsWith("#")) {
                    return line.trim().split("\\s+")[0];
                }
            }
        }
        return "127.0.0.1";
    }

    public static Map<String, String> parseForm(String text) {
        Map<String, String> out = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return out;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return out;
    }
}
