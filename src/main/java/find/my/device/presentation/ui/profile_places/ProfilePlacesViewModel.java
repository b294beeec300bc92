/*
 * Supplies the places screen's data. getPlaces returns the place repository's live data as it is.
 * removePlace creates a new MutableLiveData, registers success and error callbacks on a
 * CallHandler, and starts the removal call. The call carries the place id and AuthRepository.hash
 * of that id.
 */
package find.my.device.presentation.ui.profile_places;

import app.device.sync.Result;
import app.device.sync.ErrorLiveDataCallback;
import app.device.sync.LiveDataResultCallback;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import services.ServiceHolder;

import places.ChipItem;

import find.my.device.data.api.CallHandler;
import find.my.device.presentation.ui._base.BaseViewModel;

import java.util.List;

import repository.AuthRepository;

public class ProfilePlacesViewModel extends BaseViewModel
{
    public ProfilePlacesViewModel(Application application)
    {
        super(application);
    }

    public MutableLiveData<Result<List<ChipItem>>> getPlaces()
    {
        return ServiceHolder.getInstance().getPlaceRepository().getPlaces();
    }

    public MutableLiveData<Result> removePlace(String placeId)
    {
        // The place repository is typed here as AuthRepository, which provides the api used below.
        AuthRepository repository = ServiceHolder.getInstance().getPlaceRepository();
        // A new live data per removal, so each caller observes only its own delete.
        MutableLiveData<Result> liveData = new MutableLiveData<>();
        // The numbers only tell the callbacks' call sites apart; observers get SUCCESS or ERROR.
        new CallHandler<>()
                .addOnSuccessListener(new LiveDataResultCallback(liveData, 3))
                .addOnErrorListener(new ErrorLiveDataCallback(liveData, 2))
                .callApi(repository.api.removePlace(placeId, AuthRepository.hash(placeId)));
        // Returned as soon as the call is started.
        return liveData;
    }
}
