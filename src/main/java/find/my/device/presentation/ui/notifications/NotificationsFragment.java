/*
 * Notifications screen: it loads the user's conversations through the view model and shows them in
 * a list, with animated placeholders while loading, or shows an empty view with an add-friend
 * button. onCreateView wires the views, then creates the view model and starts observing. Each
 * successful result builds a new adapter, its tap navigation and its swipe-to-delete handler. A
 * swipe opens a delete dialog, which receives this fragment, the adapter and the swiped item
 * through DeleteNotificationHost, and pull-to-refresh repeats the request.
 */
package find.my.device.presentation.ui.notifications;

import app.device.sync.Result;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import model.DialogItem;

import find.my.device.R;
import find.my.device.presentation.ui._base.BaseFragment;
import find.my.device.presentation.views.swipe_delete.SwipeCallback;

import com.github.hakkazuu.prettyload.ViewGroupAnimation;
import com.github.hakkazuu.prettyload.PrettyLoad;

import java.util.List;

import dialogs.DeleteNotificationsDialog;

public class NotificationsFragment extends BaseFragment {

    public static final String TAG = NotificationsFragment.class.getName();

    public NotificationsViewModel mViewModel;

    /**
     * PrettyLoad reads this annotation: ten vertical placeholder rows from
     * item_notification_placeholder, with the name and message views as the loading parts.
     */
    @ViewGroupAnimation(
            orientation = LinearLayoutManager.VERTICAL,
            placeholderCount = 10,
            placeholderLayoutResId = R.layout.item_notification_placeholder,
            placeholderLayoutViewIds = {
                    R.id.item_notification_user_name_text_view,
                    R.id.item_notification_last_message_text_view
            }
    )
    private RecyclerView mNotificationsRecyclerView;
    private View mView;
    private PrettyLoad mPrettyLoad;
    private NotificationAdapter mNotificationAdapter;
    private ItemTouchHelper mItemTouchHelper;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ImageView mBackButton;

