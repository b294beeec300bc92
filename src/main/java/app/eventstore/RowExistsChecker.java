package app.eventstore;

import android.database.Cursor;

public final class RowExistsChecker implements SQLiteEventStore.Function {
    @Override
    public final Object apply(Object obj) {
        return ((Cursor) obj).getCount() > 0;
    }
}
