/*
 * Multi-role callback whose target and kind mean different things per role. apply resets stored
 * dropped-event metrics inside a database transaction. onChanged forwards observed results to a
 * fragment chosen by kind. then logs whether a crash report was enqueued, deletes the report's
 * file and returns that outcome as a Boolean.
 */
package app.eventstore;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import app.device.sync.Result;

import find.my.device.presentation.ui._base.PermissionRequestResult;
import find.my.device.presentation.ui.add_edit_place.AddEditPlaceFragment;
import find.my.device.presentation.ui.auth.AuthFragment;
import find.my.device.presentation.ui.contacts.ContactsFragment;
import find.my.device.presentation.ui.login_method.LoginMethodFragment;
import find.my.device.presentation.ui.map.MapFragment;
import find.my.device.presentation.ui.qrcode.QRCodeFragment;
import find.my.device.presentation.ui.sign_up_user_info.SignUpUserInfoFragment;

import helpers.PermissionsHelper;

import java.io.File;
import java.util.List;

import reports.CrashReport;
import reports.ReportSender;

public final class ResultDispatcher implements SQLiteEventStore.Function, Continuation, androidx.lifecycle.Observer,
        PermissionsHelper.Listener {
    public final int kind;
    public final Object target;

    @Override
    public final Object apply(Object receiver) {
        SQLiteEventStore store = (SQLiteEventStore) this.target;
        SQLiteDatabase db = (SQLiteDatabase) receiver;
        // Clears every dropped-event count before the upload time is stamped, so both changes fall
        // in the same call.
        db.compileStatement("DELETE FROM log_event_dropped").execute();
        // The current clock time is concatenated into the SQL text and applied to every row of
        // global_log_event_state.
        db.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.clock.getTime()).execute();
        return null;
    }

    @Override
    public final void onChanged(Object value) {
        switch (kind) {
            case 2:
                ((AddEditPlaceFragment) target).onCreateResult((Result) value);
                return;
            case 3:
                ((AuthFragment) target).onEmailPasswordAuthResult((Result) value);
                return;
            case 4:
                // Kind 4 fills the contacts views only when isPermissionsGranted accepts the
                // results and otherwise does nothing.
                List<PermissionRequestResult> list = (List) value;
                ContactsFragment contactsFragment = (ContactsFragment) target;
                if (contactsFragment.isPermissionsGranted(list)) {
                    contactsFragment.fillViews();
                    return;
                }
                return;
            case 5:
                ((LoginMethodFragment) target).handleAppleLoginState((Result) value);
                return;
            case 6:
                ((MapFragment) target).onGetDevices((Result) value);
                return;
            case 8:
                ((QRCodeFragment) target).onGenerateInviteCode((Result) value);
                return;
            // Any kind other than 2, 3, 4, 5, 6 or 8 lands here.
            default:
                ((SignUpUserInfoFragment) target).handleStoragePermissions((List) value);
                return;
        }
    }

    @Override
    public final Object then(Task task) {
        ReportSender sender = (ReportSender) this.target;
        // Throws NullPointerException when target is null; nothing else is done with the sender.
        sender.getClass();
        boolean successful = task.isSuccessful();
        boolean enqueued = false;
        if (successful) {
            CrashReport report = (CrashReport) task.getResult();
            Log.d("FirebaseCrashlytics", "Crashlytics report successfully enqueued to DataTransport: " + report.getReportId());
            File reportFile = report.getFile();
            // A failed delete is only logged; the report still counts as enqueued.
            if (reportFile.delete()) {
                Log.d("FirebaseCrashlytics", "Deleted report file: " + reportFile.getPath());
            } else {
                Log.w("FirebaseCrashlytics", "Crashlytics could not delete report file: " + reportFile.getPath(), null);
            }
            enqueued = true;
        } else {
            Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport", task.getException());
        }
        // True exactly when the task succeeded, whatever happened to the file.
        return Boolean.valueOf(enqueued);
    }

    public ResultDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
