/*
 * Handles a successful consent info update started by GdprInitListener, reaching a_2 through that
 * listener's adsManager field. It never loads the form itself. Status REQUIRED calls
 * showGdprDialogBoolean(true). The other cases store gdprStatus 3 or 4, then call checkGdprForced
 * and showGdprDialogBoolean(false). When MJSDK.getIsUseOGRDg() is false, every branch ends through
 * FatalErrorExit.
 */
package com.facebook.sdk.network;

import com.calratec.sdk.base.MJSDK;
import com.facebook.m.t.s.c_2;
import com.facebook.m.t.s.h_2;
import com.google.android.ump.ConsentInformation;

import ad.FatalErrorExit;

public final class ConsentInfoUpdateListener implements ConsentInformation.OnConsentInfoUpdateSuccessListener {

    private final GdprInitListener initListener;
    private final ConsentInformation consentInfo;

    public ConsentInfoUpdateListener(GdprInitListener initListener, ConsentInformation consentInfo) {
        this.initListener = initListener;
        this.consentInfo = consentInfo;
    }

    @Override
    public void onConsentInfoUpdateSuccess() {
        if (consentInfo.isConsentFormAvailable()) {
            // Status 2 (REQUIRED) is the only path that passes true, and the only one that skips
            // checkGdprForced.
            if (consentInfo.getConsentStatus() == 2) {
                if (MJSDK.getIsUseOGRDg()) {
                    initListener.adsManager.showGdprDialogBoolean(true);
                } else {
                    FatalErrorExit.exitWithError("must use our own gdpr dlg", 0);
                }
            } else {
                // Unlike ConsentInfoUpdateAltListener, the NOT_REQUIRED, OBTAINED and UNKNOWN
                // statuses all land here and store gdprStatus 3.
                if (MJSDK.getIsUseOGRDg()) {
                    c_2.setSPI(h_2.getInstance().gUILFN(), "gdprStatus", 3);
                    initListener.adsManager.checkGdprForced();
                    initListener.adsManager.showGdprDialogBoolean(false);
                } else {
                    FatalErrorExit.exitWithError("must use our own gdpr dlg", 0);
                }
            }
        } else {
            if (MJSDK.getIsUseOGRDg()) {
                c_2.setSPI(h_2.getInstance().gUILFN(), "gdprStatus", 4);
                initListener.adsManager.checkGdprForced();
                initListener.adsManager.showGdprDialogBoolean(false);
            } else {
                FatalErrorExit.exitWithError("must use our own gdpr dlg", 0);
            }
        }
    }
}
