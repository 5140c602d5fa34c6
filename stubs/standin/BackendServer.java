/*
 * Stand-in for the travel company's backend, which can't be had: the app server under
 * ApiUrlConfig.apiUrl (area_major_minor/Method/api, MobilePay/Method), the taxi partner server
 * under generalApiUrl (yhzc/...) and the parking server under hostUrl (/Order/...).
 * A plain HTTP server (com.sun.net.httpserver) on 127.0.0.1 that the app's own code talks to.
 * It reads each request (form field "Json", multipart part "Json" or a raw JSON body, plus
 * "authTkn" inside it) and answers from it and from what Store holds in memory.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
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
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendServer {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static final Pattern VERSIONED = Pattern.compile("([A-Za-z]+)(?:_\\d+)+/(\\w+)");
    private static final Pattern PLAIN = Pattern.compile("(MobilePay|yhzc|Order)/(\\w+)");
    private static final Pattern UNVERSIONED = Pattern.compile("/api/([A-Za-z]+)/(\\w+)");

    private static final Map<String, Handler> ROUTES = new HashMap<>();

    private static HttpServer server;
    private static ExecutorService executor;
    private static String baseUrl;
    private static Store store;

    // the version check answers no update unless a run sets a newer version
    private static int newVersionCode;
    private static String newVersionName = "";
    private static String newVersionNotes = "";

    private BackendServer() {
    }

    /** One endpoint: reads the call and returns the whole reply object. */
    interface Handler {
        JsonObject handle(Call call);
    }

    /** A failure the app shows: errorCode and errorMsg. */
    static final class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static {
        AccountHandlers.register();
        CommonHandlers.register();
        FlightHandlers.register();
        HotelHandlers.register();
        TrainHandlers.register();
        TaxiHandlers.register();
        ParkHandlers.register();
    }

    static void route(String area, String method, Handler handler) {
        ROUTES.put(key(area, method), handler);
    }

    private static String key(String area, String method) {
        String a = area.toLowerCase(Locale.ROOT);
        if (a.equals("user")) {
            a = "account";
        }
        return a + "/" + method.toLowerCase(Locale.ROOT);
    }

    /** Starts the server on 127.0.0.1 at a free port with freshly seeded data; returns its base URL. */
    public static synchronized String start() {
        if (server != null) {
            return baseUrl;
        }
        try {
            store = new Store();
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            executor = Executors.newCachedThreadPool();
            server.setExecutor(executor);
            server.createContext("/", BackendServer::serve);
            server.start();
            baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
            store.baseUrl = baseUrl;
            return baseUrl;
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server failed to start", e);
        }
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
            baseUrl = null;
            newVersionCode = 0;
        }
    }

    public static synchronized String baseUrl() {
        return baseUrl;
    }

    /**
     * Points the app's ApiUrlConfig.getInstance() at this server: apiUrl = base/api/,
     * generalApiUrl = base/api-general/, hostUrl = base/, payApiUrl = base/api/. Set by
     * reflection so that the server compiles without the app; returns false when the app's class
     * is not there.
     */
    public static boolean startAndPointApp() {
        String base = start();
        try {
            Class<?> c = Class.forName("com.veltatro.android.helper.ApiUrlConfig");
            Object config = c.getMethod("getInstance").invoke(null);
            c.getField("apiUrl").set(config, base + "/api/");
            c.getField("generalApiUrl").set(config, base + "/api-general/");
            c.getField("hostUrl").set(config, base + "/");
            c.getField("payApiUrl").set(config, base + "/api/");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Makes the version check offer an update to versionCode. */
    public static synchronized void setLatestVersion(int versionCode, String versionName, String notes) {
        newVersionCode = versionCode;
        newVersionName = versionName;
        newVersionNotes = notes;
    }

    static synchronized int newVersionCode() {
        return newVersionCode;
    }

    static synchronized String newVersionName() {
        return newVersionName;
    }

    static synchronized String newVersionNotes() {
        return newVersionNotes;
    }

    /** The last SMS code the server "sent" to this phone number (null if none). */
    public static String lastSmsCode(String phone) {
        Store s = store;
        if (s == null) {
            return null;
        }
        synchronized (s) {
            return s.smsCodes.get(phone);
        }
    }

    /** The corporate account applications the server was sent, as JSON text. */
    public static synchronized String corpApplications() {
        return store == null ? "[]" : store.corpApplications.toString();
    }

    /** The push registration the user's app sent ("alias|topic"), null if none. */
    public static String pushRegistration(String uid) {
        Store s = store;
        if (s == null) {
            return null;
        }
        synchronized (s) {
            return s.pushClients.get(uid);
        }
    }

    // ---- transport ----

    private static void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        JsonObject reply;
        String path = exchange.getRequestURI().getPath();
        String area = null;
        try {
            Call call = new Call(store);
            readBody(exchange, call);
            String method = null;
            Matcher m = VERSIONED.matcher(path);
            Matcher p = PLAIN.matcher(path);
            Matcher u = UNVERSIONED.matcher(path);
            if (m.find()) {
                area = m.group(1);
                method = m.group(2);
            } else if (p.find()) {
                area = p.group(1);
                method = p.group(2);
            } else if (u.find()) {
                area = u.group(1);
                method = u.group(2);
            }
            Handler handler = area == null ? null : ROUTES.get(key(area, method));
            call.area = area;
            call.method = method;
            if (handler == null) {
                status = 404;
                reply = fail(area, 404, "no such interface: " + path);
            } else {
                synchronized (store) {
                    call.resolveUser();
                    reply = handler.handle(call);
                }
            }
        } catch (ApiError e) {
            reply = fail(area, e.code, e.getMessage());
        } catch (RuntimeException e) {
            status = 500;
            reply = fail(area, 500, String.valueOf(e));
        }
        byte[] out = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** The error form of each envelope: app server, MobilePay, taxi partner, parking. */
    private static JsonObject fail(String area, int code, String message) {
        JsonObject o = new JsonObject();
        if ("yhzc".equals(area)) {
            JsonObject ret = new JsonObject();
            ret.addProperty("code", code);
            ret.addProperty("msg", message);
            o.add("ret", ret);
            return o;
        }
        if ("Order".equals(area)) {
            o.addProperty("code", code);
            o.addProperty("success", false);
            o.addProperty("errorMessage", message);
            o.addProperty("errorMeassage", message);
            return o;
        }
        o.addProperty("result", "1");
        o.addProperty("errorCode", String.valueOf(code));
        o.addProperty("errorMsg", message);
        if ("MobilePay".equals(area)) {
            o.addProperty("IsSuccess", "F");
            o.addProperty("ResultCode", String.valueOf(code));
            o.addProperty("ResultMessage", message);
        }
        return o;
    }

    private static void readBody(HttpExchange exchange, Call call) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            parseForm(query, call.form);
        }
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type;
        if (type.startsWith("multipart/")) {
            Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
            if (b.find()) {
                parseMultipart(body, b.group(1), call.form);
            }
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), call.form);
        } else {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) {
                call.form.put("Json", text);
            } else if (text.contains("=")) {
                parseForm(text, call.form);
            }
        }
        String json = call.form.get("Json");
        call.json = json == null ? new JsonObject() : parseJson(json);
    }

    private static JsonObject parseJson(String text) {
        JsonElement e = JsonParser.parseString(text);
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            e = JsonParser.parseString(e.getAsString());
        }
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static void parseForm(String text, Map<String, String> form) {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Map<String, String> form) {
        // ISO-8859-1 keeps one char per byte, so each part's bytes can be decoded as UTF-8 after
        String raw = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : raw.split("--" + Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            Matcher n = Pattern.compile("name=\"([^\"]*)\"").matcher(part.substring(0, headerEnd));
            if (!n.find()) {
                continue;
            }
            String content = part.substring(headerEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            form.put(n.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    // ---- envelopes ----

    /** Success in the app server's envelope; payload keys go at the top level. */
    static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("result", "0");
        return o;
    }

    /**
     * Success for the replies whose payload is itself under "result" (ContactResponse,
     * PersonPageResponse, CostCenterListResponse, ...): no errorCode, payload under "result".
     */
    static JsonObject okResult(JsonElement payload) {
        JsonObject o = new JsonObject();
        o.add("result", payload);
        return o;
    }

    /** Success in the parking envelope. */
    static JsonObject park(JsonElement result) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("success", true);
        o.add("result", result);
        return o;
    }

    static ApiError error(int code, String message) {
        return new ApiError(code, message);
    }

    // ---- one request ----

    /** What one request carries: the JSON body, the other form fields, and the user of authTkn. */
    static final class Call {
        final Store store;
        final Map<String, String> form = new HashMap<>();
        JsonObject json = new JsonObject();
        String area;
        String method;
        Store.User user;

        Call(Store store) {
            this.store = store;
        }

        void resolveUser() {
            String token = str("authTkn");
            if (token == null || token.isEmpty()) {
                token = str("Token");
            }
            user = token == null ? null : store.sessions.get(token);
        }

        /** The signed-in user; error 96 (the app goes back to login) when the token is unknown. */
        Store.User user() {
            if (user == null) {
                throw error(96, "登录已失效，请重新登录");
            }
            return user;
        }

        boolean has(String name) {
            JsonElement e = json.get(name);
            return e != null && !e.isJsonNull();
        }

        /** The first of the given keys present, as a string (form fields as a fallback). */
        String str(String... names) {
            for (String name : names) {
                JsonElement e = json.get(name);
                if (e != null && !e.isJsonNull()) {
                    return e.isJsonPrimitive() ? e.getAsString() : e.toString();
                }
                if (form.containsKey(name) && !name.equals("Json")) {
                    return form.get(name);
                }
            }
            return null;
        }

        String str0(String... names) {
            String s = str(names);
            return s == null ? "" : s;
        }

        int i(String... names) {
            String s = str(names);
            try {
                return s == null || s.isEmpty() ? 0 : (int) Double.parseDouble(s);
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        boolean bool(String name) {
            String s = str(name);
            return s != null && (s.equals("true") || s.equals("T") || s.equals("1"));
        }

        JsonArray arr(String... names) {
            for (String name : names) {
                JsonElement e = json.get(name);
                if (e != null && e.isJsonArray()) {
                    return e.getAsJsonArray();
                }
            }
            return new JsonArray();
        }

        JsonObject obj(String... names) {
            for (String name : names) {
                JsonElement e = json.get(name);
                if (e != null && e.isJsonObject()) {
                    return e.getAsJsonObject();
                }
            }
            return new JsonObject();
        }
    }

    // ---- small JSON helpers for the handlers ----

    static String s(JsonObject o, String... names) {
        for (String name : names) {
            JsonElement e = o.get(name);
            if (e != null && !e.isJsonNull()) {
                return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
        }
        return null;
    }

    static int n(JsonObject o, String... names) {
        String v = s(o, names);
        try {
            return v == null || v.isEmpty() ? 0 : (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static JsonObject o(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < keyValues.length; k += 2) {
            put(o, (String) keyValues[k], keyValues[k + 1]);
        }
        return o;
    }

    static void put(JsonObject o, String key, Object v) {
        if (v == null) {
            return;
        }
        if (v instanceof JsonElement) {
            o.add(key, (JsonElement) v);
        } else if (v instanceof Number) {
            o.addProperty(key, (Number) v);
        } else if (v instanceof Boolean) {
            o.addProperty(key, (Boolean) v);
        } else {
            o.addProperty(key, v.toString());
        }
    }

    static JsonArray a(Iterable<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) {
            a.add(e);
        }
        return a;
    }

    /** .NET JSON date as the app parses it: "/Date(millis)/". */
    static String netDate(long millis) {
        return "/Date(" + millis + ")/";
    }
}
