// Stand-in for Firebase Auth's FirebaseAuth, as a local sign-in service: anonymous sign-in (h())
// and credential sign-in (i(cred)) succeed on the main looper as a local user; e() is
// getCurrentUser, j() is useAppLanguage.
package com.google.firebase.auth;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

public class FirebaseAuth {
    private static final Map<FirebaseApp, FirebaseAuth> INSTANCES = new WeakHashMap<>();

    private volatile FirebaseUser currentUser;
    private volatile String languageCode;

    private FirebaseAuth() {
    }

    @NonNull
    public static FirebaseAuth getInstance() {
        return getInstance(FirebaseApp.getInstance());
    }

    @NonNull
    public static FirebaseAuth getInstance(@NonNull FirebaseApp app) {
        synchronized (INSTANCES) {
            FirebaseAuth auth = INSTANCES.get(app);
            if (auth == null) {
                auth = new FirebaseAuth();
                INSTANCES.put(app, auth);
            }
            return auth;
        }
    }

    /** getCurrentUser. */
    @Nullable
    public FirebaseUser e() {
        return currentUser;
    }

    /** signInAnonymously. */
    @NonNull
    public Task<AuthResult> h() {
        return signIn();
    }

    /** signInWithCredential. */
    @NonNull
    public Task<AuthResult> i(@NonNull AuthCredential credential) {
        return signIn();
    }

    /** useAppLanguage: later auth messages would use the device language. */
    public void j() {
        languageCode = Locale.getDefault().toLanguageTag();
    }

    private Task<AuthResult> signIn() {
        return Tasks.call(() -> {
            currentUser = new FirebaseUser();
            return new AuthResult();
        });
    }
}
