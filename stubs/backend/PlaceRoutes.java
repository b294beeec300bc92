// Part of the backend stand-in (see BackendServer): places, their followers, and location history and statistics;
// also the icon host's default place icons (icons/...).
//
// State it keeps: table "places", {id, userId (the owner), name, icon, latitude, longitude, radius,
// followers (an array of user ids)}. It reads table "locations" (MapRoutes: every reported
// position, {userId, deviceId, latitude, longitude, time (ms), battery, accuracy, speed}) and the
// map's "visibility" table.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import javax.imageio.ImageIO;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

final class PlaceRoutes {

    static final String PLACES = "places";
    static final String LOCATIONS = "locations";

    /** Points closer than this to a favourite place's centre count as being there. */
    static final double FAVORITE_RADIUS_METRES = 500;
    /** The statistics periods by the app's period number: a week, a month, then all time. */
    static final long[] PERIOD_DAYS = {7, 30};

    private PlaceRoutes() {
    }

    static void register(BackendServer s) {
        // The icon host (the app's icons.url points at icons/ here): each default place icon as a
        // plain disc of its own colour.
        String[] icons = {"Home", "Office", "School", "Places"};
        int[] colours = {0x2E7D32, 0x1565C0, 0xEF6C00, 0x6A1B9A};
        for (int i = 0; i < icons.length; i++) {
            int colour = colours[i];
            s.route("icons/_default_icons/" + icons[i] + "@3x.png", call -> disc(colour));
        }

        // The user's own places, each with its followers as users.
        s.route("RestServiceImpl.svc/getMyPlaces", call -> {
            String userId = call.get("userId");
            if (s.account(userId) == null) {
                return BackendServer.failure("User not found");
            }
            JsonArray places = new JsonArray();
            for (JsonObject place : s.table(PLACES).values()) {
                if (userId.equals(BackendServer.stringOf(place, "userId"))) {
                    JsonObject item = place.deepCopy();
                    JsonArray followers = new JsonArray();
                    for (String followerId : followers(place)) {
                        JsonObject follower = s.account(followerId);
                        if (follower != null) {
                            followers.add(AccountRoutes.userInfo(follower));
                        }
                    }
                    item.add("followers", followers);
                    places.add(item);
                }
            }
            return places;
        });

        // A new place of the user; answers its id.
        s.route("RestServiceImpl.svc/newPlace", call -> {
            String userId = call.get("userId");
            if (s.account(userId) == null) {
                return BackendServer.failure("User not found");
            }
            String problem = checkPlace(call);
            if (problem != null) {
                return BackendServer.failure(problem);
            }
            JsonObject place = new JsonObject();
            String id = UUID.randomUUID().toString();
            place.addProperty("id", id);
            place.addProperty("userId", userId);
            copyPlace(call, place);
            place.add("followers", new JsonArray());
            s.table(PLACES).put(id, place);
            return BackendServer.success(id, null);
        });

        // Changes one of the user's places; its followers stay.
        s.route("RestServiceImpl.svc/updPlace", call -> {
            String placeId = call.get("placeId");
            JsonObject place = placeId == null ? null : s.table(PLACES).get(placeId);
            if (place == null || !BackendServer.stringOf(place, "userId").equals(call.get("userId"))) {
                return BackendServer.failure("Place not found");
            }
            String problem = checkPlace(call);
            if (problem != null) {
                return BackendServer.failure(problem);
            }
            copyPlace(call, place);
            return BackendServer.success(placeId, null);
        });

        // Deletes a place (the request names only the place, signed over its id).
        s.route("RestServiceImpl.svc/delEvent", call -> {
            String placeId = call.get("eventid");
            if (placeId == null || s.table(PLACES).remove(placeId) == null) {
                return BackendServer.failure("Place not found");
            }
            return BackendServer.success(null, null);
        });

        // A friend (userid) starts or stops following one of the user's (myId) places.
        s.route("RestServiceImpl.svc/followPlace", call -> {
            JsonObject place = friendsPlace(s, call);
            if (place == null) {
                return BackendServer.failure("Place not found");
            }
            String friendId = call.get("userid");
            if (!followers(place).contains(friendId)) {
                place.getAsJsonArray("followers").add(friendId);
            }
            return BackendServer.success(null, null);
        });
        s.route("RestServiceImpl.svc/unfollowPlace", call -> {
            JsonObject place = friendsPlace(s, call);
            if (place == null) {
                return BackendServer.failure("Place not found");
            }
            unfollow(place, call.get("userid"));
            return BackendServer.success(null, null);
        });

        // A user's history (their own, or a friend's who lets them see it): each recorded point,
        // oldest first, as a user at that point, or with none the last known point flagged
        // emptyHistory. The app reads a list here, so a history the caller may not see is an
        // empty one.
        s.route("RestServiceImpl.svc/getUserHistoryNewNew", call -> {
            String targetId = call.get("targetId");
            String problem = checkViewer(s, call.get("userId"), targetId);
            if (problem != null) {
                return new JsonArray();
            }
            JsonObject target = s.account(targetId);
            JsonArray points = new JsonArray();
            for (JsonObject location : locations(s, targetId, null, 0)) {
                JsonObject point = AccountRoutes.userInfo(target);
                point.remove("inviteCode");
                for (String field : new String[] {"latitude", "longitude", "battery", "accuracy", "speed"}) {
                    if (location.has(field) && !location.get(field).isJsonNull()) {
                        point.add(field, location.get(field));
                    } else {
                        point.remove(field);
                    }
                }
                point.add("lastTime", location.get("time"));
                points.add(point);
            }
            // No history yet: the user's last known point alone, flagged as an empty history.
            if (points.size() == 0) {
                JsonObject last = AccountRoutes.userInfo(target);
                last.remove("inviteCode");
                last.addProperty("emptyHistory", true);
                points.add(last);
            }
            return points;
        });

        // The history of one of the user's devices, oldest first.
        s.route("devices/get-location-history", call -> {
            String userId = call.get("userId");
            String deviceId = call.get("deviceId");
            JsonObject device = deviceId == null ? null : s.devices.get(deviceId);
            if (device == null || userId == null || !userId.equals(BackendServer.stringOf(device, "userId"))) {
                return BackendServer.failure("Device not found");
            }
            JsonArray points = new JsonArray();
            for (JsonObject location : locations(s, userId, deviceId, 0)) {
                JsonObject point = new JsonObject();
                point.add("latitude", location.get("latitude"));
                point.add("longitude", location.get("longitude"));
                point.add("time", location.get("time"));
                points.add(point);
            }
            JsonObject answer = BackendServer.success(null, null);
            answer.add("locations", points);
            return answer;
        });

        // Where a user spends time over a period (0 a week, 1 a month, else all time): the points
        // of that period grouped into places (a point joins the first place whose centre is within
        // FAVORITE_RADIUS_METRES, the centre being the mean of its points), each with its share of
        // the points; the biggest first. Too few points give no places, or an error when asked.
        s.route("RestServiceImpl.svc/getFavoriteLocationsNew", call -> {
            String targetId = call.get("targetId");
            String problem = checkViewer(s, call.get("userid"), targetId);
            if (problem != null) {
                return BackendServer.failure(problem);
            }
            int period = call.get("period") == null ? 0 : Integer.parseInt(call.get("period"));
            long since = period >= 0 && period < PERIOD_DAYS.length
                    ? System.currentTimeMillis() - PERIOD_DAYS[period] * 24 * 60 * 60 * 1000 : 0;
            List<JsonObject> points = locations(s, targetId, null, since);
            JsonObject answer = BackendServer.success(null, null);
            JsonArray centroids = new JsonArray();
            if (points.size() < 2) {
                if (Boolean.parseBoolean(call.get("errorOnNotEnoughPoints"))) {
                    return BackendServer.failure("Not enough points");
                }
            } else {
                for (double[] place : favoritePlaces(points)) {
                    JsonObject centroid = new JsonObject();
                    centroid.addProperty("x", place[1]);
                    centroid.addProperty("y", place[0]);
                    centroid.addProperty("percentage", place[2] / points.size());
                    centroids.add(centroid);
                }
            }
            answer.add("centroidList", centroids);
            return answer;
        });
    }

