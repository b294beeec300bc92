package find.my.device.presentation.ui.location_statistics;

import app.device.sync.FavoriteLocationsCallback;
import app.device.sync.Result;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import location.FavoriteLocation;

import services.ServiceHolder;

import find.my.device.data.api.CallHandler;
import find.my.device.data.preferences.SavedData;
import find.my.device.presentation.ui._base.BaseViewModel;

import java.util.List;

import repository.AuthRepository;

public class LocationStatisticsViewModel extends BaseViewModel {

    /**
     * A new LiveData is made on every call, so each observer gets only the result of its own
     * request.
     */
    public MutableLiveData<Result<List<FavoriteLocation>>> getFavoriteLocations(String toUserId, int period) {
        ServiceHolder.getInstance();
        AuthRepository authRepository = ServiceHolder.getAuthRepository();
        MutableLiveData<Result<List<FavoriteLocation>>> liveData = new MutableLiveData<>();
        // Modes 3 and 4 are not statuses: any mode but 0 and 2 reads the favourite locations, and
        // the error listener posts the error whatever its mode. The request is made for the saved
        // profile, using that profile's auth token.
        new CallHandler<>().addOnSuccessListener(new FavoriteLocationsCallback(liveData, 3)).addOnErrorListener(new FavoriteLocationsCallback(liveData, 4))
                .callApi(authRepository.api
                .getFavoriteLocations(SavedData.getProfileId(), authRepository.sign(SavedData.getProfileId()), toUserId, period));
        return liveData;
    }

    public LocationStatisticsViewModel(@NonNull Application application) {
        super(application);
    }
}
