/*
 * Adapts the loading, success and error callbacks of favorite-location API calls into Result
 * values on a LiveData. The mode chosen at construction decides how result() reads its argument.
 * In mode 0 it is a BaseResponse whose success saves the profile id and sign and starts the
 * session. In mode 2 it is a BaseResponse reduced to success or error. In every other mode it is a
 * GetFavoriteLocationsResponse whose centroids become FavoriteLocation objects. loading() posts
 * first, and result() or error() posts the final state.
 */
package app.device.sync;

import androidx.lifecycle.MutableLiveData;

import location.FavoriteLocation;
import services.ServiceHolder;

import find.my.device.data.api.CallHandler;
import find.my.device.data.api.models.Centroid;
import find.my.device.data.api.responses.BaseResponse;
import find.my.device.data.api.responses.GetFavoriteLocationsResponse;
import find.my.device.data.preferences.SavedData;

import java.util.ArrayList;
import java.util.List;

public final class FavoriteLocationsCallback implements
        CallHandler.OnSuccessListener,
        CallHandler.OnLoadingListener,
        CallHandler.OnErrorListener {

    /**
     * 0 and 2 are the special values; any other value is read as a favorite-locations response.
     */
    public final int mode;
    public final MutableLiveData liveData;

    public FavoriteLocationsCallback(MutableLiveData liveData, int mode) {
        this.mode = mode;
        this.liveData = liveData;
    }

    @Override
    public void loading() {
        liveData.setValue(Result.loading());
    }

    @Override
    public void result(Object data) {
        Result resource;

        // Mode 0 stores the new profile id and sign.
        if (mode == 0) {
            BaseResponse baseResponse = (BaseResponse)data;

            if (baseResponse.isSuccess()) {
                // Both values are stored before start() runs, and success is posted only after the
                // session starter has been called.
                SavedData.setProfileId(baseResponse.getId());
                SavedData.setSign(baseResponse.getValue());
                ServiceHolder.getInstance().getSessionStarter().start();

                resource = Result.success(null);
            } else {
                resource = Result.error(baseResponse.getError());
            }

            liveData.setValue(resource);
            return;
        }

        // Mode 2 only reports whether the request succeeded.
        if (mode == 2) {
            BaseResponse baseResponse = (BaseResponse)data;
            liveData.setValue(baseResponse.isSuccess() ? Result.success(null) : Result.error(baseResponse.getError()));
            return;
        }

        // Only modes other than 0 and 2 get here; passing another response type would fail this
        // cast with ClassCastException.
        GetFavoriteLocationsResponse resp = (GetFavoriteLocationsResponse)data;

        if (resp.isSuccess()) {

            // A null or empty centroid list posts Result.empty() rather than an empty success.
            if (resp.getCentroidList() == null || resp.getCentroidList().isEmpty()) {
                resource = Result.empty();
            } else {
                // Each centroid becomes one FavoriteLocation with x, y and percentage copied in
                // list order. For example, three centroids give a success list of three locations.
                List<Centroid> centroids = resp.getCentroidList();

                List<FavoriteLocation> favoriteLocations = new ArrayList<>();

                if (centroids != null && !centroids.isEmpty()) {
                    for (Centroid centroid : centroids) {
                        FavoriteLocation favoriteLocation = new FavoriteLocation();

                        favoriteLocation.x = centroid.getX();
                        favoriteLocation.y = centroid.getY();
                        favoriteLocation.percentage = centroid.getPercentage();

                        favoriteLocations.add(favoriteLocation);
                    }
                }

                resource = Result.success(favoriteLocations);
            }
        } else {
            // A failed response posts its error without reading any centroids it might carry.
            resource = Result.error(resp.getError());
        }

        liveData.setValue(resource);
    }

    @Override
    public void error(String error) {
        // Transport errors post the same error Result in every mode.
        liveData.setValue(Result.error(error));
    }

}
