/*
 * A thin view model for the profile screen. Loading, updating and uploading go straight to the
 * user repository from ServiceHolder and return the repository's own live data. The password
 * change and account removal build their API calls here. Each of those two makes a new
 * MutableLiveData, registers success and error callbacks on a CallHandler, starts the call and
 * returns the live data at once. Observers see the outcome when a callback posts it.
 */
package find.my.device.presentation.ui.profile_account_settings;

import app.device.sync.Result;
import app.device.sync.ErrorLiveDataCallback;
import app.device.sync.ResponseLiveDataCallback;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import services.ServiceHolder;

import find.my.device.data.api.CallHandler;
import find.my.device.data.api.requests.UpdateUserRequest;
import find.my.device.data.preferences.SavedData;
import find.my.device.presentation.ui._base.BaseViewModel;

import users.User;

import java.io.File;

import repository.AuthRepository;

public class ProfileAccountSettingsViewModel extends BaseViewModel
{
    public ProfileAccountSettingsViewModel(Application application)
    {
        super(application);
    }

    public MutableLiveData<Result<User>> getCurrentUser()
    {
        // The fragment observes this again after every photo upload to refresh its fields.
        return ServiceHolder.getInstance().getUserRepository().loadUser();
    }

    public MutableLiveData<Result> updateCurrentUser(User user)
    {
        return ServiceHolder.getInstance().getUserRepository().updateUser(user);
    }

    public MutableLiveData<Result> uploadFile(User user, File file)
    {
        return ServiceHolder.getInstance().getUserRepository().uploadUserFile(user, file);
    }

    /**
     * Request signed with repository.sign on the user id; the outcome is posted as SUCCESS or
     * ERROR.
     */
    public MutableLiveData<Result> updatePassword(User user, String newPassword)
    {
        AuthRepository repository = ServiceHolder.getInstance().getUserRepository();
        // Each call gets its own live data, so a caller sees only the outcome of its own request.
        MutableLiveData<Result> liveData = new MutableLiveData<>();
        String userId = user.id;
        // The request carries the user id, the repository's signature of that id and the new
        // password.
        UpdateUserRequest request = new UpdateUserRequest(userId, repository.sign(userId), newPassword);
        // Both listeners are attached before callApi, so the call's outcome can reach the live
        // data.
        new CallHandler<>()
                .addOnSuccessListener(new ResponseLiveDataCallback(liveData, 5))
                .addOnErrorListener(new ErrorLiveDataCallback(liveData, 4))
                .callApi(repository.api.updateUser(request));
        // Returned right after the call is started, not after it finishes.
        return liveData;
    }

    /**
     * Uses the stored profile id, not mUser, for both the call and its signature. The success
     * callback (kind 3) resets the stored profile before it posts SUCCESS; errors post ERROR.
     */
    public MutableLiveData<Result> removeAccount()
    {
        AuthRepository repository = ServiceHolder.getInstance().getUserRepository();
        // A new live data is made per call, the same as in updatePassword.
        MutableLiveData<Result> liveData = new MutableLiveData<>();
        new CallHandler<>()
                .addOnSuccessListener(new ResponseLiveDataCallback(liveData, 3))
                .addOnErrorListener(new ErrorLiveDataCallback(liveData, 3))
                .callApi(repository.api.removeAccount(SavedData.getProfileId(), repository.sign(SavedData.getProfileId())));
        // The caller gets this before any result has been posted.
        return liveData;
    }
}
