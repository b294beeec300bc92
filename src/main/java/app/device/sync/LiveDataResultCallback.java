/*
 * Combined loading, error and success listener for one API call, all writing to the same
 * MutableLiveData. Loading sets a loading Result, and an error message becomes an error Result. A
 * BaseResponse becomes either a success with no value or an error with its error text.
 */
package app.device.sync;

import androidx.lifecycle.MutableLiveData;

import find.my.device.data.api.CallHandler;
import find.my.device.data.api.responses.BaseResponse;

public final class LiveDataResultCallback implements CallHandler.OnSuccessListener, CallHandler.OnLoadingListener, CallHandler.OnErrorListener {
    // Identifies the call site; every variant posts the same kind of result.
    public final int kind;
    public final MutableLiveData liveData;

    @Override
    public final void loading() {
        Result resource = Result.loading();
        liveData.setValue(resource);
    }

    @Override
    public final void error(String error) {
        int i = this.kind;
        MutableLiveData liveData = this.liveData;
        switch (i) {
            case 3:
                liveData.setValue(Result.error(error));
                return;
            case 4:
                liveData.setValue(Result.error(error));
                return;
            default:
                liveData.setValue(Result.error(error));
                return;
        }
    }

    /**
     * Example: a response with isSuccess false and error text "Not found" yields Result.error("Not
     * found"). With isSuccess true it yields Result.success(null), and any value in the response
     * is dropped.
     */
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
            default:
                baseResponse = (BaseResponse) response;
                liveData.setValue(baseResponse.isSuccess() ? Result.success(null) : Result.error(baseResponse.getError()));
                return;
        }
    }

    public LiveDataResultCallback(MutableLiveData liveData, int kind) {
        this.kind = kind;
        this.liveData = liveData;
    }
}
