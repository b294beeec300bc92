// Stand-in for Play services' GoogleSignInOptions (not served here): what a Google sign-in asks
// for. l is DEFAULT_SIGN_IN (openid + profile); m, n, o, p, q are the profile, email, openid,
// games-lite and games scopes. Fields: b scopes, c account, d ID token requested, e server auth
// code requested, f force refresh token, g server client id, h hosted domain, i extensions by type,
// j log session id. y0 copies an extensions map.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class GoogleSignInOptions implements Api.ApiOptions {

    public static final Scope m = new Scope("profile");
    public static final Scope n = new Scope("email");
    public static final Scope o = new Scope("openid");
    public static final Scope p = new Scope("https://www.googleapis.com/auth/games_lite");
    public static final Scope q = new Scope("https://www.googleapis.com/auth/games");

    public static final GoogleSignInOptions l = new GoogleSignInOptions(3,
            new ArrayList<>(Arrays.asList(o, m)), null, false, false, false, null, null,
            new HashMap<>(), null);

    public final int a;
    public final ArrayList<Scope> b;
    public final Account c;
    public final boolean d;
    public final boolean e;
    public final boolean f;
    public final String g;
    public final String h;
    public final Map<Integer, Object> i;
    public final String j;

    public GoogleSignInOptions(int version, ArrayList<Scope> scopes, Account account,
            boolean idTokenRequested, boolean serverAuthCodeRequested, boolean forceCodeForRefreshToken,
            String serverClientId, String hostedDomain, Map<Integer, Object> extensions,
            String logSessionId) {
        a = version;
        b = new ArrayList<>(scopes);
        c = account;
        d = idTokenRequested;
        e = serverAuthCodeRequested;
        f = forceCodeForRefreshToken;
        g = serverClientId;
        h = hostedDomain;
        i = extensions == null ? new HashMap<>() : new HashMap<>(extensions);
        j = logSessionId;
    }

    public static HashMap<Integer, Object> y0(Map<Integer, Object> extensions) {
        return extensions == null ? new HashMap<>() : new HashMap<>(extensions);
    }
}
