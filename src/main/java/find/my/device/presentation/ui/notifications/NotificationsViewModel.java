/*
 * Starts the network calls that fetch the conversation list and that remove one conversation, each
 * signed with the saved profile id, and reports their outcome through a new LiveData for each
 * call.
 */
package find.my.device.presentation.ui.notifications;

import app.device.sync.DialogListCallback;
import app.device.sync.Result;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import services.ServiceHolder;

import model.DialogItem;

import find.my.device.data.api.CallHandler;
import find.my.device.data.preferences.SavedData;
import find.my.device.presentation.ui._base.BaseViewModel;

import java.util.List;

import repository.AuthRepository;

public class NotificationsViewModel extends BaseViewModel {
    public NotificationsViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Returns a fresh LiveData, with no value yet, on every call; results arrive later, so the
     * caller must observe the returned object.
     */
    public MutableLiveData<Result<List<DialogItem>>> getDialogs() {
        AuthRepository repository = ServiceHolder.getInstance().getAuthRepository();
        MutableLiveData<Result<List<DialogItem>>> dialogs = new MutableLiveData<>();
        // Success handling goes to DialogListCallback with this LiveData, while loading and error
        // results are posted here.
        new CallHandler<List<DialogItem>>()
                .addOnSuccessListener(new DialogListCallback(dialogs, 1))
                .addOnLoadingListener(() -> dialogs.postValue(Result.loading()))
                .addOnErrorListener(error -> dialogs.postValue(Result.error(error)))
                .callApi(repository.api.getDialogs(SavedData.getProfileId(),
                        repository.sign(SavedData.getProfileId())));
        return dialogs;
    }

    /**
     * Adds no loading listener, so the LiveData stays empty until the call ends with either
     * success or error.
     */
    public MutableLiveData<Result> removeDialog(String recipient) {
        AuthRepository repository = ServiceHolder.getInstance().getAuthRepository();
        MutableLiveData<Result> removeResult = new MutableLiveData<>();
        new CallHandler<>()
                .addOnSuccessListener(response -> removeResult.postValue(Result.success(response)))
                .addOnErrorListener(error -> removeResult.postValue(Result.error(error)))
                .callApi(repository.api.removeDialog(SavedData.getProfileId(), recipient,
                        repository.sign(SavedData.getProfileId())));
        return removeResult;
    }
}
