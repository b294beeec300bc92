/*
 * Runs the sign-up verification screen. On creation it reads a phone number or email from the
 * fragment arguments, asks the view model to send a code, and stores the code that comes back. A
 * 60-second countdown runs after each successful send and, when it ends, swaps in a resend button.
 * Each change in the slot input is compared with the stored code, and a full match navigates to
 * the user info step, forwarding whichever identifier was used. While the fragment is resumed, a
 * broadcast receiver listens for SMS retriever results so it can launch the user consent prompt.
 */
package find.my.device.presentation.ui.sign_up_verification;

import app.device.sync.Result;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import find.my.device.R;
import find.my.device.presentation.ui._base.BaseFragment;
import find.my.device.presentation.views.top_alert.TopAlert;

import java.util.ArrayList;

import com.google.android.gms.auth.api.phone.SmsRetrieverClient;

import app.wiring.ConsentResultObserver;

public class SignUpVerificationFragment extends BaseFragment {

    public static final String TAG = SignUpVerificationFragment.class.getName();

    private View mView;
    private TextView mLoginTextView;
    private SlotsInputView mCodeView;
    private ConstraintLayout mTimerLayout;
    private TextView mTimerTextView;
    private CountDownTimer mTimer;
    private ConstraintLayout mSendCodeAgainLayout;
    private Button mSendCodeAgainButton;
    private ImageView mBackImageView;

    private SignUpVerificationViewModel mViewModel;
    /**
     * Only one of these is filled, copied from the arguments once the matching send succeeds;
     * onCodeEntered forwards the phone number first when both are set.
     */
    public String mBundlePhoneNumber = "";
    public String mBundleEmail = "";
    /**
     * Expected code; stays empty until a send succeeds and is replaced on each successful resend.
     */
    public String mCode = "";

