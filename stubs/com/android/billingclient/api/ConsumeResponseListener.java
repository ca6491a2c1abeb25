// Stand-in for Play Billing's ConsumeResponseListener: receives the outcome of consuming a purchase.
package com.android.billingclient.api;

import androidx.annotation.NonNull;

public interface ConsumeResponseListener {
    void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String purchaseToken);
}
