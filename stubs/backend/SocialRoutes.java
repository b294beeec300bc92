// Part of the backend stand-in (see BackendServer): contacts, search, users nearby, invites by QR code, messages.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

public final class SocialRoutes {

    /** How far users nearby may be, in metres. */
    static final double NEARBY_RADIUS_METRES = 10_000;
    /** Messages per page of a conversation. */
    static final int MESSAGES_PER_PAGE = 50;
    /** The server's clock: the app reads its times as UTC+4. */
    static final TimeZone SERVER_TIME_ZONE = TimeZone.getTimeZone("GMT+04:00");

    private SocialRoutes() {
    }

    static void register(BackendServer s) {
        // The user's friends and requests both ways, and those of the sent address-book contacts
        // who use the app, each with where they stand with the user.
        s.route("RestServiceImpl.svc/syncContNewNew", call -> {
            String userId = call.get("userId");
            requireAccount(s, userId);
            Map<String, JsonObject> found = new LinkedHashMap<>();
            for (JsonObject account : s.accounts.values()) {
                String id = account.get("id").getAsString();
                if (!id.equals(userId) && !"NOT_FRIEND".equals(status(s, userId, id))) {
                    found.put(id, account);
                }
            }
            JsonElement contacts = call.body.get("contacts");
            if (contacts != null && contacts.isJsonArray()) {
                for (JsonElement contact : contacts.getAsJsonArray()) {
                    for (JsonObject account : s.accounts.values()) {
                        String id = account.get("id").getAsString();
                        if (!id.equals(userId) && matches(account, contact.getAsJsonObject())) {
                            found.putIfAbsent(id, account);
                        }
                    }
                }
            }
            JsonArray users = new JsonArray();
            for (JsonObject account : found.values()) {
                users.add(userInfo(s, userId, account));
            }
            return users;
        });
        // Ends a friendship, or withdraws or declines a request, between the two users.
        s.route("RestServiceImpl.svc/delContact", call -> {
            String userId = call.get("userId");
            String friendId = call.get("friendId");
            if (s.account(userId) == null || s.account(friendId) == null) {
                return BackendServer.failure("User not found");
            }
            boolean removed = s.friendships.remove(BackendServer.pair(userId, friendId));
            removed |= s.requests.remove(userId + "|" + friendId);
            removed |= s.requests.remove(friendId + "|" + userId);
            return removed ? BackendServer.success(null, null) : BackendServer.failure("Not a friend");
        });
        // The users with that phone number (digits compared) or e-mail (case ignored).
        s.route("RestServiceImpl.svc/search", call -> {
            String userId = call.get("userId");
            requireAccount(s, userId);
            String phone = digits(call.get("phoneNumber"));
            String email = call.get("email");
            JsonArray users = new JsonArray();
            for (JsonObject account : s.accounts.values()) {
                boolean byPhone = !phone.isEmpty() && phone.equals(digits(BackendServer.stringOf(account, "phoneNumber")));
                boolean byEmail = email != null && !email.isEmpty() && email.equalsIgnoreCase(BackendServer.stringOf(account, "email"));
                if (byPhone || byEmail) {
                    users.add(userInfo(s, userId, account));
                }
            }
            return users;
        });
        // The users, friends aside, whose last position is within NEARBY_RADIUS_METRES of the
        // asking user's, with the distance in whole metres; none when the user has no position.
        s.route("users/nearby", call -> {
            String userId = call.get("userId");
            JsonObject me = s.account(userId);
            if (me == null) {
                return BackendServer.failure("User not found");
            }
            JsonArray users = new JsonArray();
            if (hasPosition(me)) {
                for (JsonObject account : s.accounts.values()) {
                    String id = account.get("id").getAsString();
                    if (id.equals(userId) || s.areFriends(userId, id) || !hasPosition(account)) {
                        continue;
                    }
                    double distance = distanceMetres(me, account);
                    if (distance <= NEARBY_RADIUS_METRES) {
                        JsonObject user = new JsonObject();
                        user.addProperty("id", id);
                        user.addProperty("name", BackendServer.stringOf(account, "name"));
                        user.addProperty("avatar", BackendServer.stringOf(account, "avatar"));
                        user.addProperty("distance", Math.round(distance));
                        users.add(user);
                    }
                }
            }
            JsonObject answer = BackendServer.success(null, null);
            answer.add("users", users);
            return answer;
        });
        // Keeps the invite under its code (by e-mail, by phone, or a QR code with neither); the
        // code also becomes the user's own invite code, which adding them with makes a friendship.
        s.route("RestServiceImpl.svc/newInvite", call -> {
            String userId = call.get("userId");
            String code = call.get("code");
            JsonObject account = s.account(userId);
            if (account == null) {
                return BackendServer.failure("User not found");
            }
            if (code == null || code.isEmpty()) {
                return BackendServer.failure("No invite code");
            }
            JsonObject known = s.invites.get(code);
            if (known != null && !userId.equals(BackendServer.stringOf(known, "userId"))) {
                return BackendServer.failure("Invite code in use");
            }
            JsonObject invite = new JsonObject();
            invite.addProperty("userId", userId);
            invite.addProperty("email", call.get("email"));
            invite.addProperty("phoneNumber", call.get("phoneNumber"));
            invite.addProperty("message", call.get("message"));
            s.invites.put(code, invite);
            account.addProperty("inviteCode", code);
            return BackendServer.success(null, code);
        });
        // Asks someone, named and reached by e-mail or phone, for their location once: the
        // request is kept under its secret key, with the account it reached if one matches.
        s.route("RestServiceImpl.svc/userLocationbyName", call -> {
            String userId = call.get("id");
            String secretKey = call.get("secretKey");
            if (s.account(userId) == null) {
                return BackendServer.failure("User not found");
            }
            String email = "noemail".equals(call.get("email")) ? null : call.get("email");
            String phone = "0".equals(call.get("phNumber")) ? null : call.get("phNumber");
            if ((email == null || email.isEmpty()) && (phone == null || phone.isEmpty())) {
                return BackendServer.failure("No e-mail or phone number");
            }
            if (secretKey == null || secretKey.isEmpty()) {
                return BackendServer.failure("No secret key");
            }
            JsonObject request = new JsonObject();
            request.addProperty("id", secretKey);
            request.addProperty("userId", userId);
            request.addProperty("name", call.get("name"));
            request.addProperty("email", email);
            request.addProperty("phoneNumber", phone);
            JsonObject contact = new JsonObject();
            contact.addProperty("email", email);
            JsonArray phones = new JsonArray();
            if (phone != null) {
                phones.add(phone);
            }
            contact.add("phones", phones);
            for (JsonObject account : s.accounts.values()) {
                if (matches(account, contact)) {
                    request.addProperty("targetUserId", account.get("id").getAsString());
                    break;
                }
            }
            s.table("locationRequests").put(secretKey, request);
            return BackendServer.success(null, secretKey);
        });
        // The user's conversations, latest first: with each other user, the last message and its
        // time; only the other side's messages count when returnOnlyOtherSideMessages is true.
        s.route("RestServiceImpl.svc/getDialogs", call -> {
            String userId = call.get("userId");
            requireAccount(s, userId);
            boolean otherSideOnly = Boolean.parseBoolean(call.get("returnOnlyOtherSideMessages"));
            Map<String, JsonObject> last = new LinkedHashMap<>();
            for (JsonObject message : sortedMessages(s)) {
                String from = BackendServer.stringOf(message, "fromUserId");
                String to = BackendServer.stringOf(message, "toUserId");
                String other = userId.equals(from) ? to : userId.equals(to) ? from : null;
                if (other == null || (otherSideOnly && !userId.equals(to))) {
                    continue;
                }
                last.remove(other);
                last.put(other, message);
            }
            List<String> others = new ArrayList<>(last.keySet());
            JsonArray dialogs = new JsonArray();
            for (int i = others.size() - 1; i >= 0; i--) {
                JsonObject message = last.get(others.get(i));
                JsonObject account = s.account(others.get(i));
                JsonObject dialog = new JsonObject();
                dialog.addProperty("userId", others.get(i));
                dialog.addProperty("username", account == null ? null : BackendServer.stringOf(account, "name"));
                dialog.addProperty("picUrl", account == null ? null : BackendServer.stringOf(account, "avatar"));
                dialog.addProperty("lastMessage", BackendServer.stringOf(message, "text"));
                dialog.addProperty("lastTime", serverTime(message.get("time").getAsLong()));
                dialogs.add(dialog);
            }
            return dialogs;
        });
        // Deletes the conversation between the two users, both sides of it.
        s.route("RestServiceImpl.svc/delUserMessage", call -> {
            String id1 = call.get("id1");
            String id2 = call.get("id2");
            if (s.account(id1) == null) {
                return BackendServer.failure("User not found");
            }
            boolean removed = s.table("messages").values().removeIf(message -> between(message, id1, id2));
            return removed ? BackendServer.success(null, null) : BackendServer.failure("Conversation not found");
        });
        // A page of the conversation between id1 and id2, oldest first; page 0 holds the latest
        // MESSAGES_PER_PAGE messages, page 1 those before them. Only id2's messages to id1 when
        // returnOnlyOtherSideMessages is true.
        s.route("RestServiceImpl.svc/getUserMessage", call -> {
            String id1 = call.get("id1");
            String id2 = call.get("id2");
            requireAccount(s, id1);
            boolean otherSideOnly = Boolean.parseBoolean(call.get("returnOnlyOtherSideMessages"));
            int page = call.get("page") == null ? 0 : Integer.parseInt(call.get("page"));
            List<JsonObject> conversation = new ArrayList<>();
            for (JsonObject message : sortedMessages(s)) {
                if (between(message, id1, id2)
                        && (!otherSideOnly || id1.equals(BackendServer.stringOf(message, "toUserId")))) {
                    conversation.add(message);
                }
            }
            int end = Math.max(0, conversation.size() - page * MESSAGES_PER_PAGE);
            int start = Math.max(0, end - MESSAGES_PER_PAGE);
            JsonArray messages = new JsonArray();
            for (JsonObject message : conversation.subList(start, end)) {
                JsonObject chatMessage = new JsonObject();
                chatMessage.addProperty("id", BackendServer.stringOf(message, "id"));
                chatMessage.addProperty("fromUserId", BackendServer.stringOf(message, "fromUserId"));
                chatMessage.addProperty("toUserId", BackendServer.stringOf(message, "toUserId"));
                chatMessage.addProperty("text", BackendServer.stringOf(message, "text"));
                chatMessage.addProperty("date", serverTime(message.get("time").getAsLong()));
                messages.add(chatMessage);
            }
            return messages;
        });
    }

