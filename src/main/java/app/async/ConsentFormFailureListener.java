package app.async;

import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import com.facebook.m.t.s.a_2;

public final class ConsentFormFailureListener implements UserMessagingPlatform.OnConsentFormLoadFailureListener {
    public final a_2 consentManager;

    public ConsentFormFailureListener(a_2 consentManager) {
        this.consentManager = consentManager;
    }

    @Override
    public final void onConsentFormLoadFailure(FormError error) {
        // A load failure is reported to the consent manager as FALSE, after the static
        // applyGdprStatus call.
        a_2.applyGdprStatus();
        this.consentManager.showGdprDialogBoolean(Boolean.FALSE);
    }
}
