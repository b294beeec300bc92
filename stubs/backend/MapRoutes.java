// Part of the backend stand-in (see BackendServer): what the map shows: friends' positions, devices and their notes, alerts, tracking.
//
// State it keeps (other routes may read it):
// - on each account, the last reported position: latitude, longitude, battery, accuracy, speed,
//   locationAccessMode, lastTime (ms);
// - on each device (s.devices), as the app's Device reads it: latitude, longitude,
//   locationAccuracy, batteryCharge, locationAccessMode, lastActivityTime (ms), note, primary;
// - table "locations": every reported position, {id, userId, deviceId, latitude, longitude, time
//   (ms), battery, speed, accuracy};
// - table "visibility": {userId, friendId, visible}, keyed userId|friendId: whether userId lets
//   friendId see their location (yes when absent);
// - table "batteryNotifications": {userId, fromUserId, enabled}, keyed userId|fromUserId: whether
//   userId is told when fromUserId's battery runs low (no when absent);
// - table "alerts": {userId, type, name, body, href}, put there by whoever has news for a user;
//   each is answered once, then marked "shown".
// It reads table "places" (PlaceRoutes): a place's owner is its userId, its followers are ids (or
// users with an id) in its "followers" array.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;

final class MapRoutes {

    /** A user counts as online when their phone reported within this time. */
    static final long ONLINE_MILLIS = 15 * 60 * 1000;

    private MapRoutes() {
    }

