package com.facebook.sdk.network;

import com.calratec.sdk.base.MJSDK;
import com.facebook.m.t.s.a_2;

import ad.FatalErrorExit;

public final class ConsentInfoFailureAltListener implements a6.c_2.a_2 {

    private final a_2 adsManager;

    public ConsentInfoFailureAltListener(a_2 adsManager) {
        this.adsManager = adsManager;
    }

    @Override
    public void a(a6.e_2 formError) {
        if (MJSDK.getIsUseOGRDg()) {
            adsManager.showGdprDialogBoolean(false);
        } else {
            FatalErrorExit.exitWithError("must use our own gdpr dlg", 0);
        }
    }
}
