/*
 * Declares the contract for a parcelable signed-in user: it extends UserInfo with access to the
 * owning FirebaseApp, the anonymous flag, the stored TokenResponse and its access token and JSON
 * forms, and the provider list and provider data. Callers can replace the token response and
 * provider data through the setters. Subclasses decide how these values are stored.
 */
package auth.internal;

import com.google.firebase.auth.UserInfo;

import com.google.android.gms.internal.ads.FirebaseUserInfo;
import com.google.android.gms.internal.firebase_auth_api.TokenResponse;

import java.util.ArrayList;
import java.util.List;

import com.google.firebase.FirebaseApp;
import parcels.BaseParcelObject;

public abstract class AbstractFirebaseUser extends BaseParcelObject implements UserInfo {
    public abstract String getDisplayName();

    public abstract boolean isAnonymous();

    public abstract FirebaseApp getApp();

    public abstract AbstractFirebaseUser getCurrentUserState();

    /**
     * providers and providerData are raw List and ArrayList types, so their element types are not
     * checked at compile time.
     */
    public abstract AbstractFirebaseUser linkWithProviders(List providers);

    public abstract TokenResponse getTokenResponse();

    public abstract String getAccessToken();

    public abstract String getTokenResponseJson();

    public abstract List getProviders();

    public abstract void setTokenResponse(TokenResponse tokenResponse);

    public abstract void setProviderData(ArrayList providerData);

    @Override
    public abstract String getProviderId();

    public abstract FirebaseUserInfo getUserInfo();

    public abstract List<? extends UserInfo> getUserInfos();
}
