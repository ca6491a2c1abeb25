// Stand-in for Firebase Auth's FirebaseAuth, as a local sign-in service: anonymous sign-in (h())
// and credential sign-in (i(cred)) succeed on the main looper as a local user whose uid is worked
// out from the app and the package (anonymous) or from the provider and token (credential);
// e() is getCurrentUser, j() is useAppLanguage, signOut() clears the user.
package com.google.firebase.auth;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

public class FirebaseAuth {
    private static final Map<FirebaseApp, FirebaseAuth> INSTANCES = new WeakHashMap<>();

    private final FirebaseApp app;
    private volatile FirebaseUser currentUser;
    private volatile String languageCode;

    private FirebaseAuth(FirebaseApp app) {
        this.app = app;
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
                auth = new FirebaseAuth(app);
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
        String seed = "anonymous/" + app.getApplicationContext().getPackageName() + "/" + app.getName();
        return signIn(seed);
    }

    /** signInWithCredential. */
    @NonNull
    public Task<AuthResult> i(@NonNull AuthCredential credential) {
        return signIn(credential.providerId + "/" + credential.token);
    }

    /** useAppLanguage: later auth messages would use the device language. */
    public void j() {
        languageCode = Locale.getDefault().toLanguageTag();
    }

    public void signOut() {
        currentUser = null;
    }

    private Task<AuthResult> signIn(String seed) {
        return Tasks.call(() -> {
            FirebaseUser user = new FirebaseUser(uidFor(seed));
            currentUser = user;
            return new AuthResult(user);
        });
    }

    // 28 characters, the length of a Firebase uid, always the same for the same seed.
    private static String uidFor(String seed) {
        String hex = UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        return hex.substring(0, 28);
    }
}
