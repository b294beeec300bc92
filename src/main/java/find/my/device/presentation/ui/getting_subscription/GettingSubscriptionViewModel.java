/*
 * Sends a subscription purchase to the server and exposes its progress as LiveData. First, the
 * shared ProfileRepository singleton is created or given the current saved sign token. Then a
 * CallHandler posts a loading, success or error Result into a new MutableLiveData. postValue is
 * used, so callbacks from any thread reach observers on the main thread.
 */
package find.my.device.presentation.ui.getting_subscription;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import repository.AuthRepository;

import find.my.device.data.api.Api;
import find.my.device.data.api.CallHandler;
import find.my.device.data.preferences.SavedData;
import find.my.device.presentation.ui._base.BaseViewModel;

import app.device.sync.ProfileRepository;
import app.device.sync.Result;

import services.ServiceHolder;

public class GettingSubscriptionViewModel extends BaseViewModel {

    public GettingSubscriptionViewModel(Application application) {
        super(application);
    }

    /**
     * Each call returns a fresh LiveData, so every caller observes only its own request; orderId
     * and signature are forwarded unchanged.
     */
    public MutableLiveData<Result> buySubscription(String orderId, String signature) {
        ServiceHolder.getInstance();
        String token = SavedData.getSign();

        // Create the shared repository on first use, otherwise refresh its token.
        AuthRepository current = ProfileRepository.instance;
        if (current == null) {
            ProfileRepository.instance = new ProfileRepository(token);
        } else {
            current.token = token;
        }
        // Read again after the branch so that, on first use, repository refers to the instance
        // just created.
        AuthRepository repository = ProfileRepository.instance;

        MutableLiveData<Result> liveData = new MutableLiveData<>();
        // The profile id is read from SavedData twice: once as an argument and once to build the
        // signature.
        new CallHandler<>()
                .addOnSuccessListener(data -> liveData.postValue(Result.success(data)))
                .addOnLoadingListener(() -> liveData.postValue(Result.loading()))
                .addOnErrorListener(error -> liveData.postValue(Result.error(error)))
                .callApi(((Api) repository.api).buySubscription(
                        SavedData.getProfileId(),
                        repository.buildSignature(SavedData.getProfileId()),
                        "find.my.device",
                        orderId,
                        signature,
                        "3"
                ));
        return liveData;
    }
}
