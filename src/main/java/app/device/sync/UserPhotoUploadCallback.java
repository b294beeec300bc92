package app.device.sync;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import find.my.device.data.api.CallHandler;

import users.User;

/**
 * After an upload: the answer is the file's web address, which becomes the user's photo; the
 * user is then updated, and that update's outcome goes to the live data.
 */
public final class UserPhotoUploadCallback implements CallHandler.OnSuccessListener {

    public final UserRepository repository;
    public final User user;
    public final MutableLiveData liveData;

    public UserPhotoUploadCallback(UserRepository repository, User user, MutableLiveData liveData) {
        this.repository = repository;
        this.user = user;
        this.liveData = liveData;
    }

    @Override
    public final void result(Object response) {
        Result<String> uploaded = UploadedFileCallback.read(response);
        // An upload that gave no web address ends here; the user is not updated.
        if (uploaded.status != Result.SUCCESS) {
            liveData.setValue(uploaded);
            return;
        }
        // The user object is changed in place before the update is sent.
        user.photoUrl = uploaded.value;
        MutableLiveData<Result> update = repository.updateUser(user);
        // observeForever has no lifecycle owner to remove the observer, so the observer removes
        // itself.
        update.observeForever(new Observer<Result>() {
            @Override
            public void onChanged(Result result) {
                // Loading is skipped. The first success or error ends the watch, so the outer live
                // data gets a single outcome.
                if (result.status == Result.SUCCESS || result.status == Result.ERROR) {
                    update.removeObserver(this);
                    liveData.setValue(result);
                }
            }
        });
    }
}
