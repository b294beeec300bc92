/*
 * Starts the sign-in screen's server calls and reports each one through a fresh LiveData that the
 * caller observes. Every request method except updateFirebaseToken works the same way: it builds a
 * new MutableLiveData and attaches loading, error and success listeners to a CallHandler. It then
 * starts the request with a payload signed by AuthRepository.sign and returns the LiveData before
 * any reply arrives. No request state is kept between calls, so each invocation stands alone.
 */
package find.my.device.presentation.ui.auth;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.device.sync.FavoriteLocationsCallback;
import app.device.sync.Result;

import services.ServiceHolder;

import find.my.device.data.api.CallHandler;
import find.my.device.data.api.requests.AuthRegisterRequest;
import find.my.device.data.api.requests.CheckIsEmailExistRequest;
import find.my.device.data.api.requests.CheckIsPhoneExistRequest;
import find.my.device.data.api.responses.BaseResponse;
import find.my.device.presentation.ui._base.BaseViewModel;

import repository.AuthRepository;

public class AuthViewModel extends BaseViewModel {

    public AuthViewModel(Application application) {
        super(application);
    }

    /**
     * Phone login signs the literal noemail followed by the password, while authByEmail signs the
     * email followed by the password. Success is handed to FavoriteLocationsCallback, built with
     * this liveData and 0.
     */
    public MutableLiveData<Result> authByPhone(String phoneNumber, String password) {
        AuthRepository apiClient = ServiceHolder.getInstance().getAuthRepository();
        MutableLiveData<Result> liveData = new MutableLiveData<>();
        new CallHandler<>().addOnSuccessListener(new FavoriteLocationsCallback(liveData, 0))
                .addOnLoadingListener(() -> liveData.setValue(Result.loading()))
                .addOnErrorListener(message -> liveData.setValue(Result.error(message)))
                .callApi(apiClient.api.auth(AuthRegisterRequest.loginByPhone(phoneNumber, password, apiClient.sign("noemail" + password))));
        return liveData;
    }

    public MutableLiveData<Result> authByEmail(String email, String password) {
        AuthRepository apiClient = ServiceHolder.getInstance().getAuthRepository();
        MutableLiveData<Result> liveData = new MutableLiveData<>();
        new CallHandler<>().addOnSuccessListener(new FavoriteLocationsCallback(liveData, 0))
                .addOnLoadingListener(() -> liveData.setValue(Result.loading()))
                .addOnErrorListener(message -> liveData.setValue(Result.error(message)))
                .callApi(apiClient.api.auth(AuthRegisterRequest.loginByEmail(email, password, apiClient.sign(email + password))));
        return liveData;
    }

    /**
     * Delegates to the user repository's updateFcmToken; the returned LiveData comes from there,
     * not from a CallHandler built here.
     */
    public MutableLiveData<Result> updateFirebaseToken() {
        return ServiceHolder.getInstance().getUserRepository().updateFcmToken();
    }

    /**
     * The reply's success flag is the answer: true when the phone number is already registered
     * (a reply with success false and no error still reaches the success listener).
     */
    public LiveData<Result<Boolean>> checkIsPhoneExist(String phoneNumber) {
        // The phone number alone is the signed value, and the same string goes into the request.
        AuthRepository apiClient = ServiceHolder.getInstance().getAuthRepository();
        MutableLiveData<Result<Boolean>> liveData = new MutableLiveData<>();
        new CallHandler<>().addOnSuccessListener(data -> liveData.setValue(Result.success(((BaseResponse) data).isSuccess())))
                .addOnLoadingListener(() -> liveData.setValue(Result.loading()))
                .addOnErrorListener(message -> liveData.setValue(Result.error(message)))
                .callApi(apiClient.api.checkIsPhoneExist(CheckIsPhoneExistRequest.check(phoneNumber, apiClient.sign(phoneNumber))));
        return liveData;
    }

    /**
     * Same as checkIsPhoneExist for an email, with the address alone as the signed value.
     */
    public LiveData<Result<Boolean>> checkIsEmailExist(String email) {
        AuthRepository apiClient = ServiceHolder.getInstance().getAuthRepository();
        MutableLiveData<Result<Boolean>> liveData = new MutableLiveData<>();
        new CallHandler<>().addOnSuccessListener(data -> liveData.setValue(Result.success(((BaseResponse) data).isSuccess())))
                .addOnLoadingListener(() -> liveData.setValue(Result.loading()))
                .addOnErrorListener(message -> liveData.setValue(Result.error(message)))
                .callApi(apiClient.api.checkIsEmailExist(CheckIsEmailExistRequest.check(email, apiClient.sign(email))));
        return liveData;
    }

    /**
     * Success wraps the raw response without interpreting it. The request carries the email, its
     * signature and null in the third argument.
     */
    public MutableLiveData<Result> recoveryPasswordByEmail(String email) {
        AuthRepository apiClient = ServiceHolder.getInstance().getAuthRepository();
        MutableLiveData<Result> liveData = new MutableLiveData<>();
        new CallHandler<>().addOnSuccessListener(data -> liveData.setValue(Result.success(data)))
                .addOnLoadingListener(() -> liveData.setValue(Result.loading()))
                .addOnErrorListener(message -> liveData.setValue(Result.error(message)))
                .callApi(apiClient.api.recoveryPassword(email, apiClient.sign(email), null));
        return liveData;
    }

    /**
     * Phone recovery uses the same endpoint as email recovery: it sends noemail and its signature
     * in the email slots and the number as the third argument.
     */
    public MutableLiveData<Result> recoveryPasswordByPhoneNumber(String phoneNumber) {
        AuthRepository apiClient = ServiceHolder.getInstance().getAuthRepository();
        MutableLiveData<Result> liveData = new MutableLiveData<>();
        new CallHandler<>().addOnSuccessListener(data -> liveData.setValue(Result.success(data)))
                .addOnLoadingListener(() -> liveData.setValue(Result.loading()))
                .addOnErrorListener(message -> liveData.setValue(Result.error(message)))
                .callApi(apiClient.api.recoveryPassword("noemail", apiClient.sign("noemail"), phoneNumber));
        return liveData;
    }
}
