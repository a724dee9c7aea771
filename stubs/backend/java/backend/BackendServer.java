// A replacement for the app's backend, which can't be had here. It is a small HTTP server on
// 127.0.0.1 that computes every answer from catalog.json (on the class path) and the request.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import javax.imageio.ImageIO;

public final class BackendServer {

    private static final Pattern VIDEO = Pattern.compile("/v1/videos/([^/]+)");
    private static final Pattern REPORT = Pattern.compile("/v1/videos/([^/]+)/reports");
    private static final Pattern PICTURE = Pattern.compile("/pictures/([A-Za-z0-9_.-]+)\\.png");

    private static BackendServer instance;

    private final HttpServer server;
    private final ExecutorService executor;
    private final String baseUrl;
    private final JSONObject catalogSettings;
    private final List<JSONObject> catalogVideos;
    private final List<JSONObject> feedbacks = new CopyOnWriteArrayList<JSONObject>();
    private final List<JSONObject> reports = new CopyOnWriteArrayList<JSONObject>();
    private final AtomicInteger logUploads = new AtomicInteger();
    private volatile JSONObject settings;
    private volatile boolean failing;

    /** The shared server, started on an ephemeral port on the first call. */
    public static synchronized BackendServer get() {
        if (instance == null) {
            instance = new BackendServer(0);
        }
        return instance;
    }

