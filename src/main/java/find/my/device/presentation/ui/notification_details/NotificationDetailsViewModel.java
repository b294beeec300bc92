/*
 * Supplies the data for the conversation screen. Loading a user is left to the friend repository's
 * own LiveData. Loading the messages is a signed API call whose success and error listeners write
 * into a LiveData made for that one request.
 */
package find.my.device.presentation.ui.notification_details;

import app.device.sync.ChatMessagesCallback;
import app.device.sync.ErrorLiveDataCallback;
import app.device.sync.Result;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import services.ServiceHolder;

import messages.ChatMessageItem;

import find.my.device.data.api.CallHandler;
import find.my.device.data.preferences.SavedData;
import find.my.device.presentation.ui._base.BaseViewModel;

import users.User;

import java.util.List;

import repository.AuthRepository;

public class NotificationDetailsViewModel extends BaseViewModel {

    public NotificationDetailsViewModel(Application application) {
        super(application);
    }

    public MutableLiveData<Result<User>> getUser(String userId) {
        ServiceHolder.getInstance();

        return ServiceHolder.getFriendRepository().loadFriend(userId);
    }

    public MutableLiveData<Result<List<ChatMessageItem>>> getDialogDetails(String userId) {
        ServiceHolder.getInstance();
        AuthRepository repository = ServiceHolder.getFriendRepository();

        // Each call gets a new LiveData, so separate requests never share results.
        MutableLiveData<Result<List<ChatMessageItem>>> liveData = new MutableLiveData<>();
        // Both the profile id and the signature made from it come from the saved profile data, and
        // the listeners write the success or error result into the same LiveData.
        new CallHandler<List<ChatMessageItem>>()
                .addOnSuccessListener(new ChatMessagesCallback(liveData, 5))
                .addOnErrorListener(new ErrorLiveDataCallback(liveData, 5))
                .callApi(
                        repository.api
                                .getDialogDetails(
                                        SavedData.getProfileId(),
                                        userId,
                                        "0",
                                        repository.sign(SavedData.getProfileId())));
        // The LiveData is returned before the call answers and stays empty until one of the
        // listeners sets it.
        return liveData;
    }
}
