/*
 * Drives a two-step sign-in screen: the user enters a phone number or an email, the view model
 * checks whether that login exists, and then either a password field appears or a dialog offers to
 * change the login or register. AuthState holds the current step, and changeState is the one place
 * that maps each step to field visibility, enablement and cleared text. Taps feed handleNextClick
 * or changeState. Each server call returns a LiveData that an on*Result handler observes; the
 * handler switches state, shows a TopAlert message or navigates to recovery, sign-up verification
 * or launch.
 */
package find.my.device.presentation.ui.auth;

import analytics.Analytics;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.gms.safetynet.SafetyNetClient;

import com.google.android.material.textfield.TextInputLayout;
import com.hbb20.CountryCodePicker;

import app.device.sync.Result;

import dialogs.LoginNotExistDialog;

import find.my.device.R;
import find.my.device.presentation.App;
import find.my.device.presentation.ui._base.BaseFragment;
import find.my.device.presentation.views.top_alert.TopAlert;

import utils.ClientInfo;

public class AuthFragment extends BaseFragment {

    public static final String TAG = AuthFragment.class.getCanonicalName();

    /**
     * Steps of the flow. The two plain input states ask for the login only, while the
     * WITH_PASSWORD states lock the login field and show the password field. Both handleNextClick
     * and changeState handle every value.
     */
    public enum AuthState {
        PHONE_NUMBER_INPUT,
        EMAIL_INPUT,
        PHONE_NUMBER_WITH_PASSWORD_INPUT,
        EMAIL_WITH_PASSWORD_INPUT
    }

    /**
     * Root view inflated in onCreateView; initViews looks up every widget from it, so it must be
     * set first.
     */
    private View mView;
    private AuthViewModel mViewModel;

    /**
     * Written only by changeState and read by handleNextClick to decide which request a tap on
     * Next starts.
     */
    private AuthState mCurrentState = AuthState.PHONE_NUMBER_INPUT;

    private TextView mPhoneNumberTitleTextView;
    private View mPhoneNumberTitleSelectionView;
    private ConstraintLayout mPhoneNumberLayout;
    private CountryCodePicker mPhoneNumberCountryCodePicker;
    private EditText mPhoneNumberEditText;
    private ImageView mPhoneNumberClearImageView;

    private TextView mEmailTitleTextView;
    private View mEmailTitleSelectionView;
    private ConstraintLayout mEmailLayout;
    private EditText mEmailEditText;
    private ImageView mEmailClearImageView;

    private TextInputLayout mPasswordTextInputLayout;
    private EditText mPasswordEditText;
    private Button mForgotPasswordButton;

