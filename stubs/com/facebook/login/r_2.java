// Stand-in for the Facebook SDK's LoginResult (obfuscated r_2): a() is the new access token.
package com.facebook.login;

import com.facebook.AccessToken;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public final class r_2 {
    private final AccessToken accessToken;
    public final Set<String> recentlyGrantedPermissions;
    public final Set<String> recentlyDeniedPermissions;

    r_2(AccessToken accessToken, Set<String> granted, Set<String> denied) {
        this.accessToken = accessToken;
        this.recentlyGrantedPermissions = Collections.unmodifiableSet(new LinkedHashSet<>(granted));
        this.recentlyDeniedPermissions = Collections.unmodifiableSet(new LinkedHashSet<>(denied));
    }

    /** getAccessToken */
    public AccessToken a() {
        return accessToken;
    }
}
