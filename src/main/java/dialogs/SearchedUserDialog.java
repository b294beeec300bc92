/*
 * Bottom sheet that shows the result of a user search, built once in onCreateView from
 * searchedUser and currentUserName, which must both be set before the view is created. A non-null
 * searchedUser shows its photo and name. Then a null currentUserName gives the current-user
 * description; otherwise the friendship status picks the description and which action layout, if
 * any, appears. A null searchedUser gives the not-found state with the default picture and the
 * not-found layout. The four buttons are wired to shared kind-indexed listeners, and as with
 * NeedPermissionsDialog a show listener expands the sheet fully.
 */
package dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import de.hdodenhof.circleimageview.CircleImageView;

import find.my.device.R;

import users.FriendshipStatus;
import users.User;

public class SearchedUserDialog extends BottomSheetDialogFragment {
    public static final int DEFAULT_INDEX = 0;
    /**
     * Null by default. When a user was found, its value decides between the current-user case and
     * the friendship cases; when none was found, it becomes the title.
     */
    public String currentUserName = null;
    public ConstraintLayout friendLayout;
    public ConstraintLayout notFriendLayout;
    public TextView descriptionView;
    public TextView titleView;
    public TextView requestView;
    public ConstraintLayout notFoundLayout;
    public CircleImageView photoView;
    /**
     * Read only when the add-to-friends button is clicked, by SearchUserClickListener kind 1,
     * which skips the request if it is null.
     */
    public SearchedUserListener listener;
    public User searchedUser;
    public View view;

    public interface SearchedUserListener {
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        // The show listener is attached to the BottomSheetDialog the superclass builds.
        Dialog dialog = super.onCreateDialog(bundle);
        dialog.setOnShowListener(new SearchedUserShowListener());
        return dialog;
    }

    @Override
    public final void onViewCreated(View createdView, Bundle bundle) {
        super.onViewCreated(createdView, bundle);
        // Make the sheet container transparent
        ((View) this.view.getParent()).setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.view = layoutInflater.inflate(R.layout.dialog_searched_user, viewGroup, false);
        this.photoView = this.view.findViewById(R.id.dialog_searched_user_photo_image_view);
        this.titleView = this.view.findViewById(R.id.dialog_searched_user_title_text_view);
        this.requestView = this.view.findViewById(R.id.dialog_searched_user_request_text_view);
        this.descriptionView = this.view.findViewById(R.id.dialog_searched_user_description_text_view);
        this.friendLayout = this.view.findViewById(R.id.dialog_searched_user_friend_layout);
        this.view.findViewById(R.id.dialog_searched_user_show_location_button).setOnClickListener(new clickhandlers.ClickListener(this, 2));
        this.notFriendLayout = this.view.findViewById(R.id.dialog_searched_user_not_friend_layout);
        this.view.findViewById(R.id.dialog_searched_user_add_to_friends_button).setOnClickListener(new SearchUserClickListener(this, 1));
        this.notFoundLayout = this.view.findViewById(R.id.dialog_searched_user_not_found_layout);
        this.view.findViewById(R.id.dialog_searched_user_invite_button).setOnClickListener(new listeners.ConfirmPermissionClickListener(this, 2));
        this.view.findViewById(R.id.dialog_searched_user_get_location_button).setOnClickListener(new DispatchingClickListener(this, 1));
        // All three action layouts start hidden; at most one is made visible below.
        this.friendLayout.setVisibility(View.GONE);
        this.notFriendLayout.setVisibility(View.GONE);
        this.notFoundLayout.setVisibility(View.GONE);
        if (this.searchedUser != null) {
            RequestBuilder requestBuilder = Glide.with(this).asBitmap().placeholder(R.drawable.ic_profile);
            // The photo URL goes to Glide, with ic_profile as its placeholder.
            requestBuilder.load(this.searchedUser.photoUrl);
            requestBuilder.into(this.photoView);
            String displayName = this.searchedUser.name;
            // A name that is null or empty falls back to login, so a user with name "" and login
            // "abc" is titled "abc".
            if (displayName == null || displayName.isEmpty()) {
                displayName = this.searchedUser.login;
            }
            this.titleView.setText(displayName);
            // Made visible first, then hidden again when the result is the current user.
            this.requestView.setVisibility(View.VISIBLE);
            this.requestView.setText(this.currentUserName);
            // With currentUserName null, no action layout is made visible and only the description
            // is set.
            if (this.currentUserName == null) {
                this.descriptionView.setText(getString(R.string.dialog_searched_user_current_user_description));
                this.requestView.setVisibility(View.GONE);
            } else {
                // FRIEND and NOT_FRIEND each reveal one action layout. INCOMING_REQUEST and
                // OUTGOING_REQUEST only set the description, and any other status leaves the
                // description unchanged.
                FriendshipStatus friendStatus = this.searchedUser.friendStatus;
                if (friendStatus == FriendshipStatus.FRIEND) {
                    this.friendLayout.setVisibility(View.VISIBLE);
                    this.descriptionView.setText(getString(R.string.dialog_searched_user_friend_description));
                } else if (friendStatus == FriendshipStatus.NOT_FRIEND) {
                    this.notFriendLayout.setVisibility(View.VISIBLE);
                    this.descriptionView.setText(getString(R.string.dialog_searched_user_not_friend_description));
                } else if (friendStatus == FriendshipStatus.INCOMING_REQUEST) {
                    this.descriptionView.setText(getString(R.string.dialog_searched_user_incoming_request_description));
                } else if (friendStatus == FriendshipStatus.OUTGOING_REQUEST) {
                    this.descriptionView.setText(getString(R.string.dialog_searched_user_outgoing_request_description));
                }
            }
        } else {
            // With no user found, currentUserName is shown as the title, and it may be null.
            this.titleView.setText(this.currentUserName);
            this.requestView.setVisibility(View.GONE);
            this.descriptionView.setText(getString(R.string.dialog_searched_user_not_found_description));
            // Loads the ic_profile drawable itself as the image, which is also its placeholder.
            Glide.with(this).asBitmap().placeholder(R.drawable.ic_profile).load(R.drawable.ic_profile).into(this.photoView);
            this.notFoundLayout.setVisibility(View.VISIBLE);
        }
        return this.view;
    }
}
