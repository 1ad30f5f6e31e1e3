package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the app's outside servers on 127.0.0.1: the online-config API, the Beyes ad API
 * with its tracking GETs, the feedback receiver and plain files. It answers from the data
 * directory (system property stubserver.data, default stubs/server-data under the working
 * directory), re-reading config.json on every request:
 * {"server_time": n, "values": {"full key": "value text"}, "beyes": {crid, pic, link, imptk, clicktk}}.
 */
public class StubServer {
    public static final int DEFAULT_PORT = 18642;

    private static final Map<String, AtomicInteger> TRACK_HITS = new ConcurrentHashMap<>();
    private static final List<String> FEEDBACKS = new CopyOnWriteArrayList<>();

    private final HttpServer server;
    private final File dataDir = new File(System.getProperty("stubserver.data", "stubs/server-data"));

    private StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/config/values", this::configValues);
        server.createContext("/config/time", ex -> send(ex, 200, "text/plain", String.valueOf(serverTime(data()))));
        server.createContext("/feedback", this::feedback);
        server.createContext("/beyes/ad", this::beyesAd);
        server.createContext("/beyes/track", this::beyesTrack);
        server.createContext("/files/", this::file);
        server.start();
    }

    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /**
     * Tracking GETs counted so far for one kind ("imp", "click").
     */
    public static int trackHits(String kind) {
        AtomicInteger hits = TRACK_HITS.get(kind);
        return hits == null ? 0 : hits.get();
    }

    /**
     * Feedback texts received so far, oldest first.
     */
    public static List<String> feedbacks() {
        return Collections.unmodifiableList(FEEDBACKS);
    }

    public static void main(String[] args) throws Exception {
        StubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("stub server on http://127.0.0.1:" + stub.getPort() + "/");
        Thread.currentThread().join();
    }

    /**
     * One {name, value} per requested key the data file holds, in request order. A key ending in
     * server_time (the key the time call takes) answers the file's server_time.
     */
    private void configValues(HttpExchange ex) throws IOException {
        JsonObject data = data();
        JsonObject values = data.getAsJsonObject("values");
        JsonArray result = new JsonArray();
        for (String key : query(ex, "keys")) {
            String value = key.endsWith("server_time") ? String.valueOf(serverTime(data))
                    : values.has(key) ? values.get(key).getAsString() : null;
            if (value != null) {
                JsonObject entry = new JsonObject();
                entry.addProperty("name", key);
                entry.addProperty("value", value);
                result.add(entry);
            }
        }
        send(ex, 200, "application/json", result.toString());
    }

    /**
     * Keeps the text in memory and appends it to target/feedback.txt.
     */
    private void feedback(HttpExchange ex) throws IOException {
        String text = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        FEEDBACKS.add(text);
        File log = new File("target/feedback.txt");
        log.getParentFile().mkdirs();
        Files.write(log.toPath(), (text + "\n").getBytes(StandardCharsets.UTF_8),
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        send(ex, 200, "text/plain", "ok");
    }

    /**
     * One ad from the data file's "beyes" section; its impid is the request's reqid.
     */
    private void beyesAd(HttpExchange ex) throws IOException {
        JsonObject request = new Gson().fromJson(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), JsonObject.class);
        JsonObject beyes = data().getAsJsonObject("beyes");
        JsonObject image = new JsonObject();
        image.addProperty("type", 1);
        image.add("iurl", beyes.get("pic"));
        JsonObject imp = new JsonObject();
        imp.add("crid", beyes.get("crid"));
        imp.add("impid", request.get("reqid"));
        imp.add("imptk", single(beyes.get("imptk").getAsString()));
        imp.add("link", beyes.get("link"));
        imp.addProperty("adsource", "beyes");
        JsonArray images = new JsonArray();
        images.add(image);
        imp.add("image", images);
        imp.addProperty("action", 1);
        imp.add("clicktk", single(beyes.get("clicktk").getAsString()));
        JsonArray imps = new JsonArray();
        imps.add(imp);
        JsonObject response = new JsonObject();
        response.addProperty("code", 200);
        response.addProperty("msg", "ok");
        response.add("imp", imps);
        send(ex, 200, "application/json", response.toString());
    }

    private void beyesTrack(HttpExchange ex) throws IOException {
        List<String> kind = query(ex, "kind");
        TRACK_HITS.computeIfAbsent(kind.isEmpty() ? "" : kind.get(0), k -> new AtomicInteger()).incrementAndGet();
        send(ex, 200, "text/plain", "ok");
    }

    private void file(HttpExchange ex) throws IOException {
        File file = new File(new File(dataDir, "files"), ex.getRequestURI().getPath().substring("/files/".length()));
        if (!file.isFile()) {
            send(ex, 404, "text/plain", "not found");
            return;
        }
        String name = file.getName();
        String type = name.endsWith(".png") ? "image/png"
                : name.endsWith(".apk") ? "application/vnd.android.package-archive"
                : name.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream";
        send(ex, 200, type, Files.readAllBytes(file.toPath()));
    }

    private JsonObject data() throws IOException {
        byte[] json = Files.readAllBytes(new File(dataDir, "config.json").toPath());
        return new Gson().fromJson(new String(json, StandardCharsets.UTF_8), JsonObject.class);
    }

    private static long serverTime(JsonObject data) {
        return data.get("server_time").getAsLong();
    }

    private static JsonArray single(String value) {
        JsonArray array = new JsonArray();
        array.add(value);
        return array;
    }

    /**
     * Every value of the named query parameter, decoded.
     */
    private static List<String> query(HttpExchange ex, String name) throws UnsupportedEncodingException {
        List<String> found = new ArrayList<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), "UTF-8").equals(name)) {
                    found.add(URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return found;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        send(ex, code, type.contains("charset") ? type : type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
