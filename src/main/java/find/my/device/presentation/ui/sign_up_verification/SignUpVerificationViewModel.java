/*
 * Sends a sign-up verification code by email or phone number and reports the outcome through a new
 * LiveData per call. Each method creates a random five-digit code, builds a request that includes
 * the identifier, the code and a signature the auth repository computes over the identifier, and
 * routes success and error to separate callbacks that both write the same LiveData.
 */
package find.my.device.presentation.ui.sign_up_verification;

import app.device.sync.DeviceCallback;
import app.device.sync.ErrorLiveDataCallback;
import app.device.sync.Result;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import services.ServiceHolder;

import find.my.device.data.api.CallHandler;
import find.my.device.data.api.requests.SendCodeByEmailRequest;
import find.my.device.data.api.requests.SendCodeByPhoneNumberRequest;
import find.my.device.presentation.ui._base.BaseViewModel;
import find.my.device.presentation.ui.map.CompositeCallback;

import java.security.SecureRandom;

import repository.AuthRepository;

public class SignUpVerificationViewModel extends BaseViewModel {

    public SignUpVerificationViewModel(Application application) {
        super(application);
    }

    public MutableLiveData<Result<String>> sendCodeByEmail(String pEmail) {
        AuthRepository authRepository = ServiceHolder.getInstance().getAuthRepository();
        MutableLiveData<Result<String>> liveData = new MutableLiveData<>();
        // nextInt(90000) yields 0 to 89999, so adding 10000 gives 10000 to 99999; the code is
        // generated here and carried in the request.
        String code = String.valueOf(new SecureRandom().nextInt(90000) + 10000);

        new CallHandler<>()
                .addOnSuccessListener(new DeviceCallback(liveData, code))
                .addOnErrorListener(new ErrorLiveDataCallback(liveData, 1))
                .callApi(authRepository.api.sendCodeByEmail(new SendCodeByEmailRequest(authRepository.sign(pEmail), pEmail, code)));

        return liveData;
    }

    public MutableLiveData<Result<String>> sendCodeByPhoneNumber(String pPhoneNumber, String pRecaptchaToken) {
        AuthRepository authRepository = ServiceHolder.getInstance().getAuthRepository();
        MutableLiveData<Result<String>> liveData = new MutableLiveData<>();

        // Same five-digit range as the email path; the reCAPTCHA token is sent alongside.
        String code = String.valueOf(new SecureRandom().nextInt(90000) + 10000);

        new CallHandler<>()
                .addOnSuccessListener(new CompositeCallback(liveData, code))
                .addOnErrorListener(new ErrorLiveDataCallback(liveData, 1))
                .callApi(authRepository.api.sendCodeByPhoneNumber(new SendCodeByPhoneNumberRequest(authRepository.sign(pPhoneNumber), pPhoneNumber, code, pRecaptchaToken)));

        return liveData;
    }

}
