package find.my.device.presentation.ui.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.device.sync.Result;

import backend.BackendServer;

import find.my.device.AppTest;
import find.my.device.R;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;

import users.User;

/** The contacts screen: requests both ways accepted or cancelled, friends deleted or shown; its links. */
public class ContactsTest extends AppTest {

    /**
     * In the friends list, row 0 is the title, so people start at row 1.
     */
    private static final int FRIENDS = R.id.fragment_contacts_app_friends_recycler_view;

    private String me;
    private String bob;

    private void accounts() {
        bob = backend.createAccount("Bob", "bob@example.com", null, "secret2");
        me = signedIn("Ann", "ann@example.com", "secret1");
    }

    private void showContacts() {
        launch();
        click(R.id.fragment_bottom_menu_devices);
        assertEquals(R.id.fragment_contacts, destination());
    }

    /** The holder of a list's row (row 0 is the list's title). */
    private RecyclerView.ViewHolder row(int listId, int position) {
        return list(listId).findViewHolderForAdapterPosition(position);
    }

    private void clickRowAction(int listId) {
        // Row 1 is the first person under the title.
        row(listId, 1).itemView.findViewById(R.id.item_app_friend_action_image_view).performClick();
        settle();
    }

    @Test
    public void incomingRequestIsAccepted() {
        accounts();
        // Requests are stored as "from|to". Here Bob asks Ann.
        backend.requests.add(bob + "|" + me);
        showContacts();

        click(R.id.view_friends_category_selector_incoming_text_view);
        // Choosing another category hides the friends list.
        assertEquals(View.GONE, activity.findViewById(FRIENDS).getVisibility());
        assertTrue(texts(), texts().contains("Friend requests\nBob\n"));
        clickRowAction(R.id.fragment_contacts_app_incoming_friends_recycler_view);

        assertTrue(backend.areFriends(me, bob));
        click(R.id.view_friends_category_selector_friends_text_view);
        assertTrue(texts(), texts().contains("Friends\nBob\n"));
        click(R.id.view_friends_category_selector_contacts_text_view);
        // A friend whose request was accepted is no longer offered among contacts.
        assertFalse(texts().contains("Bob"));
    }

    @Test
    public void outgoingRequestIsCancelledOnlyWhenConfirmed() {
        accounts();
        // This is Ann's own request to Bob.
        backend.requests.add(me + "|" + bob);
        showContacts();
        click(R.id.view_friends_category_selector_outgoing_text_view);

        clickRowAction(R.id.fragment_contacts_app_outgoing_friends_recycler_view);
        clickInDialog(R.id.dialog_cancel_outgoing_friend_request_not_now_button);
        // "Not now" keeps the request.
        assertTrue(backend.requests.contains(me + "|" + bob));

        clickRowAction(R.id.fragment_contacts_app_outgoing_friends_recycler_view);
        clickInDialog(R.id.dialog_cancel_outgoing_friend_request_confirm_button);
        assertTrue(backend.requests.isEmpty());
        assertFalse(texts().contains("Bob"));
    }

    @Test
    public void swipedFriendIsDeletedOnlyWhenConfirmed() {
        accounts();
        backend.friendships.add(BackendServer.pair(me, bob));
        showContacts();

        swipe(FRIENDS, 1);
        clickInDialog(R.id.dialog_delete_friend_cancel_button);
        // After cancelling, the swiped row slides back to a translation of 0.
        assertEquals(0, row(FRIENDS, 1).itemView.getTranslationX(), 0);
        assertTrue(backend.areFriends(me, bob));

        swipe(FRIENDS, 1);
        clickInDialog(R.id.dialog_delete_friend_delete_button);
        assertFalse(backend.areFriends(me, bob));
        // Deleting the last friend shows the empty layout.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fragment_contacts_empty_list_layout).getVisibility());
    }

    @Test
    public void friendRowOpensTheMapOnlyWithAPosition() {
        accounts();
        String carol = backend.createAccount("Carol", "carol@example.com", null, "secret3");
        // Only Carol gets a position. Bob, in row 1, has none.
        backend.account(carol).addProperty("latitude", 55.75);
        backend.account(carol).addProperty("longitude", 37.62);
        backend.friendships.add(BackendServer.pair(me, bob));
        backend.friendships.add(BackendServer.pair(me, carol));
        showContacts();

        clickCell(FRIENDS, 1);
        // A row without a position shows a message instead of leaving the screen.
        assertTrue(texts(), texts().contains("This friend's location isn't known yet"));

        clickCell(FRIENDS, 2);
        assertEquals(R.id.fragment_map, destination());
        // The map opens with Carol's sheet.
        assertEquals("Carol", text(R.id.bottom_sheet_user_name_text_view));
    }

