/*
 * Success listener for the invite-code lookup that chains a second request. When the response
 * succeeds with a non-empty value, it fetches that user through the repository's api and sign().
 * FriendLookupCallback and a kind-6 error listener then fill the same live data. Any other
 * response ends the flow with an error Result.
 */
package app.device.sync;

import androidx.lifecycle.MutableLiveData;

import find.my.device.data.api.CallHandler;
import find.my.device.data.api.responses.BaseResponse;
import find.my.device.data.preferences.SavedData;

import config.AppInfo;
import app.eventstore.FriendLookupCallback;

public final class InviterLookupCallback implements CallHandler.OnSuccessListener {
    public final FriendRepository repository;
    public final MutableLiveData liveData;

    @Override
    public final void result(Object response) {
        BaseResponse baseResponse = (BaseResponse) response;
        // The response value holds the inviter's profile id, which is then loaded.
        if (baseResponse.isSuccess() && baseResponse.getValue() != null && !baseResponse.getValue().isEmpty()) {
            new CallHandler().addOnSuccessListener(new FriendLookupCallback(repository, liveData)).addOnErrorListener(new ErrorLiveDataCallback(liveData, 6)).callApi(repository.api.getUser(SavedData.getProfileId(), repository.sign(SavedData.getProfileId()), baseResponse.getValue(), "Twin2.4.8", AppInfo.INSTANCE.locale));
        } else {
            // This branch also covers a successful response whose value is null or empty, which
            // still yields an error Result.
            liveData.setValue(Result.error(baseResponse.getError()));
        }
    }

    public InviterLookupCallback(FriendRepository repository, MutableLiveData liveData) {
        this.repository = repository;
        this.liveData = liveData;
    }
}
