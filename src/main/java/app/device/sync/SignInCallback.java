/*
 * Maps the callbacks of an account call onto Result values in a LiveData, posting loading first
 * and then success or error. result() always reads a BaseResponse. In mode 0, success saves only
 * the returned sign and starts the session. In any other mode, success clears the stored profile
 * through SavedData.resetProfile(). A failed response or a transport error posts an error and
 * leaves stored data unchanged.
 */
package app.device.sync;

import androidx.lifecycle.MutableLiveData;

import services.ServiceHolder;

import find.my.device.data.api.CallHandler;
import find.my.device.data.api.responses.BaseResponse;
import find.my.device.data.preferences.SavedData;

public final class SignInCallback implements
        CallHandler.OnSuccessListener,
        CallHandler.OnErrorListener,
        CallHandler.OnLoadingListener {

    public final int mode;
    public final MutableLiveData liveData;

    public SignInCallback(MutableLiveData liveData, int mode) {
        this.mode = mode;
        this.liveData = liveData;
    }

    @Override
    public void loading() {
        liveData.setValue(Result.loading());
    }

    @Override
    public void result(Object data) {
        BaseResponse resp = (BaseResponse)data;

        // Mode 0 stores the new sign; other modes reset the profile.
        if (mode == 0) {
            // The profile id is not touched here; only the sign is replaced.
            if (resp.isSuccess()) {
                SavedData.setSign(resp.getValue());
                ServiceHolder.getInstance().getSessionStarter().start();

                liveData.setValue(Result.success(null));
            } else {
                liveData.setValue(Result.error(resp.getError()));
            }
            return;
        }

        if (resp.isSuccess()) {
            // The profile is cleared only after the server reports success, so a failed request
            // keeps the current profile.
            SavedData.resetProfile();

            liveData.setValue(Result.success(null));
        } else {
            liveData.setValue(Result.error(resp.getError()));
        }
    }

    @Override
    public void error(String error) {
        liveData.setValue(Result.error(error));
    }

}
