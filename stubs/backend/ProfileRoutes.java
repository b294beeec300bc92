// Part of the backend stand-in (see BackendServer): the profile, its settings, removal and the subscription.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.UUID;

final class ProfileRoutes {

    private ProfileRoutes() {
    }

    static void register(BackendServer s) {
        // Removes the account: its friendships and requests, its places (and its following of
        // others' places), its settings about others and theirs about it, its history; its devices
        // are logged out of it (they learn so on their next devices/is-logged-out).
        s.route("RestServiceImpl.svc/remove", call -> {
            String userId = call.get("id");
            if (s.account(userId) == null) {
                return BackendServer.failure("User not found");
            }
            s.accounts.remove(userId);
            s.friendships.removeIf(pair -> Arrays.asList(pair.split("\\|")).contains(userId));
            s.requests.removeIf(pair -> Arrays.asList(pair.split("\\|")).contains(userId));
            s.table(PlaceRoutes.PLACES).values().removeIf(place -> userId.equals(BackendServer.stringOf(place, "userId")));
            for (JsonObject place : s.table(PlaceRoutes.PLACES).values()) {
                PlaceRoutes.unfollow(place, userId);
            }
            for (String table : new String[] {"visibility", "batteryNotifications"}) {
                s.table(table).keySet().removeIf(key -> Arrays.asList(key.split("\\|")).contains(userId));
            }
            s.table(PlaceRoutes.LOCATIONS).values().removeIf(location -> userId.equals(BackendServer.stringOf(location, "userId")));
            for (JsonObject device : s.devices.values()) {
                if (userId.equals(BackendServer.stringOf(device, "userId"))) {
                    s.logOut(userId, device);
                }
            }
            return BackendServer.success(null, null);
        });
        // Which friends may see the user's location (the profile's tracking settings): one status
        // per friend, kept in the map's "visibility" table (userId lets friendId see, or not).
        s.route("RestServiceImpl.svc/updateUserVis", call -> {
            String userId = call.get("userId");
            if (s.account(userId) == null) {
                return BackendServer.failure("User not found");
            }
            JsonElement statuses = call.body.get("statuses");
            if (statuses == null || !statuses.isJsonArray()) {
                return BackendServer.failure("No statuses");
            }
            for (JsonElement element : statuses.getAsJsonArray()) {
                JsonObject status = element.getAsJsonObject();
                String friendId = BackendServer.stringOf(status, "userId");
                if (friendId == null || !s.areFriends(userId, friendId)) {
                    return BackendServer.failure("Not your friend");
                }
            }
            for (JsonElement element : statuses.getAsJsonArray()) {
                JsonObject status = element.getAsJsonObject();
                String friendId = BackendServer.stringOf(status, "userId");
                JsonObject visibility = new JsonObject();
                visibility.addProperty("userId", userId);
                visibility.addProperty("friendId", friendId);
                visibility.addProperty("visible", status.has("tracked") && status.get("tracked").getAsBoolean());
                s.table("visibility").put(userId + "|" + friendId, visibility);
            }
            return BackendServer.success(null, null);
        });
        // A store purchase the app reports: kept in the "purchases" table with what the app sent
        // (package, subscription id, purchase token, status), and the account is subscribed from
        // then on (its "subscribed" flag, which UserInfo reads).
        s.route("RestServiceImpl.svc/setAndroidPremiumNew", call -> {
            JsonObject account = s.account(call.get("id"));
            if (account == null) {
                return BackendServer.failure("User not found");
            }
            JsonObject purchase = new JsonObject();
            purchase.addProperty("userId", call.get("id"));
            for (String field : new String[] {"packageName", "subscriptionId", "purchaseToken", "status"}) {
                purchase.addProperty(field, call.get(field));
            }
            String purchaseId = UUID.randomUUID().toString();
            s.table("purchases").put(purchaseId, purchase);
            account.addProperty("subscribed", true);
            return BackendServer.success(purchaseId, null);
        });
    }
}
