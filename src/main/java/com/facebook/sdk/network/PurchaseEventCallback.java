/*
 * Handles the reply to one purchase post sent by BillingManager.postPurchaseToServer. A network
 * failure or any status other than 200 queues the same post again with the attempt number raised
 * by one. A 200 body is read and handed to the native BillingManager.oPSR. The fields keep the
 * post's arguments for that retry.
 */
package com.facebook.sdk.network;

import com.calratec.sdk.utils.LogUtil;
import com.safedk.android.internal.partials.FacebookNetworkBridge;

import util.TaskScheduler;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class PurchaseEventCallback implements Callback {
    public final int attempt;
    /**
     * Carries the purchase type given as postPurchaseToServer's notifyNotailNo, and goes back into
     * that slot on each retry.
     */
    public final int isRestore;
    public final String purchaseInfo;
    public final String customInfo;
    public final String signature;
    public final BillingManager manager;

    public PurchaseEventCallback(int attempt, int isRestore, BillingManager manager, String purchaseInfo, String customInfo, String signature) {
        this.manager = manager;
        this.attempt = attempt;
        this.purchaseInfo = purchaseInfo;
        this.customInfo = customInfo;
        this.signature = signature;
        this.isRestore = isRestore;
    }

    @Override
    public void onFailure(Call call, IOException exception) {
        LogUtil.logError("" + exception.toString());
        BillingManager.sendTestPurchaseEvent(attempt, "onfailur:" + exception.toString());

        manager.queuePurchasePost(purchaseInfo, customInfo, signature, isRestore, attempt + 1);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        BillingManager.sendTestPurchaseEvent(attempt, "onresponse:" + response.code());

        if (200 != response.code()) {
            LogUtil.logWarn("xy okhttp success, status code:" + response.code());
            BillingManager.queuePurchasePostFrom(isRestore, attempt + 1, this.manager, purchaseInfo, customInfo, signature);
        } else {
            // The body is read on OkHttp's callback thread, then parsed by oPSR on TaskScheduler's
            // executor.
            final String outputString = FacebookNetworkBridge.okhttp3Response_body(response).string();
            TaskScheduler.getInstance().execute(() -> {
                BillingManager.oPSR(outputString);
            });
        }
    }
}
