// Part of the Facebook SDK stand-in (no counterpart in the SDK): the local account that sign-in,
// Graph requests and profile pictures answer for, made once per install and kept in the app's prefs.
package com.facebook.internal;

import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.FacebookSdk;

import java.security.SecureRandom;

public final class LocalUser {
    private static final String PREFS = "com.facebook.internal.LocalUser";
    private static LocalUser memoryOnly;

    public final String id;
    public final String name;

    private LocalUser(String id, String name) {
        this.id = id;
        this.name = name;
    }

    /** The local user, read from (or first written to) the prefs of the given or the SDK's context. */
    public static synchronized LocalUser get(Context context) {
        Context ctx = context != null ? context : FacebookSdk.getApplicationContext();
        if (ctx == null) {
            if (memoryOnly == null) {
                memoryOnly = create();
            }
            return memoryOnly;
        }
        SharedPreferences prefs = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString("id", null);
        String name = prefs.getString("name", null);
        if (id == null || name == null) {
            LocalUser user = memoryOnly != null ? memoryOnly : create();
            prefs.edit().putString("id", user.id).putString("name", user.name).apply();
            memoryOnly = user;
            return user;
        }
        return new LocalUser(id, name);
    }

    private static LocalUser create() {
        // A numeric id of 15 digits, the shape of an app-scoped user id.
        SecureRandom random = new SecureRandom();
        StringBuilder id = new StringBuilder();
        id.append(1 + random.nextInt(9));
        for (int i = 1; i < 15; i++) {
            id.append(random.nextInt(10));
        }
        return new LocalUser(id.toString(), "Local User " + id.substring(id.length() - 4));
    }
}