    /** Records a message from one account to another, sent now; returns its id. */
    public static String addMessage(BackendServer s, String fromUserId, String toUserId, String text) {
        return addMessage(s, fromUserId, toUserId, text, System.currentTimeMillis());
    }

    /** Records a message from one account to another, sent at that time (ms); returns its id. */
    public static String addMessage(BackendServer s, String fromUserId, String toUserId, String text, long time) {
        synchronized (s) {
            JsonObject message = new JsonObject();
            String id = UUID.randomUUID().toString();
            message.addProperty("id", id);
            message.addProperty("fromUserId", fromUserId);
            message.addProperty("toUserId", toUserId);
            message.addProperty("text", text);
            message.addProperty("time", time);
            s.table("messages").put(id, message);
            return id;
        }
    }

    /** Where the other user stands with the user, by the name of the app's FriendshipStatus. */
    static String status(BackendServer s, String userId, String otherId) {
        if (s.areFriends(userId, otherId)) {
            return "FRIEND";
        } else if (s.requests.contains(userId + "|" + otherId)) {
            return "OUTGOING_REQUEST";
        } else if (s.requests.contains(otherId + "|" + userId)) {
            return "INCOMING_REQUEST";
        }
        return "NOT_FRIEND";
    }

    /**
     * The account as UserInfo reads it, with where it stands with the asking user: a friend as
     * the map shows them (last position and time, if they let the user see it); anyone else
     * without a position. No invite code, so adding someone found asks them first.
     */
    private static JsonObject userInfo(BackendServer s, String userId, JsonObject account) {
        String status = status(s, userId, account.get("id").getAsString());
        JsonObject info;
        if (status.equals("FRIEND")) {
            info = MapRoutes.friendInfo(s, userId, account);
        } else {
            info = AccountRoutes.userInfo(account);
            info.remove("latitude");
            info.remove("longitude");
        }
        info.remove("inviteCode");
        info.addProperty("friendStatus", status);
        return info;
    }

