/*
 * Runs a three-step password reset screen. START asks the server to send a code to the phone
 * number or email passed in the fragment arguments, CHECK takes that code with a 60-second resend
 * countdown, and FINISH collects and confirms a new password. setRecoveryStep swaps which of three
 * layouts is visible and rebinds the single Next button to that step's action. Each action
 * disables Next, asks PasswordRecoveryViewModel for an observable result and sends it to a
 * handle*Result method, which advances the step, shows an error and re-enables Next, or shows a
 * loading alert. The phone path is checked first and needs a reCAPTCHA token before it reaches the
 * view model.
 */
package find.my.device.presentation.ui.password_recovery;

import app.device.sync.Result;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import com.github.hakkazuu.slotsinputview.SlotsInputView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import find.my.device.R;
import find.my.device.presentation.ui._base.BaseFragment;
import find.my.device.presentation.views.top_alert.TopAlert;

import com.google.android.gms.auth.api.phone.SmsRetrieverClient;

import com.google.android.gms.safetynet.SafetyNetApi.RecaptchaTokenResponse;
import com.google.android.gms.safetynet.SafetyNetClient;
import java.util.ArrayList;

public class PasswordRecoveryFragment extends BaseFragment {

    /**
     * The screen's current step. Only setRecoveryStep changes it, and the start-error handlers
     * read it to decide whether Next comes back on.
     */
    public enum RecoveryStep {
        START,
        CHECK,
        FINISH,
    }

    public static final String TAG = PasswordRecoveryFragment.class.getCanonicalName();

    private PasswordRecoveryViewModel mViewModel;
    private ImageView mBackImageView;
    private ConstraintLayout mStartLayout;
    private TextView mDescriptionTextView;
    private TextView mLoginTextView;
    private ConstraintLayout mCheckLayout;
    private SlotsInputView mCodeView;
    private ConstraintLayout mTimerLayout;
    private TextView mTimerTextView;
    private ConstraintLayout mSendCodeAgainLayout;
    private Button mSendCodeAgainButton;
    private CountDownTimer mTimer;
    private ConstraintLayout mFinishLayout;
    private TextInputLayout mNewPasswordInputLayout;
    private TextInputEditText mNewPasswordEditText;
    private TextInputLayout mNewPasswordRepeatInputLayout;
    private TextInputEditText mNewPasswordRepeatEditText;
    private Button mNextButton;

    /**
     * Login identifiers from the arguments. onCreateView sets at most one of phone and email, and
     * every step tests the phone branch first.
     */
    private String mBundlePhoneNumber = "";
    /**
     * Digits-only phone number sent to the view model. 0 means no usable phone, which the phone
     * branches check with > 0.
     */
    private Long mPhoneNumberLong = 0L;
    private String mBundleEmail = "";
    /**
     * Code that passed the server check. It is copied from the code view only on a successful
     * check and sent with the new password in FINISH.
     */
    private String mCode = "";
    /**
     * Latest text of the two password fields, kept current by their TextWatchers and compared in
     * finishPasswordRecovery.
     */
    private String mNewPassword = "";
    private String mNewPasswordRepeat = "";

    private RecoveryStep mCurrentRecoveryStep = RecoveryStep.START;

