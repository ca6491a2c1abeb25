// Stand-in for Play Billing's AcknowledgePurchaseResponseListener: receives the outcome of
// acknowledging a purchase.
package com.android.billingclient.api;

import androidx.annotation.NonNull;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult);
}
