package auth.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.ads.FirebaseAuthVersion;
import com.google.android.gms.internal.ads.FirebaseUserInfo;
import com.google.android.gms.internal.firebase_auth_api.LinkEmailCredentialRequest;
import com.google.android.gms.internal.firebase_auth_api.EmailLinkSignInRequest;
import com.google.android.gms.internal.firebase_auth_api.TokenResponse;
import com.google.android.gms.internal.firebase_auth_api.BackendRequest;
import com.google.android.gms.internal.firebase_auth_api.VerifyAssertionRequest;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Firebase Auth's internals as the app carries them: credential parcels, relay, requests. */
@RunWith(RobolectricTestRunner.class)
public class AuthInternalTest {

    /**
     * A shared instance; resetAuth undoes each test's sign-in and sent requests.
     */
    private final FirebaseAuth auth = FirebaseAuth.getInstance();

    @After
    public void resetAuth() {
        auth.signOut();
        // Cleared so that the reads of the last sent request and the counts in later tests see
        // only their own requests.
        auth.backend.sent.clear();
    }

    /** A signed-in user as the auth backend hands it over. */
    private static final class BackendUser extends AbstractFirebaseUser {
        public String getUid() { return "uid-1"; }
        public String getProviderId() { return "firebase"; }
        public String getDisplayName() { return null; }
        public boolean isAnonymous() { return false; }
        public FirebaseApp getApp() { return null; }
        public AbstractFirebaseUser getCurrentUserState() { return this; }
        public AbstractFirebaseUser linkWithProviders(List providers) { return this; }
        public TokenResponse getTokenResponse() { return null; }
        public String getAccessToken() { return null; }
        public String getTokenResponseJson() { return null; }
        public List getProviders() { return null; }
        public void setTokenResponse(TokenResponse tokenResponse) { }
        public void setProviderData(ArrayList providerData) { }
        public FirebaseUserInfo getUserInfo() { return null; }
        public List<? extends UserInfo> getUserInfos() { return null; }
        public void writeToParcel(Parcel parcel, int flags) { }
    }

    private static <T extends Parcelable> T roundTrip(Parcelable value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        try {
            value.writeToParcel(parcel, 0);
            // Writing leaves the position at the end of the data; reading must start again from 0.
            parcel.setDataPosition(0);
            return creator.createFromParcel(parcel);
        } finally {
            // In finally, so the parcel is recycled even when reading throws.
            parcel.recycle();
        }
    }

    @Test
    public void credentialsWriteAndReadThemselvesThroughAParcel() {
        // The SMS shape: session and code set, proof and number null.
        PhoneCredential phone = roundTrip(new PhoneCredential("session", "123456", null, null, true), PhoneCredential.CREATOR);
        assertEquals("session", phone.sessionInfo);
        assertEquals("123456", phone.smsCode);
        assertNull(phone.temporaryProof);
        assertNull(phone.phoneNumber);
        assertTrue(phone.smsAutoRetrieved);
        // The other shape: temporary proof and phone number, with the SMS fields null.
        PhoneCredential proof = roundTrip(new PhoneCredential(null, null, "proof", "+100", false), PhoneCredential.CREATOR);
        assertEquals("proof", proof.temporaryProof);
        assertEquals("+100", proof.phoneNumber);
        assertFalse(proof.smsAutoRetrieved);

        StringPairCredential pair = roundTrip(new StringPairCredential("token", "secret"), StringPairCredential.CREATOR);
        assertEquals("token", pair.first);
        assertEquals("secret", pair.second);
        assertEquals("gh", roundTrip(new TokenCredential("gh"), TokenCredential.CREATOR).token);
        assertEquals("pg", roundTrip(new SingleStringParcel("pg"), SingleStringParcel.CREATOR).token);
        assertEquals("v", roundTrip(new SingleStringHolder("v"), SingleStringHolder.CREATOR).value);
        // A null string reads back as null, not as an empty string.
        assertNull(roundTrip(new SingleStringHolder(null), SingleStringHolder.CREATOR).value);

        VerifyAssertionRequest request = new VerifyAssertionRequest();
        request.idToken = "id-token";
        request.returnSecureToken = true;
        MultiFieldCredential oauth = roundTrip(
                new MultiFieldCredential("apple.com", "idt", null, request, "pending", null, "nonce"), MultiFieldCredential.CREATOR);
        assertEquals("apple.com", oauth.providerId);
        assertEquals("idt", oauth.idToken);
        assertNull(oauth.accessToken);
        assertEquals("id-token", oauth.webSignInRequest.idToken);
        assertTrue(oauth.webSignInRequest.returnSecureToken);
        assertEquals("pending", oauth.pendingToken);
        assertNull(oauth.secret);
        assertEquals("nonce", oauth.rawNonce);
        // A null web sign-in request also reads back as null.
        assertNull(roundTrip(new MultiFieldCredential("apple.com", null, null, null, null, null, null),
                MultiFieldCredential.CREATOR).webSignInRequest);

        EmailCredential email = roundTrip(new EmailCredential("e@x.org", null, "link", "state", true), EmailCredential.CREATOR);
        assertEquals("e@x.org", email.email);
        assertNull(email.password);
        assertEquals("link", email.signInLink);
        assertEquals("state", email.cachedState);
        assertTrue(email.isForLinking);
    }

