// Stand-in for the Facebook SDK's FacebookSdk: the init and settings calls only record what was set.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    /** What the app has set so far, for a caller to read back. */
    public static volatile boolean initialized;
    public static volatile boolean fullyInitialized;
    public static volatile boolean autoInitEnabled;
    public static volatile boolean autoLogAppEventsEnabled;
    public static volatile Boolean advertiserIDCollectionEnabled;

    private static volatile Context applicationContext;

    private FacebookSdk() {
    }

    public static synchronized void sdkInitialize(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Argument 'applicationContext' cannot be null");
        }
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        initialized = true;
    }

    public static synchronized void fullyInitialize() {
        fullyInitialized = true;
    }

    public static void setAutoInitEnabled(boolean enabled) {
        autoInitEnabled = enabled;
        if (enabled) {
            fullyInitialize();
        }
    }

    /** Called by reflection (h_2.initFacebookAppEvents). */
    public static void setAutoLogAppEventsEnabled(boolean enabled) {
        autoLogAppEventsEnabled = enabled;
    }

    public static void setAdvertiserIDCollectionEnabled(boolean enabled) {
        advertiserIDCollectionEnabled = enabled;
    }

    /** The context given to sdkInitialize, null before it; the stand-in keeps the session in it. */
    public static Context getApplicationContext() {
        return applicationContext;
    }

    /** Sets the context when sdkInitialize has not run yet (the real SDK starts itself from a provider). */
    public static void ensureContext(Context context) {
        if (applicationContext == null && context != null) {
            synchronized (FacebookSdk.class) {
                if (applicationContext == null) {
                    Context app = context.getApplicationContext();
                    applicationContext = app != null ? app : context;
                }
            }
        }
    }
}
