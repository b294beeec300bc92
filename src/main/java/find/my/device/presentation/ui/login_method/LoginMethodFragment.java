/*
 * Runs the sign-in choice screen, which offers three routes: an apple.com sign-in through
 * Firebase's generic identity-provider activity, a Google Sign-In launched for an activity result,
 * or navigation to the standard auth screen. Both provider paths end by passing the returned ids
 * and tokens to LoginMethodViewModel. The LiveData it returns is observed by a state handler that
 * moves to the launch screen on SUCCESS or shows an error alert on ERROR. onCreateView builds the
 * view model and Google client before initViews wires the click listeners. The apple.com path
 * reuses a recent pending result when one exists; otherwise it registers a broadcast receiver and
 * opens the provider activity, and its task comes from a TaskCompletionSource handed to that
 * receiver.
 */
package find.my.device.presentation.ui.login_method;

import checks.Checks;

import com.google.firebase.auth.UserInfo;
import com.google.firebase.auth.AuthResult;
import auth.internal.ProviderSignInParams;

import android.accounts.Account;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import androidx.activity.result.ActivityResult;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.google.firebase.auth.FirebaseUser;
import b9.PendingProviderResult;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.firebase_auth_api.StatusExceptionMapper;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.internal.GenericIdpActivity;

import find.my.device.R;
import find.my.device.presentation.ui._base.BaseFragment;
import find.my.device.presentation.views.top_alert.TopAlert;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import app.device.sync.Result;

import com.google.firebase.FirebaseApp;

import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;

import w5.GoogleSignInIntents;

public class LoginMethodFragment extends BaseFragment {

    /**
     * Returned by getFragmentTag; it is the fully qualified class name.
     */
    public static final String TAG = LoginMethodFragment.class.getName();