    private ConstraintLayout mNoNotificationsLayout;
    private Button mAddFriendButton;

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_notifications, container, false);
        // Views are wired before the view model exists; this order is fine because the refresh
        // listener reads mViewModel only when it fires.
        initViews();

        // Scoped to this fragment, so the same view model instance comes back across configuration
        // changes while the fragment lives.
        mViewModel = new ViewModelProvider(this).get(NotificationsViewModel.class);

        // Must come after the view model is assigned, because it calls getDialogs on it.
        observeDialogs();
        return mView;
    }

    private void initViews() {
        mSwipeRefreshLayout = mView.findViewById(R.id.fragment_notifications_swipe_refresh_layout);
        // Each refresh calls getDialogs again, which starts a new request and observes a new
        // LiveData; onGetDialogs clears the spinner.
        mSwipeRefreshLayout.setOnRefreshListener(() -> observeDialogs());

        mBackButton = mView.findViewById(R.id.fragment_notifications_back_image_view);
        mBackButton.setOnClickListener(this::onBackClick);

        mNotificationsRecyclerView = mView.findViewById(R.id.fragment_notifications_recycler_view);
        mNotificationsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        mNoNotificationsLayout = mView.findViewById(R.id.fragment_notifications_empty_list_layout);
        mAddFriendButton = mView.findViewById(R.id.fragment_notifications_add_a_friend_button);

        // The loading animation lasts 1000 ms and uses the loading start and end colours on the
        // rounded inactive drawable.
        PrettyLoad.Builder builder = new PrettyLoad.Builder(this);
        PrettyLoad prettyLoad = builder.prettyLoad;
        prettyLoad.placeholder.drawableResId = R.drawable.rounded_filled_inactive;
        prettyLoad.duration = 1000L;
        prettyLoad.startColorResId = R.color.loading_start;
        prettyLoad.endColorResId = R.color.loading_end;
        mPrettyLoad = builder.build();
    }

    private void observeDialogs() {
        // Tied to the view's lifecycle, so results stop arriving once the view is destroyed.
        mViewModel.getDialogs().observe(getViewLifecycleOwner(), this::onGetDialogs);
    }

    public void onBackClick(View v) {
        getNavigation().popBackStack();
    }

    private void onGetDialogs(Result<List<DialogItem>> result) {
        // Every status, including loading, ends the pull-to-refresh spinner.
        mSwipeRefreshLayout.setRefreshing(false);
        // An error is ignored.
        switch (result.status) {
            case Result.SUCCESS:
                mPrettyLoad.stopLoading();
                // Each success builds a new adapter, so the list always shows the latest result; a
                // delete dialog opened earlier keeps the adapter it was given.
                mNotificationAdapter = new NotificationAdapter(result.value);

                mNotificationAdapter.setActionsListener(new NotificationAdapter.ActionsListener() {
                    @Override
                    public void showNotification(DialogItem notification) {
                        Bundle bundle = new Bundle();
                        // Only the user id goes to the details screen, under the same key that
                        // showUser uses for the map.
                        bundle.putString("BUNDLE_USER_ID", notification.userId);
                        getNavigation().navigate(R.id.action_fragment_notifications_to_fragment_notification_details, bundle, null);
                    }

                    @Override
                    public void showUser(String notificationUserId) {
                        Bundle bundle = new Bundle();
                        bundle.putString("BUNDLE_USER_ID", notificationUserId);
                        getNavigation().navigate(R.id.fragment_map, bundle, null);
                    }
                });

                mNotificationsRecyclerView.setAdapter(mNotificationAdapter);
                SwipeCallback<DialogItem> callback = new SwipeCallback<>(getContext(), this::onDeleteClick);
                // Each success attaches a new ItemTouchHelper in place of the one before, so
                // refreshes don't stack swipe handlers.
                if (mItemTouchHelper != null) mItemTouchHelper.attachToRecyclerView(null);
                mItemTouchHelper = new ItemTouchHelper(callback);
                mItemTouchHelper.attachToRecyclerView(mNotificationsRecyclerView);

                mNotificationsRecyclerView.setVisibility(View.VISIBLE);
                mNoNotificationsLayout.setVisibility(View.GONE);
                break;
            // An empty list shows the empty-list view, offering to add a friend.
            case Result.EMPTY:
                mPrettyLoad.stopLoading();
                mNotificationsRecyclerView.setVisibility(View.GONE);
                mNoNotificationsLayout.setVisibility(View.VISIBLE);
                mAddFriendButton.setOnClickListener(this::onAddFriendClick);
                break;
            case Result.LOADING:
                // Starts the placeholder animation of each entry that PrettyLoad registered for
                // this fragment.
                for (int i = 0; i < mPrettyLoad.loadingItems.size(); i++) {
                    mPrettyLoad.loadingItems.valueAt(i).startLoading();
                }
                break;
        }
    }

    public void onAddFriendClick(View v) {
        getNavigation().navigate(R.id.action_fragment_notifications_to_fragment_search_user, null, null);
    }

    private void onDeleteClick(DialogItem notification) {
        // Passes the adapter that is current at swipe time.
        showDeleteNotificationDialog(notification, mNotificationAdapter);
    }

    private void showDeleteNotificationDialog(DialogItem dialogItem,
                                              NotificationAdapter notificationAdapter) {
        DeleteNotificationsDialog deleteNotificationsDialog = new DeleteNotificationsDialog();
        deleteNotificationsDialog.message = dialogItem.userName;
        deleteNotificationsDialog.listener = new DeleteNotificationHost(notificationAdapter, this, dialogItem);

        // The dialog is shown only while the fragment is attached to an activity; otherwise the
        // swipe opens nothing.
        if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
            deleteNotificationsDialog.show(getActivity().getSupportFragmentManager(), "ld.a0");
        }
    }

    /**
     * The delete dialog's listener: the list the conversation was swiped in, this screen and the
     * conversation.
     */
    public static class DeleteNotificationHost extends DeleteNotificationsDialog.Listener {
        public final NotificationAdapter adapter;
        public final NotificationsFragment owner;
        public final DialogItem item;

        public DeleteNotificationHost(NotificationAdapter adapter, NotificationsFragment owner, DialogItem item) {
            this.adapter = adapter;
            this.owner = owner;
            this.item = item;
        }
    }
}
