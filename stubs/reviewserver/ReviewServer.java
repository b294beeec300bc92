// Stand-in for the reviews SDK's review server, which can't be had: a small HTTP server on
// 127.0.0.1 that keeps the reviews it took in memory and answers POST api/reviews from that state,
// JSON both ways. start() points the app at it through the review.url system property.
// Its rules: every field present and a rating from 1 to 5 (else 400 with a message); one review
// per user and app version (a second one is answered success=false with a message); while closed
// (open=false) it answers 503 with a message.
package reviewserver;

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
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class ReviewServer {

    private static final String[] FIELDS = {
            "userId", "reviewText", "appName", "rating", "appVersion", "deviceName", "osVersion"};

    private static ReviewServer running;

    private final HttpServer server;
    private final Gson gson = new Gson();

    /** The reviews taken, in order, each as the app sent it. */
    public final List<JsonObject> reviews = new ArrayList<>();
    /** Whether reviews are taken; while false every review is answered 503. */
    public volatile boolean open = true;

    private ReviewServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server once, on a free loopback port, and points the app at it. */
    public static synchronized ReviewServer start() {
        if (running == null) {
            try {
                running = new ReviewServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("review.url", running.url());
        }
        return running;
    }

    /** The base URL of the review API. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    /** Forgets every review and opens again. */
    public synchronized void reset() {
        reviews.clear();
        open = true;
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status;
        JsonObject answer;
        String path = exchange.getRequestURI().getPath();
        if (!"/api/reviews".equals(path)) {
            status = 404;
            answer = answer(false, "No route " + path);
        } else if (!"POST".equals(exchange.getRequestMethod())) {
            status = 405;
            answer = answer(false, "Reviews are sent with POST");
        } else {
            String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject review;
            try {
                review = JsonParser.parseString(text).getAsJsonObject();
            } catch (RuntimeException e) {
                review = null;
            }
            synchronized (this) {
                if (review == null) {
                    status = 400;
                    answer = answer(false, "The review is not JSON");
                } else {
                    String problem = check(review);
                    if (problem != null) {
                        status = 400;
                        answer = answer(false, problem);
                    } else if (!open) {
                        status = 503;
                        answer = answer(false, "Reviews are not being taken now");
                    } else if (reviewed(review)) {
                        status = 200;
                        answer = answer(false, "This version was already reviewed by this user");
                    } else {
                        reviews.add(review);
                        status = 200;
                        answer = answer(true, null);
                    }
                }
            }
        }
        byte[] bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String check(JsonObject review) {
        for (String field : FIELDS) {
            JsonElement value = review.get(field);
            if (value == null || value.isJsonNull()) {
                return "Missing field " + field;
            }
        }
        int rating;
        try {
            rating = review.get("rating").getAsInt();
        } catch (RuntimeException e) {
            return "The rating is not a number";
        }
        return rating < 1 || rating > 5 ? "The rating must be from 1 to 5" : null;
    }

    private boolean reviewed(JsonObject review) {
        for (JsonObject taken : reviews) {
            if (taken.get("userId").equals(review.get("userId"))
                    && taken.get("appVersion").equals(review.get("appVersion"))) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject answer(boolean success, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", success);
        if (message != null) {
            answer.addProperty("message", message);
        }
        return answer;
    }
}
