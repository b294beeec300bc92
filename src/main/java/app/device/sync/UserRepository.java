/*
 * Calls for the current user: loading the profile, requesting another person's location by email
 * or phone, syncing the FCM token, updating profile data, reporting the device location and
 * uploading a file. Each method builds a new CallHandler whose listeners share one
 * MutableLiveData, starts the call, and returns that live data before the response arrives. Signed
 * requests pair an id with sign() of that id, inherited from AuthRepository.
 */
package app.device.sync;

import android.location.Location;

import androidx.lifecycle.MutableLiveData;

import find.my.device.data.api.CallHandler;
import find.my.device.data.api.requests.UpdateUserRequest;
import find.my.device.data.preferences.SavedData;

import config.AppInfo;
import users.User;
import app.devices.LocationAccessMode;
import app.wiring.AddFriendCallback;
import repository.AuthRepository;
import utils.ClientInfo;

import java.io.File;

public final class UserRepository extends AuthRepository {
    public static UserRepository instance;

    public UserRepository(String token) {
        super(token);
    }

    /**
     * The only method here that registers a loading listener, so observers get a loading Result
     * for this call alone.
     */
    public final MutableLiveData<Result<User>> loadUser() {
        MutableLiveData liveData = new MutableLiveData();
        // The token is derived from the stored profile id, which is read again for each argument.
        // The profile id is passed both as caller and as the user to fetch, so this loads the
        // current user.
        new CallHandler().addOnSuccessListener(new UserInfoCallback(liveData, 4)).addOnLoadingListener(new LoadingErrorLiveDataCallback(liveData, 3)).addOnErrorListener(new ErrorLiveDataCallback(liveData, 4)).callApi(this.api.getUser(SavedData.getProfileId(), sign(SavedData.getProfileId()), SavedData.getProfileId(), "Twin2.4.8", AppInfo.INSTANCE.locale));
        return liveData;
    }

    /**
     * Sends the email and passes null in the phone slot. Success returns the generated request id,
     * and the error listener is LiveDataResultCallback, which sets an error Result.
     */
    public final MutableLiveData<Result<String>> getLocationByEmail(String name, String email) {
        MutableLiveData liveData = new MutableLiveData();
        String requestId = ClientInfo.generateId();
        new CallHandler().addOnSuccessListener(new LocationPermissionCallback(liveData, requestId)).addOnErrorListener(new LiveDataResultCallback(liveData, 4)).callApi(this.api.getLocationByName(SavedData.getProfileId(), name, requestId, sign(SavedData.getProfileId()), email, null));
        return liveData;
    }

    public final MutableLiveData<Result<String>> getLocationByPhoneNumber(String name, String phoneNumber) {
        MutableLiveData liveData = new MutableLiveData();
        String requestId = ClientInfo.generateId();
        // Same request as getLocationByEmail, but the second string fills the last parameter
        // instead of the fifth.
        new CallHandler().addOnSuccessListener(new LocationPermissionCallback(liveData, requestId)).addOnErrorListener(new ErrorLiveDataCallback(liveData, 2)).callApi(this.api.getLocationByName(SavedData.getProfileId(), name, requestId, sign(SavedData.getProfileId()), null, phoneNumber));
        return liveData;
    }

    /**
     * With no stored FCM token, the method sets an empty Result and makes no network call,
     * treating a null and an empty token alike.
     */
    public final MutableLiveData<Result> updateFcmToken() {
        MutableLiveData liveData = new MutableLiveData();
        if (SavedData.getFCMToken() == null || SavedData.getFCMToken().isEmpty()) {
            liveData.setValue(Result.empty());
        } else {
            new CallHandler().addOnSuccessListener(new ResponseLiveDataCallback(liveData, 5)).addOnErrorListener(new ErrorLiveDataCallback(liveData, 5)).callApi(this.api.updateFirebaseToken(SavedData.getProfileId(), sign(SavedData.getProfileId()), SavedData.getFCMToken(), "Twin2.4.8"));
        }
        return liveData;
    }

    /**
     * Signs the edited user's id instead of the stored profile id, unlike the other signed calls
     * here.
     */
    public final MutableLiveData<Result> updateUser(User user) {
        MutableLiveData liveData = new MutableLiveData();
        new CallHandler().addOnSuccessListener(new AddFriendCallback(liveData, user)).addOnErrorListener(new ErrorLiveDataCallback(liveData, 4)).callApi(this.api.updateUser(new UpdateUserRequest(user.id, sign(user.id), user.name, user.photoUrl, user.email)));
        return liveData;
    }

    /**
     * The live data only gives the listeners somewhere to write. It is not returned, so the result
     * of the call goes unobserved. The position and its time are saved locally before the request,
     * so they are kept whatever the server answers.
     */
    public final void reportLocation(Location location) {
        MutableLiveData liveData = new MutableLiveData();
        SavedData.setLastPosition(location);
        SavedData.setLastLocationTime(location.getTime());
        // Worked example: a location time of 12345678 ms is sent as "12345" seconds, because
        // integer division drops the milliseconds, and a speed of 2.6 m/s rounds to 3. Longitude
        // is sent before latitude, and the access mode is ALWAYS.
        new CallHandler().addOnSuccessListener(new ResponseLiveDataCallback(liveData, 4)).addOnErrorListener(new ErrorLiveDataCallback(liveData, 3)).callApi(this.api.updateCoordinates(SavedData.getProfileId(), sign(SavedData.getProfileId()), String.valueOf(location.getLongitude()), String.valueOf(location.getLatitude()), SavedData.getDeviceId(), String.valueOf(location.getTime() / 1000), String.valueOf(ClientInfo.getBatteryLevel()), Math.round(location.getSpeed()), location.getAccuracy(), LocationAccessMode.ALWAYS.id));
    }

    /**
     * The request carries only the file, with no profile id or signature. The success listener
     * also receives this repository and the user.
     */
    public final MutableLiveData<Result> uploadUserFile(User user, File file) {
        MutableLiveData liveData = new MutableLiveData();
        new CallHandler().addOnSuccessListener(new UserPhotoUploadCallback(this, user, liveData)).addOnErrorListener(new ErrorLiveDataCallback(liveData, 4)).callApi(this.api.uploadFile(file));
        return liveData;
    }
}
