/*
 * Gives the contacts screen LiveData handles for contact and friendship operations. Most methods
 * only forward to repositories obtained from ServiceHolder. getContacts and removeFriend build
 * their signed API requests themselves and hand them to a CallHandler, whose success and error
 * callbacks post into a MutableLiveData created for that call. Each call to those two therefore
 * returns a new LiveData that the caller has to observe to receive the result.
 */
package find.my.device.presentation.ui.contacts;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import androidx.lifecycle.MutableLiveData;

import find.my.device.data.api.CallHandler;
import find.my.device.data.api.models.Contact;
import find.my.device.data.api.requests.AddRemoveFriendRequest;
import find.my.device.data.api.requests.GetContactsRequest;
import find.my.device.data.preferences.SavedData;
import find.my.device.presentation.App;
import find.my.device.presentation.ui._base.BaseViewModel;

import java.util.ArrayList;
import java.util.List;

import repository.AuthRepository;

import app.device.sync.ErrorLiveDataCallback;
import app.device.sync.LiveDataResultCallback;
import app.device.sync.LoadingErrorLiveDataCallback;
import app.device.sync.UserInfoCallback;
import app.device.sync.Result;

import services.ServiceHolder;

import users.User;

import utils.TextUtil;

public class ContactsViewModel extends BaseViewModel {

    public ContactsViewModel(Application application) {
        super(application);
    }

    public MutableLiveData<Result<String>> getLocationByPhoneNumber(String phoneNumber, String inviteMessage) {
        return ServiceHolder.getInstance().getUserRepository().getLocationByPhoneNumber(phoneNumber, inviteMessage);
    }

    public MutableLiveData<Result<String>> getLocationByEmail(String email, String inviteMessage) {
        return ServiceHolder.getInstance().getUserRepository().getLocationByEmail(email, inviteMessage);
    }

    public MutableLiveData<Result<String>> inviteContactByPhoneNumber(String phoneNumber, String inviteMessage) {
        return ServiceHolder.getFriendRepository().inviteByPhone(phoneNumber, inviteMessage);
    }

    public MutableLiveData<Result<String>> inviteContactByEmail(String email, String inviteMessage) {
        return ServiceHolder.getFriendRepository().inviteByEmail(email, inviteMessage);
    }

    public MutableLiveData<Result<User>> getCurrentUser() {
        return ServiceHolder.getInstance().getUserRepository().loadUser();
    }

    /**
     * With forceUpdate false, as the contacts screen passes, the address book is not read and an
     * empty contact list is sent. With true, every address-book entry that yields at least one
     * phone number or email is sent as a Contact. The request carries the saved profile id
     * together with authRepository's signature of that id.
     */
    public MutableLiveData<Result<List<User>>> getContacts(boolean forceUpdate) {
        AuthRepository authRepository = ServiceHolder.getInstance().getAuthRepository();

        MutableLiveData<Result<List<User>>> liveData = new MutableLiveData<>();
        ArrayList<Contact> contacts = new ArrayList<>();
        // When requested, the device address book is read and sent along with the request
        if (forceUpdate) {
            contacts = new ArrayList<>();
            ContentResolver contentResolver = App.instance.getContentResolver();
            // A null cursor leaves contacts empty, and the request is still sent.
            Cursor cursor = contentResolver.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        ArrayList<String> phoneNumbers = new ArrayList<>();
                        ArrayList<String> emails = new ArrayList<>();
                        // Columns are looked up by their raw names, which are the values of the
                        // ContactsContract constants _ID, DISPLAY_NAME and HAS_PHONE_NUMBER.
                        long contactId = cursor.getLong(cursor.getColumnIndex("_id"));
                        Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
                        Uri photoUri = Uri.withAppendedPath(contactUri, "photo");
                        String name = cursor.getString(cursor.getColumnIndex("display_name"));
                        System.out.println("name : " + name + ", ID : " + contactId);
                        // has_phone_number holds 0 or 1, so the phone table is queried only for
                        // contacts that have a number.
                        if (Integer.parseInt(cursor.getString(cursor.getColumnIndex("has_phone_number"))) > 0) {
                            Cursor phoneCursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                    null, "contact_id = ?", new String[]{Long.toString(contactId)}, null);
                            if (phoneCursor != null) {
                                while (phoneCursor.moveToNext()) {
                                    String phoneNumber = phoneCursor.getString(phoneCursor.getColumnIndex("data1"));
                                    // Numbers that TextUtil.isNotEmpty rejects, and any containing
                                    // * or #, are skipped.
                                    if (!TextUtil.isNotEmpty(phoneNumber) || phoneNumber.contains("*") || phoneNumber.contains("#")) {
                                        continue;
                                    }
                                    // Spaces, plus signs and parentheses are removed and every
                                    // other character stays. For example, +1 (555) 123 4567
                                    // becomes 15551234567, and +44 20-7946 0000 becomes
                                    // 4420-79460000.
                                    phoneNumbers.add(phoneNumber.replaceAll(" ", "").replaceAll("\\+", "").replaceAll("\\(", "")
                                            .replaceAll("\\)", ""));
                                }
                                phoneCursor.close();
                            }
                        }
                        // Emails are queried for every contact regardless of has_phone_number, and
                        // only spaces are stripped from them.
                        Cursor emailCursor = contentResolver.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null,
                                "contact_id = ?", new String[]{Long.toString(contactId)}, null);
                        if (emailCursor != null) {
                            while (emailCursor.moveToNext()) {
                                String email = emailCursor.getString(emailCursor.getColumnIndex("data1"));
                                String emailType = emailCursor.getString(emailCursor.getColumnIndex("data2"));
                                emails.add(email.replaceAll(" ", ""));
                                System.out.println("Email " + email + " Email Type : " + emailType);
                            }
                            emailCursor.close();
                        }
                        // Entries with neither a phone number nor an email are left out of the
                        // request.
                        if (!phoneNumbers.isEmpty() || !emails.isEmpty()) {
                            contacts.add(new Contact(name, contactUri, photoUri, phoneNumbers, emails));
                        }
                    }
                }
                cursor.close();
            }
        }
        // The request is sent whether or not the address book was read; liveData is returned at
        // once and stays empty until one of the callbacks posts.
        new CallHandler<>().addOnSuccessListener(new UserInfoCallback(liveData, 4)).addOnErrorListener(new LoadingErrorLiveDataCallback(liveData, 5))
                .callApi(authRepository.api
                .getContacts(new GetContactsRequest(SavedData.getProfileId(), authRepository.sign(SavedData.getProfileId()), contacts)));
        return liveData;
    }

    public MutableLiveData<Result> addFriend(User user) {
        return ServiceHolder.getFriendRepository().addFriend(user);
    }

    /**
     * Serves both deleting a friend and cancelling an outgoing request. The invite code is sent
     * only when isInvited() is true, otherwise null.
     */
    public MutableLiveData<Result> removeFriend(User user) {
        AuthRepository authRepository = ServiceHolder.getInstance().getAuthRepository();

        MutableLiveData<Result> liveData = new MutableLiveData<>();
        new CallHandler<>().addOnSuccessListener(new LiveDataResultCallback(liveData, 4)).addOnErrorListener(new ErrorLiveDataCallback(liveData, 4))
                .callApi(authRepository.api
                .removeFriend(new AddRemoveFriendRequest(SavedData.getProfileId(), authRepository.sign(SavedData.getProfileId()), user.id,
                user.isInvited() ? user.inviteCode : null)));
        return liveData;
    }
}
