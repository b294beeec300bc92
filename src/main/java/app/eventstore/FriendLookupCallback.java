/*
 * Multi-role callback whose two fields mean different things per role. apply runs inside a
 * database transaction on SQLiteEventStore. It loads up to one batch of events for a context and
 * tops the batch up with the context's other priorities. It then reads all their metadata with one
 * query and rebuilds each event that has metadata. onChanged reacts to a notification action
 * result, and result sends an add-friend request after a user lookup.
 */
package app.eventstore;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.device.sync.ErrorLiveDataCallback;
import app.device.sync.FriendRepository;
import app.device.sync.Result;
import app.wiring.AddFriendCallback;

import find.my.device.data.api.CallHandler;
import find.my.device.data.api.models.UserInfo;
import find.my.device.data.api.requests.AddRemoveFriendRequest;
import find.my.device.data.preferences.SavedData;
import find.my.device.presentation.ui.notifications.NotificationAdapter;

import model.DialogItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import mappers.DataMapper;

import users.User;

import priority.EventPriority;

import transport.EventRecordImpl;
import transport.TransportContext;

public final class FriendLookupCallback implements SQLiteEventStore.Function, CallHandler.OnSuccessListener,
        androidx.lifecycle.Observer {
    /**
     * SQLiteEventStore for apply, NotificationAdapter for onChanged, FriendRepository for result.
     */
    public final Object owner;
    /**
     * TransportContext for apply, DialogItem for onChanged, MutableLiveData for result.
     */
    public final Object argument;

    public FriendLookupCallback(Object owner, Object argument) {
        this.owner = owner;
        this.argument = argument;
    }

    @Override
    public final Object apply(Object receiver) {
        SQLiteEventStore store = (SQLiteEventStore) this.owner;
        TransportContext context = (TransportContext) this.argument;
        SQLiteDatabase db = (SQLiteDatabase) receiver;
        BaseEventStoreConfig config = store.config;
        // The context's own priority is loaded first, so it gets first claim on the batch size.
        ArrayList<BasePersistedEvent> rows =
                store.loadEvents(
                        db, context, config.getLoadBatchSize());
        // Fill the rest of the batch with events of the other priorities.
        for (EventPriority priority : EventPriority.values()) {
            // The context's own priority is skipped because its events were already loaded above.
            if (priority != context.getPriority()) {
                // With a batch size of 200 and 150 rows so far, the next priority may add at most
                // 50.
                int newMax = config.getLoadBatchSize() - rows.size();
                // Stops as soon as the batch is full, so later priorities in enum order are not
                // queried.
                if (newMax <= 0) break;
                rows.addAll(
                        store.loadEvents(
                                db,
                                context.withPriority(priority),
                                newMax));
            }
        }
        Map<Long, Set<SQLiteEventStore.Metadata>>
                metadata = new HashMap<>();
        // Builds a literal id list: ids 3 and 7 give "event_id IN (3,7)", and no rows give
        // "event_id IN ()".
        StringBuilder idList = new StringBuilder("event_id IN (");
        for (int i = 0; i < rows.size(); i++) {
            idList.append(rows.get(i).getId());
            if (i < rows.size() - 1) idList.append(',');
        }
        String selection = idList.append(')').toString();
        Cursor cursor =
                db.query("event_metadata",
                        new String[] {"event_id", "name", "value"}, selection,
                        null, null, null, null);
        // Kind 0 makes EventMetadataHandler group each row into metadata by event id.
        SQLiteEventStore.tryWithCursor(cursor, new EventMetadataHandler(metadata, 0));
        ListIterator<BasePersistedEvent> iterator = rows.listIterator();
        while (iterator.hasNext()) {
            BasePersistedEvent event = iterator.next();
            // Events without metadata stay in the list unchanged.
            if (!metadata.containsKey(event.getId())) {
                continue;
            }
            EventRecordImpl.Builder builder =
                    event.getEvent().toBuilder();
            for (SQLiteEventStore.Metadata metadataItem : metadata.get(event.getId())) {
                builder.addMetadata(metadataItem.key, metadataItem.value);
            }
            // Replacing through the iterator keeps each event at its position, so the batch order
            // from the loads is preserved.
            iterator.set(
                    new PersistedEvent(
                            event.getId(),
                            event.getTransportContext(),
                            builder.build()));
        }
        return rows;
    }

    @Override
    public final void onChanged(Object result) {
        NotificationAdapter adapter =
                (NotificationAdapter) owner;
        Result remoteData = (Result) result;
        DialogItem item = (DialogItem) argument;
        // SUCCESS removes the item and ERROR refreshes the list. Any other status leaves the
        // adapter unchanged.
        switch (remoteData.status) {
            case Result.SUCCESS:
                adapter.remove(item);
                break;
            case Result.ERROR:
                adapter.notifyDataSetChanged();
                break;
        }

    }
    @Override
    public final void result(Object result) {
        // Maps the looked-up user and sends an add-friend request for the current profile. The
        // invite code is sent only when the user has one.
        FriendRepository friendRepository = (FriendRepository) owner;
        androidx.lifecycle.MutableLiveData apiCallback = (androidx.lifecycle.MutableLiveData) argument;
        UserInfo userInfoApiModel = (UserInfo) result;
        User friendUserDto = DataMapper.toUser(userInfoApiModel);
        new CallHandler<>()
                .addOnSuccessListener(new AddFriendCallback(apiCallback, friendUserDto))
                .addOnErrorListener(new ErrorLiveDataCallback(apiCallback, 6))
                .callApi(friendRepository.api.addFriend(
                        new AddRemoveFriendRequest(
                                SavedData.getProfileId(),
                                friendRepository.sign(SavedData.getProfileId()),
                                friendUserDto.id,
                                friendUserDto.isInvited() ? friendUserDto.inviteCode : null)));
    }
}
