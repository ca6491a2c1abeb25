/*
 * Receives consent info update failures from the User Messaging Platform and discards them without
 * taking any action.
 */
package com.facebook.sdk.network;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

public final class ConsentFormNoopListener implements ConsentInformation.OnConsentInfoUpdateFailureListener {
    @Override
    public void onConsentInfoUpdateFailure(FormError formError) {
    }
}
