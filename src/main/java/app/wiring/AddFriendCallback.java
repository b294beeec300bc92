package app.wiring;

import androidx.lifecycle.MutableLiveData;

import app.device.sync.Result;

import find.my.device.data.api.CallHandler;
import find.my.device.data.api.responses.BaseResponse;

import users.User;

/**
 * Reports an add-friend or user-update answer: the user on success, the server's error otherwise.
 */
public final class AddFriendCallback implements CallHandler.OnSuccessListener {
    public final MutableLiveData liveData;
    public final User user;

    public AddFriendCallback(MutableLiveData liveData, User user) {
        this.liveData = liveData;
        this.user = user;
    }

    @Override
    public void result(Object value) {
        // Any other value type throws ClassCastException.
        BaseResponse response = (BaseResponse) value;
        // setValue requires the main thread, so result() must be called there; a success reports
        // the stored user.
        liveData.setValue(response.isSuccess().booleanValue() ? Result.success(user) : Result.error(response.getError()));
    }
}
