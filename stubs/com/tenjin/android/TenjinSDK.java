// Stand-in for Tenjin's TenjinSDK: one instance per API key (getInstance). It keeps what it is given
// instead of sending it (events, transactions, AppLovin ad impressions, the customer user id, the
// app store, opt-in and connects, all public for a caller to read back). The deeplink and
// attribution callbacks are answered on the main looper once the session has connected, from the
// system property tenjin.deeplink: the deferred deeplink URL of a Tenjin link the user clicked,
// handed on in both data maps as "deferred_deeplink_url". With none set no link was clicked and
// there is no attribution (an organic install), so the maps are empty. The analytics installation
// id is a UUID kept in the app's prefs.
package com.tenjin.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class TenjinSDK {
    private static final String TAG = "TenjinSDK";
    private static final String PREFS = "tenjinInstallPreferences";
    private static final Map<String, TenjinSDK> instances = new HashMap<>();

    public enum AppStoreType {
        googleplay,
        amazon
    }

    public static final class Event {
        public final String name;
        /** The integer value given with the event, null for eventWithName. */
        public final Integer value;
        public final long time;

        Event(String name, Integer value) {
            this.name = name;
            this.value = value;
            this.time = System.currentTimeMillis();
        }

        @Override
        public String toString() {
            return value == null ? name : name + "=" + value;
        }
    }

    public static final class Transaction {
        public final String productName;
        public final String currencyCode;
        public final int quantity;
        public final double unitPrice;
        public final String purchaseData;
        public final String dataSignature;
        public final long time;

        Transaction(String productName, String currencyCode, int quantity, double unitPrice,
                    String purchaseData, String dataSignature) {
            this.productName = productName;
            this.currencyCode = currencyCode;
            this.quantity = quantity;
            this.unitPrice = unitPrice;
            this.purchaseData = purchaseData;
            this.dataSignature = dataSignature;
            this.time = System.currentTimeMillis();
        }
    }

    public final String apiKey;
    public final List<Event> events = Collections.synchronizedList(new ArrayList<Event>());
    public final List<Transaction> transactions = Collections.synchronizedList(new ArrayList<Transaction>());
    public final List<String> adImpressions = Collections.synchronizedList(new ArrayList<String>());
    public volatile AppStoreType appStore;
    public volatile String customerUserId;
    public volatile boolean optedIn;
    public volatile int connectCount;

    private final SharedPreferences prefs;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Runnable> afterConnect = new ArrayList<>();
    private boolean firstSession;

    private TenjinSDK(Context context, String apiKey) {
        this.apiKey = apiKey;
        this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static TenjinSDK getInstance(Context context, String apiKey) {
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null");
        }
        if (apiKey == null || apiKey.trim().isEmpty()) {
            throw new IllegalArgumentException("API key cannot be empty");
        }
        synchronized (instances) {
            TenjinSDK sdk = instances.get(apiKey);
            if (sdk == null) {
                Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
                sdk = new TenjinSDK(app, apiKey);
                instances.put(apiKey, sdk);
            }
            return sdk;
        }
    }

    public void setAppStore(AppStoreType type) {
        this.appStore = type;
    }

    /** Called by reflection. */
    public void optIn() {
        optedIn = true;
    }

    /** Called by reflection: opens the session; callbacks waiting for it are answered. */
    public void connect() {
        List<Runnable> waiting;
        synchronized (this) {
            if (connectCount == 0) {
                firstSession = !prefs.getBoolean("connectedBefore", false);
                prefs.edit().putBoolean("connectedBefore", true).apply();
            }
            connectCount++;
            waiting = new ArrayList<>(afterConnect);
            afterConnect.clear();
        }
        for (Runnable r : waiting) {
            main.post(r);
        }
    }

    public synchronized String getAnalyticsInstallationId() {
        String id = prefs.getString("analyticsInstallationId", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("analyticsInstallationId", id).apply();
        }
        return id;
    }

    public void getDeeplink(final Callback callback) {
        if (callback == null) {
            return;
        }
        whenConnected(() -> {
            boolean first;
            synchronized (this) {
                first = firstSession;
            }
            Map<String, String> data = linkData();
            callback.onSuccess(!data.isEmpty(), first, data);
        });
    }

    public void getAttributionInfo(final AttributionInfoCallback callback) {
        if (callback == null) {
            return;
        }
        whenConnected(() -> callback.onSuccess(linkData()));
    }

    /** The clicked link's data from the property tenjin.deeplink, empty when it is not set. */
    private static Map<String, String> linkData() {
        Map<String, String> data = new HashMap<>();
        String url = System.getProperty("tenjin.deeplink", "");
        if (!url.isEmpty()) {
            data.put("deferred_deeplink_url", url);
        }
        return data;
    }

    public void setCustomerUserId(String userId) {
        this.customerUserId = userId;
    }

    public void eventWithName(String name) {
        if (name == null || name.isEmpty()) {
            Log.w(TAG, "event name cannot be empty");
            return;
        }
        events.add(new Event(name, null));
    }

    public void eventWithNameAndValue(String name, String value) {
        int parsed;
        try {
            parsed = Integer.parseInt(value != null ? value.trim() : "");
        } catch (NumberFormatException e) {
            Log.w(TAG, "event " + name + " dropped: the value must be an integer, got " + value);
            return;
        }
        eventWithNameAndValue(name, parsed);
    }

    public void eventWithNameAndValue(String name, int value) {
        if (name == null || name.isEmpty()) {
            Log.w(TAG, "event name cannot be empty");
            return;
        }
        events.add(new Event(name, value));
    }

    public void transaction(String productName, String currencyCode, int quantity, double unitPrice,
                            String purchaseData, String dataSignature) {
        if (productName == null || productName.isEmpty() || currencyCode == null || currencyCode.isEmpty()
                || quantity <= 0) {
            Log.w(TAG, "transaction dropped: product, currency and a positive quantity are required");
            return;
        }
        transactions.add(new Transaction(productName, currencyCode, quantity, unitPrice, purchaseData, dataSignature));
    }

    /** The impression JSON of an AppLovin ad, as the app builds it. */
    public void eventAdImpressionAppLovin(String impressionJson) {
        if (impressionJson == null || impressionJson.isEmpty()) {
            Log.w(TAG, "ad impression dropped: no data");
            return;
        }
        adImpressions.add(impressionJson);
    }

    private void whenConnected(Runnable r) {
        synchronized (this) {
            if (connectCount == 0) {
                afterConnect.add(r);
                return;
            }
        }
        main.post(r);
    }
}
