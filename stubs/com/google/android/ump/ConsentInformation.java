// Stand-in for Google UMP's ConsentInformation. The status is kept in the app's
// preferences like the real SDK keeps it: 0 UNKNOWN until the first update, then 2 REQUIRED until
// the consent form has been shown, 3 OBTAINED after that, until the consent is 390 days or more
// old, when an update answers 2 REQUIRED again. The update reports success on the main looper; a
// form is available once the status is known.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

public class ConsentInformation {
    static final String PREFS = "a6_consent";
    static final String KEY_STATUS = "consent_status";
    static final String KEY_TIME = "consent_time";
    private static final long CONSENT_LIFETIME_MS = TimeUnit.DAYS.toMillis(390);

    private final Context context;

    ConsentInformation(Context context) {
        this.context = context.getApplicationContext();
    }

    static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            final OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
        SharedPreferences prefs = prefs(context);
        if (prefs.getInt(KEY_STATUS, 0) != 3
                || System.currentTimeMillis() - prefs.getLong(KEY_TIME, 0L) >= CONSENT_LIFETIME_MS) {
            prefs.edit().putInt(KEY_STATUS, 2).apply();
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onSuccess.onConsentInfoUpdateSuccess();
            }
        });
    }

    public boolean isConsentFormAvailable() {
        return getConsentStatus() != 0;
    }

    public int getConsentStatus() {
        return prefs(context).getInt(KEY_STATUS, 0);
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }
}
