/*
 * Lets one fragment serve as two callbacks. A chosen permission goes to the fragment as a
 * MapFragment, and an observed value goes to it as a PasswordRecoveryFragment with a Result
 * payload.
 */
package find.my.device.presentation.ui.map;

import app.device.sync.Result;

import androidx.lifecycle.Observer;

import find.my.device.presentation.ui._base.BaseFragment;
import find.my.device.presentation.ui.password_recovery.PasswordRecoveryFragment;

import dialogs.NeedPermissionsDialog;

public final class MapPasswordRecoveryCallback implements NeedPermissionsDialog.PermissionListener, Observer {

    public final BaseFragment fragment;

    public MapPasswordRecoveryCallback(BaseFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Works only when the fragment is a MapFragment; any other fragment makes the cast throw.
     */
    @Override
    public void onPermissionChosen(NeedPermissionsDialog.PermissionType permissionType) {
        ((MapFragment) fragment).requestIgnoreBatteryOptimizations(permissionType);
    }

    @Override
    public void onChanged(Object result) {
        ((PasswordRecoveryFragment) fragment).handleFinishRecoveryResult((Result) result);
    }
}
