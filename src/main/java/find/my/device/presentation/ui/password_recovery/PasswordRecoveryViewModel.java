/*
 * Exposes the three password recovery steps (starting, checking the code, and finishing with a new
 * password), each by email or by phone, as LiveData for the screen to observe. Every method gets
 * the AuthRepository from the ServiceHolder singleton, makes a new MutableLiveData, attaches
 * LiveDataResultCallback listeners to a fresh CallHandler and passes it the matching api call. The
 * methods share no state and no call order is enforced, so each caller watches only the LiveData
 * its own call returned.
 */
package find.my.device.presentation.ui.password_recovery;

import app.device.sync.LiveDataResultCallback;
import app.device.sync.Result;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import services.ServiceHolder;

import find.my.device.data.api.CallHandler;
import find.my.device.presentation.ui._base.BaseViewModel;

import repository.AuthRepository;

public class PasswordRecoveryViewModel extends BaseViewModel {

    public PasswordRecoveryViewModel(Application application) {
        super(application);
    }

    // The listeners publish the call's success, loading and error states into the returned LiveData.
    public MutableLiveData<Result> checkPasswordRecoveryCodeByEmail(String profileIdOrEmail, String passwordRecoveryCode) {
        // The repository is looked up on every call instead of being held in a field, so each
        // request uses whatever instance ServiceHolder has at that moment.
        AuthRepository repository = ServiceHolder.getInstance().getAuthRepository();
        MutableLiveData<Result> liveData = new MutableLiveData<>();
        // All three listeners wrap the same LiveData with the same integer, so every update for
        // this request lands in the one object the caller observes.
        new CallHandler<>().addOnSuccessListener(new LiveDataResultCallback(liveData, 0)).addOnLoadingListener(new LiveDataResultCallback(liveData, 0))
                .addOnErrorListener(new LiveDataResultCallback(liveData, 0)).callApi(repository.api.checkPasswordRecoveryCodeByEmail(profileIdOrEmail, passwordRecoveryCode));
        // The LiveData is returned before the call finishes and holds no value until a listener
        // posts one.
        return liveData;
    }

    /**
     * This is the same flow as the email check, but the profile id or phone is passed as a Long
     * rather than a String.
     */
    public MutableLiveData<Result> checkPasswordRecoveryCodeByPhone(Long profileIdOrPhone, String passwordRecoveryCode) {
        AuthRepository repository = ServiceHolder.getInstance().getAuthRepository();
        MutableLiveData<Result> liveData = new MutableLiveData<>();
        new CallHandler<>().addOnSuccessListener(new LiveDataResultCallback(liveData, 0)).addOnLoadingListener(new LiveDataResultCallback(liveData, 0))
                .addOnErrorListener(new LiveDataResultCallback(liveData, 0)).callApi(repository.api.checkPasswordRecoveryCodeByPhone(profileIdOrPhone, passwordRecoveryCode));
        return liveData;
    }

    /**
     * Sends the recovery code and the new password in one request; nothing here requires a check
     * method to have run first, and this pair passes 1 to its callbacks where the check calls pass
     * 0.
     */
    public MutableLiveData<Result> finishPasswordRecoveryByEmail(String profileIdOrEmail, String passwordRecoveryCode, String newPassword) {
        AuthRepository repository = ServiceHolder.getInstance().getAuthRepository();
        MutableLiveData<Result> liveData = new MutableLiveData<>();
        new CallHandler<>().addOnSuccessListener(new LiveDataResultCallback(liveData, 1)).addOnLoadingListener(new LiveDataResultCallback(liveData, 1))
                .addOnErrorListener(new LiveDataResultCallback(liveData, 1)).callApi(repository.api.finishPasswordRecoveryByEmail(profileIdOrEmail, passwordRecoveryCode, newPassword));
        return liveData;
    }

    public MutableLiveData<Result> finishPasswordRecoveryByPhone(Long profileIdOrPhone, String passwordRecoveryCode, String newPassword) {
        AuthRepository repository = ServiceHolder.getInstance().getAuthRepository();
        MutableLiveData<Result> liveData = new MutableLiveData<>();
        // Wired as the email variant: one callback kind posts success, loading and error.
        new CallHandler<>().addOnSuccessListener(new LiveDataResultCallback(liveData, 1)).addOnLoadingListener(new LiveDataResultCallback(liveData, 1))
                .addOnErrorListener(new LiveDataResultCallback(liveData, 1)).callApi(repository.api.finishPasswordRecoveryByPhone(profileIdOrPhone, passwordRecoveryCode, newPassword));
        return liveData;
    }

    /**
     * Begins recovery by email with only the identifier; no token or code is sent at this stage.
     */
    public MutableLiveData<Result> startPasswordRecoveryByEmail(String profileIdOrEmail) {
        AuthRepository repository = ServiceHolder.getInstance().getAuthRepository();
        MutableLiveData<Result> liveData = new MutableLiveData<>();
        new CallHandler<>().addOnSuccessListener(new LiveDataResultCallback(liveData, 0)).addOnLoadingListener(new LiveDataResultCallback(liveData, 0))
                .addOnErrorListener(new LiveDataResultCallback(liveData, 0)).callApi(repository.api.startPasswordRecoveryByEmail(profileIdOrEmail));
        return liveData;
    }

    /**
     * The reCAPTCHA token is sent alongside the phone number; this is the only recovery call that
     * takes it.
     */
    public MutableLiveData<Result> startPasswordRecoveryByPhone(Long profileIdOrPhone, String recaptchaToken) {
        AuthRepository repository = ServiceHolder.getInstance().getAuthRepository();
        MutableLiveData<Result> liveData = new MutableLiveData<>();
        new CallHandler<>().addOnSuccessListener(new LiveDataResultCallback(liveData, 0)).addOnLoadingListener(new LiveDataResultCallback(liveData, 0))
                .addOnErrorListener(new LiveDataResultCallback(liveData, 1)).callApi(repository.api.startPasswordRecoveryByPhone(profileIdOrPhone, recaptchaToken));
        return liveData;
    }
}
