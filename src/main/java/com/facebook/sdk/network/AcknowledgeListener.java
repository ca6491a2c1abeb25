/*
 * Receives the result of acknowledging a non-consumable purchase and passes it to
 * BillingManager.handleBillingResult. That method only reconnects the billing client when the
 * service reports it was disconnected, so the acknowledgement result is otherwise unused.
 */
package com.facebook.sdk.network;

import androidx.annotation.NonNull;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;

public final class AcknowledgeListener
  implements AcknowledgePurchaseResponseListener
{
  public final BillingManager manager;
  
  public AcknowledgeListener(BillingManager manager)
  {
    this.manager = manager;
  }
  
  @Override
  public final void onAcknowledgePurchaseResponse(@NonNull BillingResult result)
  {
    BillingManager.handleBillingResult(manager, result);
  }
}
