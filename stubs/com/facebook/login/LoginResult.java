// Stand-in for the Facebook SDK's LoginResult: the new access token.
package com.facebook.login;

import com.facebook.AccessToken;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public final class LoginResult {
    private final AccessToken accessToken;
    /**
     * Permissions are public fields here; the SDK exposes them through getters such as
     * getRecentlyGrantedPermissions.
     */
    public final Set<String> recentlyGrantedPermissions;
    public final Set<String> recentlyDeniedPermissions;

    LoginResult(AccessToken accessToken, Set<String> granted, Set<String> denied) {
        this.accessToken = accessToken;
        this.recentlyGrantedPermissions = Collections.unmodifiableSet(new LinkedHashSet<>(granted));
        this.recentlyDeniedPermissions = Collections.unmodifiableSet(new LinkedHashSet<>(denied));
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
