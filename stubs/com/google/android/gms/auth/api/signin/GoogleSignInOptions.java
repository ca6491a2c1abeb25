// Stand-in for Google Sign-In's GoogleSignInOptions: the scopes a sign-in asks for (id, email,
// profile, games and any other scope).
package com.google.android.gms.auth.api.signin;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.Scope;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class GoogleSignInOptions {
    static final Scope SCOPE_OPENID = new Scope("openid");
    static final Scope SCOPE_EMAIL = new Scope("email");
    static final Scope SCOPE_PROFILE = new Scope("profile");
    static final Scope SCOPE_GAMES_LITE = new Scope("https://www.googleapis.com/auth/games_lite");

    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new Builder().requestId().requestProfile().build();
    public static final GoogleSignInOptions DEFAULT_GAMES_SIGN_IN = new Builder().requestScopes(SCOPE_GAMES_LITE).build();

    private final Set<Scope> scopes;

    private GoogleSignInOptions(Set<Scope> scopes) {
        this.scopes = Collections.unmodifiableSet(new LinkedHashSet<>(scopes));
    }

    @NonNull
    public Scope[] getScopeArray() {
        return scopes.toArray(new Scope[0]);
    }

    Set<Scope> getScopes() {
        return scopes;
    }

    /**
     * Unlike the library's builder, this one has no requestIdToken or requestServerAuthCode; it
     * gathers only scopes.
     */
    public static final class Builder {
        private final Set<Scope> scopes = new LinkedHashSet<>();

        public Builder() {
        }

        public Builder(@NonNull GoogleSignInOptions options) {
            scopes.addAll(options.scopes);
        }

        @NonNull
        public Builder requestId() {
            scopes.add(SCOPE_OPENID);
            return this;
        }

        @NonNull
        public Builder requestEmail() {
            scopes.add(SCOPE_EMAIL);
            return this;
        }

        @NonNull
        public Builder requestProfile() {
            scopes.add(SCOPE_PROFILE);
            return this;
        }

        @NonNull
        public Builder requestScopes(@NonNull Scope scope, @NonNull Scope... scopes) {
            this.scopes.add(scope);
            Collections.addAll(this.scopes, scopes);
            return this;
        }

        @NonNull
        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(scopes);
        }
    }
}
