/*
 * Success listener that maps a BaseResponse onto the given live data. Success becomes a success
 * Result with no value, and failure becomes an error Result carrying the response's error text.
 * Callers in this package pass kinds 4 and 5, which both take the default branch.
 */
package app.device.sync;

import androidx.lifecycle.MutableLiveData;

import find.my.device.data.api.CallHandler;
import find.my.device.data.api.responses.BaseResponse;
import find.my.device.data.preferences.SavedData;

public final class ResponseLiveDataCallback implements CallHandler.OnSuccessListener {
    // Identifies the call site; variant 3 also clears the stored profile.
    public final int kind;
    public final MutableLiveData liveData;

    @Override
    public final void result(Object response) {
        int i = this.kind;
        MutableLiveData liveData = this.liveData;
        BaseResponse baseResponse;
        switch (i) {
            case 0:
                baseResponse = (BaseResponse) response;
                liveData.setValue(baseResponse.isSuccess() ? Result.success(null) : Result.error(baseResponse.getError()));
                return;
            case 1:
                baseResponse = (BaseResponse) response;
                liveData.setValue(baseResponse.isSuccess() ? Result.success(null) : Result.error(baseResponse.getError()));
                return;
            case 2:
                baseResponse = (BaseResponse) response;
                liveData.setValue(baseResponse.isSuccess() ? Result.success(null) : Result.error(baseResponse.getError()));
                return;
            case 3:
                baseResponse = (BaseResponse) response;
                // The profile is reset only on a confirmed success. Because this runs before
                // setValue, the reset happens before observers receive the success, and a failed
                // response leaves the stored profile untouched.
                if (baseResponse.isSuccess()) {
                    SavedData.resetProfile();
                }
                liveData.setValue(baseResponse.isSuccess() ? Result.success(null) : Result.error(baseResponse.getError()));
                return;
            default:
                BaseResponse baseResponse2 = (BaseResponse) response;
                liveData.setValue(baseResponse2.isSuccess() ? Result.success(null) : Result.error(baseResponse2.getError()));
                return;
        }
    }

    public ResponseLiveDataCallback(MutableLiveData liveData, int kind) {
        this.kind = kind;
        this.liveData = liveData;
    }
}
