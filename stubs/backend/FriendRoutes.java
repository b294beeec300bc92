// Part of the backend stand-in (see BackendServer): friends, friend requests and invites.
package backend;

import com.google.gson.JsonObject;

final class FriendRoutes {

    private FriendRoutes() {
    }

    static void register(BackendServer s) {
        s.route("RestServiceImpl.svc/GetInviterIdByInviteCode", call -> {
            JsonObject invite = s.invites.get(call.get("inviteCode"));
            return invite == null ? BackendServer.failure("Invite not found")
                    : BackendServer.success(null, BackendServer.stringOf(invite, "userId"));
        });
        // Adds a friend: with the friend's invite code, or when the friend asked first, the two
        // become friends; otherwise it is a request the friend can accept.
        s.route("RestServiceImpl.svc/newContact", call -> {
            String userId = call.get("userId");
            String friendId = call.get("friendId");
            if (s.account(userId) == null || s.account(friendId) == null) {
                return BackendServer.failure("User not found");
            }
            if (userId.equals(friendId)) {
                return BackendServer.failure("You can't add yourself");
            }
            JsonObject invite = call.get("code") == null ? null : s.invites.get(call.get("code"));
            boolean invited = invite != null && friendId.equals(BackendServer.stringOf(invite, "userId"));
            if (invited || s.requests.remove(friendId + "|" + userId)) {
                s.friendships.add(BackendServer.pair(userId, friendId));
            } else if (!s.areFriends(userId, friendId)) {
                s.requests.add(userId + "|" + friendId);
            }
            return BackendServer.success(null, null);
        });
    }
}
