/*
 * Screen that lists nearby users sorted nearest first, or shows an empty state whose button opens
 * user search. onCreateView inflates the layout, finds the views and then observes the view
 * model's result, so the views exist before any result is handled. Each successful result builds a
 * new adapter, and its row action calls requestAddFriend. That starts an add-friend request and
 * shows a success or error alert for the tapped user. A failed load shows an error alert and
 * leaves the screen.
 */
package find.my.device.presentation.ui.users_nearby;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.device.sync.Result;

import find.my.device.R;
import find.my.device.presentation.ui._base.BaseFragment;
import find.my.device.presentation.views.top_alert.TopAlert;

import models.UserNearby;

import java.util.Collections;
import java.util.List;

public class UsersNearbyFragment extends BaseFragment {
    /**
     * The full class name, returned by getFragmentTag.
     */
    public static final String TAG = UsersNearbyFragment.class.getName();
    private UsersNearbyViewModel mViewModel;

    private View mView;
    private ImageView mBackImageView;
    private ConstraintLayout mUserNearbyLayout;
    private RecyclerView mUsersNearbyRecyclerView;
    private ConstraintLayout mEmptyListLayout;
    private Button mAddFriendButton;

    private NearbyUserAdapter mNearbyUserAdapter;

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_users_nearby, container, false);

        // This has to run before the observer is registered, because onGetUsersNearby uses the
        // fields it sets.
        initViews();

        // The view model is scoped to this fragment, but getUsersNearby starts a new request each
        // time it is called, so every new view sends a new request.
        mViewModel = new ViewModelProvider(this).get(UsersNearbyViewModel.class);
        // Observing with the view's lifecycle removes the observer when the view is destroyed.
        mViewModel.getUsersNearby().observe(
                getViewLifecycleOwner(),
                this::onGetUsersNearby
        );

        return mView;
    }

    private void onGetUsersNearby(Result<List<UserNearby>> pResult) {
        // Loading is shown for every status and each handled case hides it again, so a status
        // other than SUCCESS, EMPTY and ERROR leaves it visible.
        TopAlert.showLoading(getActivity(), true);
        switch (pResult.status) {
            case Result.SUCCESS -> {
                TopAlert.showLoading(getActivity(), false);
                List<UserNearby> userNearbyList = pResult.value;
                // Sorts the result's own list in place, nearest first: distances 5, 1, 3 become 1,
                // 3, 5. The adapter then copies the sorted order.
                Collections.sort(userNearbyList, UsersNearbyFragment::compareByDistance);
                mNearbyUserAdapter = new NearbyUserAdapter(userNearbyList);
                // The method reference serves as the adapter's ActionListener.
                mNearbyUserAdapter.setActionListener(this::requestAddFriend);

                mUsersNearbyRecyclerView.setAdapter(mNearbyUserAdapter);
                mUserNearbyLayout.setVisibility(View.VISIBLE);
                mEmptyListLayout.setVisibility(View.GONE);
            }
            case Result.EMPTY -> {
                TopAlert.showLoading(getActivity(), false);
                mUserNearbyLayout.setVisibility(View.GONE);
                mEmptyListLayout.setVisibility(View.VISIBLE);
            }
            case Result.ERROR -> {
                TopAlert.showLoading(getActivity(), false);
                TopAlert.showError(getActivity(), "");
                // On an error the screen is closed, not left with a blank list.
                getNavigation().popBackStack();
            }
        }
    }

    private static int compareByDistance(UserNearby pFirst, UserNearby pSecond) {
        // Sorts in ascending order by the natural order of distance; every distance has to be
        // non-null.
        return pFirst.distance.compareTo(pSecond.distance);
    }

    private void requestAddFriend(UserNearby pUserNearby) {
        // Each tap creates a new LiveData and observer, which stays until the view is destroyed.
        // pUserNearby is captured so the success text names the user who was tapped.
        mViewModel.addFriend(pUserNearby).observe(getViewLifecycleOwner(), result -> showAddFriendResult(pUserNearby, result));
    }

    /**
     * Statuses other than SUCCESS and ERROR show nothing.
     */
    private void showAddFriendResult(UserNearby pUserNearby, Result<?> pResult) {
        if (pResult.status == Result.SUCCESS) {
            TopAlert.showSuccess(
                    getActivity(),
                    getString(R.string.fragment_users_nearby_add_a_friend_success, pUserNearby.name)
            );
        } else if (pResult.status == Result.ERROR) {
            // The error text is filled from the result's message.
            TopAlert.showError(
                    getActivity(),
                    getString(R.string.fragment_users_nearby_add_a_friend_error, pResult.message)
            );
        }
    }

    private void initViews() {
        mBackImageView = mView.findViewById(R.id.fragment_users_nearby_back_image_view);
        mBackImageView.setOnClickListener(view -> getNavigation().popBackStack());

        mUserNearbyLayout = mView.findViewById(R.id.fragment_users_nearby_layout);
        mUsersNearbyRecyclerView = mView.findViewById(R.id.fragment_users_nearby_recycler_view);
        // A vertical, non-reversed list, so the nearest user is at the top.
        mUsersNearbyRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        mEmptyListLayout = mView.findViewById(R.id.fragment_users_nearby_empty_list_layout);
        mAddFriendButton = mView.findViewById(R.id.fragment_users_nearby_add_a_friend_button);
        mAddFriendButton.setOnClickListener(view -> {
            // Navigates with no arguments and no navigation options.
            getNavigation().navigate(
                    R.id.action_fragment_users_nearby_to_fragment_search_user,
                    null,
                    null
            );
        });
    }
}
