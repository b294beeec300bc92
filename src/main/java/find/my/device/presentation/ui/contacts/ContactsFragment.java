/*
 * Shows three lists on one screen: incoming friend requests, outgoing friend requests and friends.
 * The user can accept a request, cancel one or delete a friend, and the last two go through
 * confirmation dialogs. onCreateView binds the views, then fillViews asks ContactsViewModel for
 * contacts. onGetContacts sorts them by friendship status into three lists and builds a new
 * adapter over each. Accepting, cancelling and deleting all end in onAddOrRemoveFriend, which
 * reloads everything through fillViews on success, while the category selector only changes which
 * RecyclerView is visible.
 */
package find.my.device.presentation.ui.contacts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import dialogs.CancelFriendRequestDialog;
import dialogs.ContactsPermissionsDialogFragment;
import dialogs.DeleteFriendDialogFragment;

import find.my.device.R;
import find.my.device.presentation.ui._base.BaseFragment;
import find.my.device.presentation.views.bottom_navigation.BottomNavAction;
import find.my.device.presentation.views.bottom_navigation.BottomNavFragment;
import find.my.device.presentation.views.friends_category_selector.FriendsCategorySelectorView;
import find.my.device.presentation.views.swipe_delete.SwipeCallback;
import find.my.device.presentation.views.top_alert.TopAlert;

import java.util.ArrayList;
import java.util.List;

import app.device.sync.Result;

import users.FriendshipStatus;
import users.User;

@BottomNavFragment(layoutResId = R.layout.view_bottom_nav_contacts_scene)
public class ContactsFragment extends BaseFragment {
    public static final String TAG = ContactsFragment.class.getName();

    /**
     * Root of the inflated layout; initViews looks up every child through it, so it must be set
     * before initViews runs.
     */
    private View mView;
    public ContactsViewModel mViewModel;

    private ImageView mAddFriendImageView;
    private ImageView mNotificationsImageView;
    private ImageView mUsersNearbyImageView;

    private SearchView mSearchView;

    private RecyclerView mAppIncomingFriendsRecyclerView;
    private RecyclerView mAppOutgoingFriendsRecyclerView;
    private RecyclerView mAppFriendsRecyclerView;

    public AppFriendAdapter mAppIncomingFriendAdapter;
    public AppFriendAdapter mAppOutgoingFriendAdapter;
    public AppFriendAdapter mAppFriendAdapter;

    /**
     * Filled by onGetContacts and replaced with new empty lists by fillViews before each load, so
     * a reload does not append onto entries from the previous one.
     */
    List<User> mIncomingRequestList = new ArrayList<>();
    List<User> mOutgoingRequestList = new ArrayList<>();
    List<User> mFriendList = new ArrayList<>();
    private ItemTouchHelper mFriendsTouchHelper;

    private Button mAddFriendButton;

    private ConstraintLayout mNoContactsLayout;

    private FriendsCategorySelectorView mFriendsCategorySelectorView;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the framework adds it to
        // the container.
        mView = inflater.inflate(R.layout.fragment_contacts, container, false);

        // initViews needs mView, and fillViews needs both the bound views and mViewModel, which
        // fixes the order of these three steps.
        initViews();

        // Scoped to this fragment, so the same ContactsViewModel is returned for as long as the
        // fragment exists, across configuration changes.
        mViewModel = new ViewModelProvider(this).get(ContactsViewModel.class);

