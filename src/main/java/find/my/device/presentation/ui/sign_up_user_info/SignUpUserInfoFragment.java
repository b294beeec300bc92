/*
 * Takes a new user's name, password and optional photo after a phone number or email was entered
 * earlier, registers the account through the view model, then finishes onboarding. The login value
 * comes from the fragment arguments, and the create button validates the input before calling the
 * matching register method. After a successful registration the steps run one after another: an
 * optional photo upload, which first loads the current user, then an invitation lookup from the
 * launch intent or the clipboard, then navigation to the launch screen. Each asynchronous step
 * returns LiveData observed with the view lifecycle owner, and each next step starts inside the
 * previous observer.
 */
package find.my.device.presentation.ui.sign_up_user_info;

import app.device.sync.Result;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import find.my.device.R;
import find.my.device.presentation.ui._base.BaseFragment;
import find.my.device.presentation.ui._base.PermissionRequestResult;
import find.my.device.presentation.views.top_alert.TopAlert;

import java.io.File;
import java.util.List;

import dialogs.ChoosePhotoDialog;

import analytics.Analytics;

public class SignUpUserInfoFragment extends BaseFragment {

    /**
     * Returned by getFragmentTag; it is the fully qualified class name.
     */
    public static final String TAG = SignUpUserInfoFragment.class.getName();

    private SignUpUserInfoViewModel mViewModel;

    private View mView;

    private CircleImageView mUserPhotoImageView;
    private TextView mLoginTextView;
    private EditText mNameEditText;
    private EditText mPasswordEditText;
    private EditText mPasswordRepeatEditText;
    private Button mCreateButton;
    private ImageView mBackImageView;

    /**
     * Defaults to empty rather than null so the isEmpty checks in onCreateClick never meet null;
     * checkBundle fills at most one of this and mBundleEmail.
     */
    private String mBundlePhoneNumber = "";
    private String mBundleEmail = "";

