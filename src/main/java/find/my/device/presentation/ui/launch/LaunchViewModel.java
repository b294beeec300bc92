/*
 * Serves the launch screen with the startup checks and calls it needs. Local state, such as the
 * device id, profile id, sign flag and last position, is read and written through SavedData.
 * Server calls either go through a CallHandler, whose success, loading and error listeners post
 * into a MutableLiveData made fresh for each call, or are delegated to a repository that returns
 * one. Every method fetches a repository from ServiceHolder first, and the class keeps no fields
 * of its own.
 */
package find.my.device.presentation.ui.launch;

import app.device.sync.DeviceCallback;
import app.device.sync.LoadingErrorLiveDataCallback;
import app.device.sync.Result;
import app.device.sync.SignInCallback;
import sync.SuccessResultPoster;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import services.ServiceHolder;

import find.my.device.data.api.Api;
import find.my.device.data.api.CallHandler;
import find.my.device.data.api.requests.CreateDeviceRequest;
import find.my.device.data.api.requests.IsLoggedOutRequest;
import find.my.device.data.preferences.SavedData;
import find.my.device.presentation.ui._base.BaseViewModel;

import config.AppInfo;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import repository.AuthRepository;

import users.User;

import utils.ClientInfo;

// ini pengatur perizinan atau autentikasi device
public class LaunchViewModel extends BaseViewModel {

    public LaunchViewModel(Application application) {
        super(application);
    }

    // cek apakah ada id disimpan di HP, jika belum daftarkan device baru
    public MutableLiveData<Result> createDevice() {
        AuthRepository repository = ServiceHolder.getInstance().getAuthRepository();
        MutableLiveData<Result> liveData = new MutableLiveData<>();
        if (SavedData.getDeviceId() != null) {
            // setValue delivers at once, so this must run on the main thread; the null value is
            // how the fragment tells an existing registration from a new one.
            liveData.setValue(Result.success(null));
        } else {
            // A fresh UUID per attempt; after a failed attempt it is discarded and the next launch
            // makes another.
            String deviceId = UUID.randomUUID().toString();
            // The id is saved once the server has registered it, so a failed call leaves no id and
            // the next launch registers the device again.
            DeviceCallback onRegistered = new DeviceCallback(liveData, deviceId);
            // The id is stored before the response is forwarded, so it is saved by the time the
            // fragment sees success.
            CallHandler handler = new CallHandler<>().addOnSuccessListener(response -> {
                        SavedData.setDeviceId(deviceId);
                        onRegistered.result(response);
                    })
                    .addOnLoadingListener(new LoadingErrorLiveDataCallback(liveData, 2)).addOnErrorListener(new LoadingErrorLiveDataCallback(liveData, 2));
            Api api = repository.api;
            Log.d("generateDeviceSign", "part = " + deviceId);
            // sign dibuat dari hash deviceId + salt
            byte[] salt = "SIGN_SALT_PLACEHOLDER".getBytes(StandardCharsets.UTF_8);
            StringBuilder builder = new StringBuilder(deviceId);
            Charset charset = StandardCharsets.UTF_8;
            // The salt bytes are decoded back to UTF-8 text and appended, so the hashed input is
            // the device id followed by the salt text.
            String sign = ClientInfo.hash(builder.append(new String(salt, charset)).toString());
            AppInfo appInfo = AppInfo.INSTANCE;
            String deviceModel = appInfo.deviceModel;
            String manufacturer = appInfo.manufacturer;
            int sdkVersion = ClientInfo.getSdkVersion();
            String osVersion = appInfo.osVersion;
            handler.callApi(api.createDevice(new CreateDeviceRequest(deviceId, sign, deviceModel, deviceModel, "Twin2.4.8", manufacturer, sdkVersion, osVersion)));
        }
        return liveData;
    }

    // berusaha Ambil ID pengguna saat ini
    public String getCurrentUserId() {
        ServiceHolder.getInstance().getUserRepository();
        return SavedData.getProfileId();
    }

    // apakah ada iD dari server
    public boolean isAuthorized() {
        ServiceHolder.getInstance().getAuthRepository();
        // An empty profile id counts as unauthorized, just like a missing one.
        return SavedData.getProfileId() != null && !SavedData.getProfileId().isEmpty();
    }

    // cek apakah last longi latitu diset
    public boolean isLastPositionExist() {
        ServiceHolder.getInstance().getUserRepository();
        return SavedData.getLastPosition() != null;
    }

    // apkaah sudah loggin
    public MutableLiveData<Result<Boolean>> isLoggedOut() {
        AuthRepository repository = ServiceHolder.getInstance().getAuthRepository();
        MutableLiveData<Result<Boolean>> liveData = new MutableLiveData<>();
        // The request carries the saved profile id, a sign of that id from the repository, and the
        // device id, so it needs a saved profile id; the fragment calls it only after isAuthorized
        // is true.
        new CallHandler<>().addOnSuccessListener(new SuccessResultPoster(liveData, 2)).addOnLoadingListener(new LoadingErrorLiveDataCallback(liveData, 2))
                .addOnErrorListener(new LoadingErrorLiveDataCallback(liveData, 2))
                .callApi(repository.api
                .isLoggedOut(new IsLoggedOutRequest(SavedData.getProfileId(), repository.sign(SavedData.getProfileId()),
                SavedData.getDeviceId())));
        return liveData;
    }

    public boolean isSignExist() {
        ServiceHolder.getInstance().getAuthRepository();
        // Answers from a flag in SavedData alone, with no server call.
        return SavedData.isSignExist();
    }

    // simpan last location
    public void saveLastPosition(double latitude, double longitude) {
        ServiceHolder.getInstance().getUserRepository();
        // Stores the pair through SavedData, which isLastPositionExist reads.
        SavedData.setLastPosition(latitude, longitude);
    }

    public void saveName(String name) {
        ServiceHolder.getInstance().getUserRepository();
        SavedData.setProfileName(name);
    }

    // call tranfer user
    public MutableLiveData<Result> transferUser() {
        AuthRepository repository = ServiceHolder.getInstance().getAuthRepository();
        MutableLiveData<Result> liveData = new MutableLiveData<>();
        // Success, loading and error are all handled by SignInCallback instances writing into the
        // same LiveData.
        new CallHandler<>().addOnSuccessListener(new SignInCallback(liveData, 0)).addOnLoadingListener(new SignInCallback(liveData, 0))
                .addOnErrorListener(new SignInCallback(liveData, 0))
                .callApi(repository.api.transferUser(SavedData.getProfileId(), repository.sign(SavedData.getProfileId())));
        return liveData;
    }

    // save inviter user
    public MutableLiveData<Result<User>> addInviter(String inviterId) {
        // The LiveData comes from the friend repository, and the fragment navigates on either
        // outcome.
        return ServiceHolder.getInstance().getFriendRepository().loadInviter(inviterId);
    }

    // get user saat ini
    public MutableLiveData<Result<User>> getCurrentUser() {
        return ServiceHolder.getInstance().getUserRepository().loadUser();
    }

    public MutableLiveData<Result> updateFirebaseToken() {
        // The launch screen calls this without observing the returned LiveData.
        return ServiceHolder.getInstance().getUserRepository().updateFcmToken();
    }
}
