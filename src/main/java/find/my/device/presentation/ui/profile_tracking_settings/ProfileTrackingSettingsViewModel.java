/*
 * Connects the tracking settings screen to the friend repository and the tracking-status API.
 * getFriends passes the repository's LiveData straight through. updateAllTrackingStatus builds a
 * signed request and reports its outcome on a new LiveData.
 */
package find.my.device.presentation.ui.profile_tracking_settings;

import app.device.sync.Result;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import services.ServiceHolder;

import find.my.device.data.api.Api;
import find.my.device.data.api.CallHandler;
import find.my.device.data.api.models.TrackingStatus;
import find.my.device.data.api.requests.UpdateTrackingStatusRequest;
import find.my.device.data.preferences.SavedData;
import find.my.device.presentation.ui._base.BaseViewModel;

import users.User;

import java.util.ArrayList;
import java.util.List;

import repository.AuthRepository;

public class ProfileTrackingSettingsViewModel extends BaseViewModel {

    public ProfileTrackingSettingsViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<Result<List<User>>> getFriends() {
        return ServiceHolder.getFriendRepository().loadFriends();
    }

    /**
     * Turns each non-null user into an id and flag pair, so a list of three users with one null
     * entry sends two statuses. The request carries the saved profile id and its signature from
     * the auth repository. postValue lets the listeners deliver the outcome from any thread, and
     * success carries no value.
     */
    public MutableLiveData<Result> updateAllTrackingStatus(List<User> userList) {
        AuthRepository authRepository = ServiceHolder.getInstance().getAuthRepository();
        MutableLiveData<Result> liveData = new MutableLiveData<>();

        List<TrackingStatus> statusList = new ArrayList<>();
        for (User user : userList) {
            if (user != null) {
                statusList.add(new TrackingStatus(user.id, user.trackingStatus));
            }
        }

        UpdateTrackingStatusRequest updateTrackingStatusRequest = new UpdateTrackingStatusRequest(SavedData.getProfileId(),
                authRepository.sign(SavedData.getProfileId()), statusList);

        new CallHandler<>()
                .addOnSuccessListener(v -> liveData.postValue(Result.success(null)))
                .addOnErrorListener(e -> liveData.postValue(Result.error(e)))
                .callApi(authRepository.api.updateAllTrackingStatus(updateTrackingStatusRequest));

        return liveData;
    }
}
