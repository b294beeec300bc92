/*
 * Fetches a user's location history for the history screen and reports the request's progress
 * through LiveData. Each call builds a request from the saved profile id, its signature and the
 * target user id, and returns a new LiveData that the success, loading and error callbacks post
 * into.
 */
package find.my.device.presentation.ui.user_location_history;

import app.device.sync.ErrorLiveDataCallback;
import app.device.sync.LoadingErrorLiveDataCallback;
import app.device.sync.LocationHistoryCallback;
import app.device.sync.Result;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import services.ServiceHolder;

import find.my.device.data.api.CallHandler;
import find.my.device.data.preferences.SavedData;
import find.my.device.presentation.ui._base.BaseViewModel;

import users.User;

import java.util.List;

import repository.AuthRepository;

public class UserLocationHistoryViewModel extends BaseViewModel {

    /**
     * Returns a fresh LiveData per call, so each observer sees only its own request. The same
     * LiveData goes to all three callbacks, which post Result values into it as the request moves
     * on.
     */
    public MutableLiveData<Result<List<User>>> getUserHistory(String userId) {
        AuthRepository authRepository = ServiceHolder.getInstance().getAuthRepository();
        MutableLiveData<Result<List<User>>> liveData = new MutableLiveData<>();
        new CallHandler<>().addOnSuccessListener(new LocationHistoryCallback(liveData, 4))
                .addOnLoadingListener(new LoadingErrorLiveDataCallback(liveData, 4))
                .addOnErrorListener(new ErrorLiveDataCallback(liveData, 4))
                .callApi(authRepository.api.getUserHistory(SavedData.getProfileId(),
                        authRepository.sign(SavedData.getProfileId()), userId));
        return liveData;
    }

    public UserLocationHistoryViewModel(Application application) {
        super(application);
    }

}
