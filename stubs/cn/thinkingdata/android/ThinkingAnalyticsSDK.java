// Stand-in for ThinkingData's ThinkingAnalyticsSDK: one instance per app id (sharedInstance), which
// keeps what it is given instead of sending it: every track call and user operation is a Record in
// `records` (with the super properties, distinct id and account id of that moment), the super
// properties and the resulting user properties are kept as JSON, flush() marks the records sent.
// The distinct id, account id and super properties are kept in the app's prefs as the SDK does.
package cn.thinkingdata.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class ThinkingAnalyticsSDK {
    private static final String TAG = "ThinkingAnalyticsSDK";
    private static final String PREFS = "com.thinkingdata.analyse";
    private static final Map<String, ThinkingAnalyticsSDK> instances = new HashMap<>();

    public enum AutoTrackEventType {
        APP_START,
        APP_END,
        APP_INSTALL
    }

    /** One tracked event or user operation, as it would have been sent. */
    public static final class Record {
        /** "track", "user_set", "user_setOnce", "user_add" or "user_del". */
        public final String type;
        /** The event name for "track", null otherwise. */
        public final String eventName;
        public final Date time;
        public final String distinctId;
        public final String accountId;
        public final JSONObject properties;

        Record(String type, String eventName, Date time, String distinctId, String accountId, JSONObject properties) {
            this.type = type;
            this.eventName = eventName;
            this.time = time;
            this.distinctId = distinctId;
            this.accountId = accountId;
            this.properties = properties;
        }

        @Override
        public String toString() {
            return type + (eventName != null ? " " + eventName : "") + " " + properties;
        }
    }

    public final String appId;
    public final String serverUrl;
    /**
     * The mode is only stored; in the ThinkingData SDK, DEBUG sends each event at once and reports
     * its errors.
     */
    public final TDConfig.ModeEnum mode;
    /** Everything tracked, oldest first. */
    public final List<Record> records = Collections.synchronizedList(new ArrayList<Record>());
    /** How many of `records` a flush() has sent. */
    public volatile int flushedCount;
    public final Set<AutoTrackEventType> autoTrack = Collections.synchronizedSet(EnumSet.noneOf(AutoTrackEventType.class));

    private final SharedPreferences prefs;
    private JSONObject superProperties;
    private final JSONObject userProperties = new JSONObject();
    private String distinctId;
    private String accountId;

    private ThinkingAnalyticsSDK(Context context, String appId, String serverUrl, TDConfig.ModeEnum mode) {
        this.appId = appId;
        this.serverUrl = serverUrl;
        this.mode = mode;
        this.prefs = context.getSharedPreferences(PREFS + "_" + appId, Context.MODE_PRIVATE);
        this.distinctId = prefs.getString("distinctId", null);
        if (distinctId == null) {
            distinctId = UUID.randomUUID().toString();
            prefs.edit().putString("distinctId", distinctId).apply();
        }
        this.accountId = prefs.getString("accountId", null);
        JSONObject saved;
        try {
            saved = new JSONObject(prefs.getString("superProperties", "{}"));
        } catch (JSONException e) {
            saved = new JSONObject();
        }
        this.superProperties = saved;
    }

    public static ThinkingAnalyticsSDK sharedInstance(TDConfig config) {
        if (config == null) {
            return null;
        }
        return instance(config.context, config.appId, config.serverUrl, config.getMode());
    }

    public static ThinkingAnalyticsSDK sharedInstance(Context context, String appId, String serverUrl) {
        if (context == null || appId == null || appId.trim().isEmpty()) {
            return null;
        }
        return instance(context, appId.trim(), serverUrl, TDConfig.ModeEnum.NORMAL);
    }

    public static ThinkingAnalyticsSDK sharedInstance(Context context, String appId) {
        return sharedInstance(context, appId, null);
    }

    private static ThinkingAnalyticsSDK instance(Context context, String appId, String serverUrl, TDConfig.ModeEnum mode) {
        synchronized (instances) {
            ThinkingAnalyticsSDK sdk = instances.get(appId);
            if (sdk == null) {
                Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
                sdk = new ThinkingAnalyticsSDK(app, appId, serverUrl, mode);
                instances.put(appId, sdk);
            }
            return sdk;
        }
    }

    public synchronized String getDistinctId() {
        return distinctId;
    }

    public synchronized void identify(String identity) {
        if (identity == null || identity.isEmpty()) {
            Log.w(TAG, "identify: the distinct id cannot be empty");
            return;
        }
        distinctId = identity;
        prefs.edit().putString("distinctId", identity).apply();
    }

    public synchronized void login(String loginId) {
        if (loginId == null || loginId.isEmpty()) {
            Log.w(TAG, "login: the account id cannot be empty");
            return;
        }
        accountId = loginId;
        prefs.edit().putString("accountId", loginId).apply();
    }

    public synchronized void logout() {
        accountId = null;
        prefs.edit().remove("accountId").apply();
    }

    public synchronized String getLoginId() {
        return accountId;
    }

    public void enableAutoTrack(List<AutoTrackEventType> types) {
        if (types == null) {
            return;
        }
        autoTrack.addAll(types);
        if (types.contains(AutoTrackEventType.APP_INSTALL) && !prefs.getBoolean("installTracked", false)) {
            prefs.edit().putBoolean("installTracked", true).apply();
            track("ta_app_install", new JSONObject());
        }
        // The start event is tracked once here rather than on each return to the foreground, and
        // APP_END never yields a ta_app_end event, unlike the SDK, which tracks these from
        // activity lifecycle callbacks.
        if (types.contains(AutoTrackEventType.APP_START)) {
            track("ta_app_start", new JSONObject());
        }
    }

    public void track(String eventName, JSONObject properties) {
        track(eventName, properties, new Date());
    }

    public synchronized void track(String eventName, JSONObject properties, Date time) {
        if (eventName == null || eventName.trim().isEmpty()) {
            Log.w(TAG, "track: the event name cannot be empty");
            return;
        }
        // Only the super properties are merged in; the ThinkingData SDK also adds its preset
        // properties (device, OS, app version and the like) and any dynamic super properties.
        JSONObject merged = copy(superProperties);
        merge(merged, properties);
        records.add(new Record("track", eventName, time != null ? time : new Date(), distinctId, accountId, merged));
    }

    public synchronized void setSuperProperties(JSONObject properties) {
        merge(superProperties, properties);
        prefs.edit().putString("superProperties", superProperties.toString()).apply();
    }

    public synchronized void clearSuperProperties() {
        superProperties = new JSONObject();
        prefs.edit().remove("superProperties").apply();
    }

    /** The user properties as the user operations so far leave them. */
    public synchronized JSONObject getUserProperties() {
        return copy(userProperties);
    }

    public synchronized void user_set(JSONObject properties) {
        merge(userProperties, properties);
        userRecord("user_set", properties);
    }

    public synchronized void user_setOnce(JSONObject properties) {
        if (properties != null) {
            for (Iterator<String> it = properties.keys(); it.hasNext(); ) {
                String key = it.next();
                if (!userProperties.has(key)) {
                    put(userProperties, key, properties.opt(key));
                }
            }
        }
        userRecord("user_setOnce", properties);
    }

    public synchronized void user_add(JSONObject properties) {
        if (properties != null) {
            for (Iterator<String> it = properties.keys(); it.hasNext(); ) {
                String key = it.next();
                Object value = properties.opt(key);
                if (!(value instanceof Number)) {
                    Log.w(TAG, "user_add: the value of " + key + " is not a number");
                    continue;
                }
                Object old = userProperties.opt(key);
                double sum = (old instanceof Number ? ((Number) old).doubleValue() : 0d) + ((Number) value).doubleValue();
                // The sum is kept only in this local map; the ThinkingData SDK sends the increment
                // and leaves the adding to the server.
                put(userProperties, key, sum == Math.rint(sum) && Math.abs(sum) < Long.MAX_VALUE ? (Object) (long) sum : (Object) sum);
            }
        }
        userRecord("user_add", properties);
    }

    public synchronized void user_delete() {
        List<String> keys = new ArrayList<>();
        for (Iterator<String> it = userProperties.keys(); it.hasNext(); ) {
            keys.add(it.next());
        }
        for (String key : keys) {
            userProperties.remove(key);
        }
        userRecord("user_del", new JSONObject());
    }

    /**
     * Nothing is sent: flush only records how many records exist, where the ThinkingData SDK
     * uploads its queued events to the receiver at serverUrl.
     */
    public synchronized void flush() {
        flushedCount = records.size();
    }

    private void userRecord(String type, JSONObject properties) {
        records.add(new Record(type, null, new Date(), distinctId, accountId, copy(properties)));
    }

    private static JSONObject copy(JSONObject source) {
        JSONObject copy = new JSONObject();
        merge(copy, source);
        return copy;
    }

    private static void merge(JSONObject target, JSONObject source) {
        if (source == null) {
            return;
        }
        for (Iterator<String> it = source.keys(); it.hasNext(); ) {
            String key = it.next();
            put(target, key, source.opt(key));
        }
    }

    private static void put(JSONObject target, String key, Object value) {
        try {
            target.put(key, value);
        } catch (JSONException e) {
            Log.w(TAG, "invalid value for " + key + ": " + value);
        }
    }
}
