package app.device.sync;

import android.location.Location;

import androidx.lifecycle.MutableLiveData;

import find.my.device.data.api.Api;
import find.my.device.data.api.CallHandler;
import find.my.device.data.api.requests.UpdateUserRequest;
import find.my.device.data.preferences.SavedData;

import config.AppInfo;
import users.User;
import app.wiring.AddFriendCallback;
import repository.AuthRepository;
import utils.ClientInfo;

import java.io.File;

public final class UserRepository extends AuthRepository {
    public static UserRepository instance;

    public UserRepository(String str) {
        super(str);
    }

    /**
     * Returns new live data per call; observers see loading, then a user or an error.
     */
    public final MutableLiveData<Result<User>> loadUser() {
        MutableLiveData liveData = new MutableLiveData();
        CallHandler apiCallback = new CallHandler().addOnSuccessListener(new UserInfoCallback(liveData, 4)).addOnLoadingListener(new LoadingErrorLiveDataCallback(liveData, 3)).addOnErrorListener(new ErrorLiveDataCallback(liveData, 4));
        Api api = this.api;
        String profileId = SavedData.getProfileId();
        // The token is derived from the stored profile id, which is read again for each argument.
        String token = sign(SavedData.getProfileId());
        String profileId2 = SavedData.getProfileId();
        AppInfo appInfo = AppInfo.INSTANCE;
        // The profile id is passed both as caller and as the user to fetch, so this loads the
        // current user.
        apiCallback.callApi(api.getUser(profileId, token, profileId2, "Twin2.4.8", appInfo.locale));
        return liveData;
    }

    public final MutableLiveData<Result<String>> findLocationByName(String str, String str2) {
        MutableLiveData liveData = new MutableLiveData();
        // A fresh id is generated per request and posted back on success, letting the caller match
        // the result to its request.
        String requestId = ClientInfo.generateId();
        new CallHandler().addOnSuccessListener(new LocationPermissionCallback(liveData, requestId)).addOnErrorListener(new LiveDataResultCallback(liveData, 4)).callApi(this.api.getLocationByName(SavedData.getProfileId(), str, requestId, sign(SavedData.getProfileId()), str2, null));
        return liveData;
    }

    public final MutableLiveData<Result<String>> findLocationByQuery(String str, String str2) {
        MutableLiveData liveData = new MutableLiveData();
        String requestId = ClientInfo.generateId();
        // Same request as findLocationByName, but the second string fills the last parameter
        // instead of the fifth.
        new CallHandler().addOnSuccessListener(new LocationPermissionCallback(liveData, requestId)).addOnErrorListener(new ErrorLiveDataCallback(liveData, 2)).callApi(this.api.getLocationByName(SavedData.getProfileId(), str, requestId, sign(SavedData.getProfileId()), null, str2));
        return liveData;
    }

    public final MutableLiveData<Result> updateFcmToken() {
        MutableLiveData liveData = new MutableLiveData();
        // Without a stored FCM token no call is made and an empty resource is posted at once.
        if (SavedData.getFCMToken() == null || SavedData.getFCMToken().isEmpty()) {
            liveData.setValue(Result.empty());
        } else {
            new CallHandler().addOnSuccessListener(new ResponseLiveDataCallback(liveData, 5)).addOnErrorListener(new ErrorLiveDataCallback(liveData, 5)).callApi(this.api.updateFirebaseToken(SavedData.getProfileId(), sign(SavedData.getProfileId()), SavedData.getFCMToken(), "Twin2.4.8"));
        }
        return liveData;
    }

    public final MutableLiveData<Result> updateUser(User user) {
        MutableLiveData liveData = new MutableLiveData();
        new CallHandler().addOnSuccessListener(new AddFriendCallback(liveData, user)).addOnErrorListener(new ErrorLiveDataCallback(liveData, 4)).callApi(this.api.updateUser(new UpdateUserRequest(user.id, sign(user.id), user.name, user.photoUrl, user.email)));
        return liveData;
    }

    public final void reportLocation(Location location) {
        // This live data is never returned, so nobody observes the result of reporting.
        MutableLiveData liveData = new MutableLiveData();
        // The position is saved locally before the upload, so it is kept even if the call fails.
        SavedData.setLastPosition(location);
        SavedData.setLastLocationTime(location.getTime());
        Api api = this.api;
        // Time is sent in seconds: a fix at 1700000000123 ms becomes "1700000000". Speed is
        // rounded to an integer.
        new CallHandler().addOnSuccessListener(new ResponseLiveDataCallback(liveData, 4)).addOnErrorListener(new ErrorLiveDataCallback(liveData, 3)).callApi(api.updateCoordinates(SavedData.getProfileId(), sign(SavedData.getProfileId()), String.valueOf(location.getLongitude()), String.valueOf(location.getLatitude()), SavedData.getDeviceId(), String.valueOf(location.getTime() / 1000), String.valueOf(ClientInfo.getBatteryLevel()), Math.round(location.getSpeed()), location.getAccuracy(), 2));
    }

    public final MutableLiveData<Result> uploadUserFile(User user, File file) {
        MutableLiveData liveData = new MutableLiveData();
        // Only the file is uploaded here; the success callback receives the repository and user
        // for any follow-up.
        new CallHandler().addOnSuccessListener(new WebUrlValidationCallback(this, user, liveData)).addOnErrorListener(new ErrorLiveDataCallback(liveData, 4)).callApi(this.api.uploadFile(file));
        return liveData;
    }
}
