// Stand-in for Google Sign-In's GoogleSignIn. Sign-in succeeds as the device's local user: a
// stable id kept in the app's SharedPreferences, named by the system property signin.name (else
// "Player <last digits of the id>"), with the email of signin.email (else user<id>@localhost).
// The signed-in account and its granted scopes are kept there too, so getLastSignedInAccount
// returns it until sign-out.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

public final class GoogleSignIn {
    static final String EXTRA_ACCOUNT = "googleSignInAccount";

    private static final String STORE = "gms_signin";
    private static final String KEY_LOCAL_ID = "local_user_id";
    private static final String KEY_ACCOUNT = "signed_in_account";

    private GoogleSignIn() {
    }

    @Nullable
    public static GoogleSignInAccount getLastSignedInAccount(@NonNull Context context) {
        return GoogleSignInAccount.fromJson(store(context).getString(KEY_ACCOUNT, null));
    }

    public static boolean hasPermissions(@Nullable GoogleSignInAccount account, @NonNull Scope... scopes) {
        return account != null && account.getGrantedScopes().containsAll(Arrays.asList(scopes));
    }

    @NonNull
    public static GoogleSignInClient getClient(@NonNull Activity activity, @NonNull GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    // Reads the result of the sign-in intent: the account it carries, or why there is none.
    @NonNull
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(@Nullable Intent data) {
        if (data == null) {
            return Tasks.forException(new ApiException(CommonStatusCodes.INTERNAL_ERROR, "no sign-in result"));
        }
        GoogleSignInAccount account = GoogleSignInAccount.fromJson(data.getStringExtra(EXTRA_ACCOUNT));
        if (account == null) {
            return Tasks.forException(new ApiException(CommonStatusCodes.CANCELED, "sign-in was cancelled"));
        }
        return Tasks.forResult(account);
    }

    // Signs the local user in with the given scopes added to those granted before, and keeps it.
    static GoogleSignInAccount signInLocalUser(Context context, Collection<Scope> scopes) {
        synchronized (GoogleSignIn.class) {
            SharedPreferences store = store(context);
            String id = store.getString(KEY_LOCAL_ID, null);
            if (id == null) {
                id = newUserId();
                store.edit().putString(KEY_LOCAL_ID, id).commit();
            }
            Set<Scope> granted = new LinkedHashSet<>();
            GoogleSignInAccount previous = getLastSignedInAccount(context);
            if (previous != null && id.equals(previous.userId())) {
                granted.addAll(previous.getGrantedScopes());
            }
            granted.addAll(scopes);
            String name = System.getProperty("signin.name", "Player " + id.substring(id.length() - 4));
            String email = System.getProperty("signin.email", "user" + id + "@localhost");
            GoogleSignInAccount account = new GoogleSignInAccount(id, name, email, granted);
            store.edit().putString(KEY_ACCOUNT, account.toJson()).commit();
            return account;
        }
    }

    static void signOutLocalUser(Context context) {
        synchronized (GoogleSignIn.class) {
            store(context).edit().remove(KEY_ACCOUNT).commit();
        }
    }

    private static String newUserId() {
        SecureRandom random = new SecureRandom();
        StringBuilder id = new StringBuilder("1");
        while (id.length() < 21) {
            id.append(random.nextInt(10));
        }
        return id.toString();
    }

    private static SharedPreferences store(Context context) {
        return context.getApplicationContext().getSharedPreferences(STORE, Context.MODE_PRIVATE);
    }
}
