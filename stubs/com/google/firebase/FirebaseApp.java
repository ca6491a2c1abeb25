// Stand-in for FirebaseApp: a named app (the default one or one made with FirebaseOptions) bound to
// the application context, which the other Firebase stand-ins use to find their data folder.
package com.google.firebase;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

public class FirebaseApp {
    private static final String DEFAULT_APP_NAME = "[DEFAULT]";

    private static final Map<String, FirebaseApp> APPS = new HashMap<>();

    private final Context applicationContext;
    private final String name;
    private final FirebaseOptions options;

    private FirebaseApp(Context applicationContext, String name, FirebaseOptions options) {
        this.applicationContext = applicationContext;
        this.name = name;
        this.options = options;
    }

    /** Makes the default app; a second call in the same process hands back the first one. */
    public static FirebaseApp initializeApp(@NonNull Context context) {
        synchronized (APPS) {
            FirebaseApp app = APPS.get(DEFAULT_APP_NAME);
            if (app != null && app.applicationContext == appContext(context)) {
                return app;
            }
        }
        return initializeApp(context, new FirebaseOptions.Builder().build(), DEFAULT_APP_NAME);
    }

    /** Makes a named app; a name may be used once per process (per application context). */
    @NonNull
    public static FirebaseApp initializeApp(@NonNull Context context, @NonNull FirebaseOptions options, @NonNull String name) {
        Context appContext = appContext(context);
        String key = name.trim();
        synchronized (APPS) {
            FirebaseApp existing = APPS.get(key);
            // A new application context means a new process (each Robolectric test makes one), so
            // the apps of the old one are dropped rather than reported as duplicates.
            if (existing != null && existing.applicationContext == appContext) {
                throw new IllegalStateException("FirebaseApp name " + key + " already exists!");
            }
            if (existing != null) {
                APPS.clear();
            }
            FirebaseApp app = new FirebaseApp(appContext, key, options);
            APPS.put(key, app);
            return app;
        }
    }

    @NonNull
    public static FirebaseApp getInstance() {
        synchronized (APPS) {
            FirebaseApp app = APPS.get(DEFAULT_APP_NAME);
            if (app == null) {
                throw new IllegalStateException("Default FirebaseApp is not initialized in this process. "
                        + "Make sure to call FirebaseApp.initializeApp(Context) first.");
            }
            return app;
        }
    }

    @NonNull
    public Context getApplicationContext() {
        return applicationContext;
    }

    @NonNull
    public String getName() {
        return name;
    }

    private static Context appContext(Context context) {
        Context appContext = context.getApplicationContext();
        return appContext != null ? appContext : context;
    }
}
