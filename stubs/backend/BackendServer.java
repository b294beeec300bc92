// Stand-in for the app's REST backend (ApiService), which can't be had: a small HTTP server on
// 127.0.0.1 that keeps accounts and devices in memory and answers each endpoint the app calls from
// that state, JSON both ways. start() points the app at it through the api.url system property.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class BackendServer {

    /** One call as a route sees it: the query parameters and the JSON body (empty for GET). */
    public static class Call {
        public final Map<String, String> query;
        public final JsonObject body;

        Call(Map<String, String> query, JsonObject body) {
            this.query = query;
            this.body = body;
        }

        /** A parameter from the query or, failing that, the body; null when absent. */
        public String get(String name) {
            if (query.containsKey(name)) {
                return query.get(name);
            }
            JsonElement value = body.get(name);
            return value == null || value.isJsonNull() ? null : value.getAsString();
        }
    }

    interface Route {
        Object answer(Call call);
    }

    private static BackendServer running;

    private final HttpServer server;
    private final Gson gson = new Gson();
    private final Map<String, Route> routes = new HashMap<>();

    /** Accounts by id: name, email, phoneNumber, password, devices' logouts waiting to be told. */
    public final Map<String, JsonObject> accounts = new LinkedHashMap<>();
    /** Devices by id, as registered, with the account they are bound to (userId). */
    public final Map<String, JsonObject> devices = new LinkedHashMap<>();

    private BackendServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        routes.put("devices/create", this::createDevice);
        routes.put("devices/is-logged-out", this::isLoggedOut);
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
            System.setProperty("api.url", running.url());
        }
        return running;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Forgets every account and device. */
    public synchronized void reset() {
        accounts.clear();
        devices.clear();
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
        accounts.put(id, account);
        return id;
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

    // devices/is-logged-out: true once after the device was logged out of the account, or when the
    // account is gone; otherwise the device is bound to the account.
    private Object isLoggedOut(Call call) {
        JsonObject device = devices.get(call.get("deviceId"));
        if (device == null) {
            return failure("Unknown device");
        }
        JsonObject answer = success(null, null);
        String userId = call.get("userId");
        boolean loggedOut = !accounts.containsKey(userId) || device.get("loggedOut").getAsBoolean();
        if (!loggedOut) {
            device.addProperty("userId", userId);
        }
        device.addProperty("loggedOut", false);
        answer.addProperty("loggedOut", loggedOut);
        return answer;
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

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Route route = routes.get(path);
        int status = 200;
        String text;
        if (route == null) {
            status = 404;
            text = "No route " + path;
        } else {
            try {
                String bodyText = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                JsonObject body = bodyText.isBlank() ? new JsonObject() : JsonParser.parseString(bodyText).getAsJsonObject();
                Call call = new Call(query(exchange.getRequestURI().getRawQuery()), body);
                synchronized (this) {
                    text = gson.toJson(route.answer(call));
                }
            } catch (RuntimeException e) {
                status = 500;
                text = String.valueOf(e);
            }
        }
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", status == 200 ? "application/json" : "text/plain");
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
