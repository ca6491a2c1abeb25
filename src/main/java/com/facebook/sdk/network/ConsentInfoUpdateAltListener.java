/*
 * Handles a successful consent info update by branching on whether a form is available and on the
 * UMP consent status. With status REQUIRED, it loads the form through a_2.loadConsentForm. On
 * every other path it may store a gdprStatus value through c_2.setSPI, then calls checkGdprForced
 * and showGdprDialogBoolean(false). When MJSDK.getIsUseOGRDg() is false, each of those other paths
 * exits through FatalErrorExit instead.
 */
package com.facebook.sdk.network;

import com.calratec.sdk.base.MJSDK;
import com.facebook.m.t.s.c_2;
import com.facebook.m.t.s.a_2;
import com.facebook.m.t.s.h_2;
import com.google.android.ump.ConsentInformation;

import ad.FatalErrorExit;

public final class ConsentInfoUpdateAltListener implements ConsentInformation.OnConsentInfoUpdateSuccessListener {

    private final a_2 adsManager;
    private final ConsentInformation consentInfo;
    /**
     * Used only in the REQUIRED branch, where it is passed on to a_2.loadConsentForm.
     */
    private final boolean forceShow;

    public ConsentInfoUpdateAltListener(a_2 adsManager, ConsentInformation consentInfo, boolean forceShow) {
        this.adsManager = adsManager;
        this.consentInfo = consentInfo;
        this.forceShow = forceShow;
    }

    @Override
    public void onConsentInfoUpdateSuccess() {
        if (consentInfo.isConsentFormAvailable()) {
            // UMP status 2 is REQUIRED; this is the only branch that never checks getIsUseOGRDg.
            if (consentInfo.getConsentStatus() == 2) {
                a_2.loadConsentForm(adsManager, consentInfo, forceShow);
            } else if (consentInfo.getConsentStatus() == 1){
                if (MJSDK.getIsUseOGRDg()) {
                    c_2.setSPI(h_2.getInstance().gUILFN(), "gdprStatus", 3);
                    adsManager.checkGdprForced();
                    adsManager.showGdprDialogBoolean(false);
                } else {
                    FatalErrorExit.exitWithError("must use our own gdpr dlg", 0);
                }
            } else {
                // The remaining statuses, such as UNKNOWN (0) or OBTAINED (3), leave the stored
                // gdprStatus unchanged.
                if (MJSDK.getIsUseOGRDg()) {
                    adsManager.checkGdprForced();
                    adsManager.showGdprDialogBoolean(false);
                } else {
                    FatalErrorExit.exitWithError("must use our own gdpr dlg", 0);
                }
            }
        } else {
            // When no form is available, gdprStatus 4 is stored. This path differs from the
            // NOT_REQUIRED one only in that value.
            if (MJSDK.getIsUseOGRDg()) {
                c_2.setSPI(h_2.getInstance().gUILFN(), "gdprStatus", 4);
                adsManager.checkGdprForced();
                adsManager.showGdprDialogBoolean(false);
            } else {
                FatalErrorExit.exitWithError("must use our own gdpr dlg", 0);
            }
        }
    }
}
