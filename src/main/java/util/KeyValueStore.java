/*
 * A process-wide singleton that wraps SharedPreferences. Each call resolves its file through
 * prefs, which uses the application context stored by init or, before init, the current activity's
 * application context. Every write goes through apply, so it returns before the value reaches
 * disk.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;

import com.calratec.sdk.base.MJSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * Key-value store of the SDK: one SharedPreferences file per file name. ready, initialized and
 * loaded are one flag under three names; init(Context) sets all three together.
 */
public class KeyValueStore {

    private static final KeyValueStore instance = new KeyValueStore();

    /**
     * Only init sets these flags, and nothing here clears them, so a reader may check any one of
     * the three.
     */
    public static volatile boolean ready;
    public static volatile boolean initialized;
    public static volatile boolean loaded;

    private Context context;

    public static KeyValueStore getInstance() {
        return instance;
    }

    public void init(Context context) {
        // The application context is kept rather than the given one, so the singleton never holds
        // an activity alive.
        this.context = context.getApplicationContext();
        ready = true;
        initialized = true;
        loaded = true;
    }

    private SharedPreferences prefs(String file) {
        Context c = context;
        if (c == null && MJSDK.currentActivity != null) {
            c = MJSDK.currentActivity.getApplicationContext();
        }
        // With neither init nor a current activity, c is still null and this line throws
        // NullPointerException.
        return c.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public String getString(String file, String key, String def) {
        return prefs(file).getString(key, def);
    }

    public void putString(String file, String key, String value) {
        prefs(file).edit().putString(key, value).apply();
    }

    public long getLong(String file, String key, long def) {
        return prefs(file).getLong(key, def);
    }

    public void putLong(String file, String key, long value) {
        prefs(file).edit().putLong(key, value).apply();
    }

    public void putFloat(String file, String key, float value) {
        prefs(file).edit().putFloat(key, value).apply();
    }

    /**
     * All entries of the file; the caller names the value type the file holds.
     */
    @SuppressWarnings("unchecked")
    public <T> HashMap<String, T> getAll(String file) {
        // The copy can be changed by the caller without touching the preferences' own map. The
        // cast is unchecked, so a wrong T fails only when a value is read.
        return new HashMap<>((Map<String, T>) prefs(file).getAll());
    }

    public Map<String, ?> getEntries(String file) {
        return prefs(file).getAll();
    }

    public void clear(String file) {
        prefs(file).edit().clear().apply();
    }

    public void remove(String file, String key) {
        prefs(file).edit().remove(key).apply();
    }
}
