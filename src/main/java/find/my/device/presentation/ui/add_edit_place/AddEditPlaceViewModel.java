/*
 * Supplies the add/edit place screen with LiveData results for network calls and with a starting
 * map position. createPlace, uploadFile and updatePlace each create a new MutableLiveData. They
 * attach CallHandler success and error listeners that set a Result on it, start the API call and
 * return the LiveData at once, so the caller observes the outcome later. Place calls use the place
 * repository, while uploads and the current user go through the user repository.
 */
package find.my.device.presentation.ui.add_edit_place;

import app.device.sync.Result;
import app.device.sync.UploadedFileCallback;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import services.ServiceHolder;

import com.google.android.gms.maps.model.LatLng;

import find.my.device.data.api.CallHandler;
import find.my.device.data.api.requests.CreatePlaceRequest;
import find.my.device.data.api.requests.UpdatePlaceRequest;
import find.my.device.data.api.responses.BaseResponse;
import find.my.device.data.preferences.SavedData;
import find.my.device.presentation.ui._base.BaseViewModel;

import users.User;

import java.io.File;

import repository.AuthRepository;

/**
 * Add edit place screen viewmodel
 *
 */
public class AddEditPlaceViewModel extends BaseViewModel {

    public AddEditPlaceViewModel(Application application) { super(application); }

    public MutableLiveData<Result<String>> createPlace(String name, String icon, double latitude, double longitude, int radius) {
        AuthRepository repository = ServiceHolder.getInstance().getPlaceRepository();
        MutableLiveData<Result<String>> liveData = new MutableLiveData<>();
        // On success the response is read as a BaseResponse, and its id becomes the Result value.
        // The fragment uses this value as the new place id.
        new CallHandler<>()
                .addOnSuccessListener(response -> liveData.setValue(Result.success(((BaseResponse) response).getId())))
                .addOnErrorListener(error -> liveData.setValue(Result.error(error)))
                .callApi(repository.api.createPlace(new CreatePlaceRequest(SavedData.getProfileId(),
                        repository.sign(SavedData.getProfileId()), name, icon, latitude, longitude, radius)));
        return liveData;
    }

    public MutableLiveData<Result<String>> uploadFile(File file) {
        AuthRepository repository = ServiceHolder.getInstance().getUserRepository();
        MutableLiveData<Result<String>> liveData = new MutableLiveData<>();
        new CallHandler<>()
                .addOnSuccessListener(new UploadedFileCallback(liveData))
                .addOnErrorListener(error -> liveData.setValue(Result.error(error)))
                .callApi(repository.api.uploadFile(file));
        return liveData;
    }

    public MutableLiveData<Result> addUserToPlace(String userId, String placeId) {
        // The repository builds and returns the LiveData itself.
        return ServiceHolder.getInstance().getPlaceRepository().addUserToPlace(userId, placeId);
    }

    public LatLng getLastPosition() {
        ServiceHolder.getInstance().getUserRepository();
        // When no position is saved, (0.0, 0.0) is returned so the marker always has a position.
        return SavedData.getLastPosition() != null ? SavedData.getLastPosition() : new LatLng(0.0, 0.0);
    }

    public MutableLiveData<Result> updatePlace(String id, String name, String icon, double latitude, double longitude, int radius) {
        AuthRepository repository = ServiceHolder.getInstance().getPlaceRepository();
        MutableLiveData<Result> liveData = new MutableLiveData<>();
        new CallHandler<>()
                .addOnSuccessListener(response -> liveData.setValue(Result.success(response)))
                .addOnErrorListener(error -> liveData.setValue(Result.error(error)))
                .callApi(repository.api.updatePlace(new UpdatePlaceRequest(SavedData.getProfileId(), id,
                        repository.sign(id), name, icon, latitude, longitude, radius)));
        return liveData;
    }

    public MutableLiveData<Result<User>> getCurrentUser() {
        return ServiceHolder.getInstance().getUserRepository().loadUser();
    }
}
