/*
 * Listener pair for an API call's loading and error phases, writing into a live data whose success
 * value comes from a separate success listener. loading() sets a loading Result, and error() sets
 * an error Result with the message. The kind only selects a switch branch.
 */
package app.device.sync;

import androidx.lifecycle.MutableLiveData;

import find.my.device.data.api.CallHandler;

public final class LoadingErrorLiveDataCallback implements CallHandler.OnLoadingListener, CallHandler.OnErrorListener {
    // Identifies the call site; every variant posts the same state.
    public final int kind;
    /**
     * Shared with the call's success listener, so the loading value is replaced by whichever
     * result is set later.
     */
    public final MutableLiveData liveData;

    @Override
    public final void loading() {
        int i = this.kind;
        MutableLiveData liveData = this.liveData;
        switch (i) {
            case 0:
                liveData.setValue(Result.loading());
                return;
            default:
                liveData.setValue(Result.loading());
                return;
        }
    }

    @Override
    public final void error(String error) {
        int i = this.kind;
        MutableLiveData liveData = this.liveData;
        switch (i) {
            case 2:
                liveData.setValue(Result.error(error));
                return;
            case 3:
                liveData.setValue(Result.error(error));
                return;
            default:
                liveData.setValue(Result.error(error));
                return;
        }
    }

    public LoadingErrorLiveDataCallback(MutableLiveData liveData, int kind) {
        this.kind = kind;
        this.liveData = liveData;
    }
}
