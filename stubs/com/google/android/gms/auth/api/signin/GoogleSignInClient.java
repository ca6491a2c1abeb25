// Stand-in for Google Sign-In's GoogleSignInClient: the sign-in intent (answered by
// SignInHubActivity), silent sign-in of the local user and sign-out.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;

public class GoogleSignInClient {
    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Activity activity, GoogleSignInOptions options) {
        this.context = activity.getApplicationContext();
        this.options = options;
    }

    @NonNull
    public Intent getSignInIntent() {
        ArrayList<String> scopes = new ArrayList<>();
        for (Scope scope : options.getScopes()) {
            scopes.add(scope.getScopeUri());
        }
        return new Intent(context, SignInHubActivity.class)
                .setAction("com.google.android.gms.auth.GOOGLE_SIGN_IN")
                .putStringArrayListExtra(SignInHubActivity.EXTRA_SCOPES, scopes);
    }

    /**
     * Always succeeds here, granting the options' scopes, unlike the library, which fails with
     * SIGN_IN_REQUIRED when no earlier sign-in covers them.
     */
    @NonNull
    public Task<GoogleSignInAccount> silentSignIn() {
        return Tasks.forResult(GoogleSignIn.signInLocalUser(context, options.getScopes()));
    }

    @NonNull
    public Task<Void> signOut() {
        GoogleSignIn.signOutLocalUser(context);
        return Tasks.forResult(null);
    }
}
