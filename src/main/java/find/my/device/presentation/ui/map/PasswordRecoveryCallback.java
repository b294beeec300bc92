/*
 * Sends a chosen permission type to the fragment's background-location request and an observed
 * Result to its finish-recovery handler. Each path casts the one fragment to a different subclass.
 */
package find.my.device.presentation.ui.map;

import app.device.sync.Result;

import androidx.lifecycle.Observer;

import find.my.device.presentation.ui._base.BaseFragment;
import find.my.device.presentation.ui.password_recovery.PasswordRecoveryFragment;

import dialogs.NeedPermissionsDialog;

public final class PasswordRecoveryCallback implements NeedPermissionsDialog.PermissionListener, Observer {

    public final BaseFragment fragment;

    public PasswordRecoveryCallback(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPermissionChosen(NeedPermissionsDialog.PermissionType permissionType) {
        ((MapFragment) fragment).requestBackgroundLocationPermission(permissionType);
    }

    /**
     * Needs the fragment to be a PasswordRecoveryFragment and the value to be a Result, or a
     * ClassCastException is thrown.
     */
    @Override
    public void onChanged(Object result) {
        ((PasswordRecoveryFragment) fragment).handleFinishRecoveryResult((Result) result);
    }
}