    private BroadcastReceiver mSmsVerificationReceiver = null;
    private IntentFilter mSmsIntentFilter = null;

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_sign_up_verification, container, false);

        initViews();

        mViewModel = new ViewModelProvider(this).get(SignUpVerificationViewModel.class);

        // The filter and receiver are built here, before onResume registers them, so registration
        // never sees a null receiver; the returned receiver is ignored because the call caches it
        // in the field.
        mSmsIntentFilter = new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION);
        getSmsVerificationReceiver();

        sendCode();

        return mView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the registration in onResume so the receiver listens only while the fragment
        // is in the foreground.
        getContext().unregisterReceiver(mSmsVerificationReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        getContext().registerReceiver(mSmsVerificationReceiver, mSmsIntentFilter);
    }

    public void onSendCodeClicked(View pView) {
        sendCode();
    }

    public void onBackClicked(View pView) {
        getNavigation().popBackStack();
    }

    private void onCodeEntered(String pCode, ArrayList<TextView> pTextViews, boolean pIsFull) {
        // Acts only once every slot is filled and the text equals the code from the last
        // successful send.
        if (pIsFull && mCode.equals(pCode)) {
            Bundle bundle = new Bundle();
            if (!mBundlePhoneNumber.isEmpty()) {
                bundle.putString("BUNDLE_PHONE_NUMBER", mBundlePhoneNumber);
            } else if (!mBundleEmail.isEmpty()) {
                bundle.putString("BUNDLE_EMAIL", mBundleEmail);
            }
            getNavigation().navigate(R.id.action_fragment_sign_up_verification_to_fragment_sign_up_user_info, bundle, null);
        }
    }

    private void onEmailCodeResult(Result<String> result) {
        // On success, remembers the email and code and restarts the countdown; on error, leaves
        // the screen and shows the server message. Other statuses change nothing.
        if (result.status == Result.SUCCESS) {
            mBundleEmail = getArguments().getString("BUNDLE_EMAIL");
            mCode = result.value;
            onTimerFinish(false);
        } else if (result.status == Result.ERROR) {
            getNavigation().popBackStack();
            TopAlert.showError(getActivity(), getString(R.string.fragment_sign_up_verification_send_code_error, result.message));
        }
    }

    private void onPhoneCodeResult(Result<String> result) {
        // Same flow as the email result, keeping the phone number instead.
        if (result.status == Result.SUCCESS) {
            mBundlePhoneNumber = getArguments().getString("BUNDLE_PHONE_NUMBER");
            mCode = result.value;
            onTimerFinish(false);
        } else if (result.status == Result.ERROR) {
            getNavigation().popBackStack();
            TopAlert.showError(getActivity(), getString(R.string.fragment_sign_up_verification_send_code_error, result.message));
        }
    }

    private void initViews() {
        mLoginTextView = mView.findViewById(R.id.fragment_sign_up_verification_login_text_view);
        mCodeView = mView.findViewById(R.id.fragment_sign_up_verification_code_view);
        mCodeView.setOnSlotsTextChangedListener((code, textViews, isFull) -> onCodeEntered(code, textViews, isFull));

        mTimerLayout = mView.findViewById(R.id.fragment_sign_up_verification_code_timer_layout);
        mTimerTextView = mView.findViewById(R.id.fragment_sign_up_verification_code_timer_text_view);
        initTimer();

        mSendCodeAgainLayout = mView.findViewById(R.id.fragment_sign_up_verification_send_code_layout);
        mSendCodeAgainButton = mView.findViewById(R.id.fragment_sign_up_verification_send_code_button);
        mSendCodeAgainButton.setOnClickListener(this::onSendCodeClicked);

        mBackImageView = mView.findViewById(R.id.fragment_sign_up_verification_back_image_view);
        mBackImageView.setOnClickListener(this::onBackClicked);
    }

    private void initTimer() {
        // Counts down 60 seconds, ticking once per second; each tick shows whole seconds left, for
        // example 42700 ms shows 42.
        mTimer = new CountDownTimer(60 * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
                try {
                    mTimerTextView.setText(String.valueOf(millisUntilFinished / 1000));
                } catch (Exception pE) {
                    pE.printStackTrace();
                }
            }

            public void onFinish() {
                // A natural finish hides the timer and reveals the resend option.
                onTimerFinish(true);
            }
        };
    }

    private void sendCode() {
        // Phone number takes precedence over email; if the arguments are missing or both values
        // are empty, nothing is sent and the timer never starts.
        if (getArguments() != null && !getArguments().isEmpty()) {
            if (getArguments().getString("BUNDLE_PHONE_NUMBER") != null && !getArguments().getString("BUNDLE_PHONE_NUMBER").isEmpty()) {
                // Consent listening starts before the request so an incoming SMS can be offered to
                // the user; it applies only to the phone path.
                initSmsVerificationListener();
                sendCodeByPhoneNumber();
            } else if (getArguments().getString("BUNDLE_EMAIL") != null && !getArguments().getString("BUNDLE_EMAIL").isEmpty()) {
                sendCodeByEmail();
            }
        }
    }

    private void initSmsVerificationListener() {
        try {
            new SmsRetrieverClient(getContext()).startSmsUserConsent();
        } catch (Exception pE) {
            // A failure to start is only logged; the code can still be typed into the slots by
            // hand.
            Log.d("SmsVerification", pE.getLocalizedMessage());
        }
    }

    /**
     * true ends a countdown by hiding the timer, cancelling it and showing resend; false starts a
     * fresh 60-second countdown and hides resend.
     */
    public void onTimerFinish(boolean pIsFinished) {
        if (pIsFinished) {
            mTimerLayout.setVisibility(View.GONE);
            if (mTimer != null) {
                mTimer.cancel();
            }
            mSendCodeAgainLayout.setVisibility(View.VISIBLE);
        } else {
            mTimerLayout.setVisibility(View.VISIBLE);
            if (mTimer != null) {
                mTimer.start();
            }
            mSendCodeAgainLayout.setVisibility(View.GONE);
        }
    }

    private void sendCodeByEmail() {
        mLoginTextView.setText(getArguments().getString("BUNDLE_EMAIL"));
        // Observed with the view lifecycle, so results are not delivered after the view is
        // destroyed; each resend creates a new LiveData with its own observer.
        mViewModel.sendCodeByEmail(getArguments().getString("BUNDLE_EMAIL")).observe(getViewLifecycleOwner(), this::onEmailCodeResult);
    }

    private void sendCodeByPhoneNumber() {
        mLoginTextView.setText(getArguments().getString("BUNDLE_PHONE_NUMBER"));
        // Also passes the RECAPTCHA_TOKEN argument along with the number.
        mViewModel.sendCodeByPhoneNumber(
                getArguments().getString("BUNDLE_PHONE_NUMBER"),
                getArguments().getString("RECAPTCHA_TOKEN")
        ).observe(getViewLifecycleOwner(), this::onPhoneCodeResult);
    }

    /**
     * Lazily builds a single receiver and caches it in the field, so onPause and onResume always
     * work on the same instance.
     */
    private BroadcastReceiver getSmsVerificationReceiver() {
        if (mSmsVerificationReceiver == null) {
            mSmsVerificationReceiver = new BroadcastReceiver() {
                @Override
                public final void onReceive(Context pContext, Intent pIntent) {
                    if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(pIntent.getAction())) {
                        Bundle bundle = pIntent.getExtras();
                        // EXTRA_STATUS carries the retrieval outcome: SUCCESS supplies a consent
                        // intent, TIMEOUT means no message arrived in time, and any other code is
                        // ignored.
                        Status status = (Status) bundle.get(SmsRetriever.EXTRA_STATUS);

                        switch (status.statusCode) {
                            case CommonStatusCodes.SUCCESS: {
                                Intent messageIntent = bundle.getParcelable(SmsRetriever.EXTRA_CONSENT_INTENT);
                                try {
                                    // Launches the consent prompt and hands its outcome to
                                    // ConsentResultObserver bound to this fragment; a missing
                                    // activity to handle the intent is only logged.
                                    startForResult(messageIntent).observe(getViewLifecycleOwner(), new ConsentResultObserver(SignUpVerificationFragment.this, 3));
                                } catch (ActivityNotFoundException pE) {
                                    Log.d("SmsVerification", pE.getLocalizedMessage());
                                }
                                break;
                            }
                            case CommonStatusCodes.TIMEOUT:
                                Log.d("SmsVerification", "Timeout.");
                                break;
                        }
                    }
                }
            };
        }
        return mSmsVerificationReceiver;
    }

}
