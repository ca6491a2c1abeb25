/*
 * On a failed consent info update, calls showGdprDialogBoolean(false) on a_2 when
 * MJSDK.getIsUseOGRDg() is true, and otherwise ends through FatalErrorExit. Unlike
 * ConsentInfoFailureListener, it holds its a_2 directly.
 */
package com.facebook.sdk.network;

import com.calratec.sdk.base.MJSDK;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.facebook.m.t.s.a_2;

import ad.FatalErrorExit;

public final class ConsentInfoFailureAltListener implements ConsentInformation.OnConsentInfoUpdateFailureListener {

    private final a_2 adsManager;

    public ConsentInfoFailureAltListener(a_2 adsManager) {
        this.adsManager = adsManager;
    }

    @Override
    public void onConsentInfoUpdateFailure(FormError formError) {
        if (MJSDK.getIsUseOGRDg()) {
            adsManager.showGdprDialogBoolean(false);
        } else {
            FatalErrorExit.exitWithError("must use our own gdpr dlg", 0);
        }
    }
}
