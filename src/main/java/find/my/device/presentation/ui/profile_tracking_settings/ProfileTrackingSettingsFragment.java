/*
 * Shows the user's friends as a list they can toggle, and sends the chosen tracking flags back to
 * the server. When the view is created, the fragment inflates its layout, wires the controls and
 * observes the view model's friend list. A successful load builds a TrackingFriendAdapter, whose
 * rows flip each User's trackingStatus in place. Save hands the adapter's list to the view model,
 * which returns a LiveData with the outcome, and the fragment leaves only on success. An empty
 * friend list replaces the list with a placeholder whose button opens user search.
 */
package find.my.device.presentation.ui.profile_tracking_settings;

import app.device.sync.Result;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import find.my.device.R;
import find.my.device.presentation.ui._base.BaseFragment;
import find.my.device.presentation.views.top_alert.TopAlert;

import users.User;

import java.util.List;

public class ProfileTrackingSettingsFragment extends BaseFragment {

    public static final String TAG = ProfileTrackingSettingsFragment.class.getName();

    private View mView;

    private ProfileTrackingSettingsViewModel mViewModel;

    private TextView mDescriptionTextView;
    private ImageView mBackImageView;
    private RecyclerView mFriendsRecyclerView;
    private Button mSaveButton;

    /**
     * Stays null until the friend list loads successfully; handleSaveClick relies on that to tell
     * whether there is anything to send.
     */
    private TrackingFriendAdapter mFriendAdapter;

    private ConstraintLayout mNoFriendsLayout;
    private Button mAddFriendButton;

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initViews looks up every view through mView, so the layout must be inflated and stored
        // before it runs.
        mView = inflater.inflate(R.layout.fragment_profile_tracking_settings, container, false);
        initViews();

        mViewModel = new ViewModelProvider(this)
                .get(ProfileTrackingSettingsViewModel.class);

        // Observing with the view lifecycle owner stops delivery once the view is destroyed, so
        // onGetFriends only touches views of a live layout.
        mViewModel.getFriends().observe(getViewLifecycleOwner(), this::onGetFriends);

        return mView;
    }

    private void initViews() {
        mDescriptionTextView = mView.findViewById(R.id.fragment_profile_tracking_settings_description_text_view);

        mFriendsRecyclerView = mView.findViewById(R.id.fragment_profile_tracking_settings_friends_recycler_view);
        mFriendsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        mSaveButton = mView.findViewById(R.id.fragment_profile_tracking_settings_save_button);
        mSaveButton.setOnClickListener(this::handleSaveClick);

        mBackImageView = mView.findViewById(R.id.fragment_profile_tracking_settings_back_image_view);
        mBackImageView.setOnClickListener(this::handleBackClick);

        mNoFriendsLayout = mView.findViewById(R.id.fragment_profile_tracking_settings_empty_list_layout);
        mAddFriendButton = mView.findViewById(R.id.fragment_profile_tracking_settings_add_a_friend_button);
    }

    public void handleSaveClick(View view) {
        if (mFriendAdapter != null) {
            // The adapter's list holds the same User objects the rows toggled, so their current
            // trackingStatus values are what gets sent. Each click starts a new request and
            // observes its own LiveData.
            mViewModel.updateAllTrackingStatus(mFriendAdapter.getUserList())
                    .observe(getViewLifecycleOwner(), result -> {
                        switch (result.status){
                            case Result.SUCCESS:{
                                TopAlert.showSuccess(getActivity(),
                                        getString(R.string.fragment_profile_tracking_settings_update_success));
                                // Leaves the screen only after the server confirms; on error the
                                // user stays here with the selections intact and can press save
                                // again.
                                getNavigation().popBackStack();
                                break;
                            }
                            case Result.ERROR:{
                                TopAlert.showError(getActivity(),
                                        getString(R.string.fragment_profile_tracking_settings_update_error, result.message));
                                break;
                            }
                        }
                    });
        } else {
            // No friends were loaded, as with an empty or still pending list, so there is nothing
            // to save and the screen simply closes.
            getNavigation().popBackStack();
        }
    }

    public void handleAddFriendClick(View view) {
        getNavigation().navigate(R.id.action_fragment_tracking_settings_to_fragment_search_user, null, null);
    }

    public void handleBackClick(View view) {
        getNavigation().popBackStack();
    }

    /**
     * Only SUCCESS and EMPTY change the screen; any other status leaves the views as they were.
     */
    private void onGetFriends(Result<List<User>> result) {
        switch (result.status) {
            case Result.SUCCESS: {
                // A fresh adapter is built for each successful result, so a repeated emission
                // replaces the rows rather than appending to them.
                mFriendAdapter = new TrackingFriendAdapter(result.value);
                mFriendsRecyclerView.setAdapter(mFriendAdapter);
                mDescriptionTextView.setVisibility(View.VISIBLE);
                mFriendsRecyclerView.setVisibility(View.VISIBLE);
                mNoFriendsLayout.setVisibility(View.GONE);
                break;
            }
            case Result.EMPTY: {
                mDescriptionTextView.setVisibility(View.GONE);
                mFriendsRecyclerView.setVisibility(View.GONE);
                mNoFriendsLayout.setVisibility(View.VISIBLE);

                // The add-friend button only gets its listener here, since it is only reachable
                // while the empty placeholder is visible.
                mAddFriendButton.setOnClickListener(this::handleAddFriendClick);
                break;
            }
        }
    }
}
