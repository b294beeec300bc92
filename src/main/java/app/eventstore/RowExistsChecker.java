/*
 * Cursor callback returning Boolean true when the query result holds at least one row.
 */
package app.eventstore;

import android.database.Cursor;

public final class RowExistsChecker implements SQLiteEventStore.Function {
    @Override
    public final Object apply(Object input) {
        return ((Cursor) input).getCount() > 0;
    }
}
