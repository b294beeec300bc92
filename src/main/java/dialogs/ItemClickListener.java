/*
 * The kind value decides both how target is cast and what the click does. Kinds 2 to 6 forward to
 * a fragment or view-holder method. Kind 1 closes the welcome dialog and, when a host is set,
 * navigates the map screen to user search. Kind 0 closes the notification-removal dialog and asks
 * the notifications view model to remove that conversation, handing the result to a callback that
 * holds the adapter and item. Any other kind asks the nearby-users adapter's action listener to
 * add that row's user as a friend.
 */
package dialogs;

import android.view.View;

import find.my.device.R;
import find.my.device.presentation.ui.intro.BatteryOptimizationStepFragment;
import find.my.device.presentation.ui.map.FriendAdapter;
import find.my.device.presentation.ui.map.MapFragment;
import find.my.device.presentation.ui.notification_details.NotificationDetailsFragment;
import find.my.device.presentation.ui.notifications.NotificationsFragment;
import find.my.device.presentation.ui.profile.ProfileFragment;
import find.my.device.presentation.ui.profile_places.ProfilePlacesFragment;
import find.my.device.presentation.ui.users_nearby.NearbyUserAdapter;

import model.DialogItem;
import app.eventstore.FriendLookupCallback;

// Routes clicks to the handler selected by kind.
public final class ItemClickListener implements View.OnClickListener {
  public final Object target;
  public final int kind;

  public ItemClickListener(Object target, int kind) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public void onClick(View view) {
    switch (this.kind) {
      case 5: ((ProfileFragment) this.target).navigateToPlaces(view); break;
      case 6: ((ProfilePlacesFragment) this.target).handleAddPlaceClick(view); break;
      case 2: ((BatteryOptimizationStepFragment) this.target).handleAllowClick(view); break;
      case 3: ((FriendAdapter.FriendViewHolder) this.target).notifyFriendClick(view); break;
      case 4: ((NotificationDetailsFragment) this.target).onBackClick(view); break;
      case 1:
        WelcomeDialogFragment welcomeDialog = (WelcomeDialogFragment) this.target;
        welcomeDialog.dismiss();
  
        // The host is optional, and without one the dialog just closes. With one, navigation goes
        // through the map fragment it holds, so the host must be the map screen's host type.
        WelcomeDialogFragment.Host host = welcomeDialog.host;
        if (host != null) {
          ((MapFragment.WelcomeHost) host).owner.getNavigation()
                  .navigate(R.id.action_fragment_map_to_fragment_search_user, null, null);
    
        }
        break;
      case 0:
        DeleteNotificationsDialog deleteNotificationsDialog = (DeleteNotificationsDialog) this.target;
        deleteNotificationsDialog.dismiss();
  
        DeleteNotificationsDialog.Listener listener = deleteNotificationsDialog.listener;
        // The listener must be set, because a null listener passes the cast but reading owner from
        // it throws NullPointerException.
        NotificationsFragment.DeleteNotificationHost notificationHost = (NotificationsFragment.DeleteNotificationHost) listener;
        NotificationsFragment fragment = notificationHost.owner;
  
        DialogItem dialogItem = notificationHost.item;
        // Removal is keyed by the item's userId. The observer lives as long as the fragment's view
        // and receives both the adapter and the item.
        fragment.mViewModel.removeDialog(dialogItem.userId)
                .observe(fragment.getViewLifecycleOwner(), new FriendLookupCallback(notificationHost.adapter, dialogItem));
        break;
      default:
        // getBindingAdapter returns the adapter that last bound this holder, or null if it is not
        // bound, and the cast exposes that adapter's action listener.
        NearbyUserAdapter.UserViewHolder userViewHolder = (NearbyUserAdapter.UserViewHolder) this.target;
        ((NearbyUserAdapter) userViewHolder.getBindingAdapter()).mActionListener.addFriend(userViewHolder.mUserNearby); break;
    }
  }
}
