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
import java.util.concurrent.ExecutorService;

import metrics.LogEventDropped;

import reports.TaskUtils;

/**
 * The interface method that is called decides which type target must have.
 */
public final class MessageCleanupHandler implements SQLiteEventStore.Function, Continuation,
        PlaceIconAdapter.ActionListener, androidx.lifecycle.Observer, SlotsInputView.OnSlotsTextChangedListener {
    public final int kind;
    public final Object target;

    @Override
    public final Object apply(Object obj) {
        SQLiteEventStore store = (SQLiteEventStore) this.target;
        Cursor cursor = (Cursor) obj;
        store.getClass();
        // Reading starts from the cursor's current position, so rows before it are not visited.
        while (cursor.moveToNext()) {
            int i = cursor.getInt(0);
            String name = cursor.getString(1);
            store.recordLogEventDropped(i, LogEventDropped.Reason.MESSAGE_TOO_OLD, name);
        }
        return null;
    }

    @Override
    public final Object then(Task task) {
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource) this.target;
        ExecutorService executorService = TaskUtils.EXECUTOR;
        if (task.isSuccessful()) {
            taskCompletionSource.trySetResult(task.getResult());
        } else if (task.getException() != null) {
            taskCompletionSource.trySetException(task.getException());
        }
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
    public final void onChanged(Object obj) {
        int i = this.kind;
        Object target = this.target;
        // Any kind other than 3 and 5 goes to the QR code handler and expects a Result.
        switch (i) {
            case 3:
                ((LoginMethodFragment) target).handleGoogleSignInResult((androidx.activity.result.ActivityResult) obj);
                return;
            case 5:
                ((ProfileAccountSettingsFragment) target).handleStoragePermission((List) obj);
                return;
            default:
                ((QRCodeFragment) target).handleScanInviteResult((Result) obj);
                return;
        }
    }
}
