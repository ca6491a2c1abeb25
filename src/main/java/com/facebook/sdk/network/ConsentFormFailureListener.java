/*
 * Receives consent form load failures from the User Messaging Platform and ignores them without
 * taking any action.
 */
package com.facebook.sdk.network;

import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

public final class ConsentFormFailureListener implements UserMessagingPlatform.OnConsentFormLoadFailureListener {
    @Override
    public void onConsentFormLoadFailure(FormError formError) {
    }
}
