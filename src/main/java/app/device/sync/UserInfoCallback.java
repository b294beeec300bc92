package app.device.sync;

import androidx.lifecycle.MutableLiveData;

import find.my.device.data.api.CallHandler;
import find.my.device.data.api.models.UserInfo;

import java.util.ArrayList;
import java.util.List;

import mappers.DataMapper;

import users.User;

/**
 * Posts the user, or the list of users, that a call returned, mapped for the screens; an empty
 * list is posted as empty. The kind tells call sites apart.
 */
public final class UserInfoCallback implements CallHandler.OnSuccessListener {

    public final int kind;
    public final MutableLiveData liveData;

    public UserInfoCallback(MutableLiveData liveData, int kind) {
        this.kind = kind;
        this.liveData = liveData;
    }

    @Override
    public final void result(Object data) {
        // A list with no users posts empty. A single user is always posted as a success.
        if (data instanceof List) {
            List<User> users = new ArrayList<>();
            for (Object info : (List) data) {
                users.add(DataMapper.toUser((UserInfo) info));
            }
            liveData.setValue(users.isEmpty() ? Result.empty() : Result.success(users));
        } else {
            // Anything that is not a list must be one UserInfo, or the cast fails.
            liveData.setValue(Result.success(DataMapper.toUser((UserInfo) data)));
        }
    }
}
