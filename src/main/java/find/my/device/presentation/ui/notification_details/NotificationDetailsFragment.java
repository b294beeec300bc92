/*
 * Shows the conversation with one user, whose id comes from the fragment arguments. The view model
 * loads the user first, and only a successful user result fills the title and photo and then
 * requests the messages with that user's id. The messages fill a vertical list that is scrolled to
 * its last item. A missing or empty user id closes the screen by popping the back stack.
 */
package find.my.device.presentation.ui.notification_details;

import app.device.sync.Result;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import de.hdodenhof.circleimageview.CircleImageView;

import messages.ChatMessageItem;

import find.my.device.R;
import find.my.device.presentation.ui._base.BaseFragment;

import users.User;

import java.util.List;

public class NotificationDetailsFragment extends BaseFragment {

    public static final String TAG = NotificationDetailsFragment.class.getName();

    private View mView;
    private RecyclerView mMessageRecyclerView;
    private NotificationDetailsViewModel mViewModel;
    private DetailsAdapter mDetailsAdapter;
    private ImageView mBackButton;
    private TextView mTitleTextView;
    private CircleImageView mUserPhotoImageView;

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {

        mView =
                layoutInflater.inflate(
                        R.layout.fragment_notification_details, viewGroup, false);
        // Views are looked up before any data is requested, because the observers write into them.
        initViews();

        mViewModel =
                new ViewModelProvider(this)
                        .get(NotificationDetailsViewModel.class);

        // This runs after the view model exists, since it starts the first request.
        checkBundle();

        return mView;
    }

    private void checkBundle() {
        // Missing arguments, an empty bundle, or a null or empty id all lead back to the previous
        // screen, and no request is made.
        if (getArguments() == null
                || getArguments().isEmpty()
                || getArguments().getString("BUNDLE_USER_ID") == null
                || getArguments().getString("BUNDLE_USER_ID").isEmpty()) {
            getNavigation().popBackStack();
            return;
        }
        // Observing with the view lifecycle owner ties the updates to this fragment's view.
        mViewModel.getUser(getArguments().getString("BUNDLE_USER_ID"))
                .observe(getViewLifecycleOwner(), this::onGetUser);
    }

    private void initViews() {
        mBackButton = mView.findViewById(R.id.fragment_notification_details_back_image_view);
        mBackButton.setOnClickListener(this::onBackClick);
        mTitleTextView =
                mView.findViewById(R.id.fragment_notification_details_title_text_view);
        mUserPhotoImageView =
                mView.findViewById(
                        R.id.fragment_notification_details_user_photo_image_view);

        mMessageRecyclerView =
                mView.findViewById(R.id.fragment_notification_details_recycler_view);
        mMessageRecyclerView.setLayoutManager(
                new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
    }

    public void onBackClick(View view) {
        getNavigation().popBackStack();
    }

    private void onGetUser(Result<User> result) {
        // Only SUCCESS is handled; while the user is loading or after an error the title and
        // photo stay empty.
        if (result.status == Result.SUCCESS) {
            mTitleTextView.setText(result.value.name);

            // The profile icon stays in place until the bitmap loads.
            RequestBuilder requestBuilder = Glide.with(this).asBitmap().placeholder(R.drawable.ic_profile);
            requestBuilder.load(result.value.photoUrl);
            requestBuilder.into(mUserPhotoImageView);

            // The messages request uses the id from the loaded user, not the id from the
            // arguments, and is only made once the user has loaded.
            mViewModel.getDialogDetails(result.value.id)
                    .observe(getViewLifecycleOwner(), this::onGetDialogDetails);
        }
    }

    private void onGetDialogDetails(
            Result<List<ChatMessageItem>> result) {
        if (result.status == Result.SUCCESS) {
            // Each successful result builds a new adapter that replaces the previous one.
            mDetailsAdapter = new DetailsAdapter(result.value);
            mMessageRecyclerView.setAdapter(mDetailsAdapter);
            // The list opens at its last item.
            mMessageRecyclerView.scrollToPosition(result.value.size() - 1);
        }
    }
}
