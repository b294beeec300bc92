/*
 * One object serves several callback roles, chosen by which interface method is called on it.
 * apply groups event metadata rows from a cursor into a shared map. onChanged, onSuccess and run
 * each cast target to a different screen or DAO type. The kind value decides which fragment
 * onChanged forwards to, so the constructor's target must match the kind and the role the object
 * is registered for.
 */
package app.eventstore;

import android.database.Cursor;

import com.google.android.gms.tasks.OnSuccessListener;

import io.reactivex.rxjava3.functions.Action;

import app.device.sync.Result;

import com.google.firebase.auth.AuthResult;

import find.my.device.data.database.LocationDao;
import find.my.device.presentation.ui.add_edit_place.AddEditPlaceFragment;
import find.my.device.presentation.ui.login_method.LoginMethodFragment;
import find.my.device.presentation.ui.profile_account_settings.ProfileAccountSettingsFragment;
import find.my.device.presentation.ui.sign_up_user_info.SignUpUserInfoFragment;

import java.io.File;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class EventMetadataHandler implements SQLiteEventStore.Function, Action,
        androidx.lifecycle.Observer, OnSuccessListener {
    /**
     * Selects the onChanged branch; apply, onSuccess and run ignore it.
     */
    public final int kind;
    /**
     * Holds whatever the chosen role needs: a Map for apply, a fragment for onChanged or
     * onSuccess, a LocationDao for run.
     */
    public final Object target;

    @Override
    public final Object apply(Object input) {
        // Results go into target, which must be a Map keyed by event id; the return value is
        // always null.
        Map map = (Map) this.target;
        Cursor cursor = (Cursor) input;
        while (cursor.moveToNext()) {
            long eventId = cursor.getLong(0);
            // Passing the long autoboxes it to a Long key, so lookups by event id elsewhere match
            // only if they also use Long.
            Set entries = (Set) map.get(eventId);
            if (entries == null) {
                entries = new HashSet();
                map.put(eventId, entries);
            }
            // Column 0 is the event id and columns 1 and 2 become one Metadata pair. For rows
            // (5,"a","1") and (5,"b","2") the map ends as {5: {a=1, b=2}}.
            entries.add(new SQLiteEventStore.Metadata(cursor.getString(1), cursor.getString(2)));
        }
        return null;
    }

    public EventMetadataHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged(Object value) {
        // Kind 2 and kind 4 have their own cases; every other kind is treated as the sign-up
        // fragment receiving a File.
        switch (kind) {
            case 2:
                ((AddEditPlaceFragment) target).onUpdateResult((Result) value);
                return;
            case 4:
                ((ProfileAccountSettingsFragment) target).handleUpdateUserResult((Result) value);
                return;
            default:
                ((SignUpUserInfoFragment) target).applyPhotoFromCamera((File) value);
                return;
        }
    }

    @Override
    public final void onSuccess(Object value) {
        ((LoginMethodFragment) target).handleAppleProviderResult((AuthResult) value);
    }

    @Override
    public final void run() {
        ((LocationDao) target).deleteAllLocationsQuery();
    }
}
