/*
 * Serves every request from one handler: the path without its leading slash is counted, query and
 * form-body parameters are merged with the body winning on clashes, and answer builds the reply
 * under the server's lock, which deleteResult also takes. Every reply goes out as HTTP 200 JSON;
 * success and failure differ only in the code and msg fields, with data added on success. The
 * loaded data is changed in place: redo and publish advance nextId, redo appends a new unscored
 * result, and deleted results drop out of lookups, records and transcripts, so later requests see
 * earlier changes.
 */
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

    /**
     * For tests only: the result is deleted, as when a teacher withdraws the work.
     */
    public synchronized void deleteResult(String resultId) {
        result(resultId).addProperty("deleted", true);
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
        // the app sends no token with these two
        if (!path.equals("examination/special/condition") && !path.equals("usertask/unfinished/redo-homework") && !signedIn(p)) {
            return fail(2001, "请先登录");
        }
        switch (path) {
            case "examination/pager/condition":
                return ok(mData.getAsJsonObject("conditions").get("1".equals(p.get("type_speak_listen")) ? "speakListen" : "listen"));
            case "examination/special/condition":
                return ok(mData.getAsJsonObject("conditions").get("special"));
            case "user/info":
                JsonObject user = new JsonObject();
                user.addProperty("isVip", mVip ? 1 : 0);
                return ok(user);
            case "examination/pager/album-list":
                return ok(albumList(p));
            case "examination/special/list":
                return ok(specialList(p));
            case "examination/pager/album":
                return album(p);
            case "examination/pager/publish":
                return publish(p);
            case "examination/pager/detail":
                JsonObject paper = paper(p.get("paper_id"));
                if (paper == null) return fail(3002, "试卷不存在");
                JsonObject detail = new JsonObject();
                detail.add("paper", paper);
                detail.add("category", paper.get("category"));
                return ok(detail);
            case "examination/transcript":
                return transcript(p.get("result_id"));
            case "usertask/unfinished/redo-homework":
                return redo(p.get("result_id"));
            case "examination/records":
                return ok(records());
            case "examination/pager/screening":
                return ok(mData.get("screening"));
            default:
                return fail(404, "no such endpoint: " + path);
        }
    }

    /** A filter value "0" or none takes all; else the item's field must equal it. */
    private static boolean matches(JsonObject item, Map<String, String> p, String param, String field) {
        String wanted = p.get(param);
        return wanted == null || "0".equals(wanted) || wanted.equals(item.get(field).getAsString());
    }

    private static boolean matchesFilters(JsonObject item, Map<String, String> p, String typeField) {
        return matches(item, p, "area", "area") && matches(item, p, "grade", "grade")
                && matches(item, p, "type", typeField) && matches(item, p, "status", "status");
    }

    private JsonArray albumList(Map<String, String> p) {
        JsonArray list = new JsonArray();
        for (JsonElement e : mData.getAsJsonArray("albums")) {
            JsonObject album = e.getAsJsonObject();
            if (matchesFilters(album, p, "type") && album.get("speakListen").getAsString().equals(p.get("type_speak_listen"))) {
                list.add(album);
            }
        }
        return list;
    }

    private JsonArray specialList(Map<String, String> p) {
        JsonArray list = new JsonArray();
        for (JsonElement e : mData.getAsJsonArray("specialItems")) {
            JsonObject item = e.getAsJsonObject();
            if (matchesFilters(item, p, "category")) {
                JsonObject row = item.deepCopy();
                row.addProperty("paperCount", item.getAsJsonArray("papers").size());
                list.add(row);
            }
        }
        return list;
    }

    private JsonObject paper(String paperId) {
        JsonElement paper = paperId == null ? null : mData.getAsJsonObject("papers").get(paperId);
        return paper == null ? null : paper.getAsJsonObject();
    }

    /** The papers of the album or question type whose id is album_id; without it, of the question type in category. */
    private JsonObject album(Map<String, String> p) {
        String albumId = p.get("album_id");
        JsonArray items = mData.getAsJsonArray("specialItems").deepCopy();
        if (albumId != null) items.addAll(mData.getAsJsonArray("albums"));
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            if (albumId != null ? albumId.equals(item.get("id").getAsString()) : item.get("category").getAsString().equals(p.get("category"))) {
                JsonObject album = new JsonObject();
                album.add("name", item.get(item.has("name") ? "name" : "questionTypeName"));
                JsonArray papers = new JsonArray();
                for (JsonElement id : item.getAsJsonArray("papers")) {
                    JsonObject paper = paper(id.getAsString());
                    JsonObject row = new JsonObject();
                    row.add("paperId", paper.get("id"));
                    row.add("name", paper.get("name"));
                    row.add("moduleId", paper.get("moduleId"));
                    papers.add(row);
                }
                album.add("papers", papers);
                return ok(album);
            }
        }
        return fail(3002, "专辑不存在");
    }

    private int nextId() {
        int next = mData.get("nextId").getAsInt();
        mData.addProperty("nextId", next + 1);
        return next;
    }

    private JsonObject publish(Map<String, String> p) {
        if (paper(p.get("paper_id")) == null) return fail(3002, "试卷不存在");
        JsonObject task = new JsonObject();
        task.addProperty("paperId", p.get("paper_id"));
        task.addProperty("taskId", "t" + nextId());
        return ok(task);
    }

    private JsonObject result(String resultId) {
        for (JsonElement e : mData.getAsJsonArray("results")) {
            JsonObject result = e.getAsJsonObject();
            if (result.get("resultId").getAsString().equals(resultId) && !result.has("deleted")) return result;
        }
        return null;
    }

    private JsonObject transcript(String resultId) {
        JsonObject result = result(resultId);
        if (result == null) return fail(3001, "作业已被删除");
        JsonObject paper = paper(result.get("paperId").getAsString()).deepCopy();
        paper.remove("category");
        paper.add("myScore", result.get("myScore"));
        paper.add("memo", result.get("memo"));
        paper.add("canRedo", result.get("canRedo"));
        JsonObject transcript = new JsonObject();
        transcript.addProperty("isVip", mVip ? 1 : 0);
        transcript.add("task", result.get("task"));
        transcript.add("paper", paper);
        transcript.add("category", result.get("category"));
        return ok(transcript);
    }

    private JsonObject redo(String resultId) {
        JsonObject result = result(resultId);
        if (result == null) return fail(3001, "作业已被删除");
        // a new attempt, not scored yet
        JsonObject redone = result.deepCopy();
        String id = String.valueOf(nextId());
        redone.addProperty("resultId", "r" + id);
        redone.addProperty("taskId", "t" + id);
        redone.addProperty("myScore", "0");
        redone.addProperty("memo", "");
        for (JsonElement category : redone.getAsJsonArray("category")) {
            category.getAsJsonObject().addProperty("score", "0");
        }
        mData.getAsJsonArray("results").add(redone);
        JsonObject answer = new JsonObject();
        answer.addProperty("task_id", "t" + id);
        answer.add("name", paper(result.get("paperId").getAsString()).get("name"));
        answer.addProperty("result_id", "r" + id);
        return ok(answer);
    }

    private JsonArray records() {
        JsonArray list = new JsonArray();
        for (JsonElement e : mData.getAsJsonArray("results")) {
            JsonObject result = e.getAsJsonObject();
            if (!result.has("deleted")) {
                JsonObject row = new JsonObject();
                row.add("resultId", result.get("resultId"));
                row.add("paperName", paper(result.get("paperId").getAsString()).get("name"));
                row.add("myScore", result.get("myScore"));
                row.add("resultdate", result.getAsJsonObject("task").get("resultdate"));
                list.add(row);
            }
        }
        return list;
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
