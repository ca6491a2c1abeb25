package com.facebook.sdk.network;

public final class ConsentFormFailureListener implements a6.f_2.a_2 {
    /**
     * Load failures are ignored; nothing is stored or retried.
     */
    @Override
    public void onConsentFormLoadFailure(a6.e_2 formError) {
    }
}
