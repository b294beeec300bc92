/*
 * Shows the signed-in user's profile for editing and sends every change through
 * ProfileAccountSettingsViewModel. onCreateView inflates the layout, binds the views and then
 * observes the current-user result. Only a SUCCESS result fills mUser and attaches the save,
 * photo, password and remove-account listeners, so every action except back waits for that first
 * load. A photo goes through a permission check, then the camera or the gallery, then an upload,
 * and the user is loaded again afterwards. Account removal is confirmed in a dialog and, on
 * success, returns to the launch screen with the back stack cleared.
 */
package find.my.device.presentation.ui.profile_account_settings;

import app.device.sync.Result;

import android.Manifest;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import de.hdodenhof.circleimageview.CircleImageView;

import find.my.device.R;
import find.my.device.presentation.ui._base.BaseFragment;
import find.my.device.presentation.views.top_alert.TopAlert;

import users.User;

import dialogs.ChangePasswordDialog;
import dialogs.ChoosePhotoDialog;
import dialogs.RemoveAccountDialog;

import java.io.File;
import java.util.List;

/**
 * Navigation, permission checks and photo capture come from the inherited getNavigation,
 * checkPermissions, isPermissionsGranted, getPhotoFromCamera and getPhotoFromGallery.
 */
public class ProfileAccountSettingsFragment extends BaseFragment
{

    public static final String TAG = ProfileAccountSettingsFragment.class.getCanonicalName();

    /**
     * Stays null until the first SUCCESS. After that, save edits this same object in place and the
     * upload passes it on.
     */
    public User mUser = null;

    private View mView;
    private CircleImageView mUserPhotoImageView;
    private TextView mUserLoginTextView;
    private EditText mUserNameEditText;
    private EditText mUserStatusEditText;
    private Button mChangePasswordButton;
    private Button mRemoveAccountButton;
    private ImageView mBackImageView;
    private Button mSaveButton;

    public ProfileAccountSettingsViewModel mViewModel;

    @Override
    public String getFragmentTag()
    {
        return TAG;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment returns the view and the framework adds it to
        // the container.
        mView = inflater.inflate(R.layout.fragment_profile_account_settings, container, false);
        // Must run after mView is inflated, since every lookup goes through mView.
        initViews();

        // Scoping to this fragment keeps one view model per fragment across configuration changes.
        mViewModel = new ViewModelProvider(this).get(ProfileAccountSettingsViewModel.class);

        // Using the view's lifecycle owner drops the observer when the view is destroyed, so a
        // late result never touches views that are gone.
        mViewModel.getCurrentUser().observe(getViewLifecycleOwner(), this::onGetCurrentUser);

        return mView;
    }

    private void initViews()
    {
        mUserPhotoImageView = mView.findViewById(R.id.fragment_profile_account_settings_photo_image_view);
        mUserLoginTextView = mView.findViewById(R.id.fragment_profile_account_settings_login_text_view);
        mUserNameEditText = mView.findViewById(R.id.fragment_profile_account_settings_name_edit_text);
        mUserStatusEditText = mView.findViewById(R.id.fragment_profile_account_settings_status_edit_text);
        mChangePasswordButton = mView.findViewById(R.id.fragment_profile_account_settings_change_password_button);
        mRemoveAccountButton = mView.findViewById(R.id.fragment_profile_account_settings_remove_account_button);
        mBackImageView = mView.findViewById(R.id.fragment_profile_account_settings_back_image_view);
        // Only the back listener is set here, so the user can leave before the profile has loaded.
        mBackImageView.setOnClickListener(this::handleBackClick);
        mSaveButton = mView.findViewById(R.id.fragment_profile_account_settings_save_button);
    }

    /**
     * Only SUCCESS is handled; any other status leaves the fields empty and the action buttons
     * without listeners.
     */
    private void onGetCurrentUser(@NonNull Result<User> userResult)
    {
        switch (userResult.status)
        {
            case Result.SUCCESS:
                mUser = userResult.value;

                // If the photo URL fails to load, the inactive colour is shown in its place.
                RequestOptions options = new RequestOptions()
                        .error(R.color.inactive);

                Glide.with(this)
                        .load(mUser.photoUrl)
                        .apply(options)
                        .into(mUserPhotoImageView);

                // A null or empty login falls back to the email. For example, login "" with email
                // a@b shows a@b.
                mUserLoginTextView.setText(mUser.login != null && !mUser.login.isEmpty()
                        ? mUser.login
                        : mUser.email);

                mUserNameEditText.setText(mUser.name);

                mUserStatusEditText.setText(mUser.status);

                // Listeners are attached only after mUser is set, so the handlers below can read
                // it without a null check.
                mSaveButton.setOnClickListener(this::handleSaveClick);

                mUserPhotoImageView.setOnClickListener(this::handleChangePhotoClick);

                mChangePasswordButton.setOnClickListener(this::handleChangePasswordClick);

                mRemoveAccountButton.setOnClickListener(this::handleRemoveAccountClick);
                break;
        }
    }

    public void handleBackClick(@NonNull View view)
    {
        getNavigation().navigateUp();
    }

    public void handleSaveClick(@NonNull View view)
    {
        // A blank name stops the save without any message, while the status may be empty. The text
        // is not trimmed, so a name of only spaces passes.
        if (!mUserNameEditText.getText().toString().isEmpty())
        {
            // These edits go into mUser before the request, so if the update fails the object
            // still holds the unsaved values.
            mUser.name = mUserNameEditText.getText().toString();
            mUser.status = mUserStatusEditText.getText().toString();

            // Each click creates a new live data and registers its own observer.
            mViewModel.updateCurrentUser(mUser).observe(getViewLifecycleOwner(), this::handleUpdateUserResult);
        }
    }

