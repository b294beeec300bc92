package app.device.sync;

import androidx.lifecycle.MutableLiveData;

import find.my.device.data.api.CallHandler;
import find.my.device.data.api.responses.GetDeviceHistoryResponse;

import java.util.ArrayList;
import java.util.List;

import model.DeviceLocation;

/**
 * Posts a location history as the history screens draw it, or empty when it has no points. Kind 1
 * is a device's history (GetDeviceHistoryResponse into DeviceLocations); any other kind a user's
 * (the UserInfo points into Users).
 */
public final class LocationHistoryCallback implements CallHandler.OnSuccessListener {

    public final int kind;
    public final MutableLiveData liveData;

    public LocationHistoryCallback(MutableLiveData liveData, int kind) {
        this.kind = kind;
        this.liveData = liveData;
    }

    @Override
    public final void result(Object response) {
        // Kind 1 is a device's history. Every other kind is handed to UserInfoCallback with the
        // same kind.
        if (kind == 1) {
            List<DeviceLocation> locations = new ArrayList<>();
            List<GetDeviceHistoryResponse.Point> points = ((GetDeviceHistoryResponse) response).getLocations();
            // A response with no locations list counts as having no points, so it posts empty.
            if (points != null) {
                for (GetDeviceHistoryResponse.Point point : points) {
                    DeviceLocation location = new DeviceLocation();
                    location.latitude = point.getLatitude();
                    location.longitude = point.getLongitude();
                    location.time = point.getTime();
                    locations.add(location);
                }
            }
            liveData.setValue(locations.isEmpty() ? Result.empty() : Result.success(locations));
            return;
        }
        // A null answer becomes an empty list so that UserInfoCallback takes its list branch and
        // posts empty. A non-list answer is read there as a single user.
        new UserInfoCallback(liveData, kind).result(response == null ? new ArrayList<>() : response);
    }
}
