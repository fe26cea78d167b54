// Stand-in for the app's HTTP server, which can't be had here: a small working replacement on the JDK's
// com.sun.net.httpserver, bound to loopback. The app reaches it through app.config.Config, whose domain setting
// (Config.setAppName) is set to baseUrl(). Answers are JSON objects as the app reads them: err_code (0 = success),
// err_msg, and the payload at top level. State lives in memory for one run.
package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class AppServer {

    /** One request as the routes see it: the service path, its parameters (query, form or JSON body), the user. */
    public static final class Req {
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public JsonElement json;
        public byte[] body;
        public Users.User user;
        public final Map<String, List<String>> headers;
        /** The raw query text, for names that repeat (theme_list[]=3&theme_list[]=7). */
        public String rawQuery;

        Req(String method, String path, Map<String, List<String>> headers) {
            this.method = method;
            this.path = path;
            this.headers = headers;
        }

        public String get(String key) {
            return params.get(key);
        }

        public String get(String key, String fallback) {
            String v = params.get(key);
            return v == null || v.isEmpty() ? fallback : v;
        }

        public int getInt(String key, int fallback) {
            try {
                return Integer.parseInt(params.get(key));
            } catch (RuntimeException e) {
                return fallback;
            }
        }
    }

    /** What a route answers: a JSON object, or raw bytes with a content type. */
    public interface Route {
        Object handle(Req req) throws Exception;
    }

    /** A route's refusal: answered as {err_code, err_msg}, or as an HTTP status when httpStatus is set. */
    public static final class Refusal extends RuntimeException {
        final int code;
        final int httpStatus;

        public Refusal(int code, String msg) {
            this(code, msg, 200);
        }

        Refusal(int code, String msg, int httpStatus) {
            super(msg);
            this.code = code;
            this.httpStatus = httpStatus;
        }
    }

    public static final class Raw {
        final String type;
        final byte[] bytes;

        public Raw(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    /** A route's answer that sends the client on to another address: HTTP 302 with it as the Location. */
    public static final class Redirect {
        final String to;

        public Redirect(String to) {
            this.to = to;
        }
    }

    static final Gson GSON = new Gson();

    private final HttpServer http;
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final Map<String, Boolean> open = new ConcurrentHashMap<>();
    private final List<String> log = Collections.synchronizedList(new ArrayList<>());
    public final Users users = new Users();
    public final Store store = new Store(this);

    private AppServer(HttpServer http) {
        this.http = http;
        http.createContext("/", this::serve);
        // daemon threads, so a test JVM can end while a server is still up
        http.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        Routes.register(this);
    }

    /** Starts a server on a free loopback port. */
    public static AppServer start() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        AppServer server = new AppServer(http);
        http.start();
        return server;
    }

    /** The origin to give Config.setAppName, e.g. http://127.0.0.1:40123. */
    public String baseUrl() {
        return "http://" + http.getAddress().getAddress().getHostAddress() + ":" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        store.close();
    }

    /** Paths requested so far, in order ("GET /api/v1/app/version"). */
    public List<String> requests() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    /** A route that needs a signed-in user. */
    public void on(String path, Route route) {
        routes.put(path, route);
    }

    /** A route open to anyone. */
    public void onOpen(String path, Route route) {
        routes.put(path, route);
        open.put(path, true);
    }

    private Route find(String path, Map<String, String> params) {
        Route r = routes.get(path);
        if (r != null) {
            return r;
        }
        // a trailing path parameter: /order/pay/{id}
        int slash = path.lastIndexOf('/');
        if (slash > 0) {
            r = routes.get(path.substring(0, slash) + "/{id}");
            if (r != null) {
                params.put("{id}", path.substring(slash + 1));
            }
        }
        return r;
    }

    private boolean isOpen(String path, Map<String, String> params) {
        return open.containsKey(path) || (params.containsKey("{id}")
                && open.containsKey(path.substring(0, path.lastIndexOf('/')) + "/{id}"));
    }

    private void serve(HttpExchange ex) throws IOException {
        String rawPath = ex.getRequestURI().getRawPath();
        String path = rawPath.replaceAll("/{2,}", "/");
        if (path.length() > 1 && path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        log.add(ex.getRequestMethod() + " " + path);
        Req req = new Req(ex.getRequestMethod(), path, ex.getRequestHeaders());
        try {
            req.rawQuery = ex.getRequestURI().getRawQuery();
            parseQuery(req.rawQuery, req.params);
            req.body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            String text = new String(req.body, StandardCharsets.UTF_8).trim();
            if (type != null && type.contains("application/x-www-form-urlencoded")) {
                parseQuery(text, req.params);
            } else if (text.startsWith("{") || text.startsWith("[")) {
                req.json = JsonParser.parseString(text);
                // an array of one object (as some calls send) gives that object's fields too
                JsonElement fields = req.json.isJsonArray() && req.json.getAsJsonArray().size() == 1 ? req.json.getAsJsonArray().get(0) : req.json;
                if (fields.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> e : fields.getAsJsonObject().entrySet()) {
                        JsonElement v = e.getValue();
                        req.params.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                    }
                }
            }
            Route route = find(path, req.params);
            if (route == null) {
                send(ex, 404, "application/json", error(404, "no such path: " + path));
                return;
            }
            req.user = users.bySession(ex.getRequestHeaders().getFirst("Authorization"),
                    ex.getRequestHeaders().getFirst("Cookie"));
            if (req.user == null && !isOpen(path, req.params)) {
                send(ex, 401, "application/json", error(401, "请先登录"));
                return;
            }
            Object answer = route.handle(req);
            if (answer instanceof Raw) {
                send(ex, 200, ((Raw) answer).type, ((Raw) answer).bytes);
                return;
            }
            if (answer instanceof Redirect) {
                ex.getResponseHeaders().set("Location", ((Redirect) answer).to);
                send(ex, 302, "text/plain", new byte[0]);
                return;
            }
            JsonObject json = answer == null ? new JsonObject() : (JsonObject) answer;
            if (!json.has("err_code")) {
                json.addProperty("err_code", 0);
            }
            if (!json.has("err_msg")) {
                json.addProperty("err_msg", "");
            }
            if (json.has("__token")) {
                String token = json.remove("__token").getAsString();
                ex.getResponseHeaders().add("Authorization", token);
                ex.getResponseHeaders().add("Set-Cookie", "session=" + token + "; Path=/");
            }
            send(ex, 200, "application/json", GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
        } catch (Refusal r) {
            send(ex, r.httpStatus, "application/json", error(r.code, r.getMessage()));
        } catch (Exception e) {
            send(ex, 500, "application/json", error(500, String.valueOf(e)));
        }
    }

    private static byte[] error(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("err_code", code);
        o.addProperty("err_msg", msg);
        return GSON.toJson(o).getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type + (type.startsWith("text") || type.contains("json") ? "; charset=utf-8" : ""));
        if ("HEAD".equals(ex.getRequestMethod())) {
            // a HEAD answer carries the length of the body it leaves out
            ex.getResponseHeaders().set("Content-Length", String.valueOf(bytes.length));
            ex.sendResponseHeaders(status, -1);
            ex.close();
            return;
        }
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        }
        ex.close();
    }

    static void parseQuery(String q, Map<String, String> into) {
        if (q == null || q.isEmpty()) {
            return;
        }
        for (String pair : q.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
