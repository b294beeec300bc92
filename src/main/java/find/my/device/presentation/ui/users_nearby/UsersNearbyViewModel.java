/*
 * Starts the two network calls behind the nearby-users screen and reports them through a new
 * MutableLiveData for each call. Each request carries the saved profile id and the auth
 * repository's signature of that id. getUsersNearby emits loading, then whatever
 * NearbyUsersCallback sets, or an error. addFriend has no loading listener and emits only success
 * or error. Nothing is cached, so each call sends a new request.
 */
package find.my.device.presentation.ui.users_nearby;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import app.device.sync.NearbyUsersCallback;
import app.device.sync.Result;

import services.ServiceHolder;

import find.my.device.data.api.CallHandler;
import find.my.device.data.api.requests.AddRemoveFriendRequest;
import find.my.device.data.preferences.SavedData;
import find.my.device.presentation.ui._base.BaseViewModel;

import models.UserNearby;

import java.util.List;

import repository.AuthRepository;

public class UsersNearbyViewModel extends BaseViewModel {
    public UsersNearbyViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<Result<List<UserNearby>>> getUsersNearby() {
        // The returned instance is discarded; the repository comes from the static getter on the
        // next line.
        ServiceHolder.getInstance();
        AuthRepository authRepository = ServiceHolder.getAuthRepository();
        MutableLiveData<Result<List<UserNearby>>> liveData = new MutableLiveData<>();
        // The listeners use setValue, which LiveData only allows on the main thread, so
        // CallHandler has to call them there.
        new CallHandler<List<UserNearby>>()
                .addOnSuccessListener(new NearbyUsersCallback(liveData))
                .addOnLoadingListener(() -> liveData.setValue(Result.loading()))
                .addOnErrorListener(error -> liveData.setValue(Result.error(error)))
                .callApi(authRepository.api.usersNearby(
                        SavedData.getProfileId(),
                        authRepository.sign(SavedData.getProfileId())
                ));
        // Returned before the call finishes, so it holds no value until a listener fires.
        return liveData;
    }

    public MutableLiveData<Result> addFriend(UserNearby pUserNearby) {
        ServiceHolder.getInstance();
        AuthRepository authRepository = ServiceHolder.getAuthRepository();
        MutableLiveData<Result> liveData = new MutableLiveData<>();
        // Sends the profile id, its signature, the target user's id as text, and null for the last
        // request field.
        new CallHandler<>()
                .addOnSuccessListener(response -> liveData.setValue(Result.success(response)))
                .addOnErrorListener(error -> liveData.setValue(Result.error(error)))
                .callApi(authRepository.api.addFriend(new AddRemoveFriendRequest(
                        SavedData.getProfileId(),
                        authRepository.sign(SavedData.getProfileId()),
                        pUserNearby.id.toString(),
                        null
                )));
        return liveData;
    }
}
