package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the app's backend server: a small HTTP server on a loopback port that serves the
 * endpoints the app's services call, from the data in backend-data.json, kept in memory. Success
 * answers code 1000. Sign-in is not rebuilt: any non-empty access-token is the user. The user is
 * never VIP unless a test calls setVip.
 */
public class BackendServer {

    private final HttpServer mServer;
    private final JsonObject mData;
    private final Map<String, AtomicInteger> mRequests = new ConcurrentHashMap<>();
    private volatile boolean mVip;

    private BackendServer(int port) throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("backend-data.json")) {
            mData = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    /**
     * Starts on the given loopback port; 0 picks a free one.
     */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    public String baseUrl() {
        return "http://" + mServer.getAddress().getHostString() + ":" + mServer.getAddress().getPort() + "/";
    }

    public void stop() {
        mServer.stop(0);
    }

    /**
     * How many requests the path (without its leading slash) has had.
     */
    public int requestCount(String path) {
        AtomicInteger count = mRequests.get(path);
        return count == null ? 0 : count.get();
    }

    /**
     * For tests only: what the user info says of the user's VIP purchase.
     */
    public void setVip(boolean vip) {
        mVip = vip;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        mRequests.computeIfAbsent(path, p -> new AtomicInteger()).incrementAndGet();
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        params.putAll(parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
        JsonObject answer;
        synchronized (this) {
            answer = answer(path, params);
        }
        byte[] body = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject answer(String path, Map<String, String> p) {
        switch (path) {
            case "examination/pager/condition":
                if (!signedIn(p)) return fail(2001, "请先登录");
                return ok(mData.getAsJsonObject("conditions").get("1".equals(p.get("type_speak_listen")) ? "hear" : "hearAndSpeak"));
            case "examination/special/condition":
                return ok(mData.getAsJsonObject("conditions").get("special"));
            default:
                return fail(404, "no such endpoint: " + path);
        }
    }

    private static boolean signedIn(Map<String, String> p) {
        String token = p.get("access-token");
        return token != null && !token.isEmpty();
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject answer = fail(1000, "ok");
        answer.add("data", data);
        return answer;
    }

    private static JsonObject fail(int code, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        return answer;
    }

    private static Map<String, String> parse(String query) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (query == null || query.isEmpty()) return params;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
