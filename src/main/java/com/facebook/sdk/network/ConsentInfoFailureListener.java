/*
 * Handles failures the same way as ConsentInfoFailureAltListener, but reaches a_2 through the
 * public adsManager field of the GdprInitListener it was built with.
 */
package com.facebook.sdk.network;

import com.calratec.sdk.base.MJSDK;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

import ad.FatalErrorExit;

public final class ConsentInfoFailureListener implements ConsentInformation.OnConsentInfoUpdateFailureListener {

    private final GdprInitListener initListener;

    public ConsentInfoFailureListener(GdprInitListener initListener) {
        this.initListener = initListener;
    }

    @Override
    public void onConsentInfoUpdateFailure(FormError formError) {
        // The FormError is never inspected, so every failure takes one of these two branches.
        if (MJSDK.getIsUseOGRDg()) {
            initListener.adsManager.showGdprDialogBoolean(false);
        } else {
            FatalErrorExit.exitWithError("must use our own gdpr dlg", 0);
        }
    }
}