    @Test
    public void linksOpenTheirScreens() {
        accounts();
        backend.requests.add(bob + "|" + me);
        showContacts();
        int[][] links = {
                {R.id.fragment_contacts_add_a_friend_image_view, R.id.fragment_search_user},
                {R.id.item_app_friend_empty_list_action_button, R.id.fragment_search_user},
                {R.id.fragment_contacts_notifications_image_view, R.id.fragment_notifications},
                {R.id.fragment_contacts_nearby_image_view, R.id.fragment_users_nearby},
                {R.id.scene_bottom_nav_qrcode, R.id.fragment_qrcode},
                {R.id.scene_bottom_nav_profile, R.id.fragment_profile},
                {R.id.scene_bottom_nav_map, R.id.fragment_map},
        };
        for (int[] link : links) {
            // Each link leaves the contacts screen, so the screen is opened again before every
            // click.
            navigation().navigate(R.id.fragment_contacts);
            settle();
            click(link[0]);
            // The clicked view's resource name is the failure message, so a failure names the link
            // that went wrong.
            assertEquals(activity.getResources().getResourceName(link[0]), link[1], destination());
        }
    }

    @Test
    public void noContactsShowsTheEmptyLayoutThatLeadsToSearch() {
        accounts();
        showContacts();
        // With nothing to list, the refresh layout is hidden and the empty layout is shown.
        assertEquals(View.GONE, activity.findViewById(R.id.fragment_contacts_swipe_refresh_layout).getVisibility());
        click(R.id.fragment_contacts_empty_list_add_a_friend_button);
        assertEquals(R.id.fragment_search_user, destination());
    }

    /**
     * The address book (no screen sends it yet): numbers with * or # are left out, and the
     * contacts who use the app come back.
     */
    @Test
    public void addressBookIsReadAndMatched() {
        accounts();
        // The account stores "+1 555 0100", while the address book holds "+1 (555) 0100". The test
        // expects the two to match.
        backend.createAccount("Carol", null, "+1 555 0100", "secret3");
        backend.createAccount("Dave", "dave@example.com", null, "secret4");
        // Eve's account has the number "100", but her book entry "*100#" carries * and #, so she
        // is left out.
        backend.createAccount("Eve", null, "100", "secret5");
        // Registers AddressBook under the contacts authority, so the app's contact queries reach
        // it.
        Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
        showContacts();

        List<Result<List<User>>> results = new ArrayList<>();
        ((ContactsFragment) screen()).mViewModel.getContacts(true).observeForever(results::add);
        settle();

        // The last emitted result is the one checked.
        List<User> found = results.get(results.size() - 1).value;
        // Carol is matched by phone and Dave by e-mail, in that order.
        assertEquals("[Carol, Dave]", found.stream().map(user -> user.name).collect(Collectors.toList()).toString());
    }

    /** An address book of three: Carol by phone, Dave by e-mail, Eve by a service number. */
    public static class AddressBook extends ContentProvider {
        /**
         * The columns are contact id, name, phone and e-mail. A null means the contact has nothing
         * of that kind.
         */
        private static final String[][] PEOPLE = {
                {"1", "Carol", "+1 (555) 0100", null},
                {"2", "Dave", null, "dave@example.com"},
                {"3", "Eve", "*100#", null},
        };

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Phone and e-mail rows are asked for by their own content URIs. Any other URI is
            // answered as the contact list.
            boolean phones = uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
            boolean emails = uri.equals(ContactsContract.CommonDataKinds.Email.CONTENT_URI);
            MatrixCursor cursor = new MatrixCursor(phones || emails
                    ? new String[] {"data1", "data2"} : new String[] {"_id", "display_name", "has_phone_number"});
            for (String[] person : PEOPLE) {
                if (!phones && !emails) {
                    // has_phone_number is "1" only where a phone exists.
                    cursor.addRow(new Object[] {person[0], person[1], person[2] == null ? "0" : "1"});
                } else if (person[0].equals(args[0]) && person[phones ? 2 : 3] != null) {
                    // data1 is the number or address, and data2 is its type column, set to "1" for
                    // every row.
                    cursor.addRow(new Object[] {person[phones ? 2 : 3], "1"});
                }
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // There is nothing to set up, because the rows are fixed.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            // Only query answers. The other methods return null or 0.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
