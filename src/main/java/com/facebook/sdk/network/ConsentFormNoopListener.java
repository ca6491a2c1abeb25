package com.facebook.sdk.network;

public final class ConsentFormNoopListener implements a6.c_2.a_2 {
    /**
     * Ignores formError, whether it is null or not.
     */
    @Override
    public void a(a6.e_2 formError) {
    }
}
