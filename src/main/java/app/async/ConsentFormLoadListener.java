/*
 * Handles a loaded consent form by branching on the consent status read from consentStatusSource.
 * Status 2 stores the form on the owner and shows either it or the owner's own dialog. Every other
 * status needs MJSDK.getIsUseOGRDg() to be true: it applies the GDPR status and shows the owner's
 * dialog with FALSE, and otherwise exits through FatalErrorExit.
 */
package app.async;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import com.calratec.sdk.base.MJSDK;
import com.facebook.m.t.s.a_2;
import com.facebook.m.t.s.h_2;

import ad.FatalErrorExit;

public final class ConsentFormLoadListener implements UserMessagingPlatform.OnConsentFormLoadSuccessListener {
    public final a_2 owner;
    public final ConsentInformation consentStatusSource;
    /**
     * Chooses, for status 2, between showing the loaded form and showing the owner's own dialog.
     */
    public final boolean showOwnDialog;

    public ConsentFormLoadListener(a_2 owner, ConsentInformation consentStatusSource, boolean showOwnDialog) {
        this.owner = owner;
        this.consentStatusSource = consentStatusSource;
        this.showOwnDialog = showOwnDialog;
    }

    @Override
    public final void onConsentFormLoadSuccess(ConsentForm consentForm) {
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
                // Status 1 writes gdprStatus as 3 before applyGdprStatusFor runs; the branch for
                // other statuses skips this write.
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
