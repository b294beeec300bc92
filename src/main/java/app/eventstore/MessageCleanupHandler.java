/*
 * Multi-role callback whose target and kind mean different things per role. apply reads rows of
 * (count, transport name) and records each as events dropped for being too old. then copies a
 * Task's outcome into a TaskCompletionSource. The listener methods forward UI events to one
 * fragment, and kind picks the fragment in onChanged.
 */
package app.eventstore;

import android.database.Cursor;

import com.github.hakkazuu.slotsinputview.SlotsInputView;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import app.device.sync.Result;

import find.my.device.presentation.ui.add_edit_place.AddEditPlaceFragment;
import find.my.device.presentation.ui.add_edit_place.PlaceIconAdapter;
import find.my.device.presentation.ui.login_method.LoginMethodFragment;
import find.my.device.presentation.ui.password_recovery.PasswordRecoveryFragment;
import find.my.device.presentation.ui.profile_account_settings.ProfileAccountSettingsFragment;
import find.my.device.presentation.ui.qrcode.QRCodeFragment;

import java.util.ArrayList;
import java.util.List;

import metrics.LogEventDropped;

public final class MessageCleanupHandler implements SQLiteEventStore.Function, Continuation,
        PlaceIconAdapter.ActionListener, androidx.lifecycle.Observer, SlotsInputView.OnSlotsTextChangedListener {
    /**
     * Only onChanged reads this.
     */
    public final int kind;
    public final Object target;

    @Override
    public final Object apply(Object input) {
        // In this role the target is the store; each cursor row produces one recordLogEventDropped
        // call.
        SQLiteEventStore store = (SQLiteEventStore) this.target;
        Cursor cursor = (Cursor) input;
        while (cursor.moveToNext()) {
            // The query must return the count in column 0 and the transport name in column 1.
            int count = cursor.getInt(0);
            String transportName = cursor.getString(1);
            store.recordLogEventDropped(count, LogEventDropped.Reason.MESSAGE_TOO_OLD, transportName);
        }
        return null;
    }

    @Override
    public final Object then(Task task) {
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource) this.target;
        // The try variants do not throw if the source was already completed. A failed task with a
        // null exception leaves the source untouched.
        if (task.isSuccessful()) {
            taskCompletionSource.trySetResult(task.getResult());
        } else if (task.getException() != null) {
            taskCompletionSource.trySetException(task.getException());
        }
        // The continuation's own result is always null; callers observe the completion source
        // instead.
        return null;
    }

    public MessageCleanupHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onSlotsTextChanged(String code, ArrayList positions, boolean isFull) {
        ((PasswordRecoveryFragment) target).onNextEnabledChanged(code, positions, isFull);
    }

    @Override
    public final void addIcon() {
        ((AddEditPlaceFragment) target).showChoosePhotoDialog();
    }

    @Override
    public final void onChanged(Object value) {
        // Kinds 3 and 5 have their own cases; every other kind is handled as the QR code scan
        // result.
        switch (kind) {
            case 3:
                ((LoginMethodFragment) target).handleGoogleSignInResult((androidx.activity.result.ActivityResult) value);
                return;
            case 5:
                ((ProfileAccountSettingsFragment) target).handleStoragePermission((List) value);
                return;
            default:
                ((QRCodeFragment) target).handleScanInviteResult((Result) value);
                return;
        }
    }
}
