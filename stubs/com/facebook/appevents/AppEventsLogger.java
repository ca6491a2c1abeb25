// Stand-in for the Facebook SDK's AppEventsLogger: newLogger(ctx), logEvent(name[, params]),
// logPurchase(amount, currency), and activateApp(Application) (called by reflection). Each event
// is kept in LOGGED, in order, so a caller can read them back. Names the SDK would reject are dropped.
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Every public logging call goes through record(), which checks the name and appends an Event with
 * a copy of the parameters and the current time to LOGGED; nothing is queued or sent, and LOGGED
 * is never trimmed. activateApp only checks its argument and records one event, starting no
 * activity tracking, unlike the SDK.
 */
public final class AppEventsLogger {
    private static final String TAG = "AppEventsLogger";
    private static final Pattern VALID_NAME = Pattern.compile("^[0-9a-zA-Z_]+[0-9a-zA-Z _-]*$");
    private static final int MAX_NAME_LENGTH = 40;

    /** Every event logged so far, oldest first. */
    public static final List<Event> LOGGED = Collections.synchronizedList(new ArrayList<Event>());

    public static final class Event {
        public final String name;
        public final Double valueToSum;
        public final Bundle parameters;
        public final long time;

        Event(String name, Double valueToSum, Bundle parameters) {
            this.name = name;
            this.valueToSum = valueToSum;
            this.parameters = parameters != null ? new Bundle(parameters) : new Bundle();
            this.time = System.currentTimeMillis();
        }

        @Override
        public String toString() {
            return name + (valueToSum != null ? " " + valueToSum : "") + " " + parameters;
        }
    }

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Argument 'context' cannot be null");
        }
        return new AppEventsLogger();
    }

    /** Called by reflection (h_2.initFacebookAppEvents): logs the app's activation. */
    public static void activateApp(Application application) {
        if (application == null) {
            throw new IllegalArgumentException("Argument 'application' cannot be null");
        }
        record("fb_mobile_activate_app", null, null);
    }

    public void logEvent(String eventName) {
        record(eventName, null, null);
    }

    public void logEvent(String eventName, Bundle parameters) {
        record(eventName, null, parameters);
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency) {
        if (purchaseAmount == null) {
            Log.w(TAG, "purchaseAmount cannot be null");
            return;
        }
        if (currency == null) {
            Log.w(TAG, "currency cannot be null");
            return;
        }
        Bundle parameters = new Bundle();
        parameters.putString("fb_currency", currency.getCurrencyCode());
        record("fb_mobile_purchase", purchaseAmount.doubleValue(), parameters);
    }

    private static void record(String name, Double valueToSum, Bundle parameters) {
        if (name == null || name.length() > MAX_NAME_LENGTH || !VALID_NAME.matcher(name).matches()) {
            Log.w(TAG, "Invalid app event name, dropped: " + name);
            return;
        }
        LOGGED.add(new Event(name, valueToSum, parameters));
    }
}
