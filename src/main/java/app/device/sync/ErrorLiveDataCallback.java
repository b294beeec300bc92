/*
 * Error listener for an API call that turns the error message into an error Result and sets it on
 * its live data. LiveData.setValue must run on the main thread, so this only works if errors are
 * delivered there.
 */
package app.device.sync;

import androidx.lifecycle.MutableLiveData;

import find.my.device.data.api.CallHandler;

public final class ErrorLiveDataCallback implements CallHandler.OnErrorListener {
    // Identifies the call site; every variant posts the same error.
    public final int kind;
    /**
     * The same object the call's success and loading listeners write to, so the value set last is
     * what observers hold.
     */
    public final MutableLiveData liveData;

    @Override
    public final void error(String error) {
        int i = this.kind;
        MutableLiveData liveData = this.liveData;
        switch (i) {
            case 0:
                liveData.setValue(Result.error(error));
                return;
            case 1:
                liveData.setValue(Result.error(error));
                return;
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

    public ErrorLiveDataCallback(MutableLiveData liveData, int kind) {
        this.kind = kind;
        this.liveData = liveData;
    }
}