    public BackendServer(int port) {
        if (System.getProperty("java.awt.headless") == null) {
            System.setProperty("java.awt.headless", "true");
        }
        JSONObject catalog = loadCatalog();
        catalogSettings = catalog.getJSONObject("settings");
        List<JSONObject> list = new ArrayList<JSONObject>();
        JSONArray array = catalog.getJSONArray("videos");
        for (int i = 0; i < array.size(); i++) {
            list.add(array.getJSONObject(i));
        }
        catalogVideos = Collections.unmodifiableList(list);
        settings = catalogSettings;
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot bind 127.0.0.1:" + port, e);
        }
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "backend-server");
                t.setDaemon(true);
                return t;
            }
        });
        server.setExecutor(executor);
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (Exception e) {
                exchange.sendResponseHeaders(500, -1);
            } finally {
                exchange.close();
            }
        });
        // The dispatcher thread inherits the daemon flag of the thread that starts the server.
        Thread starter = new Thread(server::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public String baseUrl() {
        return baseUrl;
    }

    public List<JSONObject> feedbacks() {
        return feedbacks;
    }

    public List<JSONObject> reports() {
        return reports;
    }

    /** How many analytics uploads /v1/supports/logs has received. */
    public int logUploads() {
        return logUploads.get();
    }

    /** The catalog's videos as the server answers them (absolute URLs). */
    public List<JSONObject> videos() {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject v : catalogVideos) {
            out.add(answer(v));
        }
        return out;
    }

    /** Overrides the version and force_update answered by the version check. */
    public void setLatestVersion(int version, String forceUpdate) {
        JSONObject s = new JSONObject(true);
        s.putAll(catalogSettings);
        s.put("version", version);
        s.put("force_update", forceUpdate);
        settings = s;
    }

    /** While true, every /v1/ request answers HTTP 500 without a body. */
    public void setFailing(boolean failing) {
        this.failing = failing;
    }

    public void reset() {
        settings = catalogSettings;
        failing = false;
        feedbacks.clear();
        reports.clear();
        logUploads.set(0);
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
        synchronized (BackendServer.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
        byte[] body = readBody(ex);
        boolean get = "GET".equals(method);
        boolean post = "POST".equals(method);
        Matcher m;

        if (path.startsWith("/v1/") && failing) {
            ex.sendResponseHeaders(500, -1);
        } else if (get && path.equals("/v1/home")) {
            JSONObject data = new JSONObject(true);
            data.put("handpick_videos", listVideos(null, null, true));
            for (int c = 1; c <= 5; c++) {
                data.put("category" + c + "_videos", listVideos(String.valueOf(c), null, false));
            }
            sendJson(ex, 0, "ok", data);
        } else if (get && (m = VIDEO.matcher(path)).matches()) {
            JSONObject video = find(m.group(1));
            if (video == null) {
                sendJson(ex, 10001, "视频不存在", null);
            } else {
                sendJson(ex, 0, "ok", answer(video));
            }
        } else if (get && path.equals("/v1/apprecommands")) {
            String id = query.get("video_id");
            String category = query.get("category");
            if ((category == null || category.isEmpty()) && find(id) != null) {
                category = find(id).getString("category");
            }
            sendJson(ex, 0, "ok", category == null ? new JSONArray() : listVideos(category, id, false));
        } else if (get && path.equals("/v1/supports/version")) {
            JSONObject s = settings;
            JSONObject data = new JSONObject(true);
            data.put("version", s.getIntValue("version"));
            data.put("content", s.getString("content"));
            data.put("force_update", s.getString("force_update"));
            data.put("update_url", absolute(s.getString("update_url")));
            sendJson(ex, 0, "ok", data);
        } else if (post && path.equals("/v1/supports/feedbacks")) {
            JSONObject req = parseBody(body);
            if (req == null) {
                sendJson(ex, 20002, "请求格式错误", null);
            } else if (req.getString("content") == null || req.getString("content").trim().isEmpty()) {
                sendJson(ex, 20001, "反馈内容不能为空", null);
            } else {
                feedbacks.add(req);
                sendJson(ex, 0, "ok", null);
            }
        } else if (post && (m = REPORT.matcher(path)).matches()) {
            String id = m.group(1);
            JSONObject req = parseBody(body);
            if (find(id) == null) {
                sendJson(ex, 10001, "视频不存在，无法举报", null);
            } else {
                JSONObject report = new JSONObject(true);
                report.put("path_video_id", id);
                report.put("video_id", req == null ? null : req.getString("video_id"));
                reports.add(report);
                sendJson(ex, 0, "ok", null);
            }
        } else if (post && path.equals("/v1/supports/logs")) {
            logUploads.incrementAndGet();
            sendJson(ex, 0, "ok", null);
        } else if (get && (m = PICTURE.matcher(path)).matches()) {
            byte[] png = picture(m.group(1));
            ex.getResponseHeaders().set("Content-Type", "image/png");
            ex.sendResponseHeaders(200, png.length);
            ex.getResponseBody().write(png);
        } else {
            sendJson(ex, 404, "not found", null, 404);
        }
    }

    /** Playable videos (status "1"/"2") of a category, or the hot ones, without excludeId, by sort_num. */
    private JSONArray listVideos(String category, String excludeId, boolean hot) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject v : catalogVideos) {
            String status = v.getString("status");
            boolean playable = "1".equals(status) || "2".equals(status);
            boolean wanted = hot ? "1".equals(v.getString("is_hot")) : category.equals(v.getString("category"));
            if (playable && wanted && !v.getString("_id").equals(excludeId)) {
                list.add(v);
            }
        }
        Collections.sort(list, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Integer.compare(a.getIntValue("sort_num"), b.getIntValue("sort_num"));
            }
        });
        JSONArray out = new JSONArray();
        for (JSONObject v : list) {
            out.add(answer(v));
        }
        return out;
    }

    private JSONObject find(String id) {
        for (JSONObject v : catalogVideos) {
            if (v.getString("_id").equals(id)) {
                return v;
            }
        }
        return null;
    }

    /** A copy of a catalog video with its relative paths made absolute on this server. */
    private JSONObject answer(JSONObject video) {
        JSONObject copy = new JSONObject(true);
        copy.putAll(video);
        for (String key : new String[]{"image", "video_url", "share_url"}) {
            copy.put(key, absolute(video.getString(key)));
        }
        return copy;
    }

    private String absolute(String url) {
        if (url == null || url.isEmpty() || url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        return baseUrl + (url.startsWith("/") ? url.substring(1) : url);
    }

    private void sendJson(HttpExchange ex, int code, String message, Object data) throws IOException {
        sendJson(ex, code, message, data, 200);
    }

    private void sendJson(HttpExchange ex, int code, String message, Object data, int status) throws IOException {
        JSONObject resp = new JSONObject(true);
        resp.put("code", code);
        resp.put("message", message);
        resp.put("server_time", String.valueOf(System.currentTimeMillis() / 1000));
        if (data != null) {
            resp.put("data", data);
        }
        byte[] bytes = JSON.toJSONString(resp).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
    }

    /** A solid placeholder picture whose colour is derived from its name. */
    private static byte[] picture(String name) throws IOException {
        float hue = ((name.hashCode() * 0x9E3779B9) >>> 8) / (float) (1 << 24);
        BufferedImage image = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB(hue, 0.45f, 0.95f);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static JSONObject parseBody(byte[] body) {
        try {
            Object parsed = JSON.parse(new String(body, StandardCharsets.UTF_8));
            return parsed instanceof JSONObject ? (JSONObject) parsed : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static byte[] readBody(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        if ("gzip".equalsIgnoreCase(ex.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        return readAll(in);
    }

    private static Map<String, String> parseQuery(String raw) throws UnsupportedEncodingException {
        Map<String, String> map = new HashMap<String, String>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            map.put(key, value);
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static JSONObject loadCatalog() {
        InputStream in = BackendServer.class.getResourceAsStream("/catalog.json");
        if (in == null) {
            throw new IllegalStateException("catalog.json is not on the class path");
        }
        try {
            try {
                return JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8), Feature.OrderedField);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read catalog.json", e);
        }
    }
}
