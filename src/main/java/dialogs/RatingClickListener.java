/*
 * Sends a click to one of five actions by the kind code, casting target for each branch. Code 0
 * submits the smile rating: the dialog closes, then a high score opens the alert url and a low
 * score opens a support mail built from string resources. Codes 1 to 3 close the permissions
 * dialog or pass the view to the foreground step and notifications handlers. Any other code
 * selects the friends category.
 */
package dialogs;

import android.os.Build;
import android.view.View;

import alerts.Alert;
import find.my.device.R;
import find.my.device.presentation.ui.intro.LocationForegroundStepFragment;
import find.my.device.presentation.ui.map.MapFragment;
import find.my.device.presentation.ui.notifications.NotificationsFragment;
import find.my.device.presentation.views.friends_category_selector.FriendsCategorySelectorView;
import find.my.device.data.preferences.SavedData;
import utils.ClientInfo;

public final class RatingClickListener implements View.OnClickListener {

    public final int kind;

    public final Object target;

    public RatingClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch(kind){
            case 0: {
                RatingDialog ratingDialog = (RatingDialog) target;
                ratingDialog.dismiss();
                RatingDialog.Callback listener = ratingDialog.listener;
                String url = ratingDialog.alertData.url;

                // Read from the SmileRating widget, which RatingDialog makes visible only for
                // alert type position 1, the same case that installs this listener.
                int rating = ratingDialog.ratingView.getRating();

                MapFragment.AlertDialogCallback callback = (MapFragment.AlertDialogCallback) listener;
                MapFragment mapFragment = callback.outer;
                // For example, a rating of 4 opens the url, while a 3 drafts the support mail.
                if (rating >= 4) {
                    mapFragment.openUrlInBrowser(url);
                } else {
                    // Low ratings open a support mail instead of the store page.
                    String email = mapFragment.getString(R.string.support_email);
                    String subject = mapFragment.getString(R.string.app_issue_mail_subject);
                    // The mail text is filled with the alert id from the callback's alert
                    // resource, a fixed string, the Android release, the device model and the
                    // saved profile id.
                    String text = mapFragment.getString(R.string.app_issue_mail_text, ((Alert) callback.alertResource.value).id,
                            "2.4.8", Build.VERSION.RELEASE, Build.MODEL, SavedData.getProfileId());
                    ClientInfo.sendEmail(mapFragment.getContext(), email, subject, text);
                }
                break;
            }
            case 1: {
                LocationPermissionsDialog permissionsDialog = (LocationPermissionsDialog) target;
                permissionsDialog.dismiss();
                break;
            }
            case 2: {
                LocationForegroundStepFragment stepFragment = (LocationForegroundStepFragment) target;
                stepFragment.handleLaterClick(view);
                break;
            }
            case 3: {
                NotificationsFragment notificationsFragment = (NotificationsFragment) target;
                notificationsFragment.onBackClick(view);
                break;
            }
            default: {
                FriendsCategorySelectorView selectorView = (FriendsCategorySelectorView) target;
                selectorView.selectFriends(view);
                break;
            }
        }
    }
}
