// Stand-in for Play services' AdvertisingIdClient: the advertising id is a random UUID made once
// and kept in the app's SharedPreferences, so it is stable for the device; ad tracking is limited
// only when the system property adid.limitAdTracking is "true". Like Play services, it refuses
// a call on the main thread.
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.UUID;

public class AdvertisingIdClient {
    private static final String STORE = "gms_adid";
    private static final String KEY_ID = "advertising_id";

    private AdvertisingIdClient() {
    }

    @NonNull
    public static Info getAdvertisingIdInfo(@NonNull Context context)
            throws IOException, GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("getAdvertisingIdInfo called on the main thread");
        }
        if (context == null) {
            throw new GooglePlayServicesNotAvailableException(1);
        }
        String id;
        synchronized (AdvertisingIdClient.class) {
            SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(STORE, Context.MODE_PRIVATE);
            id = prefs.getString(KEY_ID, null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                prefs.edit().putString(KEY_ID, id).commit();
            }
        }
        return new Info(id, Boolean.parseBoolean(System.getProperty("adid.limitAdTracking", "false")));
    }

    public static final class Info {
        private final String advertisingId;
        private final boolean limitAdTrackingEnabled;

        public Info(String advertisingId, boolean limitAdTrackingEnabled) {
            this.advertisingId = advertisingId;
            this.limitAdTrackingEnabled = limitAdTrackingEnabled;
        }

        public String getId() {
            return advertisingId;
        }

        public boolean isLimitAdTrackingEnabled() {
            return limitAdTrackingEnabled;
        }
    }
}
