/*
 * Supplies the QR screen's invite code and resolves scanned codes to the inviting user through the
 * friend repository.
 */
package find.my.device.presentation.ui.qrcode;

import app.device.sync.Result;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import services.ServiceHolder;

import find.my.device.data.api.CallHandler;
import find.my.device.data.api.requests.NewInviteRequest;
import find.my.device.data.preferences.SavedData;
import find.my.device.presentation.ui._base.BaseViewModel;

import users.User;

import java.util.UUID;

import repository.AuthRepository;

public class QRCodeViewModel extends BaseViewModel {

    public QRCodeViewModel(Application application) {
        super(application);
    }

    public MutableLiveData<Result<String>> generateInviteCode() {
        // A one-element array holds the code so the success listener can read it back. The code is
        // made locally and only registered with the server by the call below.
        final String[] inviteCode = new String[1];

        AuthRepository authRepository = ServiceHolder.getInstance().getAuthRepository();
        MutableLiveData<Result<String>> liveData = new MutableLiveData<>();
        // A UUID string begins with eight hex digits, so 123e4567-e89b-... gives the short code
        // 123e4567.
        inviteCode[0] = UUID.randomUUID().toString().substring(0, 8);

        // The code reaches the observer only after the server accepts the invite request built
        // from it, the saved profile id and its signature; a failure posts the error instead.
        new CallHandler<>()
                .addOnSuccessListener(response -> {
                    liveData.postValue(Result.success(inviteCode[0]));
                })
                .addOnErrorListener(e -> {
                    liveData.postValue(Result.error(e));
                })
                .callApi(authRepository.api.inviteContact(
                        NewInviteRequest.inviteByQRCode(SavedData.getProfileId(),
                                authRepository.sign(SavedData.getProfileId()), inviteCode[0])));
        return liveData;
    }

    public MutableLiveData<Result<User>> addInviter(String inviteCode) {
        return ServiceHolder.getFriendRepository().loadInviter(inviteCode);
    }
}