    /** A 48 px PNG of a disc in that colour on a clear ground. */
    static byte[] disc(int colour) {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(new Color(colour));
        graphics.fillOval(0, 0, 48, 48);
        graphics.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return png.toByteArray();
    }

    /** Stops userId from following the place. */
    static void unfollow(JsonObject place, String userId) {
        JsonElement followers = place.get("followers");
        if (followers == null || !followers.isJsonArray()) {
            return;
        }
        for (Iterator<JsonElement> it = followers.getAsJsonArray().iterator(); it.hasNext(); ) {
            if (it.next().getAsString().equals(userId)) {
                it.remove();
            }
        }
    }

    /** The ids of the place's followers. */
    static List<String> followers(JsonObject place) {
        List<String> ids = new ArrayList<>();
        JsonElement followers = place.get("followers");
        if (followers != null && followers.isJsonArray()) {
            for (JsonElement follower : followers.getAsJsonArray()) {
                ids.add(follower.getAsString());
            }
        }
        return ids;
    }

    /** What is wrong with a place as the request gives it, or null. */
    private static String checkPlace(BackendServer.Call call) {
        String name = call.get("name");
        if (name == null || name.isEmpty()) {
            return "No name";
        }
        if (call.get("latitude") == null || call.get("longitude") == null) {
            return "No position";
        }
        String radius = call.get("radius");
        if (radius == null || Integer.parseInt(radius) <= 0) {
            return "No radius";
        }
        return null;
    }

