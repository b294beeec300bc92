/*
 * Dual-role callback. As a success listener, it sets a success Result carrying the stored string,
 * which is the invite code in FriendRepository.inviteByEmail, or else an error Result. As an
 * observer, it routes each Result to one of two UI handlers chosen by kind. The map handler drives
 * the bottom sheet's location update timer: loading starts it, and success or error stops it. The
 * search handler only shows top alerts.
 */
package app.device.sync;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import find.my.device.R;
import find.my.device.data.api.CallHandler;
import find.my.device.data.api.responses.BaseResponse;
import find.my.device.presentation.ui.map.MapFragment;
import find.my.device.presentation.ui.search_user.SearchUserFragment;
import find.my.device.presentation.views.map_category_selector.MapCategorySelectorView;
import find.my.device.presentation.views.top_alert.TopAlert;

import users.User;

import java.io.Serializable;

public final class UserActionCallback implements CallHandler.OnSuccessListener, Observer {
    // 1: refreshing a friend on the map; otherwise: adding a friend from the search screen.
    public final int kind;
    public final Object receiver;
    public final Serializable argument;

    @Override
    public final void result(Object data) {
        // The response's own value is ignored, and only its success flag and error text are used.
        MutableLiveData liveData = (MutableLiveData) this.receiver;
        String value = (String) this.argument;
        BaseResponse response = (BaseResponse) data;
        liveData.setValue(response.isSuccess() ? Result.success(value) : Result.error(response.getError()));
    }

    @Override
    public final void onChanged(Object result) {
        int i = this.kind;
        switch (i) {
            case 1:
                onUserLocationResult((MapFragment.UserCallback) this.receiver, (User) this.argument, (Result) result);
                return;
            default:
                onSearchUserResult((SearchUserFragment.SearchedUserHost) this.receiver, (User) this.argument, (Result) result);
                return;
        }
    }

    private void onSearchUserResult(SearchUserFragment.SearchedUserHost listener, User user, Result resource) {
        int status = resource.status;
        // Success shows the alert naming the user; an error shows its message; other statuses
        // are ignored.
        if (status == Result.SUCCESS) {
            // The message is formatted with the name of the user given at construction, not a user
            // taken from the Result.
            TopAlert.showSuccess(listener.owner.getActivity(), listener.owner.getString(R.string.fragment_search_user_add_to_friends_success, new Object[]{user.name}));
        } else if (status == Result.ERROR) {
            TopAlert.showError(listener.owner.getActivity(), resource.message);
        }
    }

    private void onUserLocationResult(MapFragment.UserCallback userCallback, User user, Result resource) {
        int status = resource.status;
        MapFragment fragment = userCallback.fragment;
        // Success replaces the friend in the adapter and stops the bottom sheet's update timer.
        if (status == Result.SUCCESS) {
            // The refreshed user comes from the Result, and its id selects the adapter entry to
            // replace. The timer is stopped for the user the adapter returns.
            User value = (User) resource.value;
            User updated = fragment.mFriendAdapter.updateUserById(value.id, value);
            fragment.mUserBottomSheet.stopLocationUpdateTimer(updated);
            // The sheet and marker are redrawn only while the friends category is selected. The
            // sheet is hidden and shown again at the location marker's position, or with null when
            // there is no marker.
            if (fragment.mDisplayedContentSelector.getSelectedCategory() == MapCategorySelectorView.Category.FRIENDS) {
                fragment.mUserBottomSheet.hide();
                fragment.mUserBottomSheet.showUser(fragment.mLocationMarker != null ? fragment.mLocationMarker.getPosition() : null, value);
                fragment.redrawUserMarker(updated, value);
            }
            // Runs on every successful refresh, whichever category is selected.
            fragment.checkAndShowReview();
        } else if (status == Result.ERROR) {
            // On error the timer is stopped for the user given at construction, because the Result
            // carries no user value here.
            fragment.mUserBottomSheet.stopLocationUpdateTimer(user);
            TopAlert.showError(fragment.getActivity(), resource.message);
        } else if (status == Result.LOADING) {
            // Loading starts the timer so loading is visible until a result arrives.
            fragment.mUserBottomSheet.startLocationUpdateTimer(user);
        }
    }

    public UserActionCallback(Object receiver, Serializable argument, int kind) {
        this.kind = kind;
        this.receiver = receiver;
        this.argument = argument;
    }
}
