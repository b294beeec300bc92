/*
 * Exposes the map screen's server calls and locally saved profile flags to the UI as LiveData.
 * Each network method creates a new MutableLiveData and wires a CallHandler so that its loading,
 * success and error callbacks post Result values into it. It then starts the request on the auth
 * repository's api, passing a signature from repository.sign. The LiveData is returned at once,
 * before the call completes, so callers must observe it to get the outcome. Profile id, device id
 * and dialog flags are read from and written to SavedData, while friend, user and place lookups go
 * straight to their repositories.
 */
package find.my.device.presentation.ui.map;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import alerts.Alert;

import app.device.sync.AlertCallback;
import app.device.sync.DeviceListCallback;
import app.device.sync.Result;

import devices.Device;

import find.my.device.data.api.CallHandler;
import find.my.device.data.api.requests.DeleteDeviceNoteRequest;
import find.my.device.data.api.requests.SetDeviceNoteRequest;
import find.my.device.data.api.requests.SetPrimaryDeviceRequest;
import find.my.device.data.api.requests.UpdateDeviceLocationRequest;
import find.my.device.data.preferences.SavedData;
import find.my.device.presentation.ui._base.BaseViewModel;

import java.util.List;

import places.ChipItem;

import repository.AuthRepository;

import services.ServiceHolder;

import users.User;

public class MapViewModel extends BaseViewModel {

    public MapViewModel(@NonNull Application application) {
        super(application);
    }

    public String getName() {
        ServiceHolder.getInstance().getAuthRepository();
        return SavedData.getProfileName();
    }

    public void setName(String name) {
        SavedData.setProfileName(name);
    }

    public String getUserId() {
        ServiceHolder.getInstance().getAuthRepository();
        return SavedData.getProfileId();
    }

    /**
     * No loading listener is attached, so the returned LiveData holds no value until the call
     * succeeds or fails. The signature is computed over the caller's own profile id.
     */
    public MutableLiveData<Result<Alert>> getUserAlert() {
        AuthRepository repository = ServiceHolder.getInstance().getAuthRepository();
        MutableLiveData<Result<Alert>> liveData = new MutableLiveData<>();
        // Success handling is delegated to AlertCallback, which is handed this same LiveData; only
        // the error path posts here directly.
        new CallHandler<Alert>()
                .addOnSuccessListener(new AlertCallback(liveData, 0))
                .addOnErrorListener(error -> liveData.setValue(Result.error(error)))
                .callApi(repository.api
                        .getUserAlert(SavedData.getProfileId(), repository.sign(SavedData.getProfileId())));
        return liveData;
    }

    public MutableLiveData<Result<User>> getLocation(String userId) {
        AuthRepository repository = ServiceHolder.getInstance().getAuthRepository();
        MutableLiveData<Result<User>> liveData = new MutableLiveData<>();
        // The response body is not forwarded. A successful call only triggers loadFriend for the
        // same userId, and every value that LiveData emits, including its loading or error states,
        // is copied into the returned one. The request is signed over the target userId, not the
        // caller's profile id.
        new CallHandler<>()
                .addOnSuccessListener(response -> ServiceHolder.getFriendRepository().loadFriend(userId).observeForever(liveData::setValue))
                .addOnLoadingListener(() -> liveData.setValue(Result.loading()))
                .addOnErrorListener(error -> liveData.setValue(Result.error(error)))
                .callApi(repository.api
                        .getLocation(userId, SavedData.getProfileId(), true, repository.sign(userId)));
        return liveData;
    }

    public MutableLiveData<Result<List<Device>>> getDevices() {
        AuthRepository repository = ServiceHolder.getInstance().getAuthRepository();
        MutableLiveData<Result<List<Device>>> liveData = new MutableLiveData<>();
        // Success handling is delegated to DeviceListCallback, which receives this LiveData;
        // loading and error results are posted here directly.
        new CallHandler<List<Device>>()
                .addOnSuccessListener(new DeviceListCallback(liveData, 2))
                .addOnLoadingListener(() -> liveData.setValue(Result.loading()))
                .addOnErrorListener(error -> liveData.setValue(Result.error(error)))
                .callApi(repository.api
                        .getDevices(SavedData.getProfileId(), repository.sign(SavedData.getProfileId())));
        return liveData;
    }