    private static void copyPlace(BackendServer.Call call, JsonObject place) {
        place.addProperty("name", call.get("name"));
        place.addProperty("icon", call.get("icon"));
        place.addProperty("latitude", Double.parseDouble(call.get("latitude")));
        place.addProperty("longitude", Double.parseDouble(call.get("longitude")));
        place.addProperty("radius", Integer.parseInt(call.get("radius")));
    }

    /** The place of a follow request: the owner's (myId), with a friend of theirs (userid); else null. */
    private static JsonObject friendsPlace(BackendServer s, BackendServer.Call call) {
        String ownerId = call.get("myId");
        String friendId = call.get("userid");
        String placeId = call.get("eventid");
        JsonObject place = placeId == null ? null : s.table(PLACES).get(placeId);
        if (place == null || ownerId == null || !ownerId.equals(BackendServer.stringOf(place, "userId"))) {
            return null;
        }
        if (friendId == null || s.account(friendId) == null || !s.areFriends(ownerId, friendId)) {
            return null;
        }
        return place;
    }

    /** Why viewerId may not see targetId's history, or null when they may (themselves or a friend who lets them). */
    private static String checkViewer(BackendServer s, String viewerId, String targetId) {
        if (s.account(viewerId) == null || s.account(targetId) == null) {
            return "User not found";
        }
        if (viewerId.equals(targetId)) {
            return null;
        }
        if (!s.areFriends(viewerId, targetId)) {
            return "Not your friend";
        }
        return MapRoutes.isVisible(s, targetId, viewerId) ? null : "Your friend doesn't share their location with you";
    }

    /** The user's recorded points (of one device when given) since that time, oldest first. */
    private static List<JsonObject> locations(BackendServer s, String userId, String deviceId, long since) {
        List<JsonObject> points = new ArrayList<>();
        for (JsonObject location : s.table(LOCATIONS).values()) {
            if (userId.equals(BackendServer.stringOf(location, "userId"))
                    && (deviceId == null || deviceId.equals(BackendServer.stringOf(location, "deviceId")))
                    && location.get("time").getAsLong() >= since) {
                points.add(location);
            }
        }
        points.sort(Comparator.comparingLong(location -> location.get("time").getAsLong()));
        return points;
    }

    /** The points grouped into places: {latitude, longitude, number of points}, most points first. */
    private static List<double[]> favoritePlaces(List<JsonObject> points) {
        List<double[]> places = new ArrayList<>();
        for (JsonObject point : points) {
            double latitude = point.get("latitude").getAsDouble();
            double longitude = point.get("longitude").getAsDouble();
            double[] found = null;
            for (double[] place : places) {
                if (distanceMetres(place[0], place[1], latitude, longitude) <= FAVORITE_RADIUS_METRES) {
                    found = place;
                    break;
                }
            }
            if (found == null) {
                places.add(new double[] {latitude, longitude, 1});
            } else {
                found[0] = (found[0] * found[2] + latitude) / (found[2] + 1);
                found[1] = (found[1] * found[2] + longitude) / (found[2] + 1);
                found[2]++;
            }
        }
        places.sort((a, b) -> Double.compare(b[2], a[2]));
        return places;
    }

    /** Great-circle distance. */
    static double distanceMetres(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }
}
