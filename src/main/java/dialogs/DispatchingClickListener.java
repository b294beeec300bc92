/*
 * The kind value decides the target type. Each click either forwards to a profile screen or a
 * place row, or handles a dialog's outcome directly. Kind 0 closes the friend-removal dialog and
 * only refreshes the contacts list, leaving the friend in place. Kind 1 closes the searched-user
 * dialog and then shows a feature-unavailable dialog from the owning fragment's activity. Any
 * other kind reports a cancelled review.
 */
package dialogs;

import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import find.my.device.presentation.ui.contacts.ContactsFragment;
import find.my.device.presentation.ui.profile.ProfileFragment;
import find.my.device.presentation.ui.profile_places.PlaceAdapter;
import find.my.device.presentation.ui.search_user.SearchUserFragment;

import io.develotex.reviews_sdk.ui.ReviewView;
import app.review.config.ReviewCancelCallback;

// Routes clicks to the handler selected by kind.
public final class DispatchingClickListener implements View.OnClickListener {
  public final Object target;
  public final int kind;

  public DispatchingClickListener(Object target, int kind) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public void onClick(View view) {
    switch (this.kind) {
      case 2: ((ProfileFragment) this.target).showFeatureUnavailableDialog(view); break;
      case 3: ((PlaceAdapter.PlaceViewHolder) this.target).handlePlaceClick(view); break;
      case 1:
        SearchedUserDialog searchedUserDialog = (SearchedUserDialog) this.target;
        searchedUserDialog.dismiss();
  
        SearchedUserDialog.SearchedUserListener listener = searchedUserDialog.listener;
        // Both conditions gate the follow-up dialog. Without a listener there is no owning
        // fragment to show from, and without a current user name nothing more happens.
        if (listener != null && searchedUserDialog.currentUserName != null) {
    
            SearchUserFragment.SearchedUserHost searchedUserHost = (SearchUserFragment.SearchedUserHost) listener;
            DialogFragment dialog = new FeatureUnavailableDialog();
            Fragment fragment = searchedUserHost.owner;
            // Once the owning fragment is detached, getActivity returns null, so the second dialog
            // is skipped instead of being shown without a fragment manager.
            if (fragment.getActivity() != null
                    && fragment.getActivity().getSupportFragmentManager() != null) {
                dialog.show(
                        fragment.getActivity().getSupportFragmentManager(), "ld.f0");
            }
      
        }
        break;
      case 0:
        DeleteFriendDialogFragment deleteFriendDialog = (DeleteFriendDialogFragment) this.target;
        deleteFriendDialog.dismiss();
        ContactsFragment.DeleteFriendHost host = (ContactsFragment.DeleteFriendHost) deleteFriendDialog.host;
        // No data is changed on this path, and the list is only redrawn.
        host.adapter.notifyDataSetChanged();
        break;
      default:
        ReviewView reviewView = (ReviewView) this.target;
        ReviewCancelCallback reviewCancelCallback = reviewView.getReviewListener();
        // The review listener is optional, so the cancel is reported only when one is registered.
        if (reviewCancelCallback != null) {
            reviewCancelCallback.onCancel();
        }
        break;
    }
  }
}
