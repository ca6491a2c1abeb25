package app.async;

import a6.b_2;
import a6.c_2;
import a6.f_2;

import com.calratec.sdk.base.MJSDK;
import com.facebook.m.t.s.a_2;
import com.facebook.m.t.s.h_2;

import ad.FatalErrorExit;

/**
 * Handles a loaded consent form according to the status read from consentStatusSource.
 */
public final class ConsentFormLoadListener implements f_2.b_2 {
    public final a_2 owner;
    public final c_2 consentStatusSource;
    public final boolean showOwnDialog;

    public ConsentFormLoadListener(a_2 owner, c_2 consentStatusSource, boolean showOwnDialog) {
        this.owner = owner;
        this.consentStatusSource = consentStatusSource;
        this.showOwnDialog = showOwnDialog;
    }

    @Override
    public final void onConsentFormLoadSuccess(b_2 consentForm) {
        // Status 2 keeps the form; showOwnDialog shows it now, otherwise showGdprDialogFor gets TRUE
        // instead.
        if (this.consentStatusSource.getConsentStatus() == 2) {
            a_2.setConsentForm(this.owner, consentForm);
            if (this.showOwnDialog) {
                this.owner.showCF();
            } else {
                a_2.showGdprDialogFor(this.owner, Boolean.TRUE);
            }
        } else if (this.consentStatusSource.getConsentStatus() == 1) {
            if (MJSDK.getIsUseOGRDg()) {
                com.facebook.m.t.s.c_2.setSPI(h_2.getInstance().gUILFN(), "gdprStatus", 3);
                a_2.applyGdprStatusFor(this.owner);
                a_2.showGdprDialogFor(this.owner, Boolean.FALSE);
            } else {
                FatalErrorExit.exitWithError("must use our own gdpr dlg", 0);
            }
        } else if (MJSDK.getIsUseOGRDg()){
            a_2.applyGdprStatusFor(this.owner);
            a_2.showGdprDialogFor(this.owner, Boolean.FALSE);
        } else {
            FatalErrorExit.exitWithError("must use our own gdpr dlg", 0);
        }
    }
}
