package app.device.sync;

import androidx.lifecycle.MutableLiveData;

import find.my.device.data.api.CallHandler;
import find.my.device.data.api.responses.UsersNearbyResponse;

import java.util.ArrayList;
import java.util.List;

import models.UserNearby;

/**
 * Posts the users near the signed-in user, mapped for the users-nearby screen; none posts
 * Result.empty().
 */
public final class NearbyUsersCallback implements CallHandler.OnSuccessListener {

    public final MutableLiveData liveData;

    public NearbyUsersCallback(MutableLiveData liveData) {
        this.liveData = liveData;
    }

    @Override
    public final void result(Object data) {
        UsersNearbyResponse response = (UsersNearbyResponse) data;
        // A failed answer posts its error message, and nothing is mapped.
        if (!response.isSuccess()) {
            liveData.setValue(Result.error(response.getError()));
            return;
        }
        List<UserNearby> users = new ArrayList<>();
        // A missing user list counts as no users found, so it posts empty.
        if (response.getUsers() != null) {
            for (UsersNearbyResponse.NearbyUser nearbyUser : response.getUsers()) {
                UserNearby user = new UserNearby();
                user.id = nearbyUser.getId();
                user.name = nearbyUser.getName();
                // The backend's avatar field becomes the user's photoUrl.
                user.photoUrl = nearbyUser.getAvatar();
                user.distance = nearbyUser.getDistance();
                users.add(user);
            }
        }
        liveData.setValue(users.isEmpty() ? Result.empty() : Result.success(users));
    }
}
