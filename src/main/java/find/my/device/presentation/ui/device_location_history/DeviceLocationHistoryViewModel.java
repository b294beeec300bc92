/*
 * Loads a device's location history for the history screen and exposes it as LiveData of Result.
 * Each call makes a new LiveData and a new request, signed with the saved profile id. The
 * request's success, loading and error outcomes go to callbacks built on that LiveData.
 */
package find.my.device.presentation.ui.device_location_history;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import find.my.device.data.api.CallHandler;
import find.my.device.data.preferences.SavedData;
import find.my.device.presentation.ui._base.BaseViewModel;

import java.util.List;

import model.DeviceLocation;

import repository.AuthRepository;

import app.device.sync.ErrorLiveDataCallback;
import app.device.sync.LoadingErrorLiveDataCallback;
import app.device.sync.LocationHistoryCallback;
import app.device.sync.Result;

import services.ServiceHolder;

public class DeviceLocationHistoryViewModel extends BaseViewModel {
    public DeviceLocationHistoryViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Returns the LiveData before the request finishes, so callers must observe it. A second call
     * starts a separate request with its own LiveData.
     */
    public MutableLiveData<Result<List<DeviceLocation>>> getDeviceLocationHistory(String deviceUUID) {
        ServiceHolder.getInstance();
        AuthRepository repository = ServiceHolder.getFriendRepository();
        MutableLiveData<Result<List<DeviceLocation>>> liveData = new MutableLiveData<>();
        new CallHandler<>().addOnSuccessListener(new LocationHistoryCallback(liveData, 1)).addOnLoadingListener(new LoadingErrorLiveDataCallback(liveData, 2))
                .addOnErrorListener(new ErrorLiveDataCallback(liveData, 2))
                .callApi(repository.api.getDeviceHistory(SavedData.getProfileId(), repository.sign(SavedData.getProfileId()), deviceUUID));
        return liveData;
    }
}
