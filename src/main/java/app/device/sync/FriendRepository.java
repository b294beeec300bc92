/*
 * Friend-related API calls: resolving an invite code, adding a friend, loading friends or one
 * friend, and inviting by email or phone. Each method creates a new MutableLiveData, wires a fresh
 * CallHandler whose listeners all write into it, starts the call and returns the live data at
 * once, so results arrive later through observers. Most requests identify the caller by the stored
 * profile id and sign() of that id, both inherited from AuthRepository.
 */
package app.device.sync;

import androidx.lifecycle.MutableLiveData;

import find.my.device.data.api.CallHandler;
import find.my.device.data.api.requests.AddRemoveFriendRequest;
import find.my.device.data.api.requests.NewInviteRequest;
import find.my.device.data.preferences.SavedData;

import config.AppInfo;
import users.User;
import repository.AuthRepository;

import java.util.List;
import java.util.UUID;

public final class FriendRepository extends AuthRepository {
    public static FriendRepository instance;

    public FriendRepository(String token) {
        super(token);
    }

    /**
     * Two-step lookup. This call resolves the invite code, and InviterLookupCallback then issues a
     * getUser call that fills the same live data. Here the invite code itself is signed rather
     * than the profile id.
     */
    public final MutableLiveData<Result<User>> loadInviter(String inviteCode) {
        MutableLiveData liveData = new MutableLiveData();
        new CallHandler().addOnSuccessListener(new InviterLookupCallback(this, liveData)).addOnErrorListener(new ErrorLiveDataCallback(liveData, 6)).callApi(this.api.getInviter(inviteCode, sign(inviteCode)));
        return liveData;
    }

    /**
     * The invite code is sent only when the user is marked invited, with null in its place
     * otherwise. A success carries no value.
     */
    public final MutableLiveData<Result> addFriend(User user) {
        MutableLiveData liveData = new MutableLiveData();
        new CallHandler().addOnSuccessListener(new ResponseLiveDataCallback(liveData, 4)).addOnErrorListener(new ErrorLiveDataCallback(liveData, 5)).callApi(this.api.addFriend(new AddRemoveFriendRequest(SavedData.getProfileId(), sign(SavedData.getProfileId()), user.id, user.isInvited() ? user.inviteCode : null)));
        return liveData;
    }

    /**
     * The only method here that registers a loading listener, so only this live data gets a
     * loading Result.
     */
    public final MutableLiveData<Result<List<User>>> loadFriends() {
        MutableLiveData liveData = new MutableLiveData();
        new CallHandler().addOnSuccessListener(new UserInfoCallback(liveData, 5)).addOnLoadingListener(new LoadingErrorLiveDataCallback(liveData, 5)).addOnErrorListener(new ErrorLiveDataCallback(liveData, 4)).callApi(this.api.getFriends(SavedData.getProfileId(), sign(SavedData.getProfileId()), "Twin2.4.8"));
        return liveData;
    }

    public final MutableLiveData<Result<User>> loadFriend(String userId) {
        MutableLiveData liveData = new MutableLiveData();
        new CallHandler().addOnSuccessListener(new UserInfoCallback(liveData, 5)).addOnErrorListener(new ErrorLiveDataCallback(liveData, 6)).callApi(this.api.getUser(SavedData.getProfileId(), sign(SavedData.getProfileId()), userId, "Twin2.4.8", AppInfo.INSTANCE.locale));
        return liveData;
    }

    /**
     * On success the live data carries the locally generated invite code, not a value from the
     * response, so observers get the same code that went into the request.
     */
    public final MutableLiveData<Result<String>> inviteByEmail(String email, String message) {
        MutableLiveData liveData = new MutableLiveData();
        // Short invite code sent with the request and returned on success.
        String inviteCode = UUID.randomUUID().toString().substring(0, 8);
        new CallHandler().addOnSuccessListener(new UserActionCallback(liveData, inviteCode, 0)).addOnErrorListener(new FavoriteLocationsCallback(liveData, 5)).callApi(this.api.inviteContact(NewInviteRequest.inviteByEmail(SavedData.getProfileId(), sign(SavedData.getProfileId()), email, message, inviteCode)));
        return liveData;
    }

    public final MutableLiveData<Result<String>> inviteByPhone(String phoneNumber, String message) {
        MutableLiveData liveData = new MutableLiveData();
        // The code is the first eight hex digits of a random UUID, the part before its first
        // hyphen. Success again yields this code, through LocationPermissionCallback.
        String inviteCode = UUID.randomUUID().toString().substring(0, 8);
        new CallHandler().addOnSuccessListener(new LocationPermissionCallback(liveData, inviteCode)).addOnErrorListener(new ErrorLiveDataCallback(liveData, 4)).callApi(this.api.inviteContact(NewInviteRequest.inviteByPhoneNumber(SavedData.getProfileId(), sign(SavedData.getProfileId()), phoneNumber, message, inviteCode)));
        return liveData;
    }
}
