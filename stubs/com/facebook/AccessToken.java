// Stand-in for the Facebook SDK's AccessToken. The current token is kept in the app's prefs (when the
// SDK has a context), so a login outlives a restart.
package com.facebook;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Set;

public final class AccessToken {
    private static final String PREFS = "com.facebook.AccessTokenManager";

    private static AccessToken current;
    private static boolean loadedFromPrefs;

    /**
     * These are public fields here, while the SDK keeps them private behind getters such as
     * getPermissions and getExpires.
     */
    public final String token;
    public final String userId;
    public final Set<String> permissions;
    public final Date expires;
    public final Date lastRefresh;

    public AccessToken(String token, String userId, Collection<String> permissions, Date expires, Date lastRefresh) {
        if (token == null || token.isEmpty()) {
            throw new IllegalArgumentException("Argument 'accessToken' cannot be null or empty");
        }
        if (userId == null || userId.isEmpty()) {
            throw new IllegalArgumentException("Argument 'userId' cannot be null or empty");
        }
        this.token = token;
        this.userId = userId;
        this.permissions = Collections.unmodifiableSet(
                new LinkedHashSet<>(permissions != null ? permissions : Collections.<String>emptySet()));
        this.expires = expires;
        this.lastRefresh = lastRefresh;
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        if (current == null && !loadedFromPrefs) {
            Context ctx = FacebookSdk.getApplicationContext();
            if (ctx != null) {
                loadedFromPrefs = true;
                current = load(ctx);
            }
        }
        return current;
    }

    /** Login and logout set it; it is saved in (or removed from) the prefs. */
    public static synchronized void setCurrentAccessToken(AccessToken token) {
        // No change broadcast is sent here, unlike the SDK, so an AccessTokenTracker hears of no
        // login or logout.
        current = token;
        Context ctx = FacebookSdk.getApplicationContext();
        if (ctx != null) {
            loadedFromPrefs = true;
            SharedPreferences.Editor editor = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
            if (token == null) {
                editor.clear();
            } else {
                editor.putString("token", token.token)
                        .putString("userId", token.userId)
                        .putStringSet("permissions", new LinkedHashSet<>(token.permissions))
                        .putLong("expires", token.expires.getTime())
                        .putLong("lastRefresh", token.lastRefresh.getTime());
            }
            editor.apply();
        }
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * This is package-private here, while the SDK's isExpired is public.
     */
    boolean isExpired() {
        return new Date().after(expires);
    }

    private static AccessToken load(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        String userId = prefs.getString("userId", null);
        if (token == null || userId == null) {
            return null;
        }
        return new AccessToken(token, userId, prefs.getStringSet("permissions", null),
                new Date(prefs.getLong("expires", 0L)), new Date(prefs.getLong("lastRefresh", 0L)));
    }
}