    private CardView mAppleLoginMethodCardView;
    private CardView mGoogleLoginMethodCardView;
    private Button mStandardLoginMethodButton;
    private TextView mAgreementTextView;
    private View mView;
    /**
     * Scoped to this fragment through ViewModelProvider(this), so the same instance comes back
     * across configuration changes of this fragment.
     */
    private LoginMethodViewModel mViewModel;
    /**
     * Built in initGoogleSignInClient during onCreateView and read only by startGoogleSignIn.
     */
    private GoogleSignInClient mGoogleSignInClient;

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        // attachToRoot is false because the fragment machinery attaches the returned view, not
        // this method.
        mView = inflater.inflate(R.layout.fragment_login_method, container, false);
        mViewModel = new ViewModelProvider(this).get(LoginMethodViewModel.class);
        // The client is created before initViews sets the Google card's listener, so a click never
        // reaches startGoogleSignIn with no client.
        initGoogleSignInClient();
        initViews();
        return mView;
    }

    private void initViews() {
        // Each of the three entry points gets its own listener: apple.com sign-in, Google sign-in,
        // or navigation to the auth screen.
        mAppleLoginMethodCardView = mView.findViewById(R.id.fragment_login_method_apple_card_view);
        mAppleLoginMethodCardView.setOnClickListener(this::onAppleLoginClick);

        mGoogleLoginMethodCardView = mView.findViewById(R.id.fragment_login_method_google_card_view);
        mGoogleLoginMethodCardView.setOnClickListener(this::startGoogleSignIn);

        mStandardLoginMethodButton = mView.findViewById(R.id.fragment_login_method_standard_button);
        mStandardLoginMethodButton.setOnClickListener(this::openAuthScreen);

        mAgreementTextView = mView.findViewById(R.id.fragment_login_method_agreement_text_view);
        // LinkMovementMethod lets taps on links inside the agreement text open them; without it
        // the links would not respond.
        mAgreementTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Method-reference target for the apple.com card; the clicked view is not used.
     */
    public void onAppleLoginClick(View view) {
        onAppleLogin();
    }

    private void onAppleLogin() {
        TopAlert.showLoading(getActivity(), true);
        FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
        String providerId = "apple.com";
        Checks.checkNotEmpty(providerId);
        Checks.checkNotNull(firebaseAuth);
        // The provider object carries a Bundle, params, that becomes the extras of the sign-in
        // intent when a new flow starts, so anything put into it here reaches the provider
        // activity.
        ProviderSignInParams provider = new ProviderSignInParams(firebaseAuth);

        ArrayList<String> requestedScopes = new RequestedScopes();
        // The requested scopes, email and name, are copied into a plain ArrayList under the
        // provider-scopes key.
        provider.params.putStringArrayList("com.google.firebase.auth.KEY_PROVIDER_SCOPES", new ArrayList<>(requestedScopes));

        FirebaseAuth currentAuth = FirebaseAuth.getInstance();
        // Firebase keeps the last provider result together with the time it was stored; its age
        // decides between reusing it and starting a new flow.
        PendingProviderResult pendingResult = currentAuth.providerState.pendingResult;
        Task<AuthResult> pendingTask;
        // a pending sign-in result is only reused while it is less than an hour old
        if (System.currentTimeMillis() - pendingResult.storedAtMillis < DateUtils.HOUR_IN_MILLIS) {
            pendingTask = pendingResult.task;
        } else {
            pendingTask = null;
        }
        // Example: a result stored 30 minutes ago gives 1,800,000 ms, below the 3,600,000 of an
        // hour, so its task is reused; one stored 90 minutes ago gives 5,400,000, and a new flow
        // starts. A pending result whose task is null also starts a new flow.
        if (pendingTask != null) {
            // A reused result is routed to handleAppleProviderResult and onAppleLoginFailure,
            // while a new flow uses handleAppleProviderFallback and handleAppleLoginError.
            pendingTask.addOnSuccessListener(this::handleAppleProviderResult)
                    .addOnFailureListener(this::onAppleLoginFailure);
        } else {
            FragmentActivity activity = getActivity();
            Bundle providerParams = provider.params;
            Checks.checkNotNull(activity);
            // The receiver is handed this source, and in the started case the listeners below are
            // attached to the source's own task, so they run only once the source is completed.
            TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
            b9.ProviderOperation operationState = currentAuth.providerState.operation;
            boolean started = true;
            // operationState.inProgress is a busy flag that is set only after the receiver is
            // registered. While it is set, a second attempt fails at once with status 17057 and no
            // screen is opened.
            if (!operationState.inProgress) {
                // listen for the sign-in result broadcast from the provider screen
                b9.ProviderResultReceiver receiver = new b9.ProviderResultReceiver(operationState, activity, source, currentAuth);
                // Stored on the operation state that FirebaseAuth shares, next to the busy flag.
                operationState.receiver = receiver;
                LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(activity);
                IntentFilter filter = new IntentFilter("com.google.firebase.auth.ACTION_RECEIVE_FIREBASE_AUTH_INTENT");
                // This does what LocalBroadcastManager.registerReceiver does: the record is filed
                // under the receiver and under each action of the filter, so broadcasts of that
                // action reach it. Holding the lock on mReceivers keeps both maps consistent with
                // other registrations and broadcasts.
                synchronized (broadcastManager.mReceivers) {
                    LocalBroadcastManager.ReceiverRecord record = new LocalBroadcastManager.ReceiverRecord(receiver, filter);
                    ArrayList<LocalBroadcastManager.ReceiverRecord> receiverRecords = broadcastManager.mReceivers.get(receiver);
                    // The first registration of this receiver gets a new list; a repeat
                    // registration adds a second record to the existing one.
                    if (receiverRecords == null) {
                        receiverRecords = new ArrayList<>(1);
                        broadcastManager.mReceivers.put(receiver, receiverRecords);
                    }
                    receiverRecords.add(record);
                    // The filter holds one action, so this loop runs once.
                    for (int index = 0; index < filter.countActions(); index++) {
                        String action = filter.getAction(index);
                        ArrayList<LocalBroadcastManager.ReceiverRecord> actionRecords = broadcastManager.mActions.get(action);
                        if (actionRecords == null) {
                            actionRecords = new ArrayList<>(1);
                            broadcastManager.mActions.put(action, actionRecords);
                        }
                        actionRecords.add(record);
                    }
                }
                operationState.inProgress = true;
            } else {
                // another provider sign-in is already in progress
                started = false;
            }
            Task<AuthResult> task;
            if (!started) {
                // Tasks.forException returns a task that has already failed, so
                // handleAppleLoginError runs with the exception mapped from that status.
                task = Tasks.forException(StatusExceptionMapper.toException(new Status(17057, null)));
            } else {
                Context applicationContext = activity.getApplicationContext();
                Checks.checkNotNull(applicationContext);
                // The FirebaseApp name is saved in private preferences before the activity opens;
                // commit() writes synchronously, so the value is stored by the time startActivity
                // runs.
                SharedPreferences.Editor editor = applicationContext.getSharedPreferences("com.google.firebase.auth.internal.ProcessDeathHelper",
                        Context.MODE_PRIVATE).edit();
                FirebaseApp firebaseApp = currentAuth.app;
                firebaseApp.ensureActive();
                editor.putString("firebaseAppName", firebaseApp.name);
                editor.commit();
                // The explicit class and the app's own package keep the intent inside this app
                // instead of letting the system choose a handler.
                Intent intent = new Intent("com.google.firebase.auth.internal.NONGMSCORE_SIGN_IN");
                intent.setClass(activity, GenericIdpActivity.class);
                intent.setPackage(activity.getPackageName());
                // The provider bundle, scopes included, becomes the intent extras.
                intent.putExtras(providerParams);
                activity.startActivity(intent);
                task = source.getTask();
            }
            task.addOnSuccessListener(this::handleAppleProviderFallback)
                    .addOnFailureListener(this::handleAppleLoginError);
        }
    }

    /**
     * Builds Google Sign-In options from DEFAULT_SIGN_IN: its fields are copied, the email,
     * profile and openid scopes are added, and a fixed server client id is set. The new client is
     * then signed out, clearing any account still signed in through Google Sign-In before the user
     * picks one.
     */
    private void initGoogleSignInClient() {
        GoogleSignInOptions defaultOptions = GoogleSignInOptions.DEFAULT_SIGN_IN;
        Checks.checkNotNull(defaultOptions);
        // A copy of the defaults' scopes, so adding and removing below leaves DEFAULT_SIGN_IN
        // unchanged.
        HashSet<Scope> scopes = new HashSet<>(defaultOptions.scopes);
        boolean authCodeRequested = defaultOptions.serverAuthCodeRequested;
        boolean forceRefreshToken = defaultOptions.forceCodeForRefreshToken;
        Account account = defaultOptions.account;
        String hostedDomain = defaultOptions.hostedDomain;
        HashMap extensions = GoogleSignInOptions.copyExtensions(defaultOptions.extensions);
        String logSessionId = defaultOptions.logSessionId;
        // As a HashSet, a scope that is already present is kept once, not twice.
        scopes.add(GoogleSignInOptions.SCOPE_EMAIL);
        scopes.add(GoogleSignInOptions.SCOPE_PROFILE);
        scopes.add(GoogleSignInOptions.SCOPE_OPENID);
        // The literal is not empty, so this check passes.
        Checks.checkNotEmpty("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com");
        String serverClientId = defaultOptions.serverClientId;
        // The condition holds only when the defaults carry no server client id or this same one;
        // any other id makes the check fail with the given message.
        Checks.checkArgument("two different server client ids provided",
                serverClientId == null || serverClientId.equals("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com"));
        // With the full games scope present, the lite games scope is dropped, so the list does not
        // carry both.
        if (scopes.contains(GoogleSignInOptions.SCOPE_GAMES)) {
            Scope scope = GoogleSignInOptions.SCOPE_GAMES_LITE;
            if (scopes.contains(scope)) {
                scopes.remove(scope);
            }
        }
        // SCOPE_OPENID was already added above, so this branch never changes the set.
        if (account == null || !scopes.isEmpty()) {
            scopes.add(GoogleSignInOptions.SCOPE_OPENID);
        }
        // The scope set becomes a list in HashSet iteration order, which is unspecified; the
        // copied defaults and the fixed server client id go in unchanged.
        GoogleSignInOptions options = new GoogleSignInOptions(3, new ArrayList<>(scopes), account, true,
                authCodeRequested, forceRefreshToken, "YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com",
                hostedDomain, extensions, logSessionId);
        // getContext() is available here because this runs from onCreateView while the fragment is
        // attached.
        mGoogleSignInClient = new GoogleSignInClient(getContext(), options);
        mGoogleSignInClient.signOut();
    }

    /**
     * Click target for the Google card: it picks the sign-in intent action from the client's
     * implementation value and launches that intent for a result.
     */
    public void startGoogleSignIn(View view) {
        GoogleSignInClient signInClient = mGoogleSignInClient;
        int implementation = signInClient.getImplementation();
        // mode is implementation minus one: 3 gives mode 2 and the APPAUTH_SIGN_IN action, 4 gives
        // mode 3 and the intent unchanged, and other non-zero values, such as 1 or 2, get the
        // NO_IMPL action.
        int mode = implementation - 1;
        if (implementation == 0) {
            throw null;
        }
        Context context = signInClient.context;
        GoogleSignInOptions options = signInClient.options;
        // the sign-in intent depends on the client's implementation
        Intent intent;
        if (mode != 2) {
            if (mode != 3) {
                GoogleSignInIntents.LOGGER.d("getNoImplementationSignInIntent()");
                intent = GoogleSignInIntents.getSignInIntent(context, options);
                intent.setAction("com.google.android.gms.auth.NO_IMPL");
            } else {
                intent = GoogleSignInIntents.getSignInIntent(context, options);
            }
        } else {
            GoogleSignInIntents.LOGGER.d("getFallbackSignInIntent()");
            intent = GoogleSignInIntents.getSignInIntent(context, options);
            intent.setAction("com.google.android.gms.auth.APPAUTH_SIGN_IN");
        }
        // handleGoogleSignInResult receives the activity result, observed under the view's
        // lifecycle owner rather than the fragment's.
        startForResult(intent)
                .observe(getViewLifecycleOwner(), this::handleGoogleSignInResult);
    }

    public void openAuthScreen(View view) {
        // Plain navigation with no arguments or options; neither provider flow is involved.
        getNavigation()
                .navigate(R.id.action_fragment_login_method_to_fragment_auth, null, null);
    }

//******************** apple login *****************************************************************

    public void handleAppleProviderResult(AuthResult response) {
        // Only the first apple.com provider entry is sent to the backend. If there is none, no
        // request is made, but signOut() still runs after the loop.
        FirebaseUser profile = response.getUser();
        // providerData holds one UserInfo per linked provider; the apple.com entry's own uid is
        // sent along with the Firebase user's uid and email.
        List<? extends UserInfo> providers = profile.providerData;
        for (UserInfo providerInfo : providers) {
            if (providerInfo.getProviderId().equals("apple.com")) {
                String token = providerInfo.getUid();
                String userId = profile.info.uid;
                String email = profile.info.email;
                // authWithApple returns a new LiveData for each call, so each handled result gets
                // its own observer bound to the view lifecycle.
                mViewModel.authWithApple(userId, email, token)
                        .observe(getViewLifecycleOwner(), this::handleAppleAuthState);
                break;
            }
        }
        // Firebase is signed out right after the values are read; the strings already passed to
        // the view model are unaffected.
        FirebaseAuth.getInstance().signOut();
    }

    private void handleAppleProviderFallback(AuthResult response) {
        // Unlike handleAppleProviderResult, signOut() runs here only when an apple.com entry was
        // found.
        FirebaseUser profile = response.getUser();
        List<? extends UserInfo> providers = profile.providerData;
        for (UserInfo providerInfo : providers) {
            if (providerInfo.getProviderId().equals("apple.com")) {
                String token = providerInfo.getUid();
                String userId = profile.info.uid;
                String email = profile.info.email;
                mViewModel.authWithApple(userId, email, token)
                        .observe(getViewLifecycleOwner(), this::handleAppleLoginState);
                // Sign-out happens inside the loop after the request starts, and the break keeps
                // it to a single call.
                FirebaseAuth.getInstance().signOut();
                break;
            }
        }
    }

    /**
     * Failure listener for a reused pending result; the alert formats the error string with the
     * exception's localized message.
     */
    private void onAppleLoginFailure(Exception error) {
        TopAlert.showError(getActivity(), getString(R.string.fragment_login_method_error, error.getLocalizedMessage()));
    }

    /**
     * Failure listener for a new provider flow, including the busy case; it shows the same alert
     * as onAppleLoginFailure.
     */
    private void handleAppleLoginError(Exception error) {
        TopAlert.showError(getActivity(), getString(R.string.fragment_login_method_error, error.getLocalizedMessage()));
    }

//******************** google login ****************************************************************

    public void handleGoogleSignInResult(ActivityResult activityResult) {
        // Rebuilds a GoogleSignInResult from the returned intent's extras, turns it into a
        // finished Task, and reads the account from that task.
        GoogleSignInResult result;
        // A missing intent and a missing account without a status both become
        // Status.RESULT_INTERNAL_ERROR. An account always counts as Status.RESULT_SUCCESS, whatever
        // status extra came with it.
        Intent data = activityResult.getData();
        if (data == null) {
            result = new GoogleSignInResult(null, Status.RESULT_INTERNAL_ERROR);
        } else {
            // Both extras are read by key, and either may be absent.
            Status status = data.getParcelableExtra("googleSignInStatus");
            GoogleSignInAccount account = data.getParcelableExtra("googleSignInAccount");
            if (account == null) {
                result = new GoogleSignInResult(null, status == null ? Status.RESULT_INTERNAL_ERROR : status);
            } else {
                result = new GoogleSignInResult(account, Status.RESULT_SUCCESS);
            }
        }
        Task<GoogleSignInAccount> task;
        Status signInStatus = result.status;
        // a positive status code means the sign-in did not succeed
        if (signInStatus.statusCode > 0 || result.signInAccount == null) {
            // The failed task carries an ApiException built from the status, which getResult below
            // rethrows.
            task = Tasks.forException(com.google.android.gms.common.internal.ApiExceptionUtil.fromStatus(signInStatus));
        } else {
            task = Tasks.forResult(result.signInAccount);
        }

        try {
            // The task is already complete, so getResult returns or throws at once without
            // waiting; a failure surfaces as the caught ApiException.
            GoogleSignInAccount account = task.getResult(ApiException.class);
            // The display name goes in as the first argument, which the view model saves as the
            // profile name, and the ID token goes in as the second.
            mViewModel.authWithGoogle(account.displayName, account.idToken)
                    .observe(getViewLifecycleOwner(), this::handleGoogleAuthState);
        } catch (ApiException e) {
            TopAlert.showError(getActivity(), getString(R.string.fragment_login_method_error, e.getLocalizedMessage()));
        }
    }

//******************** states handling *************************************************************

    private void handleAppleAuthState(Result result) {
        // Only SUCCESS (navigate to launch) and ERROR (show the message) are acted on. Every other
        // status is ignored.
        switch (result.status) {
            case Result.SUCCESS: {
                getNavigation()
                        .navigate(R.id.action_fragment_login_method_to_fragment_launch, null, null);
                return;
            }

            case Result.ERROR: {
                // result.message fills the format argument of the error string.
                TopAlert.showError(getActivity(), getString(R.string.fragment_login_method_error, result.message));
                return;
            }
        }
    }

    private void handleGoogleAuthState(Result result) {
        // Same handling as handleAppleAuthState: SUCCESS navigates and ERROR shows the message.
        switch (result.status) {
            case Result.SUCCESS: {
                getNavigation()
                        .navigate(R.id.action_fragment_login_method_to_fragment_launch, null, null);
                return;
            }

            case Result.ERROR: {
                TopAlert.showError(getActivity(), getString(R.string.fragment_login_method_error, result.message));
                return;
            }
        }
    }

    /**
     * Observer for the requests started by handleAppleProviderFallback.
     */
    public void handleAppleLoginState(Result result) {
        // Same handling as handleAppleAuthState: SUCCESS navigates and ERROR shows the message.
        switch (result.status) {
            case Result.SUCCESS: {
                getNavigation()
                        .navigate(R.id.action_fragment_login_method_to_fragment_launch, null, null);
                return;
            }

            case Result.ERROR: {
                TopAlert.showError(getActivity(), getString(R.string.fragment_login_method_error, result.message));
                return;
            }
        }
    }

}