    private static void requireAccount(BackendServer s, String userId) {
        if (s.account(userId) == null) {
            throw new IllegalArgumentException("User not found");
        }
    }

    /** Whether an address-book contact ({phones: [...], emails: [...]} or email) is the account. */
    private static boolean matches(JsonObject account, JsonObject contact) {
        String phone = digits(BackendServer.stringOf(account, "phoneNumber"));
        String email = BackendServer.stringOf(account, "email");
        for (String field : new String[] {"phones", "emails"}) {
            JsonElement values = contact.get(field);
            if (values == null || !values.isJsonArray()) {
                continue;
            }
            for (JsonElement value : values.getAsJsonArray()) {
                String text = value.getAsString();
                if (field.equals("phones") ? !phone.isEmpty() && phone.equals(digits(text))
                        : email != null && email.equalsIgnoreCase(text.trim())) {
                    return true;
                }
            }
        }
        String contactEmail = BackendServer.stringOf(contact, "email");
        return contactEmail != null && email != null && email.equalsIgnoreCase(contactEmail.trim());
    }

    private static String digits(String text) {
        return text == null ? "" : text.replaceAll("[^0-9]", "");
    }

    private static boolean hasPosition(JsonObject account) {
        return account.has("latitude") && !account.get("latitude").isJsonNull()
                && account.has("longitude") && !account.get("longitude").isJsonNull();
    }

    /** Great-circle distance between two accounts' positions, in metres. */
    static double distanceMetres(JsonObject a, JsonObject b) {
        double lat1 = Math.toRadians(a.get("latitude").getAsDouble());
        double lat2 = Math.toRadians(b.get("latitude").getAsDouble());
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(b.get("longitude").getAsDouble() - a.get("longitude").getAsDouble());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 6_371_000 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    private static boolean between(JsonObject message, String id1, String id2) {
        String from = BackendServer.stringOf(message, "fromUserId");
        String to = BackendServer.stringOf(message, "toUserId");
        return id1 != null && id2 != null
                && ((id1.equals(from) && id2.equals(to)) || (id2.equals(from) && id1.equals(to)));
    }

    /** All messages, oldest first. */
    private static List<JsonObject> sortedMessages(BackendServer s) {
        List<JsonObject> messages = new ArrayList<>(s.table("messages").values());
        messages.sort((a, b) -> Long.compare(a.get("time").getAsLong(), b.get("time").getAsLong()));
        return messages;
    }

    /** A time as the app's Gson reads dates, on the server's clock. */
    static String serverTime(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(SERVER_TIME_ZONE);
        return format.format(new Date(time));
    }
}
