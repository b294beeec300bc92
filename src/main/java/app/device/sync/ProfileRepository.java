package app.device.sync;

import androidx.lifecycle.MutableLiveData;

import find.my.device.data.api.CallHandler;
import find.my.device.data.api.models.Place;
import find.my.device.data.preferences.SavedData;

import java.util.ArrayList;
import java.util.List;

import mappers.DataMapper;
import places.ChipItem;
import repository.AuthRepository;

/**
 * The profile's own data on the backend: its places and its subscription.
 */
public final class ProfileRepository extends AuthRepository {

    public static ProfileRepository instance;

    public ProfileRepository(String token) {
        super(token);
    }

    /**
     * The signed-in user's places (getMyPlaces), with their followers: loading, then the places
     * (empty when there are none) or an error.
     */
    public final MutableLiveData<Result<List<ChipItem>>> getPlaces() {
        MutableLiveData<Result<List<ChipItem>>> liveData = new MutableLiveData<>();
        new CallHandler<List<Place>>()
                .addOnSuccessListener(places -> {
                    List<ChipItem> items = new ArrayList<>();
                    // The places list is iterated directly, so it must not be null; an empty list
                    // posts empty.
                    for (Place place : places) {
                        items.add(DataMapper.toChipItem(place));
                    }
                    liveData.setValue(items.isEmpty() ? Result.empty() : Result.success(items));
                })
                .addOnLoadingListener(() -> liveData.setValue(Result.loading()))
                .addOnErrorListener(error -> liveData.setValue(Result.error(error)))
                .callApi(this.api.getPlaces(SavedData.getProfileId(), sign(SavedData.getProfileId())));
        return liveData;
    }

    /**
     * Makes a friend follow one of the signed-in user's places (followPlace), signed like its
     * counterpart unfollowPlace: loading, then success or an error.
     */
    public final MutableLiveData<Result> addUserToPlace(String userId, String placeId) {
        MutableLiveData<Result> liveData = new MutableLiveData<>();
        // One callback serves as the success, loading and error listener; kind 0 tells this call
        // site apart.
        LiveDataResultCallback callback = new LiveDataResultCallback(liveData, 0);
        new CallHandler<>()
                .addOnSuccessListener(callback)
                .addOnLoadingListener(callback)
                .addOnErrorListener(callback)
                .callApi(this.api.addUserToPlace(SavedData.getProfileId(), userId, sign(userId), placeId));
        return liveData;
    }
}
