/*
 * Backs the user search screen: the current-user, location, friend and invite calls delegate to
 * repositories reached through ServiceHolder, while the two user searches build and send their own
 * request. Every method hands back a LiveData that is filled later, so callers must observe it;
 * each search call creates a fresh LiveData, so results from earlier calls never reach later
 * observers.
 */
package find.my.device.presentation.ui.search_user;

import app.device.sync.Result;
import app.device.sync.ErrorLiveDataCallback;
import app.device.sync.UserInfoCallback;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import services.ServiceHolder;

import find.my.device.data.api.CallHandler;
import find.my.device.data.api.requests.SearchUserRequest;
import find.my.device.data.preferences.SavedData;
import find.my.device.presentation.ui._base.BaseViewModel;

import users.User;

import java.util.List;

import repository.AuthRepository;

public class SearchUserViewModel extends BaseViewModel {

    public SearchUserViewModel(Application application) {
        super(application);
    }

    public MutableLiveData<Result<User>> getCurrentUser() {
        return ServiceHolder.getInstance().getUserRepository().loadUser();
    }

    public MutableLiveData<Result<String>> getLocationByPhoneNumber(String phoneNumber) {
        return ServiceHolder.getInstance().getUserRepository().getLocationByPhoneNumber(phoneNumber, phoneNumber);
    }

    public MutableLiveData<Result<String>> getLocationByEmail(String email) {
        return ServiceHolder.getInstance().getUserRepository().getLocationByEmail(email, email);
    }

    /**
     * Compares against the profile id saved on this device; equals returns false when userId is
     * null.
     */
    public boolean isItCurrentUser(String userId) {
        return SavedData.getProfileId().equals(userId);
    }

    public MutableLiveData<Result<List<User>>> searchUserByPhoneNumber(String phoneNumber) {
        AuthRepository authRepository = ServiceHolder.getInstance().getAuthRepository();

        MutableLiveData<Result<List<User>>> liveData = new MutableLiveData<>();
        // The request carries the saved profile id plus a signature the auth repository computes
        // over that id, so the caller's identity travels with every search.
        SearchUserRequest searchUserRequest = SearchUserRequest.searchByPhoneNumber(SavedData.getProfileId(), authRepository.sign(SavedData.getProfileId()), phoneNumber);
        // CallHandler runs the API call and routes its outcome to one of the two callbacks, each
        // of which writes into liveData; liveData is returned at once and is filled only by those
        // callbacks.
        new CallHandler<List<User>>().addOnSuccessListener(new UserInfoCallback(liveData, 5)).addOnErrorListener(new ErrorLiveDataCallback(liveData, 5)).callApi(authRepository.api.searchUser(searchUserRequest));

        return liveData;
    }

    public MutableLiveData<Result<List<User>>> searchUserByEmail(String email) {
        AuthRepository authRepository = ServiceHolder.getInstance().getAuthRepository();

        MutableLiveData<Result<List<User>>> liveData = new MutableLiveData<>();
        SearchUserRequest searchUserRequest = SearchUserRequest.searchByEmail(SavedData.getProfileId(), authRepository.sign(SavedData.getProfileId()), email);
        new CallHandler<List<User>>().addOnSuccessListener(new UserInfoCallback(liveData, 5)).addOnErrorListener(new ErrorLiveDataCallback(liveData, 6)).callApi(authRepository.api.searchUser(searchUserRequest));

        return liveData;
    }

    /**
     * Returns the friend repository's own LiveData; this view model creates none of its own here.
     */
    public MutableLiveData<Result> addFriend(User user) {
        return ServiceHolder.getFriendRepository().addFriend(user);
    }

    public MutableLiveData<Result<String>> inviteUserByPhoneNumber(String phoneNumber) {
        return ServiceHolder.getFriendRepository().inviteByPhone(phoneNumber, phoneNumber);
    }

    public MutableLiveData<Result<String>> inviteUserByEmail(String email) {
        return ServiceHolder.getFriendRepository().inviteByEmail(email, email);
    }
}
