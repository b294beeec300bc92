package find.my.device.presentation.android.firebase;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import find.my.device.data.preferences.SavedData;

import java.util.Map;

import push.PushNotification;
import push.PushType;

import services.ServiceHolder;

/**
 * Receives the app's pushes and hands each one to the screens that observe them; keeps the
 * messaging token and tells the backend when it changes.
 */
public class FirebaseService extends FirebaseMessagingService {

    /**
     * Filled with postValue from the messaging thread; if several pushes arrive before the main
     * thread runs, observers see only the latest.
     */
    public static final MutableLiveData<PushNotification> pushNotifications = new MutableLiveData<>();

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        public void observe(LifecycleOwner owner, Observer<PushNotification> observer) {
            // The observer is tied to owner's lifecycle and gets updates only while owner is
            // active.
            pushNotifications.observe(owner, observer);
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Map<String, String> data = message.getData();
        PushNotification item = new PushNotification();
        try {
            // String.valueOf turns a missing type into "null", which valueOf rejects; a missing
            // type and an unknown type both end up as a null type.
            item.type = PushType.valueOf(String.valueOf(data.get("type")));
        } catch (IllegalArgumentException e) {
            item.type = null;
        }
        item.userId = data.get("userId");
        item.name = data.get("name");
        item.text = data.get("text");
        pushNotifications.postValue(item);
    }

    @Override
    public void onNewToken(String token) {
        SavedData.setFCMToken(token);
        // Nobody signed in: the token is only stored, not sent.
        if (SavedData.getProfileId() != null) {
            ServiceHolder.getInstance().getUserRepository().updateFcmToken();
        }
    }
}
