package app.device.sync;

import androidx.lifecycle.s_2;

import app.services.ServiceHolder;

import find.my.device.data.api.CallHandler;
import find.my.device.data.api.responses.BaseResponse;
import find.my.device.data.preferences.SavedData;

/**
 * Posts sign-in outcomes to liveData; mode 0 writes the sign, any other mode clears the profile.
 */
public final class SignInCallback implements
        CallHandler.OnSuccessListener,
        CallHandler.OnErrorListener,
        CallHandler.OnLoadingListener {

    public final int mode;
    public final s_2 liveData;

    public SignInCallback(s_2 liveData, int mode) {
        this.mode = mode;
        this.liveData = liveData;
    }

    @Override
    public void loading() {
        liveData.j(Resource.loading());
    }

    @Override
    public void result(Object data) {
        BaseResponse resp = (BaseResponse)data;

        // Mode 0 stores the new sign; other modes reset the profile.
        if (mode == 0) {
            if (resp.isSuccess()) {
                // The sign is saved before sync starts, so sync runs with the new value.
                SavedData.setSign(resp.getValue());
                ServiceHolder.getInstance().getSync().start();

                liveData.j(Resource.success(null));
            } else {
                liveData.j(Resource.error(resp.getError()));
            }
            return;
        }

        if (resp.isSuccess()) {
            // Any nonzero mode wipes the saved profile on success only; a failed response leaves
            // it intact.
            SavedData.resetProfile();

            liveData.j(Resource.success(null));
        } else {
            liveData.j(Resource.error(resp.getError()));
        }
    }

    @Override
    public void error(String error) {
        liveData.j(Resource.error(error));
    }

}
