package app.async;

import a6.e_2;
import a6.f_2;

import com.facebook.m.t.s.a_2;

public final class ConsentFormFailureListener implements f_2.a_2 {
    public final a_2 consentManager;

    public ConsentFormFailureListener(a_2 consentManager) {
        this.consentManager = consentManager;
    }

    @Override
    public final void onConsentFormLoadFailure(e_2 error) {
        // A load failure is reported to the consent manager as FALSE, after the static
        // applyGdprStatus call.
        a_2.applyGdprStatus();
        this.consentManager.showGdprDialogBoolean(Boolean.FALSE);
    }
}
