/*
 * Feeds a RecyclerView with users shown as a title row followed by one row per user, or else as a
 * single empty-list row with a message and an action button. The constructor copies the given list
 * into a full list and a filtered list. filter rebuilds the filtered list from the full list by a
 * case-insensitive substring match, and remove drops a user from both; each then refreshes the
 * whole view. Position 0 is always the title or empty row, so user rows read the filtered list at
 * position minus one. Each user row picks its icon and click handler from the ordinal of the
 * user's friend status, and every handler reports that user to one shared item click listener.
 */
package find.my.device.presentation.ui.contacts;

import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import de.hdodenhof.circleimageview.CircleImageView;

import find.my.device.R;
import find.my.device.presentation.views.swipe_delete.SwipeItem;

import users.User;

import java.util.ArrayList;
import java.util.List;

public class AppFriendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Only position 0 can be a title or empty row; every other position is a friend row.
     */
    private static final int TITLE_VIEW_TYPE = 0;
    private static final int EMPTY_LIST_VIEW_TYPE = 1;
    private static final int FRIEND_VIEW_TYPE = 2;

    private EmptyListActionListener mEmptyListActionListener;
    private OnItemClickListener mOnItemClickListener;

    private List<User> mUserList;
    private List<User> mFilteredUserList;
    /**
     * String resource id for the title row; 0 hides the title row, though it still occupies
     * position 0.
     */
    private int mTitle;
    /**
     * When true, an empty full list outside search mode shows the single empty-list row instead of
     * nothing.
     */
    private boolean mIsShowWhenEmptyList;

    /**
     * Set by filter whenever the query is non-empty; while set, an empty full list shows no
     * empty-list row.
     */
    private boolean mSearchModeEnabled = false;
    /**
     * Both ids come from setEmptyListInfo and are resolved directly when the empty row binds, so
     * they must be set before that row can appear.
     */
    private int mEmptyListTitle;
    private int mEmptyListActionText;

    public AppFriendAdapter(boolean isShowWhenEmptyList, List<User> userList) {
        this(0, isShowWhenEmptyList, userList);
    }

    public AppFriendAdapter(int title, boolean isShowWhenEmptyList, List<User> userList) {
        mTitle = title;
        mIsShowWhenEmptyList = isShowWhenEmptyList;
        mUserList = new ArrayList<>(userList);
        mFilteredUserList = new ArrayList<>(userList);
    }

    @Override
    public int getItemCount() {
        // Example: three filtered users give a count of 4 (title plus three rows); an empty
        // filtered list gives 0, which hides the title too. The count of 1 depends on the full
        // list being empty, not the filtered one.
        if (mUserList.isEmpty() && !mSearchModeEnabled && mIsShowWhenEmptyList) {
            return 1;
        }
        return mFilteredUserList.isEmpty() ? 0 : mFilteredUserList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            // Uses the same condition as getItemCount, so the lone counted row is the empty-list
            // row.
            if (mUserList.isEmpty() && !mSearchModeEnabled && mIsShowWhenEmptyList) {
                return EMPTY_LIST_VIEW_TYPE;
            } else {
                return TITLE_VIEW_TYPE;
            }
        } else {
            return FRIEND_VIEW_TYPE;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TITLE_VIEW_TYPE) {
            return new TitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app_friend_title, parent, false));
        } else if (viewType == EMPTY_LIST_VIEW_TYPE) {
            return new EmptyListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app_friend_empty_list, parent, false));
        }
        return new FriendViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app_friend, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Position 1 binds the first filtered user, because position 0 holds the title row.
        if (getItemViewType(position) == TITLE_VIEW_TYPE) {
            ((TitleViewHolder) holder).bind();
        } else if (getItemViewType(position) == EMPTY_LIST_VIEW_TYPE) {
            ((EmptyListViewHolder) holder).bind();
        } else {
            ((FriendViewHolder) holder).bind(mFilteredUserList.get(position - 1));
        }
    }

    public void remove(User user) {
        // Removing from both lists keeps an active filter consistent with the full list;
        // List.remove matches by equals and drops only the first match.
        mUserList.remove(user);
        mFilteredUserList.remove(user);
        notifyDataSetChanged();
    }

    public void filter(String query) {
        // A null or empty query leaves search mode and restores the full list unfiltered.
        mSearchModeEnabled = query != null && !query.isEmpty();
        mFilteredUserList.clear();
        if (query != null && !query.isEmpty()) {
            for (User user : mUserList) {
                // A user matches if any non-null field among name, login, phone or email contains
                // the query, ignoring case. For example, the query "ann" matches the name "Anna".
                if ((user.name != null && user.name.toLowerCase().contains(query.toLowerCase()))
                        || (user.login != null && user.login.toLowerCase().contains(query.toLowerCase()))
                        || (user.phone != null && user.phone.toLowerCase().contains(query.toLowerCase()))
                        || (user.email != null && user.email.toLowerCase().contains(query.toLowerCase()))) {
                    mFilteredUserList.add(user);
                }
            }
        } else {
            mFilteredUserList.addAll(mUserList);
        }
        notifyDataSetChanged();
    }

    /**
     * The listener is called straight from the empty row's button, so it must be non-null whenever
     * that row can show.
     */
    public void setEmptyListInfo(int title, int actionText, EmptyListActionListener emptyListActionListener) {
        mEmptyListTitle = title;
        mEmptyListActionText = actionText;
        mEmptyListActionListener = emptyListActionListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onClick(User user);
    }

    public interface EmptyListActionListener {
        void click();
    }

    public class TitleViewHolder extends RecyclerView.ViewHolder {

        private ConstraintLayout mLayout;
        private TextView mTitleTextView;

        public TitleViewHolder(View view) {
            super(view);
            mLayout = (ConstraintLayout) view;
            mTitleTextView = mLayout.findViewById(R.id.item_app_friend_title_text_view);
        }

        public void bind() {
            // A title id of 0 hides the row rather than failing to resolve the string.
            if (mTitle == 0) {
                mLayout.setVisibility(View.GONE);
            } else {
                mTitleTextView.setText(mLayout.getContext().getString(mTitle));
                mLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    public class EmptyListViewHolder extends RecyclerView.ViewHolder {

        private ConstraintLayout mLayout;
        private TextView mTitleTextView;
        private Button mActionButton;

        public EmptyListViewHolder(View view) {
            super(view);
            mLayout = (ConstraintLayout) view;
            mTitleTextView = mLayout.findViewById(R.id.item_app_friend_empty_list_title_text_view);
            // LinkMovementMethod makes links in the title tappable; bind uses getText so the
            // styled link spans survive.
            mTitleTextView.setMovementMethod(LinkMovementMethod.getInstance());
            mActionButton = mLayout.findViewById(R.id.item_app_friend_empty_list_action_button);
        }

        public void bind() {
            mTitleTextView.setText(mLayout.getContext().getText(mEmptyListTitle));
            mActionButton.setText(mLayout.getContext().getString(mEmptyListActionText));
            mActionButton.setOnClickListener(v -> {
                onActionClick(v);
            });
        }

        public void onActionClick(View v) {
            mEmptyListActionListener.click();
        }
    }

    public class FriendViewHolder extends RecyclerView.ViewHolder implements SwipeItem<User> {

        private ConstraintLayout mLayout;
        private CircleImageView mPhotoImageView;
        private TextView mNameTextView;
        private TextView mStatusTextView;
        private ImageView mActionImageView;
        private User mUser;

        public FriendViewHolder(View view) {
            super(view);
            mLayout = (ConstraintLayout) view;
            mPhotoImageView = mLayout.findViewById(R.id.item_app_friend_photo_image_view);
            mNameTextView = mLayout.findViewById(R.id.item_app_friend_name_text_view);
            mStatusTextView = mLayout.findViewById(R.id.item_app_friend_status_text_view);
            mActionImageView = mLayout.findViewById(R.id.item_app_friend_action_image_view);
        }

        public void bind(User user) {
            mUser = user;
            // Glide loads photoUrl as a bitmap and shows the profile icon while loading.
            RequestBuilder requestBuilder = Glide.with(mLayout.getContext()).asBitmap()
                    .placeholder(R.drawable.ic_profile);
            requestBuilder.load(mUser.photoUrl);
            requestBuilder.into(mPhotoImageView);

            // The status line prefers the phone number, falls back to the email, and is otherwise
            // empty.
            String status = "";

            if (mUser.phone != null && !mUser.phone.isEmpty()) {
                status = mUser.phone;
            } else if (mUser.email != null && !mUser.email.isEmpty()) {
                status = mUser.email;
            }

            mNameTextView.setText(mUser.getDisplayName());
            mStatusTextView.setText(status);
            // Holders are reused, so visibility and both click listeners are reset first; without
            // this a recycled row could keep an earlier user's icon or handler.
            mStatusTextView.setVisibility(View.GONE);
            mActionImageView.setVisibility(View.GONE);
            mActionImageView.setOnClickListener(null);
            mLayout.setOnClickListener(null);
            // States 0 and 2 both show the add action
            switch (mUser.friendStatus.ordinal()) {
                case 0:
                case 2:
                    mStatusTextView.setVisibility(View.VISIBLE);
                    mActionImageView.setImageResource(R.drawable.ic_plus);
                    mActionImageView.setOnClickListener(v -> onAddFriendClick(v));
                    mActionImageView.setVisibility(View.VISIBLE);
                    break;
                // Ordinal 1 shows the status line with a stop icon.
                case 1:
                    mStatusTextView.setVisibility(View.VISIBLE);
                    mActionImageView.setImageResource(R.drawable.ic_stop);
                    mActionImageView.setOnClickListener(v -> onStopClick(v));
                    mActionImageView.setVisibility(View.VISIBLE);
                    break;
                // Ordinal 3 replaces the contact status with a last-update text formatted from
                // getLocationTime, and makes the whole row clickable.
                case 3:
                    mStatusTextView.setText(mLayout.getContext().getResources().getString(R.string.item_app_friend_last_update, mUser.getLocationTime()));
                    mStatusTextView.setVisibility(View.VISIBLE);
                    mLayout.setOnClickListener(v -> onLastUpdateClick(v));
                    break;
                // Ordinal 4 keeps the status line and icon hidden; only a row tap reports the
                // user. These cases follow the enum's declaration order, so reordering it changes
                // which case a status reaches. Any other ordinal leaves the row with no action.
                case 4:
                    mLayout.setOnClickListener(v -> onRowClick(v));
                    break;
            }
        }

        /**
         * All four handlers do the same thing: pass the bound user to the adapter's listener when
         * one is set. The listener must tell the actions apart by the user's status.
         */
        public void onAddFriendClick(View v) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onClick(mUser);
            }
        }

        public void onStopClick(View v) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onClick(mUser);
            }
        }

        public void onRowClick(View v) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onClick(mUser);
            }
        }

        public void onLastUpdateClick(View v) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onClick(mUser);
            }
        }

        @Override
        public User getItem() {
            return mUser;
        }
    }
}
