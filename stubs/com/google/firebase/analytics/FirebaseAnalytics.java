// Stand-in for Firebase Analytics' FirebaseAnalytics: keeps, per application, the events and user
// properties logged while collection is on (readable back through getLoggedEvents() and
// getUserProperties()), logs each one (tag "FA"), and hands out a per-install app instance id.
package com.google.firebase.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

public final class FirebaseAnalytics {
    private static final Map<Context, FirebaseAnalytics> INSTANCES = new WeakHashMap<>();

    private final Context context;
    private final List<Pair<String, Bundle>> events = new ArrayList<>();
    private final Map<String, String> userProperties = new HashMap<>();
    private boolean collectionEnabled = true;

    private FirebaseAnalytics(Context context) {
        this.context = context;
    }

    // Public: the SDK reaches it through reflection.
    @NonNull
    public static FirebaseAnalytics getInstance(@NonNull Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        synchronized (INSTANCES) {
            FirebaseAnalytics analytics = INSTANCES.get(appContext);
            if (analytics == null) {
                analytics = new FirebaseAnalytics(appContext);
                INSTANCES.put(appContext, analytics);
            }
            return analytics;
        }
    }

    // Public: the SDK reaches it through reflection.
    public synchronized void setAnalyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    public void logEvent(@NonNull String name, @Nullable Bundle params) {
        Bundle copy = params != null ? new Bundle(params) : new Bundle();
        synchronized (this) {
            if (!collectionEnabled) {
                return;
            }
            events.add(new Pair<>(name, copy));
        }
        Log.i("FA", "Logging event: " + name + ", params=" + copy);
    }

    public void setUserProperty(@NonNull String name, @Nullable String value) {
        synchronized (this) {
            if (!collectionEnabled) {
                return;
            }
            if (value == null) {
                userProperties.remove(name);
            } else {
                userProperties.put(name, value);
            }
        }
        Log.i("FA", "Setting user property: " + name + "=" + value);
    }

    /** The app instance id: made once per install and kept in the app's preferences. */
    @NonNull
    public Task<String> getAppInstanceId() {
        return Tasks.call(() -> {
            SharedPreferences prefs = context.getSharedPreferences("firebase_analytics_stand_in", Context.MODE_PRIVATE);
            String id = prefs.getString("app_instance_id", null);
            if (id == null) {
                id = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString("app_instance_id", id).apply();
            }
            return id;
        });
    }

    /** What was logged so far (name, params), oldest first. */
    @NonNull
    public synchronized List<Pair<String, Bundle>> getLoggedEvents() {
        return new ArrayList<>(events);
    }

    /** The user properties set so far. */
    @NonNull
    public synchronized Map<String, String> getUserProperties() {
        return new HashMap<>(userProperties);
    }
}
