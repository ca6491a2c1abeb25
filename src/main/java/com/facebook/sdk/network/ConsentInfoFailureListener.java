package com.facebook.sdk.network;

import com.calratec.sdk.base.MJSDK;

import ad.FatalErrorExit;

public final class ConsentInfoFailureListener implements a6.c_2.a_2 {

    private final GdprInitListener initListener;

    public ConsentInfoFailureListener(GdprInitListener initListener) {
        this.initListener = initListener;
    }

    @Override
    public void a(a6.e_2 formError) {
        if (MJSDK.getIsUseOGRDg()) {
            initListener.adsManager.showGdprDialogBoolean(false);
        } else {
            FatalErrorExit.exitWithError("must use our own gdpr dlg", 0);
        }
    }
}
