package profile;

import androidx.lifecycle.MutableLiveData;

import app.device.sync.Result;

import find.my.device.data.api.CallHandler;
import find.my.device.data.api.responses.BaseResponse;

import users.User;

/**
 * Posts the updated user once the backend has taken the update.
 */
public final class UserUpdateCallback implements CallHandler.OnSuccessListener {

    public final User user;
    public final MutableLiveData liveData;

    public UserUpdateCallback(User user, MutableLiveData liveData) {
        this.user = user;
        this.liveData = liveData;
    }

    @Override
    public final void result(Object obj) {
        BaseResponse response = (BaseResponse) obj;
        liveData.j(response.isSuccess() ? Result.success(user) : Result.error(response.getError()));
    }
}
