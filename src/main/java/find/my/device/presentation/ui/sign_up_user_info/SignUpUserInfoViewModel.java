package find.my.device.presentation.ui.sign_up_user_info;

import app.device.sync.AlertCallback;
import app.device.sync.FavoriteLocationsCallback;
import app.device.sync.Result;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import services.ServiceHolder;

import find.my.device.data.api.CallHandler;
import find.my.device.data.api.requests.AuthRegisterRequest;
import find.my.device.presentation.ui._base.BaseViewModel;

import users.User;

import java.io.File;

import repository.AuthRepository;

public class SignUpUserInfoViewModel extends BaseViewModel {

    public SignUpUserInfoViewModel(Application application) {
        super(application);
    }

    /**
     * Returns a new LiveData per call that receives the result of this one registration request.
     */
    public MutableLiveData<Result> registerByEmail(String name, String email, String password) {
        AuthRepository authRepository = ServiceHolder.getInstance().getAuthRepository();
        MutableLiveData<Result> liveData = new MutableLiveData<>();
        // The hash covers email concatenated with password, so both values must be the ones sent
        // in the request.
        new CallHandler<>().addOnSuccessListener(new FavoriteLocationsCallback(liveData, 0)).addOnErrorListener(new AlertCallback(liveData, 0))
                .callApi(authRepository.api.register(AuthRegisterRequest.registerByEmail(name, email, password, authRepository.sign(email + password))));
        return liveData;
    }

    /**
     * As on the email path, success stores the new profile id and sign; errors go through a
     * callback with the tag 1.
     */
    public MutableLiveData<Result> registerByPhoneNumber(String name, String phoneNumber, String password) {
        AuthRepository authRepository = ServiceHolder.getInstance().getAuthRepository();
        MutableLiveData<Result> liveData = new MutableLiveData<>();
        // without an email the hash is built from a fixed marker and the password
        new CallHandler<>().addOnSuccessListener(new FavoriteLocationsCallback(liveData, 0)).addOnErrorListener(new FavoriteLocationsCallback(liveData, 1))
                .callApi(authRepository.api.register(AuthRegisterRequest.registerByPhone(name, phoneNumber, password, authRepository.sign("noemail" + password))));
        return liveData;
    }

    /**
     * Delegates to the session's inviter repository; each call starts a new request.
     */
    public MutableLiveData<Result<User>> addInviter(String invitationId) {
        return ServiceHolder.getInstance().getFriendRepository().loadInviter(invitationId);
    }

    public MutableLiveData<Result<User>> getCurrentUser() {
        return ServiceHolder.getInstance().getUserRepository().loadUser();
    }

    /**
     * Sends the photo for the given user; the fragment treats success and error as finished.
     */
    public MutableLiveData<Result> uploadFile(User user, File file) {
        return ServiceHolder.getInstance().getUserRepository().uploadUserFile(user, file);
    }

}
