// Stand-in for Google UMP's ConsentForm: show() stands for the user giving
// consent (or declining it, with declinedForTests), so the status becomes 3 OBTAINED with the time
// it was given, the choice is left in the default preferences' IAB TCF keys as the SDK leaves it
// (GDPR applies; purpose consents all 1 or all 0), and the dismissed listener is told, with no
// error, on the main looper.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

public class ConsentForm {
    public static boolean declinedForTests;
    private final Context context;

    ConsentForm(Context context) {
        this.context = context.getApplicationContext();
    }

    public void show(Activity activity, final OnConsentFormDismissedListener onDismissed) {
        ConsentInformation.prefs(context).edit().putInt(ConsentInformation.KEY_STATUS, 3).putLong(ConsentInformation.KEY_TIME, System.currentTimeMillis()).apply();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("IABTCF_gdprApplies", 1)
                .putString("IABTCF_PurposeConsents", declinedForTests ? "0000000000" : "1111111111").apply();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onDismissed.onConsentFormDismissed(null);
            }
        });
    }

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
