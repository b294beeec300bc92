/*
 * Gives the add-places-to-user screen its data. Loading places and adding a user to a place return
 * the place repository's LiveData as is. Removal instead calls the auth repository's API through a
 * CallHandler and returns a LiveData built here.
 */
package find.my.device.presentation.ui.add_places_to_user;

import app.device.sync.Result;
import app.device.sync.ErrorLiveDataCallback;
import app.device.sync.LiveDataResultCallback;
import app.device.sync.LoadingErrorLiveDataCallback;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import services.ServiceHolder;

import places.ChipItem;

import find.my.device.data.api.CallHandler;
import find.my.device.data.preferences.SavedData;
import find.my.device.presentation.ui._base.BaseViewModel;

import java.util.List;

import repository.AuthRepository;

public class AddPlacesToUserViewModel extends BaseViewModel {

    public AddPlacesToUserViewModel(Application application) {
        super(application);
    }

    public MutableLiveData<Result<List<ChipItem>>> getPlaces() {
        return ServiceHolder.getInstance().getPlaceRepository().getPlaces();
    }

    public MutableLiveData<Result> addUserToPlace(String userId, String placeId) {
        return ServiceHolder.getInstance().getPlaceRepository().addUserToPlace(userId, placeId);
    }

    /**
     * Unlike adding, removal builds its own LiveData, which gets LOADING, then SUCCESS or ERROR.
     * The call uses the saved profile id plus the target user's token.
     */
    public MutableLiveData<Result> removeUserFromPlace(String userId, String placeId) {
        AuthRepository authRepository = ServiceHolder.getInstance().getAuthRepository();
        MutableLiveData<Result> liveData = new MutableLiveData<>();
        // The success, loading and error callbacks all write into the same new LiveData, which is
        // returned at once and filled as the call proceeds. A fresh LiveData per call keeps
        // removals from feeding each other's observers.
        new CallHandler<>().addOnSuccessListener(new LiveDataResultCallback(liveData, 2))
                .addOnLoadingListener(new LoadingErrorLiveDataCallback(liveData, 3))
                .addOnErrorListener(new ErrorLiveDataCallback(liveData, 3))
                .callApi(authRepository.api.removeUserFromPlace(SavedData.getProfileId(), userId,
                        authRepository.sign(userId), placeId));
        return liveData;
    }
}
