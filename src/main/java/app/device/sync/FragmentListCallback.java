/*
 * Multi-role callback whose single target field is cast according to the method called. As an
 * observer, it hands a permission list to the add/edit place fragment's camera-permission handler.
 * As a loading, error or success listener, it sets a loading, error, or success-or-error Result on
 * a MutableLiveData.
 */
package app.device.sync;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import find.my.device.data.api.CallHandler;
import find.my.device.data.api.responses.BaseResponse;
import find.my.device.presentation.ui.add_edit_place.AddEditPlaceFragment;

import java.util.List;

public final class FragmentListCallback implements CallHandler.OnLoadingListener, CallHandler.OnErrorListener, CallHandler.OnSuccessListener, Observer {
    public final int kind;
    // Either the live data to post to or the fragment that observes the list.
    public final Object target;

    @Override
    public final void onChanged(Object permissions) {
        ((AddEditPlaceFragment) this.target).handleCameraPermissionsResult((List) permissions);
    }

    @Override
    public final void loading() {
        // The kind does not change the outcome, since both branches set a loading Result.
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                ((MutableLiveData) obj).setValue(Result.loading());
                return;
            default:
                ((MutableLiveData) obj).setValue(Result.loading());
                return;
        }
    }

    @Override
    public final void error(String error) {
        ((MutableLiveData) this.target).setValue(Result.error(error));
    }

    /**
     * A response whose isSuccess is false becomes an error Result with its error text. Success
     * carries no value, so observers only learn that the call succeeded.
     */
    @Override
    public final void result(Object response) {
        ((MutableLiveData) this.target).setValue(((BaseResponse) response).isSuccess() ? Result.success(null) : Result.error(((BaseResponse) response).getError()));
    }

    public FragmentListCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