    private Button mNextButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_auth, container, false);
        // Scoped to this fragment through ViewModelProvider(this), so the same view model instance
        // is returned for this fragment across configuration changes.
        mViewModel = new ViewModelProvider(this).get(AuthViewModel.class);
        initViews();
        return mView;
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    private void initViews() {
        mPhoneNumberTitleTextView = mView.findViewById(R.id.fragment_auth_phone_number_title_text_view);
        mPhoneNumberTitleSelectionView = mView.findViewById(R.id.fragment_auth_phone_number_selection_view);
        mPhoneNumberLayout = mView.findViewById(R.id.fragment_auth_phone_number_layout);
        mPhoneNumberCountryCodePicker = mView.findViewById(R.id.fragment_auth_country_code_picker);
        mPhoneNumberEditText = mView.findViewById(R.id.fragment_auth_phone_number_edit_text);
        mPhoneNumberClearImageView = mView.findViewById(R.id.fragment_auth_phone_number_clear_image_view);

        mEmailTitleTextView = mView.findViewById(R.id.fragment_auth_email_title_text_view);
        mEmailTitleSelectionView = mView.findViewById(R.id.fragment_auth_email_selection_view);
        mEmailLayout = mView.findViewById(R.id.fragment_auth_email_layout);
        mEmailEditText = mView.findViewById(R.id.fragment_auth_email_edit_text);
        mEmailClearImageView = mView.findViewById(R.id.fragment_auth_email_clear_image_view);

        mPasswordTextInputLayout = mView.findViewById(R.id.fragment_auth_password_input_layout);
        mPasswordEditText = mView.findViewById(R.id.fragment_auth_password_edit_text);
        mNextButton = mView.findViewById(R.id.fragment_auth_next_button);
        mForgotPasswordButton = mView.findViewById(R.id.fragment_auth_forgot_password_button);

        // Title taps and clear icons all route to changeState. Switching tabs, or tapping the
        // clear icon beside a locked login, drops back to a plain input step with emptied fields.
        mForgotPasswordButton.setOnClickListener(this::navigateToPasswordRecovery);

        mPhoneNumberTitleTextView.setOnClickListener(this::resetToPhoneInputFromTitle);
        mEmailTitleTextView.setOnClickListener(this::resetToEmailInputFromTitle);
        mPhoneNumberClearImageView.setOnClickListener(this::resetToPhoneInputFromClear);
        mEmailClearImageView.setOnClickListener(this::resetToEmailInputFromClear);
        mNextButton.setOnClickListener(this::handleNextClick);

        // Must run after every view is looked up, since changeState touches all of them. It also
        // sets the starting layout regardless of the layout file's defaults.
        changeState(AuthState.PHONE_NUMBER_INPUT);
    }

    /**
     * Passes the login already typed on to recovery: phone wins if its field has text, otherwise
     * email, otherwise the bundle stays empty. Entering either input state empties both login
     * fields, so in a password state only the active login holds text and the choice matches it.
     */
    private void navigateToPasswordRecovery(View view) {
        Bundle bundle = new Bundle();
        if (!mPhoneNumberEditText.getText().toString().isEmpty()) {
            String phoneNumber = mPhoneNumberCountryCodePicker.getSelectedCountryCodeWithPlus() + mPhoneNumberEditText.getText().toString();
            bundle.putString("BUNDLE_PHONE_NUMBER", phoneNumber);
        } else if (!mEmailEditText.getText().toString().isEmpty()) {
            String email = mEmailEditText.getText().toString();
            bundle.putString("BUNDLE_EMAIL", email);
        }
        getNavigation().navigate(R.id.action_fragment_auth_to_fragment_password_recovery, bundle, null);
    }

    public void resetToPhoneInputFromTitle(View view) {
        changeState(AuthState.PHONE_NUMBER_INPUT);
    }

    public void resetToEmailInputFromTitle(View view) {
        changeState(AuthState.EMAIL_INPUT);
    }

    private void resetToPhoneInputFromClear(View view) {
        changeState(AuthState.PHONE_NUMBER_INPUT);
    }

    public void resetToEmailInputFromClear(View view) {
        changeState(AuthState.EMAIL_INPUT);
    }

    /**
     * Disables Next at once so a second tap cannot start a parallel request. The invalid-input
     * branches, error handlers and changeState turn it back on.
     */
    public void handleNextClick(View view) {
        mNextButton.setEnabled(false);
        switch (mCurrentState) {
            case PHONE_NUMBER_INPUT: {
                // The full number is the picker's code with its plus sign followed by the typed
                // digits, e.g. +1 and 5550100 give +15550100. That string is both validated and
                // sent.
                String phoneNumber = mPhoneNumberCountryCodePicker.getSelectedCountryCodeWithPlus() + mPhoneNumberEditText.getText().toString();
                if (ClientInfo.isValidPhoneNumber(phoneNumber)) {
                    // The number is captured in the lambda, so the result handler, dialog and
                    // registration use the checked value rather than whatever the field holds
                    // later.
                    mViewModel.checkIsPhoneExist(phoneNumber).observe(getViewLifecycleOwner(), result -> onPhoneExistResult(phoneNumber, result));
                } else {
                    mNextButton.setEnabled(true);
                    Toast.makeText(App.instance, getString(R.string.fragment_auth_phone_number_invalid), Toast.LENGTH_LONG).show();
                }
            } break;
            case EMAIL_INPUT: {
                String email = mEmailEditText.getText().toString();
                if (ClientInfo.isValidEmail(email)) {
                    mViewModel.checkIsEmailExist(email).observe(getViewLifecycleOwner(), result -> onEmailExistResult(email, result));
                } else {
                    mNextButton.setEnabled(true);
                    Toast.makeText(App.instance, getString(R.string.fragment_auth_email_invalid), Toast.LENGTH_LONG).show();
                }
            } break;
            // No local validation here: the login was checked in the previous step and its field
            // is disabled in this state, so only the password is new input.
            case PHONE_NUMBER_WITH_PASSWORD_INPUT: {
                String phoneNumber = mPhoneNumberCountryCodePicker.getSelectedCountryCodeWithPlus() + mPhoneNumberEditText.getText().toString();
                String password = mPasswordEditText.getText().toString();
                mViewModel.authByPhone(phoneNumber, password).observe(getViewLifecycleOwner(), result -> onPhonePasswordAuthResult(result));
            } break;
            case EMAIL_WITH_PASSWORD_INPUT: {
                String email = mEmailEditText.getText().toString();
                String password = mPasswordEditText.getText().toString();
                mViewModel.authByEmail(email, password).observe(getViewLifecycleOwner(), result -> onEmailPasswordAuthResult(result));
            } break;
        }
    }

    /**
     * Rewrites the whole form for the new step so no widget keeps state from the previous one.
     * Entering a plain input state empties both login fields. Entering a password state only
     * empties the password and disables both login fields, leaving the clear icon as the way back.
     * Every branch re-enables Next, which is how the button returns after a failed password
     * attempt.
     */
    private void changeState(AuthState newState) {
        mCurrentState = newState;
        switch (mCurrentState) {
            case PHONE_NUMBER_INPUT: {
                mNextButton.setEnabled(true);

                mPhoneNumberEditText.setEnabled(true);
                mPhoneNumberEditText.setText(null);
                mPhoneNumberTitleSelectionView.setVisibility(View.VISIBLE);
                mPhoneNumberLayout.setVisibility(View.VISIBLE);
                mPhoneNumberClearImageView.setVisibility(View.GONE);

                mEmailEditText.setEnabled(true);
                mEmailEditText.setText(null);
                mEmailTitleSelectionView.setVisibility(View.GONE);
                mEmailLayout.setVisibility(View.GONE);

                mEmailClearImageView.setVisibility(View.GONE);
                mPasswordTextInputLayout.setVisibility(View.GONE);
                mForgotPasswordButton.setVisibility(View.GONE);
            } break;
            case EMAIL_INPUT: {
                mNextButton.setEnabled(true);

                mPhoneNumberEditText.setEnabled(true);
                mPhoneNumberEditText.setText(null);
                mPhoneNumberTitleSelectionView.setVisibility(View.GONE);
                mPhoneNumberLayout.setVisibility(View.GONE);
                mPhoneNumberClearImageView.setVisibility(View.GONE);

                mEmailEditText.setEnabled(true);
                mEmailEditText.setText(null);
                mEmailTitleSelectionView.setVisibility(View.VISIBLE);
                mEmailLayout.setVisibility(View.VISIBLE);

                mEmailClearImageView.setVisibility(View.GONE);
                mPasswordTextInputLayout.setVisibility(View.GONE);
                mForgotPasswordButton.setVisibility(View.GONE);
            } break;
            case PHONE_NUMBER_WITH_PASSWORD_INPUT: {
                mNextButton.setEnabled(true);

                mPhoneNumberEditText.setEnabled(false);
                mPhoneNumberTitleSelectionView.setVisibility(View.VISIBLE);
                mPhoneNumberLayout.setVisibility(View.VISIBLE);
                mPhoneNumberClearImageView.setVisibility(View.VISIBLE);

                mEmailEditText.setEnabled(false);
                mEmailTitleSelectionView.setVisibility(View.GONE);
                mEmailLayout.setVisibility(View.GONE);
                mEmailClearImageView.setVisibility(View.GONE);

                mPasswordEditText.setText(null);
                mPasswordTextInputLayout.setVisibility(View.VISIBLE);
                mForgotPasswordButton.setVisibility(View.VISIBLE);
            } break;
            case EMAIL_WITH_PASSWORD_INPUT: {
                mNextButton.setEnabled(true);

                mPhoneNumberEditText.setEnabled(false);
                mPhoneNumberTitleSelectionView.setVisibility(View.GONE);
                mPhoneNumberLayout.setVisibility(View.GONE);
                mPhoneNumberClearImageView.setVisibility(View.GONE);

                mEmailEditText.setEnabled(false);
                mEmailTitleSelectionView.setVisibility(View.VISIBLE);
                mEmailLayout.setVisibility(View.VISIBLE);
                mEmailClearImageView.setVisibility(View.VISIBLE);

                mPasswordEditText.setText(null);
                mPasswordTextInputLayout.setVisibility(View.VISIBLE);
                mForgotPasswordButton.setVisibility(View.VISIBLE);
            } break;
        }
    }

    // Result status: 1 - loading, 2 - success, 4 - error
    private void onPhoneExistResult(String phoneNumber, Result<Boolean> result) {
        // Hides the loading bar on every update, so only a LOADING result leaves it showing.
        TopAlert.showLoading(getActivity(), false);
        switch (result.status) {
            case Result.LOADING:
                TopAlert.showLoading(getActivity(), true);
                break;
            // On error the button is enabled again, which handleNextClick turned off, so the
            // check can be retried with the typed number.
            case Result.ERROR:
                TopAlert.showError(getActivity(), result.message);
                mNextButton.setEnabled(true);
                break;
            case Result.SUCCESS:
                // A true value means the number is registered, so the form moves to password
                // entry. Otherwise LoginNotExistDialog is offered for the captured number: its
                // callbacks either reset to number entry or start phone sign-up.
                if (result.value) {
                    mNextButton.setEnabled(true);
                    changeState(AuthState.PHONE_NUMBER_WITH_PASSWORD_INPUT);
                } else {
                    LoginNotExistDialog dialog = new LoginNotExistDialog();
                    dialog.phone = phoneNumber;
                    dialog.callback = new LoginNotExistDialog.DialogCallback() {
                        @Override
                        public void onPhoneChange() {
                            changeState(AuthState.PHONE_NUMBER_INPUT);
                        }

                        @Override
                        public void onPhoneRegister() {
                            registerByPhoneNumber(phoneNumber);
                        }
                    };
                    // The dialog is shown only while an activity is available. If none is, nothing
                    // appears and Next stays disabled from handleNextClick.
                    if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
                        dialog.show(getActivity().getSupportFragmentManager(), "ld.l0");
                    }
                }
                break;
        }
    }

    /**
     * Mirrors onPhoneExistResult for email. An existing address moves to
     * EMAIL_WITH_PASSWORD_INPUT, and an unknown one opens the same dialog carrying the email and
     * the email callbacks.
     */
    private void onEmailExistResult(String email, Result<Boolean> result) {
        TopAlert.showLoading(getActivity(), false);
        switch (result.status) {
            case Result.LOADING:
                TopAlert.showLoading(getActivity(), true);
                break;
            case Result.ERROR:
                TopAlert.showError(getActivity(), result.message);
                mNextButton.setEnabled(true);
                break;
            case Result.SUCCESS:
                if (result.value) {
                    mNextButton.setEnabled(true);
                    changeState(AuthState.EMAIL_WITH_PASSWORD_INPUT);
                } else {
                    LoginNotExistDialog dialog = new LoginNotExistDialog();
                    dialog.email = email;
                    dialog.callback = new LoginNotExistDialog.DialogCallback() {
                        @Override
                        public void onEmailChange() {
                            changeState(AuthState.EMAIL_INPUT);
                        }

                        @Override
                        public void onEmailRegister() {
                            registerByEmail(email);
                        }
                    };
                    if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
                        dialog.show(getActivity().getSupportFragmentManager(), "ld.l0");
                    }
                }
                break;
        }
    }

    /**
     * On error, re-entering the same state clears the password and re-enables Next while keeping
     * the number locked, ready for another attempt. On success the push token is refreshed, the
     * completion event is logged and the screen navigates to launch.
     */
    private void onPhonePasswordAuthResult(Result<?> result) {
        TopAlert.showLoading(getActivity(), false);
        switch (result.status) {
            case Result.LOADING:
                TopAlert.showLoading(getActivity(), true);
                break;
            case Result.ERROR:
                TopAlert.showError(getActivity(), result.message);
                changeState(AuthState.PHONE_NUMBER_WITH_PASSWORD_INPUT);
                break;
            case Result.SUCCESS:
                mViewModel.updateFirebaseToken();
                Analytics.logEvent("auth_completed");
                getNavigation().navigate(R.id.action_fragment_auth_to_fragment_launch, null, null);
                break;
        }
    }

    /**
     * Same handling as onPhonePasswordAuthResult, but it stays in email-with-password entry after
     * an error.
     */
    public void onEmailPasswordAuthResult(Result<?> result) {
        TopAlert.showLoading(getActivity(), false);
        switch (result.status) {
            case Result.LOADING:
                TopAlert.showLoading(getActivity(), true);
                break;
            case Result.ERROR:
                TopAlert.showError(getActivity(), result.message);
                changeState(AuthState.EMAIL_WITH_PASSWORD_INPUT);
                break;
            case Result.SUCCESS:
                mViewModel.updateFirebaseToken();
                Analytics.logEvent("auth_completed");
                getNavigation().navigate(R.id.action_fragment_auth_to_fragment_launch, null, null);
                break;
        }
    }

    /**
     * Email sign-up goes straight to verification with only the address; unlike phone sign-up, it
     * has no captcha step.
     */
    private void registerByEmail(String email) {
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_EMAIL", email);
        getNavigation().navigate(R.id.action_fragment_auth_to_fragment_sign_up_verification, bundle, null);
    }

    /**
     * Resets the form first, then asks SafetyNetClient for a reCAPTCHA check. Only a non-empty
     * token leads to sign-up verification, and the bundle carries both the number and the token. A
     * failed check shows the exception's localized message through showPhoneRegisterError.
     */
    private void registerByPhoneNumber(String phoneNumber) {
        changeState(AuthState.PHONE_NUMBER_INPUT);
        FragmentActivity activity = getActivity();
        new SafetyNetClient(activity).verifyWithRecaptcha()
                .addOnSuccessListener(response -> {
                    // An empty token counts as a failure: an error alert is shown and the screen
                    // does not navigate.
                    if (!response.result.getToken().isEmpty()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("BUNDLE_PHONE_NUMBER", phoneNumber);
                        bundle.putString("RECAPTCHA_TOKEN", response.result.getToken());
                        getNavigation().navigate(R.id.action_fragment_auth_to_fragment_sign_up_verification, bundle, null);
                    } else {
                        TopAlert.showError(getActivity(), "");
                    }
                })
                .addOnFailureListener(this::showPhoneRegisterError);
    }

    private void showPhoneRegisterError(Exception e) {
        TopAlert.showError(getActivity(), e.getLocalizedMessage());
    }
}