        fillViews();
        return mView;
    }

    private void initViews(){
        mSwipeRefreshLayout = mView.findViewById(R.id.fragment_contacts_swipe_refresh_layout);
        // Pulling to refresh reruns the full load, including the reset of the three lists.
        mSwipeRefreshLayout.setOnRefreshListener(() -> fillViews());

        mNoContactsLayout = mView.findViewById(R.id.fragment_contacts_empty_list_layout);

        mAddFriendButton = mView.findViewById(R.id.fragment_contacts_empty_list_add_a_friend_button);
        mAddFriendButton.setOnClickListener(this::openSearchUserFromEmptyList);

        mAddFriendImageView = mView.findViewById(R.id.fragment_contacts_add_a_friend_image_view);
        mAddFriendImageView.setOnClickListener(this::openSearchUser);

        mNotificationsImageView = mView.findViewById(R.id.fragment_contacts_notifications_image_view);
        mNotificationsImageView.setOnClickListener(this::openNotifications);

        mUsersNearbyImageView = mView.findViewById(R.id.fragment_contacts_nearby_image_view);
        mUsersNearbyImageView.setOnClickListener(this::openUsersNearby);

        mSearchView = mView.findViewById(R.id.fragment_contacts_search_view);
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                return false;
            }
        });

        mAppIncomingFriendsRecyclerView = mView.findViewById(R.id.fragment_contacts_app_incoming_friends_recycler_view);
        mAppIncomingFriendsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        mAppOutgoingFriendsRecyclerView = mView.findViewById(R.id.fragment_contacts_app_outgoing_friends_recycler_view);
        mAppOutgoingFriendsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        mAppFriendsRecyclerView = mView.findViewById(R.id.fragment_contacts_app_friends_recycler_view);
        mAppFriendsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        mFriendsCategorySelectorView = mView.findViewById(R.id.fragment_contacts_friends_category_selector_view);
        // Choosing a category only toggles visibility; nothing is reloaded.
        mFriendsCategorySelectorView.setListener((FriendsCategorySelectorView.Category category) -> {
            applyCategory(category);
        });

    }

    public void openSearchUserFromEmptyList(View view) {
        getNavigation().navigate(R.id.action_fragment_contacts_to_fragment_search_user, null, null);
    }

    public void openSearchUser(View view) {
        getNavigation().navigate(R.id.action_fragment_contacts_to_fragment_search_user, null, null);
    }

    public void openNotifications(View view) {
        getNavigation().navigate(R.id.action_fragment_contacts_to_fragment_notifications, null, null);
    }

    public void openUsersNearby(View view) {
        getNavigation().navigate(R.id.action_fragment_contacts_to_fragment_users_nearby, null, null);
    }

    /**
     * No-argument form, used as the action of the friends adapter's empty-list message.
     */
    private void openSearchUserFromEmptyFriends() {
        getNavigation().navigate(R.id.action_fragment_contacts_to_fragment_search_user, null, null);
    }

    /**
     * Navigates only when the friend has a position, passing the id under BUNDLE_USER_ID; a friend
     * without a position gets an error alert and the screen stays put.
     */
    private void openFriendMap(User user){
        if (user.getPosition() != null) {
            Bundle bundle = new Bundle();
            bundle.putString("BUNDLE_USER_ID", user.id);
            // Goes straight to the map destination id rather than through a contacts action.
            getNavigation().navigate(R.id.fragment_map, bundle, null);
        } else {
            TopAlert.showError(getActivity(), getString(R.string.fragment_contacts_app_friends_no_position));
        }
    }

    private void checkContactsPermissions() {
        ContactsPermissionsDialogFragment contactsPermissionsDialogFragment = new ContactsPermissionsDialogFragment();
        contactsPermissionsDialogFragment.host = new PermissionsCallback(this) {
            @Override
            public void onOkClicked() {
            }
        };
        // Both the activity and its fragment manager are checked so the dialog is only shown while
        // the fragment is attached.
        if (getActivity() != null && getActivity().getSupportFragmentManager() != null)
            contactsPermissionsDialogFragment.show(getActivity().getSupportFragmentManager(), "ld.u");

    }

    /**
     * On SUCCESS each contact goes into exactly one of the three lists according to friendStatus,
     * and contacts with any other status are dropped. For example, statuses OUTGOING_REQUEST,
     * FRIEND, FRIEND give one outgoing entry and two friends. A status other than ERROR, SUCCESS
     * or EMPTY leaves the spinner running.
     */
    private void onGetContacts(Result<List<User>> result) {
        switch (result.status) {
            case Result.ERROR:
                mSwipeRefreshLayout.setRefreshing(false);
                break;
            case Result.SUCCESS:
                for (User contact : result.value) {
                    if (contact.friendStatus == FriendshipStatus.OUTGOING_REQUEST) {
                        mOutgoingRequestList.add(contact);
                    } else if (contact.friendStatus == FriendshipStatus.INCOMING_REQUEST) {
                        mIncomingRequestList.add(contact);
                    } else if (contact.friendStatus == FriendshipStatus.FRIEND) {
                        mFriendList.add(contact);
                    }
                }

                // Adapters are rebuilt on every successful load over the freshly filled lists;
                // clicking an incoming request accepts it through addFriend.
                mAppIncomingFriendAdapter = new AppFriendAdapter(R.string.fragment_contacts_app_incoming_friends_title, false, mIncomingRequestList);
                mAppIncomingFriendAdapter.setOnItemClickListener(this::addFriend);
                mAppIncomingFriendsRecyclerView.setAdapter(mAppIncomingFriendAdapter);

                mAppOutgoingFriendAdapter = new AppFriendAdapter(R.string.fragment_contacts_app_outgoing_friends_title, false, mOutgoingRequestList);
                // Outgoing clicks pass through DispatchListener, whose onClick ends in
                // cancelOutgoingRequest and the cancel dialog; the kind value plays no part on
                // that path.
                mAppOutgoingFriendAdapter.setOnItemClickListener(new DispatchListener(this, 0));
                mAppOutgoingFriendsRecyclerView.setAdapter(mAppOutgoingFriendAdapter);

                // Only the friends adapter gets true and an empty-list message whose action leads
                // to the user search.
                mAppFriendAdapter = new AppFriendAdapter(R.string.fragment_contacts_app_friends_title, true, mFriendList);

                mAppFriendAdapter.setEmptyListInfo(R.string.fragment_contacts_empty_app_friends_title, R.string.fragment_contacts_empty_app_friends_action, this::openSearchUserFromEmptyFriends);

                mAppFriendAdapter.setOnItemClickListener(this::openFriendMap);
                mAppFriendsRecyclerView.setAdapter(mAppFriendAdapter);

                // A swipe on a friend row calls deleteFriend, which only opens a confirmation
                // dialog; nothing is removed before the dialog's remove button is pressed.
                SwipeCallback<User> swipeCallback = new SwipeCallback<>(getContext(), this::deleteFriend);

                // A new touch helper is attached to the friends list on every successful load, in
                // place of the one before.
                if (mFriendsTouchHelper != null) mFriendsTouchHelper.attachToRecyclerView(null);
                mFriendsTouchHelper = new ItemTouchHelper(swipeCallback);
                mFriendsTouchHelper.attachToRecyclerView(mAppFriendsRecyclerView);

                // The spinner is stopped in every handled status, so a refresh never stays stuck
                // on ERROR, SUCCESS or USER_NOT_FOUND.
                mSwipeRefreshLayout.setRefreshing(false);
                break;
            case Result.EMPTY:
                //USER_NOT_FOUND
                mSwipeRefreshLayout.setRefreshing(false);
                // An EMPTY result replaces the whole list area with the no-contacts layout.
                mSwipeRefreshLayout.setVisibility(View.GONE);
                mNoContactsLayout.setVisibility(View.VISIBLE);

                break;
        }
    }

    /**
     * Cancel rebinds the friend's row so a row displaced by the swipe is drawn again. Remove sends
     * removeFriend and hands the result to onAddOrRemoveFriend.
     */
    private void showDeleteFriendDialog(User user, AppFriendAdapter adapter) {
        DeleteFriendDialogFragment deleteFriendDialogFragment = new DeleteFriendDialogFragment();
        deleteFriendDialogFragment.friendName = user.name;
        deleteFriendDialogFragment.host = new DeleteFriendHost(adapter, this, user) {

            @Override
            public void onCancelClicked() {
                // Adapter positions are the list index plus one, and mFriendList is read at the
                // moment Cancel is pressed; a friend at index 2 rebinds position 3.
                adapter.notifyItemChanged(mFriendList.indexOf(user) + 1);
            }

            @Override
            public void onRemoveClicked() {
                // Observed with the view lifecycle owner, so the observer is removed once the
                // fragment's view is destroyed.
                mViewModel.removeFriend(user).observe(getViewLifecycleOwner(), ContactsFragment.this::onAddOrRemoveFriend);
            }
        };
        if (getActivity() != null && getActivity().getSupportFragmentManager() != null)
            deleteFriendDialogFragment.show(getActivity().getSupportFragmentManager(), "ld.x");

    }

    /**
     * Same pattern for an outgoing request: No rebinds the row at its index plus one, and Yes
     * sends the same removeFriend call that deleting a friend uses.
     */
    private void showCancelOutgoingFriendRequestDialog(User user, AppFriendAdapter adapter) {
        CancelFriendRequestDialog cancelFriendRequestDialog = new CancelFriendRequestDialog();
        cancelFriendRequestDialog.userName = user.name;
        cancelFriendRequestDialog.callback = new CancelRequestCallback(adapter, this, user) {
            @Override
            public void onNoClicked() {
                adapter.notifyItemChanged(mOutgoingRequestList.indexOf(user) + 1);
            }

            @Override
            public void onYesClicked() {
                mViewModel.removeFriend(user).observe(getViewLifecycleOwner(), ContactsFragment.this::onAddOrRemoveFriend);

            }
        };
        if (getActivity() != null && getActivity().getSupportFragmentManager() != null)
            cancelFriendRequestDialog.show(getActivity().getSupportFragmentManager(), "ld.g");
    }

    /**
     * Each bottom-navigation handler navigates through an action that starts at this contacts
     * screen.
     */
    @BottomNavAction(elementId = R.id.scene_bottom_nav_map)
    public void onMapClick() {
        getNavigation().navigate(R.id.action_fragment_contacts_to_fragment_map, null, null);
    }

    @BottomNavAction(elementId = R.id.scene_bottom_nav_profile)
    public void onProfileClick() {
        getNavigation().navigate(R.id.action_fragment_contacts_to_fragment_profile, null, null);
    }

    @BottomNavAction(elementId = R.id.scene_bottom_nav_qrcode)
    public void onQRCodeClick() {
        getNavigation().navigate(R.id.action_fragment_contacts_to_fragment_qrcode, null, null);
    }

    /**
     * Starts a full reload: it shows the spinner, swaps in empty lists and requests contacts with
     * false, so the device address book is not read. Each call observes a new LiveData, and every
     * status onGetContacts handles stops the spinner.
     */
    public final void fillViews() {
        mSwipeRefreshLayout.setRefreshing(true);
        mIncomingRequestList = new ArrayList<>();
        mOutgoingRequestList = new ArrayList<>();
        mFriendList = new ArrayList<>();
        mViewModel.getContacts(false).observe(getViewLifecycleOwner(), this::onGetContacts);
    }

    private void cancelOutgoingRequest(User user) {
        showCancelOutgoingFriendRequestDialog(user, mAppOutgoingFriendAdapter);
    }

    // Entry point for outgoing request clicks delivered through DispatchListener
    public static void forwardCancelOutgoingRequestClick(ContactsFragment fragment, User user) {
        fragment.cancelOutgoingRequest(user);
    }

    private void deleteFriend(User user) {
        showDeleteFriendDialog(user, mAppFriendAdapter);
    }

    /**
     * Public so it can serve as the incoming adapter's click handler; the result goes to
     * onAddOrRemoveFriend, which reloads on success.
     */
    public void addFriend(User user){
        mViewModel.addFriend(user).observe(getViewLifecycleOwner(), this::onAddOrRemoveFriend);
    }

    /**
     * Shared result handler for accept, cancel and delete. SUCCESS reloads the whole screen
     * instead of editing one list, ERROR shows the result's message, and any other status is
     * ignored.
     */
    public final void onAddOrRemoveFriend(Result result) {
        switch (result.status) {
            case Result.ERROR:
                TopAlert.showError(getActivity(), result.message);
                break;
            case Result.SUCCESS:
                fillViews();
                break;
        }
    }

    /**
     * FRIENDS, INCOMING and OUTGOING each show exactly one list and hide the other two. CONTACTS
     * hides all three, and any other value leaves visibility as it was.
     */
    private void applyCategory(FriendsCategorySelectorView.Category category){
        if (category == FriendsCategorySelectorView.Category.CONTACTS){
            mAppFriendsRecyclerView.setVisibility(View.GONE);
            mAppIncomingFriendsRecyclerView.setVisibility(View.GONE);
            mAppOutgoingFriendsRecyclerView.setVisibility(View.GONE);
        }
        else if (category == FriendsCategorySelectorView.Category.FRIENDS){
            mAppFriendsRecyclerView.setVisibility(View.VISIBLE);
            mAppIncomingFriendsRecyclerView.setVisibility(View.GONE);
            mAppOutgoingFriendsRecyclerView.setVisibility(View.GONE);
        }
        else if (category == FriendsCategorySelectorView.Category.INCOMING){
            mAppFriendsRecyclerView.setVisibility(View.GONE);
            mAppIncomingFriendsRecyclerView.setVisibility(View.VISIBLE);
            mAppOutgoingFriendsRecyclerView.setVisibility(View.GONE);
        }
        else if (category == FriendsCategorySelectorView.Category.OUTGOING){
            mAppFriendsRecyclerView.setVisibility(View.GONE);
            mAppIncomingFriendsRecyclerView.setVisibility(View.GONE);
            mAppOutgoingFriendsRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The delete-friend dialog's host: the list the friend was swiped in, this screen and the
     * friend.
     */
    public static class DeleteFriendHost extends DeleteFriendDialogFragment.Host {
        /**
         * In showDeleteFriendDialog the override reads adapter through this inherited field and
         * the user through the captured parameter; both are the objects passed to this
         * constructor.
         */
        public final AppFriendAdapter adapter;
        public final ContactsFragment owner;
        public final User friend;

        public DeleteFriendHost(AppFriendAdapter adapter, ContactsFragment owner, User friend) {
            this.adapter = adapter;
            this.owner = owner;
            this.friend = friend;
        }
    }

    /**
     * The cancel-request dialog's callback: the outgoing list, this screen and the user asked.
     */
    public static class CancelRequestCallback extends CancelFriendRequestDialog.DialogCallback {
        /**
         * In showCancelOutgoingFriendRequestDialog the overrides' adapter and user resolve to
         * these inherited fields, which shadow the method parameters of the same names.
         */
        public final AppFriendAdapter adapter;
        public final ContactsFragment owner;
        public final User user;

        public CancelRequestCallback(AppFriendAdapter adapter, ContactsFragment owner, User user) {
            this.adapter = adapter;
            this.owner = owner;
            this.user = user;
        }
    }

    /**
     * The contacts-permission dialog's host: this screen, which reloads once access is granted.
     */
    public static class PermissionsCallback extends ContactsPermissionsDialogFragment.Host {
        public final ContactsFragment contactsFragment;

        public PermissionsCallback(ContactsFragment contactsFragment) {
            this.contactsFragment = contactsFragment;
        }
    }
}
