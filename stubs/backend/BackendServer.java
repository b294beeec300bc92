// Stand-in for the app's REST backend (ApiService), which can't be had: a small HTTP server on
// 127.0.0.1 that keeps accounts and devices in memory and answers each endpoint the app calls from
// that state, JSON both ways. start() points the app at it through the api.url system property,
// and at the place icons it serves through icons.url.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import find.my.device.data.api.RetrofitUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class BackendServer {

    /**
     * One call as a route sees it: the query parameters, the JSON body (empty for GET or a body
     * that isn't a JSON object) and the body's raw bytes.
     */
    public static class Call {
        public final Map<String, String> query;
        public final JsonObject body;
        public final byte[] bytes;

        Call(Map<String, String> query, byte[] bytes) {
            this.query = query;
            this.bytes = bytes;
            JsonObject json = new JsonObject();
            try {
                JsonElement parsed = JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8));
                if (parsed.isJsonObject()) {
                    json = parsed.getAsJsonObject();
                }
            } catch (RuntimeException e) {
                // Not JSON: the raw bytes are what the route reads.
            }
            this.body = json;
        }

        /** A parameter from the query or, failing that, the body; null when absent. */
        public String get(String name) {
            if (query.containsKey(name)) {
                return query.get(name);
            }
            JsonElement value = body.get(name);
            return value == null || value.isJsonNull() ? null : value.getAsString();
        }

        /** A field of a form body (application/x-www-form-urlencoded); null when absent. */
        public String field(String name) {
            return query(new String(bytes, StandardCharsets.UTF_8)).get(name);
        }
    }

    /** Answers one endpoint from the server's state; runs with the server locked. */
    public interface Route {
        Object answer(Call call);
    }

    private static BackendServer running;

    /** Orders sign-ins and log-outs: each takes the next tick. */
    private long ticks;

    /** Calls being answered right now. */
    private final AtomicInteger busy = new AtomicInteger();

    private final HttpServer server;
    private final Gson gson = new Gson();
    private final Map<String, Route> routes = new HashMap<>();

    /** Paths that answer 503 for now, as a server that can't be reached (a test sets them). */
    public final Set<String> unavailable = ConcurrentHashMap.newKeySet();
    /** Accounts by id: name, email, phoneNumber, password, sign, google/apple identities... */
    public final Map<String, JsonObject> accounts = new LinkedHashMap<>();
    /** Devices by id, as registered, with the account they are bound to (userId). */
    public final Map<String, JsonObject> devices = new LinkedHashMap<>();
    /** Invites by code: the inviting user (userId) and whom they invited. */
    public final Map<String, JsonObject> invites = new LinkedHashMap<>();
    /** Friendships, each as the pair of user ids in order, joined with "|". */
    public final Set<String> friendships = new LinkedHashSet<>();
    /** Friend requests: each as "from|to". */
    public final Set<String> requests = new LinkedHashSet<>();
    /** Other records by table name (places, messages, locations...), each by its id. */
    private final Map<String, Map<String, JsonObject>> tables = new HashMap<>();

    private BackendServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        routes.put("devices/create", this::createDevice);
        routes.put("devices/is-logged-out", this::isLoggedOut);
        AccountRoutes.register(this);
        FriendRoutes.register(this);
        AuthRoutes.register(this);
        MapRoutes.register(this);
        SocialRoutes.register(this);
        ProfileRoutes.register(this);
        PlaceRoutes.register(this);
        server.start();
    }

    /** Starts the server once, on a free loopback port, and points the app at it. */
    public static synchronized BackendServer start() {
        if (running == null) {
            try {
                running = new BackendServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty(RetrofitUtils.API_URL_PROPERTY, running.url());
            System.setProperty("icons.url", running.url() + "icons/");
        }
        return running;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    void route(String path, Route route) {
        routes.put(path, route);
    }

    /** Forgets everything. */
    public synchronized void reset() {
        accounts.clear();
        devices.clear();
        invites.clear();
        friendships.clear();
        requests.clear();
        tables.clear();
        unavailable.clear();
    }

    /** The records of a table, by id; made empty on first use. */
    public synchronized Map<String, JsonObject> table(String name) {
        return tables.computeIfAbsent(name, n -> new LinkedHashMap<>());
    }

    /** Creates an account and returns its id. */
    public synchronized String createAccount(String name, String email, String phoneNumber, String password) {
        JsonObject account = new JsonObject();
        String id = UUID.randomUUID().toString();
        account.addProperty("id", id);
        account.addProperty("name", name);
        account.addProperty("email", email);
        account.addProperty("phoneNumber", phoneNumber);
        account.addProperty("password", password);
        account.addProperty("sign", UUID.randomUUID().toString().replace("-", ""));
        accounts.put(id, account);
        return id;
    }

    /** The account of that id, or null. */
    public JsonObject account(String id) {
        return id == null ? null : accounts.get(id);
    }

    /** The first account whose field has that value, or null. */
    public JsonObject accountWith(String field, String value) {
        for (JsonObject account : accounts.values()) {
            if (value != null && value.equals(stringOf(account, field))) {
                return account;
            }
        }
        return null;
    }

    public static String pair(String a, String b) {
        return a.compareTo(b) < 0 ? a + "|" + b : b + "|" + a;
    }

    public boolean areFriends(String a, String b) {
        return friendships.contains(pair(a, b));
    }

    // devices/create: registers (or re-registers) this installation.
    private Object createDevice(Call call) {
        String deviceId = call.get("deviceId");
        if (deviceId == null || deviceId.isEmpty()) {
            return failure("No device id");
        }
        JsonObject device = call.body.deepCopy();
        device.remove("sign");
        device.addProperty("loggedOut", false);
        devices.put(deviceId, device);
        return success(null, null);
    }

    // devices/is-logged-out: true when the account is gone, or the device was logged out of the
    // account and the account hasn't signed in since; otherwise the device is bound to the account.
    private Object isLoggedOut(Call call) {
        JsonObject device = devices.get(call.get("deviceId"));
        if (device == null) {
            return failure("Unknown device");
        }
        JsonObject answer = success(null, null);
        String userId = call.get("userId");
        JsonObject account = accounts.get(userId);
        boolean loggedOut = account == null || device.get("loggedOut").getAsBoolean()
                && userId.equals(stringOf(device, "loggedOutOf"))
                && (!account.has("signedInAt") || account.get("signedInAt").getAsLong() < device.get("loggedOutAt").getAsLong());
        if (!loggedOut) {
            device.addProperty("userId", userId);
            device.addProperty("loggedOut", false);
        }
        answer.addProperty("loggedOut", loggedOut);
        return answer;
    }

    /** The answer to a sign-in: the account's id and sign; the account counts as signed in now. */
    public synchronized JsonObject signIn(JsonObject account) {
        account.addProperty("signedInAt", ++ticks);
        return success(account.get("id").getAsString(), stringOf(account, "sign"));
    }

    /** Logs the device out of the account: it leaves the account until the account signs in again. */
    public synchronized void logOut(String userId, JsonObject device) {
        device.addProperty("loggedOut", true);
        device.addProperty("loggedOutOf", userId);
        device.addProperty("loggedOutAt", ++ticks);
        device.remove("userId");
        device.remove("primary");
    }

    static JsonObject success(String id, String value) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.addProperty("id", id);
        answer.addProperty("value", value);
        return answer;
    }

    static JsonObject failure(String error) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", false);
        answer.addProperty("error", error);
        return answer;
    }

    static String stringOf(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /** True while no call is being answered. */
    public boolean isIdle() {
        return busy.get() == 0;
    }

    private void handle(HttpExchange exchange) throws IOException {
        busy.incrementAndGet();
        try {
            answer(exchange);
        } finally {
            busy.decrementAndGet();
        }
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Route route = routes.get(path);
        if (route == null) {
            route = AuthRoutes.match(this, path);
        }
        int status = 200;
        byte[] bytes;
        String type = "application/json";
        if (unavailable.contains(path)) {
            status = 503;
            bytes = ("Unavailable " + path).getBytes(StandardCharsets.UTF_8);
        } else if (route == null) {
            status = 404;
            bytes = ("No route " + path).getBytes(StandardCharsets.UTF_8);
        } else {
            try {
                Call call = new Call(query(exchange.getRequestURI().getRawQuery()), exchange.getRequestBody().readAllBytes());
                Object answer;
                synchronized (this) {
                    answer = route.answer(call);
                }
                if (answer instanceof byte[]) {
                    // Files and plain-text answers go out as they are.
                    bytes = (byte[]) answer;
                    type = "application/octet-stream";
                } else {
                    bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
                }
            } catch (RuntimeException e) {
                status = 500;
                bytes = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            }
        }
        exchange.getResponseHeaders().set("Content-Type", status == 200 ? type : "text/plain");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                String name = equals < 0 ? pair : pair.substring(0, equals);
                String value = equals < 0 ? "" : pair.substring(equals + 1);
                query.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return query;
    }
}
