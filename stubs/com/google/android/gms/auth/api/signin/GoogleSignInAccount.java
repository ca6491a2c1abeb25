// Stand-in for Google Sign-In's GoogleSignInAccount: the signed-in user (the device's local user)
// with the scopes granted to this app.
package com.google.android.gms.auth.api.signin;

import androidx.annotation.Nullable;

import com.google.android.gms.common.api.Scope;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Unlike the library's account, this one has no ID token, server auth code, photo URL or Android
 * Account; it holds only id, name, email and scopes.
 */
public class GoogleSignInAccount {
    private final String id;
    private final String displayName;
    private final String email;
    private final Set<Scope> grantedScopes;

    GoogleSignInAccount(String id, String displayName, String email, Set<Scope> grantedScopes) {
        this.id = id;
        this.displayName = displayName;
        this.email = email;
        this.grantedScopes = Collections.unmodifiableSet(new LinkedHashSet<>(grantedScopes));
    }

    // The id, display name and email are given out only when their scope was granted.
    @Nullable
    public String getId() {
        return grantedScopes.contains(GoogleSignInOptions.SCOPE_OPENID) ? id : null;
    }

    @Nullable
    public String getDisplayName() {
        return grantedScopes.contains(GoogleSignInOptions.SCOPE_PROFILE) ? displayName : null;
    }

    @Nullable
    public String getEmail() {
        return grantedScopes.contains(GoogleSignInOptions.SCOPE_EMAIL) ? email : null;
    }

    String userId() {
        return id;
    }

    String name() {
        return displayName;
    }

    Set<Scope> getGrantedScopes() {
        return grantedScopes;
    }

    String toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("id", id);
            json.put("displayName", displayName);
            json.put("email", email);
            JSONArray scopes = new JSONArray();
            for (Scope scope : grantedScopes) {
                scopes.put(scope.getScopeUri());
            }
            json.put("scopes", scopes);
            return json.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Nullable
    static GoogleSignInAccount fromJson(@Nullable String value) {
        if (value == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(value);
            Set<Scope> scopes = new LinkedHashSet<>();
            JSONArray array = json.optJSONArray("scopes");
            for (int i = 0; array != null && i < array.length(); i++) {
                scopes.add(new Scope(array.getString(i)));
            }
            return new GoogleSignInAccount(json.getString("id"), json.optString("displayName", null),
                    json.optString("email", null), scopes);
        } catch (JSONException | IllegalArgumentException e) {
            return null;
        }
    }
}
