/*
 * A single click listener class serves several screens, and its kind value decides both what type
 * target is cast to and what the click does. A listener built with a target of the wrong type for
 * its kind throws ClassCastException only when it is clicked. Kind 0 closes the friend-removal
 * dialog and asks the contacts view model to remove the host's friend. Kind 1 only closes the
 * welcome dialog, kinds 2 and 3 forward to a device sheet or a profile screen, and any other kind
 * submits a review.
 */
package dialogs;

import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import find.my.device.presentation.ui.contacts.ContactsFragment;
import find.my.device.presentation.ui.map.DeviceBottomSheet;
import find.my.device.presentation.ui.profile.ProfileFragment;

import app.review.ReviewState;
import app.review.SendReviewCoroutine;
import io.develotex.reviews_sdk.ui.ReviewView;
import observers.FragmentObserver;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

// Routes clicks to the handler selected by kind.
public final class ActionClickListener implements View.OnClickListener {
  /**
   * Receiver of the click, whose runtime type must match the kind.
   */
  public final Object target;
  /**
   * Selects the branch in onClick, and any value without a case falls to the review submission in
   * default.
   */
  public final int kind;

  public ActionClickListener(Object target, int kind) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public void onClick(View view) {
    switch (this.kind) {
      case 2: DeviceBottomSheet.onRemoveFromAccountClick((DeviceBottomSheet) this.target, view); break;
      case 3: ((ProfileFragment) this.target).navigateToAccountSettings(view); break;
      case 1:
        WelcomeDialogFragment welcomeDialog = (WelcomeDialogFragment) this.target;
        welcomeDialog.dismiss();
        break;
      case 0:
        DeleteFriendDialogFragment deleteFriendDialog = (DeleteFriendDialogFragment) this.target;
        deleteFriendDialog.dismiss();
        // The host must be the contacts screen's host type, which carries both the owning fragment
        // and the friend to remove.
        ContactsFragment.DeleteFriendHost host = (ContactsFragment.DeleteFriendHost) deleteFriendDialog.host;
        ContactsFragment fragment = host.owner;
        // The observer is bound to the fragment's view lifecycle, so it is removed when that view
        // is destroyed.
        fragment.mViewModel.removeFriend(host.friend)
                .observe(fragment.getViewLifecycleOwner(), new FragmentObserver(fragment, 4));
        break;
      default:
        ReviewView reviewView = (ReviewView) this.target;
        RatingBar ratingBar = reviewView.ratingBar;
        // The cast truncates the rating, so 3.5 stars is sent as 3.
        int rating = (int) ratingBar.getRating();
        EditText editText = reviewView.reviewEditText;
        String reviewText = editText.getText().toString();
        // The view switches to loading before the launch, because launch returns at once and the
        // send finishes later in the view's scope.
        reviewView.updateState(ReviewState.LOADING);
        SendReviewCoroutine sendReviewCoroutine = new SendReviewCoroutine(reviewView, rating, reviewText);
        BuildersKt.launch(reviewView.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
            (scope, continuation) -> sendReviewCoroutine.send(continuation));
        break;
    }
  }
}
