// Stand-in for Firebase Auth's FirebaseAuth, as a local sign-in service: anonymous and credential
// sign-in succeed on the main looper as a local user.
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

    /**
     * Kept in memory only, unlike Firebase Auth, which persists the signed-in user on the device.
     */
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

    @Nullable
    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    @NonNull
    public Task<AuthResult> signInAnonymously() {
        return signIn();
    }

    @NonNull
    public Task<AuthResult> signInWithCredential(@NonNull AuthCredential credential) {
        // The credential is ignored, while Firebase Auth checks it with its servers and can fail;
        // here sign-in always succeeds.
        return signIn();
    }

    /** Later auth messages would use the device language. */
    public void useAppLanguage() {
        languageCode = Locale.getDefault().toLanguageTag();
    }

    private Task<AuthResult> signIn() {
        return Tasks.call(() -> {
            currentUser = new FirebaseUser();
            return new AuthResult();
        });
    }
}
