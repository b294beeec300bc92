/*
 * Supplies the profile screen's user data and its logout request through repositories taken from
 * ServiceHolder. getCurrentUser hands back the user repository's LiveData unchanged, while logout
 * builds a fresh LiveData on each call for its callbacks to fill.
 */
package find.my.device.presentation.ui.profile;

import app.device.sync.ErrorLiveDataCallback;
import app.device.sync.ResponseLiveDataCallback;
import app.device.sync.Result;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import services.ServiceHolder;

import find.my.device.data.api.CallHandler;
import find.my.device.data.preferences.SavedData;
import find.my.device.presentation.ui._base.BaseViewModel;

import users.User;

import repository.AuthRepository;

public class ProfileViewModel extends BaseViewModel {

    public ProfileViewModel(Application application) {
        super(application);
    }

    /**
     * The callbacks post SUCCESS or ERROR; there is no loading listener, so observers get only a
     * final result.
     */
    public MutableLiveData<Result> logout() {
        AuthRepository repository = ServiceHolder.getInstance().getUserRepository();
        MutableLiveData<Result> liveData = new MutableLiveData<>();
        new CallHandler<>().addOnSuccessListener(new ResponseLiveDataCallback(liveData, 4)).addOnErrorListener(new ErrorLiveDataCallback(liveData, 4))
                .callApi(repository.api
                .exit(SavedData.getProfileId(), repository.sign(SavedData.getProfileId()), SavedData.getDeviceId()));
        return liveData;
    }

    public MutableLiveData<Result<User>> getCurrentUser() {
        return ServiceHolder.getInstance().getUserRepository().loadUser();
    }
}