    public MutableLiveData<Result<List<User>>> getFriends() {
        // Unlike the methods that build a CallHandler, this returns the repository's own LiveData,
        // so its states come from FriendRepository.
        return ServiceHolder.getFriendRepository().loadFriends();
    }

    public MutableLiveData<Result<String>> getLocationByPhoneNumber(String number, String userId) {
        return ServiceHolder.getInstance().getUserRepository().getLocationByPhoneNumber(number, userId);
    }

    public MutableLiveData<Result<String>> getLocationByEmail(String email, String userId) {
        return ServiceHolder.getInstance().getUserRepository().getLocationByEmail(email, userId);
    }

    /**
     * Sends the flag currently held on the passed User, so the caller must set
     * lowBatteryNotification before calling.
     */
    public MutableLiveData<Result> updateBatteryNotifications(User user) {
        AuthRepository repository = ServiceHolder.getInstance().getAuthRepository();
        MutableLiveData<Result> liveData = new MutableLiveData<>();
        // The Result is untyped; success wraps whatever body the call returns. Both the caller's
        // profile id and the target user.id are sent, but only the profile id is signed.
        new CallHandler<>()
                .addOnSuccessListener(response -> liveData.setValue(Result.success(response)))
                .addOnErrorListener(error -> liveData.setValue(Result.error(error)))
                .callApi(repository.api
                        .setBatteryNotifications(SavedData.getProfileId(), user.id,
                                repository.sign(SavedData.getProfileId()), user.lowBatteryNotification));
        return liveData;
    }

    public MutableLiveData<Result> updateUserTrackingStatus(User user) {
        AuthRepository repository = ServiceHolder.getInstance().getAuthRepository();
        MutableLiveData<Result> liveData = new MutableLiveData<>();
        // The boolean trackingStatus is sent as an int, 1 for true and 0 for false. As with the
        // battery flag, the caller sets it on the User first.
        new CallHandler<>()
                .addOnSuccessListener(response -> liveData.setValue(Result.success(response)))
                .addOnErrorListener(error -> liveData.setValue(Result.error(error)))
                .callApi(repository.api
                        .updateUserTrackingStatus(SavedData.getProfileId(), user.id,
                                repository.sign(SavedData.getProfileId()), user.trackingStatus ? 1 : 0));
        return liveData;
    }

    public MutableLiveData<Result> logout(String deviceId) {
        AuthRepository repository = ServiceHolder.getInstance().getAuthRepository();
        MutableLiveData<Result> liveData = new MutableLiveData<>();
        // The given deviceId is sent with the signed profile id. Nothing in SavedData is changed
        // by this method, whatever the result.
        new CallHandler<>()
                .addOnSuccessListener(response -> liveData.setValue(Result.success(response)))
                .addOnErrorListener(error -> liveData.setValue(Result.error(error)))
                .callApi(repository.api
                        .exit(SavedData.getProfileId(), repository.sign(SavedData.getProfileId()), deviceId));
        return liveData;
    }

    public boolean isWelcomeDialogWasShown() {
        ServiceHolder.getInstance().getAuthRepository();
        return SavedData.isWelcomeDialogWasShown();
    }

    public void setWelcomeDialogWasShown(boolean shown) {
        ServiceHolder.getInstance().getAuthRepository();
        SavedData.setWelcomeDialogWasShown(shown);
    }

    public boolean isAppReviewWasShown() {
        ServiceHolder.getInstance().getAuthRepository();
        return SavedData.isAppReviewWasShown();
    }

