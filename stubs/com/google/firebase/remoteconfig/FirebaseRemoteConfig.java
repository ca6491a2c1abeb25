// Stand-in for Remote Config's FirebaseRemoteConfig. There is no server: fetchAndActivate succeeds
// (once per minimum fetch interval it counts as a new fetch), and every value is a default, read at
// the time of the get, from the first of: the static map VALUES, the system property
// "firebase.remoteconfig.<key>", the map given to setDefaultsAsync. All are empty by default, so
// getLong gives 0 and getString gives "".
package com.google.firebase.remoteconfig;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

public class FirebaseRemoteConfig {
    /** Values a setting or a test provides, served before the setDefaultsAsync ones. */
    public static final Map<String, String> VALUES = new ConcurrentHashMap<>();

    private static final String PROPERTY_PREFIX = "firebase.remoteconfig.";
    private static final Map<FirebaseApp, FirebaseRemoteConfig> INSTANCES = new WeakHashMap<>();

    private final Map<String, String> defaults = new HashMap<>();
    private long minimumFetchIntervalSeconds = new FirebaseRemoteConfigSettings.Builder().build().getMinimumFetchIntervalInSeconds();
    private long lastFetchMillis = -1L;

    private FirebaseRemoteConfig() {
    }

    /** The one of the default app. */
    @NonNull
    public static FirebaseRemoteConfig getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        synchronized (INSTANCES) {
            FirebaseRemoteConfig config = INSTANCES.get(app);
            if (config == null) {
                config = new FirebaseRemoteConfig();
                INSTANCES.put(app, config);
            }
            return config;
        }
    }

    /** 0 for a missing key or a value that is not a whole number. */
    public long getLong(@NonNull String key) {
        String value = value(key);
        if (value == null) {
            return 0L;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /** "" for a missing key. */
    @NonNull
    public String getString(@NonNull String key) {
        String value = value(key);
        return value != null ? value : "";
    }

    @NonNull
    public Task<Void> setConfigSettingsAsync(@NonNull FirebaseRemoteConfigSettings settings) {
        return Tasks.call(() -> {
            synchronized (this) {
                minimumFetchIntervalSeconds = settings.getMinimumFetchIntervalInSeconds();
            }
            return null;
        });
    }

    /** True when this call counted as a new fetch, false inside the interval. */
    @NonNull
    public Task<Boolean> fetchAndActivate() {
        return Tasks.call(() -> {
            long now = System.currentTimeMillis();
            synchronized (this) {
                if (lastFetchMillis >= 0L && now - lastFetchMillis < minimumFetchIntervalSeconds * 1000L) {
                    return Boolean.FALSE;
                }
                lastFetchMillis = now;
                return Boolean.TRUE;
            }
        });
    }

    @NonNull
    public Task<Void> setDefaultsAsync(@NonNull Map<String, Object> defaultsMap) {
        Map<String, String> copy = new HashMap<>();
        for (Map.Entry<String, Object> entry : defaultsMap.entrySet()) {
            if (entry.getValue() != null) {
                copy.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return Tasks.call(() -> {
            synchronized (this) {
                defaults.clear();
                defaults.putAll(copy);
            }
            return null;
        });
    }

    private String value(String key) {
        String value = VALUES.get(key);
        if (value == null) {
            value = System.getProperty(PROPERTY_PREFIX + key);
        }
        if (value == null) {
            synchronized (this) {
                value = defaults.get(key);
            }
        }
        return value;
    }
}
