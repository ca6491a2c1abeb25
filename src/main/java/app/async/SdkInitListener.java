/*
 * Reacts to AppLovin SDK initialization by deciding through a_2 how the GDPR dialog is shown, then
 * may mark the consent manager's initDone. On the GDPR-type-1 path, every branch needs
 * MJSDK.getIsUseOGRDg() and otherwise calls FatalErrorExit.exitWithError.
 */
package app.async;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.calratec.sdk.base.MJSDK;
import com.facebook.m.t.s.a_2;
import com.facebook.m.t.s.c_2;
import com.facebook.m.t.s.h_2;

import ad.FatalErrorExit;

import util.TaskScheduler;

public final class SdkInitListener implements AppLovinSdk.SdkInitializationListener {
    public final a_2 consentManager;
    /**
     * When true, onSdkInitialized schedules initDone = true on consentManager.
     */
    public final boolean markInitDone;

    public SdkInitListener(a_2 consentManager, boolean markInitDone) {
        this.consentManager = consentManager;
        this.markInitDone = markInitDone;
    }

    @Override
    public final void onSdkInitialized(AppLovinSdkConfiguration config) {
        // Only GDPR type 1 reads the stored status; every other type goes straight to checkGdprFor.
        if (1 == MJSDK.getGDPRType()) {
            int status = c_2.getSPI(h_2.getInstance().gUILFN(), "gdprStatus");
            // Status 0 leads to the consent dialog state checks; any nonzero stored value
            // re-applies the status and shows the dialog with FALSE.
            if (status == 0) {
                // APPLIES is the only state that passes TRUE to showGdprDialogFor.
                if (config.getConsentDialogState() == AppLovinSdkConfiguration.ConsentDialogState.APPLIES) {
                    if (MJSDK.getIsUseOGRDg()) {
                        a_2.showGdprDialogFor(this.consentManager, Boolean.TRUE);
                    } else {
                        FatalErrorExit.exitWithError("must use our own gdpr dlg", 0);
                    }
                } else if (config.getConsentDialogState()
                        == AppLovinSdkConfiguration.ConsentDialogState.DOES_NOT_APPLY) {
                    if (MJSDK.getIsUseOGRDg()) {
                        // Storing 3 before applying means later callbacks find a nonzero status
                        // and take the re-apply branch.
                        c_2.setSPI(h_2.getInstance().gUILFN(), "gdprStatus", 3);
                        a_2.applyGdprStatusFor(this.consentManager);
                        a_2.showGdprDialogFor(this.consentManager, Boolean.FALSE);
                    } else {
                        FatalErrorExit.exitWithError("must use our own gdpr dlg", 0);
                    }
                } else if (MJSDK.getIsUseOGRDg()) {
                    a_2.showGdprDialogFor(this.consentManager, Boolean.FALSE);
                } else {
                    FatalErrorExit.exitWithError("must use our own gdpr dlg", 0);
                }
            } else if (MJSDK.getIsUseOGRDg()) {
                a_2.applyGdprStatusFor(this.consentManager);
                a_2.showGdprDialogFor(this.consentManager, Boolean.FALSE);
            } else {
                FatalErrorExit.exitWithError("must use our own gdpr dlg", 0);
            }
        } else {
            a_2.checkGdprFor(this.consentManager);
        }
        // initDone is set 2000 ms later, not during this callback.
        if (this.markInitDone) {
            TaskScheduler.getInstance().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    consentManager.initDone = true;
                }
            }, 2000L);
        }
    }
}