    public void handleUpdateUserResult(@NonNull Result updateUserResult)
    {
        // Any status other than SUCCESS or ERROR is ignored here.
        switch (updateUserResult.status)
        {
            case Result.SUCCESS:
                TopAlert.showSuccess(getActivity(), getString(R.string.fragment_profile_account_settings_update_success));
                getNavigation().navigateUp();
                break;

            case Result.ERROR:
                // The server message is inserted into the formatted error string.
                TopAlert.showError(getActivity(), getString(R.string.fragment_profile_account_settings_update_error, updateUserResult.message));
                break;
        }
    }

    public void handleChangePhotoClick(View view)
    {
        showChoosePhotoDialog();
    }

    private void showChoosePhotoDialog()
    {
        ChoosePhotoDialog dialog = new ChoosePhotoDialog();
        dialog.listener = new ChoosePhotoDialog.PhotoChooserListener()
        {
            @Override
            public void onGalleryClick()
            {
                checkStoragePermissions();
            }

            @Override
            public void onCameraClick()
            {
                checkCameraPermissions();
            }
        };

        // The dialog is shown only while the fragment is attached to an activity with a fragment
        // manager.
        if (getActivity() != null && getActivity().getSupportFragmentManager() != null)
            dialog.show(getActivity().getSupportFragmentManager(), "ld.s");
    }

    private void checkCameraPermissions()
    {
        // The permission request returns an observable list of results, which is handled once it
        // arrives.
        checkPermissions(Manifest.permission.CAMERA)
                .observe(getViewLifecycleOwner(), this::handleCameraPermission);
    }

    private void handleCameraPermission(List permissionResults)
    {
        // If isPermissionsGranted rejects the list, nothing happens and the user gets no message.
        if (isPermissionsGranted(permissionResults))
            getPhotoFromCamera().observe(getViewLifecycleOwner(), this::onGetPhoto);
    }

    private void checkStoragePermissions()
    {
        checkPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
                .observe(getViewLifecycleOwner(), this::handleStoragePermission);
    }

    public void handleStoragePermission(List permissionResults)
    {
        if (isPermissionsGranted(permissionResults))
            getPhotoFromGallery().observe(getViewLifecycleOwner(), this::onGetPhoto);
    }

    /**
     * The camera and gallery paths both end here, uploading the file for the loaded user.
     */
    private void onGetPhoto(File photoFile)
    {
        mViewModel.uploadFile(mUser, photoFile).observe(getViewLifecycleOwner(), this::handlePhotoUploadResult);
    }

    private void handlePhotoUploadResult(@NonNull Result uploadPhotoResult)
    {
        switch (uploadPhotoResult.status)
        {
            case Result.SUCCESS:
                TopAlert.showSuccess(getActivity(), getString(R.string.fragment_profile_account_settings_upload_photo_success));
                break;

            case Result.ERROR:
                TopAlert.showError(getActivity(), uploadPhotoResult.message);
                break;
        }

        // The user is reloaded after either outcome, so the photo refreshes. This also rewrites
        // the name and status fields, which drops any unsaved edits, and registers another
        // observer each time.
        mViewModel.getCurrentUser().observe(getViewLifecycleOwner(), this::onGetCurrentUser);
    }

    public void handleChangePasswordClick(View view)
    {
        changePassword();
    }

    private void changePassword()
    {
        ChangePasswordDialog dialog = new ChangePasswordDialog();
        // The listener is a static class holding this fragment rather than an anonymous inner
        // class.
        dialog.listener = new ChangePasswordCallback(this);

        if (getActivity() != null && getActivity().getSupportFragmentManager() != null)
            dialog.show(getActivity().getSupportFragmentManager(), "ld.p");
    }

    private void handleRemoveAccountClick(View view)
    {
        removeAccount();
    }

    private void removeAccount()
    {
        RemoveAccountDialog dialog = new RemoveAccountDialog();
        // This runs only when the dialog is confirmed, and only then does the removal request
        // start.
        dialog.listener = () ->
                mViewModel.removeAccount().observe(getViewLifecycleOwner(), this::handleRemoveAccountResult);

        if (getActivity() != null && getActivity().getSupportFragmentManager() != null)
            dialog.show(getActivity().getSupportFragmentManager(), "ld.q0");
    }

    private void handleRemoveAccountResult(@NonNull Result removeAccountResult)
    {
        switch (removeAccountResult.status)
        {
            case Result.SUCCESS:
                // Clearing the back stack on the way to the launch screen means back cannot return
                // to screens of the removed account.
                getNavigation().navigateClearingBackStack(R.id.fragment_launch, false);
                break;

            case Result.ERROR:
                // On error the screen stays open, so the user can try again.
                TopAlert.showError(getActivity(), removeAccountResult.message);
                break;
        }
    }

    /**
     * The password dialog's callback: this screen, whose view model changes the password
     * (dialogs.DialogClickListener, contacts.DispatchListener read it).
     */
    public static class ChangePasswordCallback implements ChangePasswordDialog.PasswordListener
    {
        /**
         * This is the screen whose view model the password dialog's callback uses.
         */
        public final ProfileAccountSettingsFragment fragment;

        public ChangePasswordCallback(ProfileAccountSettingsFragment fragment)
        {
            this.fragment = fragment;
        }
    }
}
