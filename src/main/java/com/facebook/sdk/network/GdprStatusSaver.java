package com.facebook.sdk.network;

import androidx.annotation.Nullable;
import com.facebook.m.t.s.c_2;
import com.facebook.m.t.s.a_2;
import com.facebook.m.t.s.h_2;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

// Consent form dismissed: stores the consent status and the time (in seconds) it was given,
// unless the form reports an error
public final class GdprStatusSaver implements ConsentForm.OnConsentFormDismissedListener {

    private final a_2 adsManager;

    public GdprStatusSaver(a_2 adsManager) {
        this.adsManager = adsManager;
    }

    @Override
    public void onConsentFormDismissed(@Nullable FormError formError) {
        if (formError == null) {
            c_2.setSPI(h_2.getInstance().gUILFN(), "gdprStatus", adsManager.consentFormStatus());
            // Stored in seconds: 123456 ms becomes 123.
            c_2.setSPL(h_2.getInstance().gUILFN(), "gdprStatusTime", System.currentTimeMillis() / 1000);
        }
        adsManager.applyGdprStatus();
        adsManager.showGdprDialogBoolean(false);
        // Cleared only after the status is applied and the dialog flag is reset.
        adsManager.consentForm = null;
    }
}
