package sync;

import androidx.lifecycle.MutableLiveData;

import app.device.sync.Result;

import find.my.device.data.api.CallHandler;
import find.my.device.data.api.responses.IsLoggedOutResponse;

/**
 * Posts whether this device was logged out of the account. The kind tells call sites apart.
 */
public final class SuccessResultPoster implements CallHandler.OnSuccessListener {

    public final int kind;
    public final MutableLiveData liveData;

    public SuccessResultPoster(MutableLiveData liveData, int kind) {
        this.kind = kind;
        this.liveData = liveData;
    }

    @Override
    public final void result(Object value) {
        // Throws ClassCastException when the response is not an IsLoggedOutResponse.
        IsLoggedOutResponse response = (IsLoggedOutResponse) value;
        // LiveData.setValue must run on the main thread; a failed call posts its error instead of
        // a flag.
        liveData.setValue(response.isSuccess() ? Result.success(response.isLoggedOut()) : Result.error(response.getError()));
    }
}
