/*
 * The kind value fixes the target type for each click. Kinds 2 to 4 forward to a fragment or
 * view-holder method. Kind 1 closes the welcome dialog and, when a host is set, navigates the map
 * screen to user search. Kind 0 closes the notification-removal dialog and only refreshes the
 * notifications list.
 */
package dialogs;

import android.view.View;

import find.my.device.R;
import find.my.device.presentation.ui.intro.BatteryOptimizationStepFragment;
import find.my.device.presentation.ui.map.FriendAdapter;
import find.my.device.presentation.ui.map.MapFragment;
import find.my.device.presentation.ui.notifications.NotificationsFragment;
import find.my.device.presentation.ui.profile.ProfileFragment;
import find.my.device.presentation.ui.profile_places.ProfilePlacesFragment;

// Routes clicks to the handler selected by kind.
public final class ViewClickListener implements View.OnClickListener {
  public final Object target;
  public final int kind;

  public ViewClickListener(Object target, int kind) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public void onClick(View view) {
    switch (this.kind) {
      case 4: ((ProfileFragment) this.target).navigateToTrackingSettings(view);
        break;
      // The default label appears second, but it is still taken only when no case matches. For
      // example, kind 5 or -1 goes to the places screen's back action.
      default:((ProfilePlacesFragment) this.target).handleBackClick(view);
        break;
      case 2: ((BatteryOptimizationStepFragment) this.target).handleBackClick(view); break;
      case 3: ((FriendAdapter.AddViewHolder) this.target).notifyAddFriend(view); break;
      case 1:
        WelcomeDialogFragment welcomeDialog = (WelcomeDialogFragment) this.target;
        welcomeDialog.dismiss();
  
        WelcomeDialogFragment.Host host = welcomeDialog.host;
        // Without a host the dialog only closes, and with one it must be the map screen's host
        // type.
        if (host != null) {
          ((MapFragment.WelcomeHost) host).owner.getNavigation()
                  .navigate(R.id.action_fragment_map_to_fragment_search_user, null, null);
    
        }
        break;
      case 0:
        DeleteNotificationsDialog deleteNotificationsDialog = (DeleteNotificationsDialog) this.target;
        deleteNotificationsDialog.dismiss();
        NotificationsFragment.DeleteNotificationHost listener = (NotificationsFragment.DeleteNotificationHost) deleteNotificationsDialog.listener;
        // The adapter is only notified, and nothing is removed on this path.
        listener.adapter.notifyDataSetChanged();
        break;
    }
  }
}
