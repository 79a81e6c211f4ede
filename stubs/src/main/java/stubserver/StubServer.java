package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Stand-in for the two servers the SDK talks to: the platform server (the API that
 * com.fendevio.sdk.util.GetDataImpl calls, addresses from UConstants) and the aggregation server
 * (the /juhe/* requests of com.galderen.sdk_juhe). It keeps accounts, sessions, orders, coins and
 * vouchers in memory (State) and reads its lists from stubserver/content.json. SMS codes are
 * printed to standard output instead of being sent.
 *
 * Wire: a platform POST body is gzip(Base64(UTF-8 JSON)) and its reply the same; a GET carries a
 * query string and gets plain JSON (except /game/nav, which GetDataImpl unzips). Aggregation
 * requests are form posts, the bean Base64-encoded in the field "data"; replies are one line of
 * JSON. Strings "{base}" in replies become this server's own address.
 *
 * Run: mvn -q compile exec:java -Dexec.mainClass=stubserver.StubServer [-Dexec.args=PORT]
 */
public class StubServer {

    public static final int DEFAULT_PORT = 18080;

    /** How a reply is written. AUTO: gzip(Base64) for a POST, plain JSON for a GET. */
    enum Wire { AUTO, ZIP, JSON, TEXT, HTML, PNG }

    interface Handler {
        Object handle(Request r) throws Exception;
    }

    /** The request's parameters, query and body merged into one object. */
    static final class Request {
        final JsonObject p = new JsonObject();
        String path;
        String base;

        String s(String key) {
            JsonElement e = p.get(key);
            if (e == null || e.isJsonNull()) {
                return "";
            }
            return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        double d(String key) {
            try {
                return Double.parseDouble(s(key));
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }

    private static final Gson GSON = new Gson();
    private final Map<String, Object[]> routes = new HashMap<>();
    private final State state = new State();
    /** The parameters of the last request on each path, as received. */
    public final Map<String, JsonObject> received = new ConcurrentHashMap<>();
    private final HttpServer http;

    private StubServer(int port) throws IOException {
        Platform platform = new Platform(state);
        platform.register(this);
        new Juhe(state).register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    /** Starts a server on 127.0.0.1:port (0 picks a free port). */
    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer(port);
        log("平台与聚合服务替身已启动: http://127.0.0.1:" + s.port());
        return s;
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public State state() {
        return state;
    }

    public void stop() {
        http.stop(0);
    }

    void route(String path, Wire wire, Handler h) {
        routes.put(path, new Object[]{wire, h});
    }

    static void log(String msg) {
        System.out.println("[stubserver] " + msg);
    }

    /** A JSON object from key, value pairs. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return o;
    }

    private void serve(HttpExchange ex) throws IOException {
        Request r = new Request();
        r.path = ex.getRequestURI().toString().replaceAll("[?#].*", "").replaceAll("/+", "/");
        String host = ex.getRequestHeaders().getFirst("Host");
        r.base = "http://" + (host != null ? host : "127.0.0.1:" + port());
        Object[] route = routes.get(r.path);
        if (route == null && r.path.startsWith("/img/")) {
            route = routes.get("/img/");
        } else if (route == null && r.path.startsWith("/web/")) {
            route = routes.get("/web/");
        }
        byte[] out;
        int status = 200;
        String type = "application/json; charset=utf-8";
        try {
            if (route == null) {
                status = 404;
                out = ("no such path: " + r.path).getBytes(StandardCharsets.UTF_8);
            } else {
                readParams(ex, r);
                received.put(r.path, r.p);
                Object reply;
                synchronized (state) {
                    reply = ((Handler) route[1]).handle(r);
                }
                Wire wire = (Wire) route[0];
                if (wire == Wire.AUTO) {
                    wire = "POST".equals(ex.getRequestMethod()) ? Wire.ZIP : Wire.JSON;
                }
                if (wire == Wire.PNG) {
                    type = "image/png";
                    out = (byte[]) reply;
                } else {
                    String text = String.valueOf(reply).replace("{base}", r.base);
                    if (wire == Wire.ZIP) {
                        type = "text/html";
                        out = gzip(Base64.getEncoder().encode(text.getBytes(StandardCharsets.UTF_8)));
                    } else {
                        if (wire == Wire.HTML) {
                            type = "text/html; charset=utf-8";
                        } else if (wire == Wire.TEXT) {
                            type = "text/plain; charset=utf-8";
                        }
                        out = text.getBytes(StandardCharsets.UTF_8);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /**
     * Query pairs, then the body: gzip(Base64(JSON)) from GetDataImpl, a form (whose "data" field
     * holds Base64(JSON)) or bare Base64(JSON) from the aggregation layer.
     */
    private static void readParams(HttpExchange ex, Request r) throws IOException {
        addPairs(ex.getRequestURI().getRawQuery(), r.p);
        byte[] body = ex.getRequestBody().readAllBytes();
        if (body.length == 0) {
            return;
        }
        String text;
        if (body.length > 1 && body[0] == (byte) 0x1f && body[1] == (byte) 0x8b) {
            text = decode(new String(gunzip(body), StandardCharsets.UTF_8));
        } else {
            text = new String(body, StandardCharsets.UTF_8).trim();
            if (!text.startsWith("{") && !text.startsWith("eyJ") && text.contains("=")) {
                addPairs(text, r.p);
                text = r.p.has("data") ? decode(r.s("data")) : "";
            } else if (!text.startsWith("{")) {
                text = decode(text);
            }
        }
        if (text != null && text.startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                r.p.add(e.getKey(), e.getValue());
            }
        }
    }

    private static void addPairs(String raw, JsonObject into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.addProperty(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static String decode(String base64) {
        try {
            return new String(Base64.getMimeDecoder().decode(base64.trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    static byte[] gzip(byte[] data) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(bos)) {
            gz.write(data);
        }
        return bos.toByteArray();
    }

    private static byte[] gunzip(byte[] data) throws IOException {
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data))) {
            return in.readAllBytes();
        }
    }
}