    public void setAppReviewWasShown(boolean shown) {
        ServiceHolder.getInstance().getAuthRepository();
        SavedData.setAppReviewWasShown(shown);
    }

    public boolean isCurrentDevice(String deviceId) {
        ServiceHolder.getInstance().getAuthRepository();
        // Throws NullPointerException if deviceId is null. Returns false when no device id is
        // saved, because equals(null) is false.
        return deviceId.equals(SavedData.getDeviceId());
    }

    public MutableLiveData<Result> getDeviceLocation(String deviceId) {
        AuthRepository repository = ServiceHolder.getInstance().getAuthRepository();
        MutableLiveData<Result> liveData = new MutableLiveData<>();
        // The request carries the profile id, a signature over the target deviceId, the target id
        // itself, and the id saved for this device. A loading Result is posted before the outcome.
        new CallHandler<>()
                .addOnSuccessListener(response -> liveData.setValue(Result.success(response)))
                .addOnLoadingListener(() -> liveData.setValue(Result.loading()))
                .addOnErrorListener(error -> liveData.setValue(Result.error(error)))
                .callApi(repository.api
                        .updateDeviceLocation(new UpdateDeviceLocationRequest(SavedData.getProfileId(),
                                repository.sign(deviceId), deviceId, SavedData.getDeviceId())));
        return liveData;
    }

    public MutableLiveData<Result> deleteDeviceNote(Device device) {
        AuthRepository repository = ServiceHolder.getInstance().getAuthRepository();
        MutableLiveData<Result> liveData = new MutableLiveData<>();
        // The device note and primary-device calls sign device.id rather than the profile id.
        // Delete sends only the id; setDeviceNote also passes the note text unchanged.
        new CallHandler<>()
                .addOnSuccessListener(response -> liveData.setValue(Result.success(response)))
                .addOnLoadingListener(() -> liveData.setValue(Result.loading()))
                .addOnErrorListener(error -> liveData.setValue(Result.error(error)))
                .callApi(repository.api
                        .deleteDeviceNote(new DeleteDeviceNoteRequest(SavedData.getProfileId(),
                                repository.sign(device.id), device.id)));
        return liveData;
    }

    public MutableLiveData<Result> setDeviceNote(Device device, String note) {
        AuthRepository repository = ServiceHolder.getInstance().getAuthRepository();
        MutableLiveData<Result> liveData = new MutableLiveData<>();
        new CallHandler<>()
                .addOnSuccessListener(response -> liveData.setValue(Result.success(response)))
                .addOnLoadingListener(() -> liveData.setValue(Result.loading()))
                .addOnErrorListener(error -> liveData.setValue(Result.error(error)))
                .callApi(repository.api
                        .setDeviceNote(new SetDeviceNoteRequest(SavedData.getProfileId(),
                                repository.sign(device.id), device.id, note)));
        return liveData;
    }

    public MutableLiveData<Result> setPrimary(Device device) {
        AuthRepository repository = ServiceHolder.getInstance().getAuthRepository();
        MutableLiveData<Result> liveData = new MutableLiveData<>();
        // Same request shape as the note calls: profile id, signature over device.id, and the id.
        new CallHandler<>()
                .addOnSuccessListener(response -> liveData.setValue(Result.success(response)))
                .addOnLoadingListener(() -> liveData.setValue(Result.loading()))
                .addOnErrorListener(error -> liveData.setValue(Result.error(error)))
                .callApi(repository.api
                        .setPrimary(new SetPrimaryDeviceRequest(SavedData.getProfileId(),
                                repository.sign(device.id), device.id)));
        return liveData;
    }

    public MutableLiveData<Result<User>> getUser(String userId) {
        // Unlike getLocation, this reads the friend record without first sending a location
        // request to the server.
        return ServiceHolder.getFriendRepository().loadFriend(userId);
    }

    public MutableLiveData<Result<List<ChipItem>>> getPlaces() {
        return ServiceHolder.getInstance().getPlaceRepository().getPlaces();
    }

}
