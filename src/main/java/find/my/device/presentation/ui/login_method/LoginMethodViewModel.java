/*
 * Sends Google or apple.com sign-in data to the backend through AuthRepository's Api. Each call
 * returns a fresh MutableLiveData that is handed to the call's success, loading and error
 * listeners. Before the request, each method saves its first argument as the profile name, then
 * builds the request from app info plus a hash made by AuthRepository.
 */
package find.my.device.presentation.ui.login_method;

import app.device.sync.AlertCallback;
import app.device.sync.FavoriteLocationsCallback;
import app.device.sync.Result;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import services.ServiceHolder;

import find.my.device.data.api.Api;
import find.my.device.data.api.CallHandler;
import find.my.device.data.api.requests.AuthWithAppleRequest;
import find.my.device.data.api.requests.AuthWithGoogleRequest;
import find.my.device.data.preferences.SavedData;
import find.my.device.presentation.ui._base.BaseViewModel;

import config.AppInfo;

import repository.AuthRepository;

public class LoginMethodViewModel extends BaseViewModel {

    public LoginMethodViewModel(Application application) {
        super(application);
    }

    /**
     * Each call makes a fresh LiveData, so an observer of one call sees nothing from later calls.
     */
    public MutableLiveData<Result> authWithGoogle(String id, String token) {
        ServiceHolder.getInstance();
        AuthRepository authRepository = ServiceHolder.getAuthRepository();
        MutableLiveData<Result> result = new MutableLiveData<>();
        // The profile name is saved before the request, whatever its outcome.
        SavedData.setProfileName(id);
        // The success, loading and error listeners are three separate FavoriteLocationsCallback
        // objects, all given the same LiveData and 0.
        CallHandler authCallHandler = new CallHandler<>()
                .addOnSuccessListener(new FavoriteLocationsCallback(result, 0))
                .addOnLoadingListener(new FavoriteLocationsCallback(result, 0))
                .addOnErrorListener(new FavoriteLocationsCallback(result, 0));
        Api api = authRepository.api;
        AppInfo appInfo = AppInfo.INSTANCE;
        String appVersion = "Twin2.4.8";
        String appName = appInfo.appName;
        String baseUrl = appInfo.baseUrl;
        // The request carries both the raw token and its hash from AuthRepository.hash.
        String encodedToken = AuthRepository.hash(token);
        AuthWithGoogleRequest request = AuthWithGoogleRequest.auth(
                id, token, baseUrl,
                appVersion, appName,
                encodedToken
        );
        // The call is started here, and the LiveData is returned without waiting for it to finish.
        authCallHandler.callApi(
                api.authWithGoogle(request)
        );
        return result;
    }

    /**
     * Same flow as authWithGoogle, but with AlertCallback listeners given 1 and a request built
     * from three values.
     */
    public MutableLiveData<Result> authWithApple(String name, String token, String id) {
        ServiceHolder.getInstance();
        AuthRepository authRepository = ServiceHolder.getAuthRepository();
        MutableLiveData<Result> result = new MutableLiveData<>();
        SavedData.setProfileName(name);
        CallHandler authCallHandler = new CallHandler<>()
                .addOnSuccessListener(new AlertCallback(result, 1))
                .addOnLoadingListener(new AlertCallback(result, 1))
                .addOnErrorListener(new AlertCallback(result, 1));
        Api api = authRepository.api;
        AppInfo appInfo = AppInfo.INSTANCE;
        String appVersion = "Twin2.4.8";
        String appName = appInfo.appName;
        String baseUrl = appInfo.baseUrl;
        // Here the hash is taken of the third argument, id, not of the token.
        String encodedId = AuthRepository.hash(id);
        AuthWithAppleRequest request = AuthWithAppleRequest.auth(
                name,
                token,
                id, baseUrl,
                appVersion, appName,
                encodedId
        );
        authCallHandler.callApi(
                api.authWithApple(request)
        );
        return result;
    }

}
