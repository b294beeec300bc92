/*
 * Adapts one object to several unrelated callback interfaces by casting target to the type that
 * each method expects. Only onChanged reads kind: kind 1 delivers a subscription purchase result,
 * and any other kind delivers a password-change result. The target must be of the type the invoked
 * method casts to, otherwise the cast throws ClassCastException.
 */
package find.my.device.presentation.ui.contacts;

import io.reactivex.rxjava3.functions.Action;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.google.android.gms.tasks.OnFailureListener;

import dialogs.NeedPermissionsDialog;

import find.my.device.R;
import find.my.device.presentation.ui.getting_subscription.GettingSubscriptionFragment;
import find.my.device.presentation.ui.launch.LaunchFragment;
import find.my.device.presentation.ui.map.MapFragment;
import find.my.device.presentation.ui.password_recovery.PasswordRecoveryFragment;
import find.my.device.presentation.ui.profile_account_settings.ProfileAccountSettingsFragment;
import find.my.device.presentation.views.top_alert.TopAlert;

import app.device.sync.Result;

import users.User;

public final class DispatchListener implements Observer, Action, NeedPermissionsDialog.PermissionListener, AppFriendAdapter.OnItemClickListener, OnFailureListener {

	public final Object target;
	public final int kind;

	public DispatchListener(Object target, int kind) {
		this.target = target;
		this.kind = kind;
	}

	@Override
	public final void onChanged(Object value) {
		// Kind 1 expects a GettingSubscriptionFragment target, and every other value expects a
		// ProfileAccountSettingsFragment.ChangePasswordCallback target.
		switch (kind) {
			case 1: {
				((GettingSubscriptionFragment) target).onMonthPurchaseResult((Result) value);
				return;
			}
			default: {
				ProfileAccountSettingsFragment.ChangePasswordCallback callback = (ProfileAccountSettingsFragment.ChangePasswordCallback) target;
				Result result = (Result) value;
				// Alerts go to the outer fragment held by the callback.
				Fragment fragment = callback.fragment;
				// Statuses other than SUCCESS and ERROR show nothing.
				if (result.status == Result.SUCCESS) {
					TopAlert.showSuccess(fragment.getActivity(),
							fragment.getString(R.string.fragment_profile_account_settings_password_changed));
				} else if (result.status == Result.ERROR) {
					TopAlert.showError(fragment.getActivity(), result.message);
				}
				return;
			}
		}
	}

	@Override
	public void onPermissionChosen(NeedPermissionsDialog.PermissionType permissionType) {
		((MapFragment) target).openSamsungBatterySettings(permissionType);
	}

	@Override
	public void onFailure(Exception exception) {
		((PasswordRecoveryFragment) target).handleStartRecoveryFailure(exception);
	}

	/**
	 * Ignores kind: each click is forwarded to the contacts screen, which opens the cancel-request
	 * dialog for that user.
	 */
	@Override
	public void onClick(User user) {
		ContactsFragment.forwardCancelOutgoingRequestClick((ContactsFragment) target, user);
	}

	@Override
	public void run() {
		((LaunchFragment) target).initSession((LaunchFragment) target);
	}
}