    private View mView;

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_password_recovery, container, false);

        // A phone number wins over an email when both arguments are present. With neither, the
        // fragment pops itself off the back stack.
        if (getArguments().getString("BUNDLE_PHONE_NUMBER") != null &&
                !getArguments().getString("BUNDLE_PHONE_NUMBER").isEmpty()) {
            mBundlePhoneNumber = getArguments().getString("BUNDLE_PHONE_NUMBER");
            // Non-digit characters are stripped before parsing, so "+7 (900) 123-45-67" becomes
            // 79001234567.
            mPhoneNumberLong = Long.valueOf(mBundlePhoneNumber.replaceAll("[\\D\\]]", ""));
        } else if (getArguments().getString("BUNDLE_EMAIL") != null &&
                !getArguments().getString("BUNDLE_EMAIL").isEmpty()){
            mBundleEmail = getArguments().getString("BUNDLE_EMAIL");
        } else {
            getNavigation().popBackStack();
        }

        initViews();

        // Nothing calls the view model until Next is tapped, so creating it after initViews is in
        // time.
        mViewModel = new ViewModelProvider(this).get(PasswordRecoveryViewModel.class);

        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the countdown so onTick and onFinish no longer update views of the destroyed
        // layout.
        if (mTimer != null) mTimer.cancel();
    }

    private void initViews() {
        mBackImageView = mView.findViewById(R.id.fragment_password_recovery_back_image_view);
        mBackImageView.setOnClickListener(v -> getNavigation().popBackStack());

        mStartLayout = mView.findViewById(R.id.fragment_password_recovery_start_layout);

        mDescriptionTextView = mView.findViewById(R.id.fragment_password_recovery_description_text_view);
        mLoginTextView = mView.findViewById(R.id.fragment_password_recovery_login_text_view);

        mCheckLayout = mView.findViewById(R.id.fragment_password_recovery_check_layout);
        mCodeView = mView.findViewById(R.id.fragment_password_recovery_verification_code_view);
        mTimerLayout = mView.findViewById(R.id.fragment_password_recovery_verification_code_timer_layout);
        mTimerTextView = mView.findViewById(R.id.fragment_password_recovery_verification_code_timer_text_view);
        mSendCodeAgainLayout = mView.findViewById(R.id.fragment_password_recovery_verification_send_code_layout);
        mSendCodeAgainButton = mView.findViewById(R.id.fragment_password_recovery_verification_send_code_button);
        // Resend reruns the START request. On success, handleStartRecoveryResult calls
        // setRecoveryStep(CHECK) again, which builds a fresh timer and restarts the countdown.
        mSendCodeAgainButton.setOnClickListener(v -> startPasswordRecovery());

        mFinishLayout = mView.findViewById(R.id.fragment_password_recovery_finish_layout);
        mNewPasswordInputLayout = mView.findViewById(R.id.fragment_password_recovery_new_password_layout);
        mNewPasswordEditText = mView.findViewById(R.id.fragment_password_recovery_new_password_edit_text);
        mNewPasswordRepeatInputLayout = mView.findViewById(R.id.fragment_password_recovery_new_password_repeat_layout);
        mNewPasswordRepeatEditText = mView.findViewById(R.id.fragment_password_recovery_new_password_repeat_edit_text);

        mNextButton = mView.findViewById(R.id.fragment_password_recovery_next_button);

        // The screen always opens on START, showing whichever identifier was passed in.
        setRecoveryStep(RecoveryStep.START);
    }

    private void setRecoveryStep(RecoveryStep recoveryStep) {
        mCurrentRecoveryStep = recoveryStep;
        // Next is enabled here first; CHECK and FINISH turn it off again until their input is
        // valid.
        mNextButton.setEnabled(true);
        switch (mCurrentRecoveryStep) {
            case START:
                if (!mBundlePhoneNumber.isEmpty()) {
                    mDescriptionTextView.setText(R.string.fragment_password_recovery_phone_number);
                    mLoginTextView.setText(mBundlePhoneNumber);
                } else if (!mBundleEmail.isEmpty()) {
                    mDescriptionTextView.setText(R.string.fragment_password_recovery_email);
                    mLoginTextView.setText(mBundleEmail);
                }
                mNextButton.setOnClickListener(v -> startPasswordRecovery());

                mStartLayout.setVisibility(View.VISIBLE);
                mCheckLayout.setVisibility(View.GONE);
                mFinishLayout.setVisibility(View.GONE);
                break;
            case CHECK:
                mNextButton.setEnabled(false);
                mCheckLayout.setVisibility(View.VISIBLE);
                mStartLayout.setVisibility(View.GONE);
                mFinishLayout.setVisibility(View.GONE);

                // Next follows whether every code slot is filled correctly, through
                // onNextEnabledChanged.
                mCodeView.setOnSlotsTextChangedListener(this::onNextEnabledChanged);

                mNextButton.setOnClickListener(v -> checkPasswordRecoveryCode());

                // initTimer must run before onTimerFinish(false), which starts mTimer, shows the
                // countdown and hides the resend button.
                initTimer();
                onTimerFinish(false);
                break;
            case FINISH:
                mNextButton.setEnabled(false);
                mFinishLayout.setVisibility(View.VISIBLE);
                mStartLayout.setVisibility(View.GONE);
                mCheckLayout.setVisibility(View.GONE);

                mNewPasswordEditText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        mNewPassword = charSequence.toString();
                        // Passwords shorter than 6 characters keep the repeat field and Next
                        // disabled. The repeat field is never cleared here, so a match made earlier
                        // stays in mNewPasswordRepeat.
                        if (mNewPassword.length() < 6) {
                            mNewPasswordInputLayout.setError(getString(R.string.fragment_password_recovery_short_password));
                            mNewPasswordRepeatEditText.setEnabled(false);
                            mNextButton.setEnabled(false);
                        } else {
                            mNewPasswordInputLayout.setError(null);
                            mNewPasswordRepeatEditText.setEnabled(true);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable editable) { }
                });
                // The repeat field stays locked until the first field reaches 6 characters.
                mNewPasswordRepeatEditText.setEnabled(false);
                mNewPasswordRepeatEditText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        mNewPasswordRepeat = charSequence.toString();
                        // Compares against the first field's current text. A match enables Next; a
                        // mismatch shows the error but does not change Next.
                        if (!mNewPassword.equals(mNewPasswordRepeat)) {
                            mNewPasswordRepeatInputLayout.setError(getString(R.string.fragment_password_recovery_incorrect_password));
                        } else {
                            mNewPasswordRepeatInputLayout.setError(null);
                            mNextButton.setEnabled(true);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable editable) { }
                });

                // finishPasswordRecovery checks again that both fields are non-empty and equal
                // before anything is sent.
                mNextButton.setOnClickListener(v -> finishPasswordRecovery());
                break;
        }
    }

    /**
     * With true (the timer ran out), it hides the countdown and shows the resend button. With
     * false (CHECK was just entered), it starts mTimer and hides resend.
     */
    public void onTimerFinish(boolean isFinished) {
        if (isFinished) {
            mTimerLayout.setVisibility(View.GONE);
            if (mTimer != null) mTimer.cancel();
            mSendCodeAgainLayout.setVisibility(View.VISIBLE);
        } else {
            mTimerLayout.setVisibility(View.VISIBLE);
            if (mTimer != null) mTimer.start();
            mSendCodeAgainLayout.setVisibility(View.GONE);
        }
    }

    private void initTimer() {
        // Counts down 60 seconds with a tick each second. The label shows whole seconds left, so a
        // tick at 59999 ms shows 59. onFinish then switches to the resend button.
        mTimer = new CountDownTimer(60000L, 1000L) {
            @Override
            public void onTick(long millis) {
                // Errors from setText are caught and only logged.
                try {
                    mTimerTextView.setText(String.valueOf(millis / 1000));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                onTimerFinish(true);
            }
        };
    }

    /**
     * For a phone number, it first requests a reCAPTCHA token: success goes to
     * handlePhoneRecoveryToken, and failure goes to handleStartRecoveryFailure. For an email, it
     * calls the view model directly. If neither identifier is usable, Next simply stays disabled.
     */
    public void startPasswordRecovery() {
        mNextButton.setEnabled(false);

        if (!mBundlePhoneNumber.isEmpty() && mPhoneNumberLong > 0) {
            SafetyNetClient verificationClient = new SafetyNetClient(getActivity());

            verificationClient.verifyWithRecaptcha()
                .addOnSuccessListener(response -> handlePhoneRecoveryToken(response))
                .addOnFailureListener(e -> handleStartRecoveryFailure(e));
        } else if (!mBundleEmail.isEmpty()){
            // Each status the view model emits, whether loading, success or error, is passed to
            // handleStartRecoveryResult.
            mViewModel.startPasswordRecoveryByEmail(mBundleEmail).observe(getViewLifecycleOwner(), emailRecoveryResultStatus -> handleStartRecoveryResult(emailRecoveryResultStatus));
        }
    }

    public void checkPasswordRecoveryCode() {
        mNextButton.setEnabled(false);

        if (!mBundlePhoneNumber.isEmpty() && mPhoneNumberLong > 0) {
            try {
                // Starts listening for an incoming SMS. Any exception is only logged, and the code
                // check below still runs.
                new SmsRetrieverClient(getContext()).startSmsRetriever();
            }
            catch (Exception ex) {
                Log.d("SmsVerification", ex.getLocalizedMessage());
            }

            // Sends the slots' current text rather than mCode, which is only filled after this
            // check succeeds.
            mViewModel.checkPasswordRecoveryCodeByPhone(mPhoneNumberLong, mCodeView.getText()).observe(getViewLifecycleOwner(), checkCodeResultStatus -> handleCheckCodeResult(checkCodeResultStatus));
        } else if (!mBundleEmail.isEmpty()){
            mViewModel.checkPasswordRecoveryCodeByEmail(mBundleEmail, mCodeView.getText()).observe(getViewLifecycleOwner(), checkCodeResultStatus -> handleCheckCodeResult(checkCodeResultStatus));
        }
    }

    public void finishPasswordRecovery() {
        mNextButton.setEnabled(false);

        // Both branches need non-empty, equal passwords, and the phone branch wins when a phone
        // number was parsed. If no branch matches, nothing is sent and Next stays disabled until
        // the repeat field's watcher enables it.
        if (!mBundlePhoneNumber.isEmpty() && mPhoneNumberLong > 0 && mNewPassword != null && !mNewPassword.isEmpty() && mNewPasswordRepeat != null && !mNewPasswordRepeat.isEmpty() && mNewPassword.equals(mNewPasswordRepeat)) {
            mViewModel.finishPasswordRecoveryByPhone(mPhoneNumberLong, mCode, mNewPassword).observe(getViewLifecycleOwner(), finishRecoveryResultStatus -> handleFinishRecoveryResult(finishRecoveryResultStatus));
        } else if (!mBundleEmail.isEmpty() && mNewPassword != null && !mNewPassword.isEmpty() && mNewPasswordRepeat != null && !mNewPasswordRepeat.isEmpty() && mNewPassword.equals(mNewPasswordRepeat)){
            mViewModel.finishPasswordRecoveryByEmail(mBundleEmail, mCode, mNewPassword).observe(getViewLifecycleOwner(), finishRecoveryResultStatus -> handleFinishRecoveryResult(finishRecoveryResultStatus));
        }
    }

    /**
     * Hides any loading alert first, then acts on the status. SUCCESS moves to CHECK; a resend
     * from CHECK also ends up here.
     */
    public void handleStartRecoveryResult(Result result) {
        TopAlert.showLoading(getActivity(), false);
        if (result.status == Result.SUCCESS) {
            setRecoveryStep(RecoveryStep.CHECK);
        } else if (result.status == Result.ERROR) {
            TopAlert.showError(getActivity(), getString(R.string.fragment_password_recovery_start_error));
            // Next comes back only while on START. An error on a resend from CHECK leaves Next
            // disabled, and the user can still use the resend button after the timer ends.
            mNextButton.setEnabled(mCurrentRecoveryStep == RecoveryStep.START);
        }
        if (result.status == Result.LOADING) {
            // LOADING shows the loading alert again after the hide call at the top, so a loading
            // status keeps the alert visible.
            TopAlert.showLoading(getActivity(), true);
        }
    }

    /**
     * A failed reCAPTCHA request shows the exception's own message instead of the fixed
     * start-error text.
     */
    public void handleStartRecoveryFailure(Exception error) {
        TopAlert.showError(getActivity(), error.getLocalizedMessage());
        mNextButton.setEnabled(mCurrentRecoveryStep == RecoveryStep.START);
    }

    public void handlePhoneRecoveryToken(RecaptchaTokenResponse response) {
        // An empty token is treated as a start failure.
        if (!response.result.getToken().isEmpty()) {
            // The phone number and reCAPTCHA token go to the view model, and the results are
            // handled the same way as the email path.
            mViewModel.startPasswordRecoveryByPhone(mPhoneNumberLong, response.result.getToken()).observe(getViewLifecycleOwner(), phoneRecoveryResultStatus -> handleStartRecoveryResult(phoneRecoveryResultStatus));
        } else {
            TopAlert.showError(getActivity(), getString(R.string.fragment_password_recovery_start_error));
            mNextButton.setEnabled(mCurrentRecoveryStep == RecoveryStep.START);
        }
    }

    /**
     * SUCCESS saves the entered code and moves to FINISH. ERROR shows an alert and re-enables Next
     * so the same code, or an edited one, can be sent again.
     */
    public void handleCheckCodeResult(Result result) {
        TopAlert.showLoading(getActivity(), false);
        if (result.status == Result.SUCCESS) {
            mCode = mCodeView.getText();
            setRecoveryStep(RecoveryStep.FINISH);
        } else if (result.status == Result.ERROR) {
            TopAlert.showError(getActivity(), getString(R.string.fragment_password_recovery_check_error));
            mNextButton.setEnabled(true);
        }
        if (result.status == Result.LOADING) {
            TopAlert.showLoading(getActivity(), true);
        }
    }

    /**
     * SUCCESS leaves for the launch screen. ERROR re-enables Next so the same passwords can be
     * submitted again.
     */
    public void handleFinishRecoveryResult(Result result) {
        TopAlert.showLoading(getActivity(), false);
        if (result.status == Result.SUCCESS) {
            getNavigation().navigate(R.id.action_fragment_password_recovery_to_fragment_launch, null, null);
        } else if (result.status == Result.ERROR) {
            TopAlert.showError(getActivity(), getString(R.string.fragment_password_recovery_finish_error));
            mNextButton.setEnabled(true);
        }
        if (result.status == Result.LOADING) {
            TopAlert.showLoading(getActivity(), true);
        }
    }

    /**
     * Matches the SlotsInputView text-change callback. Only the filled-correctly flag is used, and
     * it turns Next on or off as slots change.
     */
    public void onNextEnabledChanged(String text, ArrayList<TextView> slots, boolean isFilledCorrectly) {
        mNextButton.setEnabled(isFilledCorrectly);
    }
}
