// Part of the backend stand-in (see BackendServer): accounts, sign-in and the user's own data.
package backend;

import com.google.gson.JsonObject;

final class AccountRoutes {

    private AccountRoutes() {
    }

    static void register(BackendServer s) {
        // The profile's sign, for an account whose device kept its id but lost its sign.
        s.route("RestServiceImpl.svc/transferUser", call -> {
            JsonObject account = s.account(call.get("id"));
            return account == null ? BackendServer.failure("User not found")
                    : BackendServer.success(account.get("id").getAsString(), BackendServer.stringOf(account, "sign"));
        });
        s.route("RestServiceImpl.svc/getUserNew2", call -> {
            if (s.account(call.get("id")) == null) {
                return BackendServer.failure("Not signed in");
            }
            JsonObject user = s.account(call.get("userid"));
            if (user == null) {
                return BackendServer.failure("User not found");
            }
            // The user sees their own places; a friend, what the map shows of them; anyone else,
            // who they are.
            if (call.get("id").equals(call.get("userid"))) {
                JsonObject info = userInfo(user);
                info.add("places", MapRoutes.places(s, call.get("id"), null));
                return info;
            }
            return s.areFriends(call.get("id"), call.get("userid")) ? MapRoutes.friendInfo(s, call.get("id"), user) : userInfo(user);
        });
        s.route("RestServiceImpl.svc/updToken", call -> {
            JsonObject account = s.account(call.get("id"));
            if (account == null) {
                return BackendServer.failure("User not found");
            }
            account.addProperty("fcmToken", call.get("token"));
            return BackendServer.success(null, null);
        });
        // Google sign-in: the token names the Google account; a new one gets a new user.
        s.route("RestServiceImpl.svc/LoginViaGoogle", call -> signInWith(s, "google", call.get("token"), call.get("id"), null));
        // Apple sign-in: the request carries the Apple user id as name and the e-mail as token.
        s.route("RestServiceImpl.svc/LoginViaApple", call -> signInWith(s, "apple", call.get("name"), null, call.get("token")));
    }

    private static Object signInWith(BackendServer s, String provider, String identity, String name, String email) {
        if (identity == null || identity.isEmpty()) {
            return BackendServer.failure("No " + provider + " account");
        }
        JsonObject account = s.accountWith(provider, identity);
        if (account == null) {
            account = s.account(s.createAccount(name, email, null, null));
            account.addProperty(provider, identity);
        }
        return s.signIn(account);
    }

    /** A user as the app's UserInfo reads them. */
    static JsonObject userInfo(JsonObject account) {
        JsonObject info = new JsonObject();
        for (String field : new String[] {"id", "name", "login", "email", "phoneNumber", "avatar", "inviteCode", "latitude", "longitude", "status", "subscribed"}) {
            if (account.has(field)) {
                info.add(field, account.get(field));
            }
        }
        return info;
    }
}