    @Test
    public void theRelaySignsInAndSignsOutOnlyOnTheTokenErrors() {
        AuthCallbackRelay relay = new AuthCallbackRelay(auth);
        relay.onSignInSuccess(new TokenResponse("token"), new BackendUser());
        assertEquals("uid-1", auth.getCurrentUser().info.uid);

        // Status 17020 leaves the user signed in.
        relay.onStatusError(new Status(17020, null));
        assertNotNull(auth.getCurrentUser());
        // Signs in again before each code, so that each sign-out is seen from a signed-in state.
        for (int code : new int[] {17011, 17021, 17005}) {
            relay.onSignInSuccess(new TokenResponse("token"), new BackendUser());
            relay.onStatusError(new Status(code, null));
            assertNull("status " + code, auth.getCurrentUser());
        }
    }

    @Test
    public void appleSignInParametersNameTheProviderAndTheApp() {
        Bundle params = new ProviderSignInParams(auth).params;
        assertEquals("apple.com", params.getString("com.google.firebase.auth.KEY_PROVIDER_ID"));
        // "[DEFAULT]" is the name of Firebase's default app.
        assertEquals("[DEFAULT]", params.getString("com.google.firebase.auth.KEY_FIREBASE_APP_NAME"));
        assertEquals(FirebaseAuthVersion.getInstance().getClientVersion(), params.getString("com.google.firebase.auth.internal.CLIENT_VERSION"));
        assertTrue(params.getBundle("com.google.firebase.auth.KEY_PROVIDER_CUSTOM_PARAMS").isEmpty());
        // No tenant is set on this auth instance.
        assertNull(params.getString("com.google.firebase.auth.KEY_TENANT_ID"));
    }

    @Test
    public void theEmailLinkTaskLinksToTheUserOrSignsInWithTheToken() {
        EmailCredential credential = new EmailCredential("e@x.org", null, "link", null, true);
        BackendUser user = new BackendUser();
        Task<?> task = new EmailLinkReauthTask(auth, true, user, credential).proceedWithToken("rc");

        // The request this task just sent is the last one in the list.
        LinkEmailCredentialRequest link = (LinkEmailCredentialRequest) auth.backend.sent.get(auth.backend.sent.size() - 1);
        assertEquals("rc", link.recaptchaToken);
        assertSame(credential, link.credential);
        assertSame(user, link.user);
        assertSame(auth.app, link.app);
        assertSame(auth, ((AuthCallbackRelay) link.signInCallback).auth);
        // When linking, the same relay serves as both the sign-in and the error callback.
        assertSame(link.signInCallback, link.errorCallback);
        assertSame(link.result.getTask(), task);

        // Without linking, no user is needed. The empty token is passed on as it stands.
        new EmailLinkReauthTask(auth, false, null, credential).proceedWithToken("");
        BackendRequest signIn = auth.backend.sent.get(auth.backend.sent.size() - 1);
        assertEquals("", ((EmailLinkSignInRequest) signIn).recaptchaToken);
        assertSame(credential, ((EmailLinkSignInRequest) signIn).credential);
        assertNull(signIn.user);
        assertSame(auth, ((AuthCallbackRelay) signIn.signInCallback).auth);
        // The sign-in request has no error callback.
        assertNull(signIn.errorCallback);

        // Linking needs the user: without one nothing is sent.
        int sent = auth.backend.sent.size();
        // Asking to link without a user throws before any request is sent.
        assertThrows(NullPointerException.class,
                () -> new EmailLinkReauthTask(auth, true, null, credential).proceedWithToken("rc"));
        assertEquals(sent, auth.backend.sent.size());
    }
}