    static void register(BackendServer s) {
        // The user's friends, each with their last position (when they let the user see it),
        // battery, whether they're online, the user's settings about them and the user's places
        // they follow.
        s.route("RestServiceImpl.svc/getContMapUser", call -> {
            String userId = call.get("id");
            if (s.account(userId) == null) {
                return BackendServer.failure("User not found");
            }
            JsonArray friends = new JsonArray();
            for (JsonObject account : s.accounts.values()) {
                String friendId = BackendServer.stringOf(account, "id");
                if (!friendId.equals(userId) && s.areFriends(userId, friendId)) {
                    friends.add(friendInfo(s, userId, account));
                }
            }
            return friends;
        });

        // Asks a friend's phone for a fresh position. The stand-in's phones answer at once with
        // what they last reported, so this only checks that the friend's location may be asked.
        s.route("RestServiceImpl.svc/getLocationbyPush", call -> {
            String friendId = call.get("id");
            String ownerId = call.get("ownerid");
            if (s.account(ownerId) == null || s.account(friendId) == null) {
                return BackendServer.failure("User not found");
            }
            if (!s.areFriends(ownerId, friendId)) {
                return BackendServer.failure("Not your friend");
            }
            if (!isVisible(s, friendId, ownerId)) {
                return BackendServer.failure("Your friend doesn't share their location with you");
            }
            return BackendServer.success(friendId, null);
        });

        // Whether the user lets a friend see their location.
        s.route("RestServiceImpl.svc/UpdateVisibility", call -> {
            String userId = call.get("userId");
            String friendId = call.get("friendId");
            if (s.account(userId) == null || !s.areFriends(userId, friendId)) {
                return BackendServer.failure("Not your friend");
            }
            JsonObject visibility = new JsonObject();
            visibility.addProperty("userId", userId);
            visibility.addProperty("friendId", friendId);
            visibility.addProperty("visible", !"0".equals(call.get("isVisible")));
            s.table("visibility").put(userId + "|" + friendId, visibility);
            return BackendServer.success(null, null);
        });

        // Whether the user is told when a friend's battery runs low.
        s.route("users/set-battery-notifications-between-users", call -> {
            String userId = call.get("userId");
            String fromUserId = call.get("fromUserId");
            if (s.account(userId) == null || !s.areFriends(userId, fromUserId)) {
                return BackendServer.failure("Not your friend");
            }
            JsonObject setting = new JsonObject();
            setting.addProperty("userId", userId);
            setting.addProperty("fromUserId", fromUserId);
            setting.addProperty("enabled", Boolean.parseBoolean(call.get("isEnable")));
            s.table("batteryNotifications").put(userId + "|" + fromUserId, setting);
            return BackendServer.success(null, null);
        });

        // The user's next announcement, once; type "" when there is none.
        s.route("RestServiceImpl.svc/getuseralert", call -> {
            String userId = call.get("id");
            if (s.account(userId) == null) {
                return BackendServer.failure("User not found");
            }
            JsonObject answer = BackendServer.success(null, null);
            answer.addProperty("userId", userId);
            answer.addProperty("type", "");
            for (Map.Entry<String, JsonObject> entry : s.table("alerts").entrySet()) {
                JsonObject alert = entry.getValue();
                if (userId.equals(BackendServer.stringOf(alert, "userId")) && !flag(alert, "shown")) {
                    alert.addProperty("shown", true);
                    answer.addProperty("id", entry.getKey());
                    for (String field : new String[] {"type", "name", "body", "href"}) {
                        if (alert.has(field)) {
                            answer.add(field, alert.get(field));
                        }
                    }
                    break;
                }
            }
            return answer;
        });

        // The phone's position: kept on the account and on the reporting device, and in the
        // history. x is the longitude, y the latitude; the timestamp is in seconds.
        s.route("RestServiceImpl.svc/setcoord", call -> {
            String userId = call.get("id");
            JsonObject account = s.account(userId);
            if (account == null) {
                return BackendServer.failure("User not found");
            }
            // A device logged out of the account no longer reports for it.
            String deviceId = call.get("deviceId");
            JsonObject device = deviceId == null ? null : s.devices.get(deviceId);
            if (device != null && "true".equals(BackendServer.stringOf(device, "loggedOut")) && userId.equals(BackendServer.stringOf(device, "loggedOutOf"))) {
                return BackendServer.failure("The device is logged out of the account");
            }
            double latitude = Double.parseDouble(call.get("y"));
            double longitude = Double.parseDouble(call.get("x"));
            long time = call.get("timestamp") != null ? Long.parseLong(call.get("timestamp")) * 1000 : System.currentTimeMillis();
            Integer battery = integer(call.get("battery"));
            Integer speed = integer(call.get("movementSpeed"));
            Float accuracy = call.get("locationAccuracy") == null ? null : Float.valueOf(call.get("locationAccuracy"));
            Integer accessMode = integer(call.get("locationAccessMode"));

            account.addProperty("latitude", latitude);
            account.addProperty("longitude", longitude);
            account.addProperty("lastTime", time);
            account.addProperty("battery", battery);
            account.addProperty("speed", speed);
            account.addProperty("accuracy", accuracy);
            account.addProperty("locationAccessMode", accessMode);

            if (device != null && userId.equals(BackendServer.stringOf(device, "userId"))) {
                device.addProperty("latitude", latitude);
                device.addProperty("longitude", longitude);
                device.addProperty("lastActivityTime", time);
                device.addProperty("batteryCharge", battery);
                device.addProperty("locationAccuracy", accuracy);
                device.addProperty("locationAccessMode", accessMode);
            }
            recordLocation(s, userId, deviceId, latitude, longitude, time, battery, speed, accuracy);
            return BackendServer.success(null, null);
        });

        // The devices bound to the account.
        s.route("devices/get", call -> {
            String userId = call.get("id");
            if (s.account(userId) == null) {
                return BackendServer.failure("User not found");
            }
            JsonArray list = new JsonArray();
            for (Map.Entry<String, JsonObject> entry : s.devices.entrySet()) {
                JsonObject device = entry.getValue();
                if (userId.equals(BackendServer.stringOf(device, "userId"))) {
                    JsonObject item = new JsonObject();
                    item.addProperty("deviceId", entry.getKey());
                    String name = BackendServer.stringOf(device, "deviceName");
                    item.addProperty("deviceName", name != null ? name : BackendServer.stringOf(device, "deviceModel"));
                    for (String field : new String[] {"note", "latitude", "longitude", "locationAccuracy", "notificationsEnabled",
                            "locationAccessMode", "lastActivityTime", "batteryCharge", "picUrl", "primary", "loggedOut"}) {
                        if (device.has(field) && !device.get(field).isJsonNull()) {
                            item.add(field, device.get(field));
                        }
                    }
                    list.add(item);
                }
            }
            JsonObject answer = BackendServer.success(null, null);
            answer.add("deviceList", list);
            return answer;
        });

        // Asks one of the account's devices for a fresh position. The stand-in's devices answer
        // at once with what they last reported, which goes into the history as a new point.
        s.route("devices/update-device-location", call -> {
            String userId = call.get("userId");
            JsonObject device = ownDevice(s, userId, call.get("targetDeviceId"));
            if (device == null) {
                return BackendServer.failure("Device not found");
            }
            if (!device.has("latitude") || device.get("latitude").isJsonNull()) {
                return BackendServer.failure("The device has not reported its location yet");
            }
            long now = System.currentTimeMillis();
            device.addProperty("lastActivityTime", now);
            recordLocation(s, userId, call.get("targetDeviceId"), device.get("latitude").getAsDouble(),
                    device.get("longitude").getAsDouble(), now, integer(BackendServer.stringOf(device, "batteryCharge")), null,
                    device.has("locationAccuracy") && !device.get("locationAccuracy").isJsonNull() ? device.get("locationAccuracy").getAsFloat() : null);
            return BackendServer.success(null, null);
        });

        s.route("devices/set-note", call -> {
            JsonObject device = ownDevice(s, call.get("userId"), call.get("deviceId"));
            if (device == null) {
                return BackendServer.failure("Device not found");
            }
            device.addProperty("note", call.get("note"));
            return BackendServer.success(null, null);
        });

        // DELETE with a JSON body.
        s.route("devices/remove-note", call -> {
            JsonObject device = ownDevice(s, call.get("userId"), call.get("deviceId"));
            if (device == null) {
                return BackendServer.failure("Device not found");
            }
            device.remove("note");
            return BackendServer.success(null, null);
        });

        // One primary device per account.
        s.route("devices/make-device-primary", call -> {
            String userId = call.get("userId");
            JsonObject device = ownDevice(s, userId, call.get("deviceId"));
            if (device == null) {
                return BackendServer.failure("Device not found");
            }
            for (JsonObject other : s.devices.values()) {
                if (userId.equals(BackendServer.stringOf(other, "userId"))) {
                    other.addProperty("primary", other == device);
                }
            }
            return BackendServer.success(null, null);
        });

        // Logs a device out of the account: it leaves the account's devices, and the device
        // learns it was logged out on its next devices/is-logged-out. A device that isn't the
        // account's is already out.
        s.route("RestServiceImpl.svc/exit", call -> {
            String userId = call.get("id");
            if (s.account(userId) == null) {
                return BackendServer.failure("User not found");
            }
            JsonObject device = ownDevice(s, userId, call.get("deviceId"));
            if (device != null) {
                s.logOut(userId, device);
            }
            return BackendServer.success(null, null);
        });
    }