    /**
     * Null until the user picks a photo from the gallery or camera; the last pick wins, and
     * onRegister starts an upload only when this is non-null.
     */
    private File mPhotoFile;

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_sign_up_user_info, container, false);
        // Views must be bound before checkBundle, because checkBundle writes the login value into
        // mLoginTextView.
        initViews();
        checkBundle();
        // Obtained through ViewModelProvider and scoped to this fragment.
        mViewModel = new ViewModelProvider(this).get(SignUpUserInfoViewModel.class);
        return mView;
    }

    private void initViews() {
        mUserPhotoImageView = mView.findViewById(R.id.fragment_sign_up_user_info_photo_image_view);
        mUserPhotoImageView.setOnClickListener(this::onChoosePhotoClick);

        mLoginTextView = mView.findViewById(R.id.fragment_sign_up_user_info_login_text_view);

        mNameEditText = mView.findViewById(R.id.fragment_sign_up_user_info_name_edit_text);
        mPasswordEditText = mView.findViewById(R.id.fragment_sign_up_user_info_password_edit_text);
        mPasswordRepeatEditText = mView.findViewById(R.id.fragment_sign_up_user_info_password_repeat_edit_text);

        mCreateButton = mView.findViewById(R.id.fragment_sign_up_user_info_create_button);
        mCreateButton.setOnClickListener(this::onCreateClick);

        mBackImageView = mView.findViewById(R.id.fragment_sign_up_user_info_back_image_view);
        mBackImageView.setOnClickListener(this::navigateToAuth);
    }

    private void checkBundle() {
        if (getArguments() != null && !getArguments().isEmpty()) {
            // The phone number is checked first, so when the arguments carry both values the email
            // is ignored; a missing or empty value leaves both fields at their empty defaults.
            if (getArguments().getString("BUNDLE_PHONE_NUMBER") != null && !getArguments().getString("BUNDLE_PHONE_NUMBER").isEmpty()) {
                mBundlePhoneNumber = getArguments().getString("BUNDLE_PHONE_NUMBER");
                mLoginTextView.setText(mBundlePhoneNumber);
            } else if (getArguments().getString("BUNDLE_EMAIL") != null && !getArguments().getString("BUNDLE_EMAIL").isEmpty()) {
                mBundleEmail = getArguments().getString("BUNDLE_EMAIL");
                mLoginTextView.setText(mBundleEmail);
            }
        }
    }

    private void onChoosePhotoClick(View view) {
        choosePhoto();
    }

    private void choosePhoto() {
        ChoosePhotoDialog chooserDialog = new ChoosePhotoDialog();
        chooserDialog.listener = new ChoosePhotoDialog.PhotoChooserListener() {
            @Override
            public void onGalleryClick() {
                checkStoragePermissions();
            }

            @Override
            public void onCameraClick() {
                checkCameraPermissions();
            }
        };
        // The dialog is shown only while an activity is attached; the listener is set before
        // showing so that each choice leads to its own permission check.
        if (getActivity() != null && getActivity().getSupportFragmentManager() != null)
            chooserDialog.show(getActivity().getSupportFragmentManager(), "ld.s");
    }

    private void checkStoragePermissions() {
        // checkPermissions reports its results through LiveData, which is observed with the view
        // lifecycle so the observer goes away when the view is destroyed.
        final MutableLiveData<List<PermissionRequestResult>> permissionsResult = checkPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissionsResult.observe(getViewLifecycleOwner(), this::handleStoragePermissions);
    }

    private void checkCameraPermissions() {
        final MutableLiveData<List<PermissionRequestResult>> permissionsResult = checkPermissions(Manifest.permission.CAMERA);
        permissionsResult.observe(getViewLifecycleOwner(), this::handleCameraPermissions);
    }

    public void handleStoragePermissions(List<PermissionRequestResult> permissionsResult) {
        if (isPermissionsGranted(permissionsResult)) {
            getPhotoFromGallery().observe(getViewLifecycleOwner(), this::applyPhotoFromGallery);
        }
    }

    private void handleCameraPermissions(List<PermissionRequestResult> permissionsResult) {
        if (isPermissionsGranted(permissionsResult)) {
            // The camera capture starts only after a granted result, and the captured file arrives
            // in applyPhotoFromCamera.
            getPhotoFromCamera().observe(getViewLifecycleOwner(), this::applyPhotoFromCamera);
        }
    }

    private void applyPhotoFromGallery(File photoFile) {
        mPhotoFile = photoFile;
        // Glide shows the inactive colour as a placeholder until the file has loaded into the
        // round image view.
        Glide.with(this).asDrawable().placeholder(R.color.inactive)
                .load(mPhotoFile)
                .into(mUserPhotoImageView);
    }

    public void applyPhotoFromCamera(File photoFile) {
        // This works the same as the gallery path, and whichever photo was applied last is the one
        // uploaded after registration.
        mPhotoFile = photoFile;
        Glide.with(this).asDrawable().placeholder(R.color.inactive)
                .load(mPhotoFile)
                .into(mUserPhotoImageView);
    }

    public void onCreateClick(View view) {
        final String name = mNameEditText.getText().toString();
        final String password = mPasswordEditText.getText().toString();
        final String passwordRepeat = mPasswordRepeatEditText.getText().toString();

        // The checks run in order: any empty field, then a password shorter than six characters,
        // then a mismatch. For example, abc12 has length 5 and gets the short-password error even
        // when both entries match.
        if (name.isEmpty() || password.isEmpty() || passwordRepeat.isEmpty())
            TopAlert.showError(getActivity(), getString(R.string.fragment_sign_up_user_info_not_filled));
        else if (password.length() < 6)
            TopAlert.showError(getActivity(), getString(R.string.fragment_sign_up_user_info_password_short));
        else if (!password.equals(passwordRepeat))
            TopAlert.showError(getActivity(), getString(R.string.fragment_sign_up_user_info_password_not_equals));
        else {
            // A phone number takes precedence over an email; if the arguments carried neither, no
            // request is made and no alert appears.
            if (!mBundlePhoneNumber.isEmpty())
                mViewModel.registerByPhoneNumber(name, mBundlePhoneNumber, password).observe(getViewLifecycleOwner(), this::onRegister);
            else if (!mBundleEmail.isEmpty())
                mViewModel.registerByEmail(name, mBundleEmail, password).observe(getViewLifecycleOwner(), this::onRegister);
        }
    }

    private void onRegister(Result result) {
        TopAlert.showLoading(getActivity(), true);
        // The loading indicator stays visible until doAfterRegister hides it; a failed
        // registration hides it and shows why.
        if (result.status == Result.SUCCESS) {
            // With a photo, the upload chain runs before finishing; without one, the flow finishes
            // at once.
            if (mPhotoFile != null)
                updatePhoto();
            else
                doAfterRegister();
        } else {
            TopAlert.showLoading(getActivity(), false);
            TopAlert.showError(getActivity(), result.message);
        }
    }

    private void updatePhoto() {
        // The upload needs the registered user object, so the current user is loaded first;
        // statuses other than success or error are ignored, and the observer waits for a later
        // value.
        mViewModel.getCurrentUser().observe(getViewLifecycleOwner(), result -> {
            if (result.status == Result.SUCCESS) {
                mViewModel.uploadFile(result.value, mPhotoFile).observe(getViewLifecycleOwner(), uploadResult -> {
                    // An error also finishes registration, so a failed upload still lets the user
                    // continue without a photo.
                    if (uploadResult.status == Result.SUCCESS || uploadResult.status == Result.ERROR)
                        doAfterRegister();
                });
            } else if (result.status == Result.ERROR) {
                // Without the user there is nothing to upload to; registration finishes without a photo.
                doAfterRegister();
            }
        });
    }

    private void doAfterRegister() {
        TopAlert.showLoading(getActivity(), false);
        // Logged once per finished registration, whether or not a photo was uploaded.
        Analytics.logEvent("registration_completed");

        final Intent intent = getActivity().getIntent();
        // An invitation link in the launch intent is used first; the clipboard is checked only
        // when the intent data is absent, empty or lacks the /i/ segment.
        if (intent != null && intent.getDataString() != null && !intent.getDataString().isEmpty() && intent.getDataString().contains("/i/")) {
            final String dataString = intent.getDataString();
            // The id is everything after the last /i/, so data ending in a/i/b/i/xyz yields xyz.
            String invitationId = dataString.substring(dataString.lastIndexOf("/i/") + 3);

            mViewModel.addInviter(invitationId).observe(getViewLifecycleOwner(), this::handleAfterRegister);
        } else {
            ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            final ClipData clip = clipboard.getPrimaryClip();
            // The first clip item must have non-empty text that contains /i/; any other clipboard
            // content leads straight to the launch screen.
            if (clip != null && clip.getItemCount() > 0 && clipboard.getPrimaryClip().getItemAt(0) != null && clipboard.getPrimaryClip().getItemAt(0).getText() != null && !clipboard.getPrimaryClip().getItemAt(0).getText().toString().isEmpty() && clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("/i/")) {
                final String dataString = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
                // The id is taken the same way as from the intent: the text after the last /i/.
                final String invitationId = dataString.substring(dataString.lastIndexOf("/i/") + 3);
                // From API 28 the clip can be cleared directly; earlier versions get an empty clip
                // instead, and a failure is ignored.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    if (clipboard.hasPrimaryClip())
                        clipboard.clearPrimaryClip();
                } else {
                    try {
                        clipboard.setPrimaryClip(ClipData.newPlainText("", ""));
                    } catch (Exception e) {
                        // clearing the clipboard is best effort
                    }
                }
                // An empty id, as from text that ends in /i/, skips the inviter request and goes
                // straight to the launch screen.
                if (invitationId != null && invitationId.length() > 0)
                    mViewModel.addInviter(invitationId).observe(getViewLifecycleOwner(), this::handleAfterRegister);
                else
                    getNavigation().navigate(R.id.action_fragment_sign_up_user_info_to_fragment_launch, null, null);
            } else
                getNavigation().navigate(R.id.action_fragment_sign_up_user_info_to_fragment_launch, null, null);
        }
    }

    /**
     * Success or error moves on to the launch screen either way, so a failed inviter request does not
     * block the user.
     */
    private void handleAfterRegister(Result result) {
        // leave once the inviter request has finished
        if (result.status == Result.SUCCESS || result.status == Result.ERROR) {
            getNavigation().navigate(R.id.action_fragment_sign_up_user_info_to_fragment_launch, null, null);
        }
    }

    public void navigateToAuth(View view) {
        // With inclusive set to true, the pop removes the auth destination as well as every
        // destination above it.
        getNavigation().popBackStack(R.id.fragment_auth, true);
    }

}