    /**
     * A user as the viewer's map reads them (the app's UserInfo): who they are, their last
     * position if they let the viewer see it, their battery and whether they're online, the
     * viewer's settings about them and the viewer's places they follow.
     */
    static JsonObject friendInfo(BackendServer s, String viewerId, JsonObject account) {
        String userId = BackendServer.stringOf(account, "id");
        JsonObject info = AccountRoutes.userInfo(account);
        if (!isVisible(s, userId, viewerId)) {
            info.remove("latitude");
            info.remove("longitude");
        } else {
            for (String field : new String[] {"battery", "accuracy", "speed", "lastTime", "locationAccessMode"}) {
                if (account.has(field) && !account.get(field).isJsonNull()) {
                    info.add(field, account.get(field));
                }
            }
            long lastTime = account.has("lastTime") ? account.get("lastTime").getAsLong() : 0;
            info.addProperty("online", lastTime > 0 && System.currentTimeMillis() - lastTime < ONLINE_MILLIS);
        }
        info.addProperty("visible", isVisible(s, viewerId, userId));
        JsonObject notifications = s.table("batteryNotifications").get(viewerId + "|" + userId);
        info.addProperty("batteryNotifications", notifications != null && flag(notifications, "enabled"));

        info.add("places", places(s, viewerId, userId));
        return info;
    }

    /** The owner's places, without their followers: those the follower follows, or all for null. */
    static JsonArray places(BackendServer s, String ownerId, String followerId) {
        JsonArray places = new JsonArray();
        for (JsonObject place : s.table(PlaceRoutes.PLACES).values()) {
            if (ownerId.equals(BackendServer.stringOf(place, "userId")) && (followerId == null || follows(place, followerId))) {
                JsonObject item = place.deepCopy();
                item.remove("followers");
                places.add(item);
            }
        }
        return places;
    }

    /** Whether userId lets viewerId see their location: yes unless they turned it off. */
    static boolean isVisible(BackendServer s, String userId, String viewerId) {
        JsonObject visibility = s.table("visibility").get(userId + "|" + viewerId);
        return visibility == null || flag(visibility, "visible");
    }

    /** Adds a point to the history (table "locations"). */
    static void recordLocation(BackendServer s, String userId, String deviceId, double latitude, double longitude,
                               long time, Integer battery, Integer speed, Float accuracy) {
        JsonObject location = new JsonObject();
        String id = UUID.randomUUID().toString();
        location.addProperty("id", id);
        location.addProperty("userId", userId);
        location.addProperty("deviceId", deviceId);
        location.addProperty("latitude", latitude);
        location.addProperty("longitude", longitude);
        location.addProperty("time", time);
        location.addProperty("battery", battery);
        location.addProperty("speed", speed);
        location.addProperty("accuracy", accuracy);
        s.table(PlaceRoutes.LOCATIONS).put(id, location);
    }

    /** The device, when it is bound to that account; else null. */
    private static JsonObject ownDevice(BackendServer s, String userId, String deviceId) {
        JsonObject device = deviceId == null ? null : s.devices.get(deviceId);
        return device != null && userId != null && userId.equals(BackendServer.stringOf(device, "userId")) ? device : null;
    }

    private static boolean follows(JsonObject place, String userId) {
        JsonElement followers = place.get("followers");
        if (followers == null || !followers.isJsonArray()) {
            return false;
        }
        for (JsonElement follower : followers.getAsJsonArray()) {
            String id = follower.isJsonObject() ? BackendServer.stringOf(follower.getAsJsonObject(), "id") : follower.getAsString();
            if (userId.equals(id)) {
                return true;
            }
        }
        return false;
    }

    private static boolean flag(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value != null && !value.isJsonNull() && value.getAsBoolean();
    }

    private static Integer integer(String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        try {
            return Integer.valueOf(value);
        } catch (NumberFormatException e) {
            return (int) Math.round(Double.parseDouble(value));
        }
    }
}
