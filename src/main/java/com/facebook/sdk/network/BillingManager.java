/*
 * Wraps Google Play Billing for a game engine bridge: it connects the client, queries product
 * prices, launches purchase flows, consumes or acknowledges finished purchases, and reports each
 * outcome to a Cocos, Unity or JS callback chosen by MJSDK.callType. One shared instance holds all
 * state. busy lets one query or purchase launch run at a time and is cleared by the listener that
 * answers it, while connectionState is 1 only after setup succeeds and drops to 0 on a disconnect.
 * The purchase, product-detail and consume listeners re-post their work onto TaskScheduler.shared.
 * A purchase either goes straight to the engine callback or, once verifyOnce succeeds, into a
 * server post that PurchaseEventCallback retries, and queryPurchases does nothing until
 * productsRequested is set.
 */
package com.facebook.sdk.network;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.async.KeepAliveThread;
import app.async.SchedulerRunnable;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.calratec.sdk.base.CallBackInterfaceForCocos;
import com.calratec.sdk.base.MJSDK;
import com.calratec.sdk.utils.LogUtil;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.common.collect.ImmutableList;
import com.safedk.android.internal.partials.FacebookNetworkBridge;
import com.facebook.m.t.s.c_2;
import com.facebook.m.t.s.e_2;
import com.facebook.m.t.s.h_2;

import util.KeyValueStore;
import util.StringUtils;
import util.TaskScheduler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import json.AdInfoBuilder;
import json.JsonList;

import model.ProductInfo;

import okhttp3.Call;
import okhttp3.ConnectionSpec;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.TlsVersion;
import okhttp3.internal.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import json.JsonParser;
import text.StringCodec;

public class BillingManager {
    /**
     * Eager singleton returned by getInstance; static helpers such as ncmCPI and
     * notifyPurchaseCallback work on it.
     */
    public static BillingManager instance = new BillingManager();
    /**
     * Built by ii only when MJSDK.getIsAmaP() returns 0 and an activity exists, so the query,
     * purchase and connect paths check it for null first.
     */
    public BillingClient billingClient;

    // Products for sales
    public HashMap productInfos;
    // Non-consumable products; their purchases are acknowledged instead of consumed
    public HashMap ownedProducts;

    /**
     * Product id of the latest launched purchase flow; failure reports that carry no product id of
     * their own fall back to it.
     */
    public String lastProductId;
    public boolean initialized;
    /**
     * Cached result of the native rOVFS check; once it becomes true it stays true for this
     * instance (see verifyOnce).
     */
    public boolean verified;
    /**
     * 0 before setup or after a disconnect, 1 once onBillingSetupFinished returns OK; product
     * queries and purchase launches require 1.
     */
    public int connectionState;
    /**
     * ProductDetails keyed by product id, filled by productDetailsListener; purchaseFlow refuses
     * ids missing here, and handlePurchase reads it to tell subscriptions apart.
     */
    public HashMap productDetailsCache;
    /**
     * Set by any product query or by a non-consumable list; queryPurchases returns early while it
     * is false.
     */
    public boolean productsRequested;
    /**
     * Purchases keyed by purchase token, stored in handlePurchase before consuming so the consume
     * listener, which only receives the token, can find the purchase again.
     */
    public HashMap purchasesByToken;
    public PurchasesUpdatedListener purchasesUpdatedListener;
    public ProductDetailsResponseListener productDetailsListener;
    public ConsumeResponseListener consumeListener;
    /**
     * True from launching a flow until a result is reported; onResume skips queryPurchases while
     * it is set.
     */
    public boolean purchaseInProgress;
    /**
     * Single-request lock: set before a product query or purchase launch and cleared by the
     * answering listener, by a failure path, or when no request could be sent.
     */
    public boolean busy;

    public static BillingManager getInstance() {
        return instance;
    }

    /**
     * Only sets up state and the three listeners; no billing client exists until ii is called.
     */
    public BillingManager() {
        busy = false;
        purchaseInProgress = false;
        productInfos = new HashMap();
        ownedProducts = new HashMap();

        lastProductId = "";
        initialized = true;
        verified = false;
        connectionState = 0;
        productDetailsCache = new HashMap();
        productsRequested = false;
        purchasesByToken = new HashMap();

        purchasesUpdatedListener = new PurchasesUpdatedListener() {
            @Override
            public final void onPurchasesUpdated(@NonNull BillingResult result, @Nullable List<Purchase> purchases) {
                // The handling runs as a task on TaskScheduler.shared rather than inside the
                // billing callback, so busy and the shared maps are changed from the scheduler.
                TaskScheduler.shared.schedule(() -> {
                    clearBusy(BillingManager.this);

                    handleBillingResult(BillingManager.this, result);

                    // Success with purchases: each one is handled with flag 0, a fresh purchase,
                    // so the engine later sees isAck false for it.
                    if ((result.getResponseCode() == BillingClient.BillingResponseCode.OK)
                            && purchases != null && purchases.size() > 0) {
                        for (Purchase purchase : purchases) {
                            queuePurchaseWithFlag(BillingManager.this, purchase, 0);
                        }
                    } else if (purchases != null && purchases.size() > 0) {
                        for (Purchase purchase : purchases) {
                            // A purchase with no product ids is reported with the product id
                            // INVALID and fails for lastProductId in the event.
                            if (purchase.getProducts().isEmpty()) {
                                cnpcFE(lastProductId, "google response fail code:" + result.getResponseCode());
                                queueNotifyPurchaseFor(BillingManager.this, "INVALID", false, 0.0d, "INVALID", purchase.getOriginalJson(), purchase.getSignature(), purchase.getOrderId(), false);

                                continue;
                            }

                            // Price in the report: priceMillis 1990 gives 1990 / 1000.0 = 1.99 in
                            // the currency from the product query.
                            ProductInfo productInfo = (ProductInfo) productInfos.get(purchase.getProducts().get(0));
                            cnpcFE((String) purchase.getProducts().get(0), "google response fail code:" + result.getResponseCode());
                            if (productInfo != null) {
                                queueNotifyPurchaseFor(BillingManager.this, (String) purchase.getProducts().get(0), false, Double.valueOf(productInfo.priceMillis).doubleValue() / 1000.0d, productInfo.currencyCode, purchase.getOriginalJson(), purchase.getSignature(), purchase.getOrderId(), false);
                            } else {
                                queueNotifyPurchaseFor(BillingManager.this, (String) purchase.getProducts().get(0), false, 0.0d, "INVALID", purchase.getOriginalJson(), purchase.getSignature(), purchase.getOrderId(), false);
                            }
                        }
                    } else {
                        cnpcFE(lastProductId, "google response fail code:" + result.getResponseCode());
                        queueNotifyPurchaseFor(BillingManager.this, lastProductId, false, 0.0d, "INVALID", "INVALID", "INVALID", "INVALID", false);
                    }
                }, 0L);
            }
        };


        productDetailsListener = new ProductDetailsResponseListener() {
            // Caches each returned detail, copies its price into the matching ProductInfo and
            // reports that price to the engine; a failed or empty response sends one INVALID price
            // report instead.
            private void handleProductDetails(BillingResult result, List productDetailsList) {
                clearBusy(BillingManager.this);

                handleBillingResult(BillingManager.this, result);

                if ((result.getResponseCode() == BillingClient.BillingResponseCode.OK) && (productDetailsList != null) && productDetailsList.size() > 0) {
                    for (Iterator it = productDetailsList.iterator(); it.hasNext(); ) {
                        ProductDetails details = (ProductDetails) it.next();
                        // Cached even when the id is absent from productInfos, so purchaseFlow can
                        // still launch it.
                        getProductDetailsCache(BillingManager.this).put(details.getProductId(), details);
                        ProductInfo info = (ProductInfo) getProductInfos(BillingManager.this).get(details.getProductId());
                        if (info != null) {
                            // One-time products carry a single price; a null here means the detail
                            // is a subscription.
                            ProductDetails.OneTimePurchaseOfferDetails oneDetails = details.getOneTimePurchaseOfferDetails();
                            if (oneDetails != null) {
                                info.formattedPrice = oneDetails.getFormattedPrice();
                                info.currencyCode = oneDetails.getPriceCurrencyCode();
                                // Micros become the stored milli units: 1,990,000 micros / 1000 =
                                // 1990, reported later as 1990 / 1000.0 = 1.99.
                                info.priceMillis = oneDetails.getPriceAmountMicros() / 1000;
                            } else {
                                List<ProductDetails.SubscriptionOfferDetails> subOffers = details.getSubscriptionOfferDetails();
                                // Subscriptions take their price from the first offer whose plan
                                // has exactly one pricing phase; offers with more phases are
                                // skipped, and if none qualifies the ProductInfo keeps its
                                // previous values.
                                if (subOffers != null && !subOffers.isEmpty()) {
                                    // first offer with a single pricing phase
                                    for (ProductDetails.SubscriptionOfferDetails offer : subOffers) {
                                        if (offer.getPricingPhases().getPricingPhaseList().size() == 1) {
                                            info.formattedPrice = offer.getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();
                                            info.currencyCode = offer.getPricingPhases().getPricingPhaseList().get(0).getPriceCurrencyCode();
                                            info.priceMillis = offer.getPricingPhases().getPricingPhaseList().get(0).getPriceAmountMicros() / 1000;
                                            break;
                                        }
                                    }
                                }
                            }

                            String productId = details.getProductId();
                            String productprice = info.formattedPrice;
                            String productcurrency = info.currencyCode;
                            LogUtil.logDebug("<=======> getProductPriceCallback::::" + productId + "::::" + productprice + "::::" + info.priceMillis + "::::" + Double.valueOf(info.priceMillis) / 1000.0d);
                            // Reported only for ids present in productInfos; details for other ids
                            // are cached but not announced.
                            notifyProductPriceFrom(BillingManager.this, productId, productcurrency, productprice, true);
                        }
                    }
                } else {
                    notifyProductPriceFrom(BillingManager.this, "INVALID", "INVALID", "INVALID", false);
                }
            }

            @Override
            public final void onProductDetailsResponse(@NonNull BillingResult result, @NonNull List<ProductDetails> productDetailsList) {
                // The response is re-posted onto TaskScheduler.shared before any state is touched.
                TaskScheduler.shared.schedule(() -> handleProductDetails(result, productDetailsList), 0L);
            }
        };

        consumeListener = new ConsumeResponseListener() {
            // After a consumable is consumed, finds the purchase by token and either posts it to
            // the server (when verified) or reports success to the engine; a failed consume
            // reports failure for lastProductId.
            private void handleConsumeResponse(BillingResult result, String purchaseToken) {
                LogUtil.logDebug("csl enter");
                clearBusy(BillingManager.this);

                handleBillingResult(BillingManager.this, result);
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // The token maps back to the purchase stored by handlePurchase; a missing
                    // entry falls to the INVALID success report below.
                    Purchase purchase = (Purchase) getPurchasesByToken(BillingManager.this).get(purchaseToken);
                    if (purchase != null) {
                        String productId = "";
                        if (!purchase.getProducts().isEmpty()) {
                            productId = purchase.getProducts().get(0);
                        }
                        if (StringUtils.isBlank(productId)) {
                            queueNotifyPurchaseFor(BillingManager.this, getLastProductId(BillingManager.this), true, 0.0d, "INVALID", "INVALID", "INVALID", "INVALID", false);
                        } else {
                            ProductInfo info = (ProductInfo) getProductInfos(BillingManager.this).get(productId);
                            if (info != null) {
                                // Verified: the server post through sendPurchaseInfo, with
                                // purchase type 1 and restore flag 0, replaces the direct engine
                                // report.
                                if (isVerified(BillingManager.this)) {
                                    queueVerifiedPurchase(BillingManager.this, purchase);
                                } else {
                                    // Unverified: the engine is told of success with the product's
                                    // price, then e_2.tjPE and the native ePFh receive the same
                                    // purchase.
                                    queueNotifyPurchaseFor(BillingManager.this, productId, true, Double.valueOf(info.priceMillis).doubleValue() / 1000.0d, info.currencyCode, purchase.getOriginalJson(), purchase.getSignature(), purchase.getOrderId(), false);
                                    e_2.tjPE(productId, info.currencyCode, 1, Double.valueOf(info.priceMillis).doubleValue() / 1000.0d, purchase.getOriginalJson(), purchase.getSignature());
                                    ePFh(productId);
                                }
                            } else if (isVerified(BillingManager.this)) {
                                queueVerifiedPurchase(BillingManager.this, purchase);
                            } else {
                                // Unknown product: reported with price 0.0 and currency INVALID,
                                // and e_2.tjPE gets an empty currency.
                                queueNotifyPurchaseFor(BillingManager.this, productId, true, 0.0d, "INVALID", purchase.getOriginalJson(), purchase.getSignature(), purchase.getOrderId(), false);
                                e_2.tjPE(productId, "", 1, 0.0d, purchase.getOriginalJson(), purchase.getSignature());
                                ePFh(productId);
                            }
                        }
                    } else {
                        // No stored purchase for this token, so the success cannot be tied to a
                        // product and is reported for lastProductId.
                        queueNotifyPurchaseFor(BillingManager.this, getLastProductId(BillingManager.this), true, 0.0d, "INVALID", "INVALID", "INVALID", "INVALID", false);
                    }
                } else {
                    cnpcFE(getLastProductId(BillingManager.this), "google response fail code:" + result.getResponseCode());
                    // Goes through notifyInvalidPurchase, whose needReset is false, so the custom
                    // info stored for this product stays in mjothers_tmp.
                    notifyInvalidPurchase(BillingManager.this, getLastProductId(BillingManager.this), false, false);
                }
            }

            @Override // com.android.billingclient.api.ConsumeResponseListener
            public final void onConsumeResponse(BillingResult result, String purchaseToken) {
                // Re-posted onto TaskScheduler.shared like the other billing listeners.
                TaskScheduler.shared.schedule(() -> handleConsumeResponse(result, purchaseToken), 0L);
            }
        };
    }

    /**
     * Ignores manager and forwards to the static notifyProductPrice.
     */
    public static void notifyProductPriceFrom(BillingManager manager, String productId, String productcurrency, String productprice, boolean success) {
        notifyProductPrice(productId, productcurrency, productprice, success);
    }

    public static void clearBusy(BillingManager manager) {
        manager.busy = false;
    }

    public static HashMap getProductDetailsCache(BillingManager manager) {
        return manager.productDetailsCache;
    }

    public static HashMap getProductInfos(BillingManager manager) {
        return manager.productInfos;
    }

    /**
     * Goes through verifyOnce, which calls the native rOVFS again until it has once returned true.
     */
    public static boolean isVerified(BillingManager manager) {
        return manager.verifyOnce();
    }

    /**
     * Failure report with needReset false, so no custom info is removed from storage.
     */
    public static void notifyInvalidPurchase(BillingManager manager, String productId, Boolean success, Boolean isRestore) {
        manager.queueNotifyPurchase(productId, success, "INVALID", isRestore, false, 0.0D, "INVALID", "INVALID", "INVALID");
    }

    public static HashMap getOwnedProducts(BillingManager manager) {
        return manager.ownedProducts;
    }

    /**
     * Sends the purchase down the server path with purchase type 1 and restore flag 0.
     */
    public static void queueVerifiedPurchase(BillingManager manager, Purchase purchase) {
        manager.queuePurchaseHandling(purchase, 1, 0);
    }

    /**
     * The flag is 0 for purchases from a launched flow and 1 for purchases found by
     * queryPurchases; handlePurchase turns a flag above 0 into isAck true.
     */
    public static void queuePurchaseWithFlag(BillingManager manager, Purchase purchase, int skuListForProductType) {
        manager.queuePurchase(purchase, skuListForProductType);
    }

    public static HashMap getPurchasesByToken(BillingManager manager) {
        return manager.purchasesByToken;
    }

    /**
     * Arguments are positional: the second becomes the reported product id and the fifth the
     * currency (priceInfo) in queueNotifyPurchase, whatever their names say; needReset is always
     * true here.
     */
    public static void queueNotifyPurchaseFor(BillingManager manager, String orderId, Boolean success, double d, String productId, String originalJson, String signature, String purchaseToken, Boolean isAck) {
        manager.queueNotifyPurchase(orderId, success, productId, isAck, true, d, originalJson, signature, purchaseToken);
    }

    /**
     * Reorders for queuePurchasePost as PurchaseEventCallback passes them: skuDetails is the
     * purchase JSON, iapProductType the custom info, itemCount the purchase type and
     * skuListForProductType the retry count.
     */
    public static void queuePurchasePostFrom(int itemCount, int skuListForProductType, BillingManager manager, String skuDetails, String iapProductType, String signature) {
        manager.queuePurchasePost(skuDetails, iapProductType, signature, itemCount, skuListForProductType);
    }

    public static BillingClient getBillingClient(BillingManager manager) {
        return manager.billingClient;
    }

    /**
     * A SERVICE_DISCONNECTED result from any caller marks the connection lost and starts a
     * reconnect; other codes leave the state alone.
     */
    public static void handleBillingResult(BillingManager manager, BillingResult result) {
        if (result.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED) {
            manager.connectionState = 0;
            manager.connectBilling();
        }
    }

    /**
     * True when the id is in the non-consumable list, whose purchases are acknowledged rather than
     * consumed.
     */
    public static boolean ncmCPI(String productId) {
        return getInstance().ownedProducts.containsKey(productId);
    }

    public static String getLastProductId(BillingManager manager) {
        return manager.lastProductId;
    }

    /**
     * Creates the billing client from the current activity's application context, with pending
     * purchases enabled and purchasesUpdatedListener attached, then starts connecting. When
     * KeyValueStore has loaded, a KeepAliveThread starts at once; otherwise a SchedulerRunnable is
     * scheduled after 1000 ms. The key argument is not used, and nothing happens when
     * MJSDK.getIsAmaP() is non-zero or no activity is set.
     */
    public static void ii(String key) {
        BillingManager manager = getInstance();

        int isAmazon = MJSDK.getIsAmaP();
        if (isAmazon == 0) {
            Context currentActivity = MJSDK.currentActivity;
            if (currentActivity != null) {
                manager.billingClient = BillingClient.newBuilder(currentActivity.getApplicationContext())
                        .enablePendingPurchases()
                        .setListener(manager.purchasesUpdatedListener)
                        .build();
                manager.connectBilling();
                if (KeyValueStore.getInstance().loaded) {
                    new KeepAliveThread(manager).start();
                } else {
                    TaskScheduler.shared.schedule(new SchedulerRunnable(manager), 1000L);
                }
            }
        }
    }

    /**
     * On the scheduler, passes every stored entry under key to the native aDTDPAC as a key and
     * value pair.
     */
    public static void iDPAC(String key) {
        TaskScheduler.shared.schedule(() -> {
            for (Object O : KeyValueStore.getInstance().getEntries(key).entrySet()) {
                Map.Entry entry = (Map.Entry) O;
                aDTDPAC((String) entry.getKey(), (String) entry.getValue());
            }
        }, 0L);
    }

    /**
     * True when KeyValueStore holds no entries under key.
     */
    public static boolean iSPE(String key) {
        return KeyValueStore.getInstance().getEntries(key).isEmpty();
    }

    /**
     * Launches the Play purchase screen for a product whose details are cached, after saving the
     * caller's custom info. Every failure before or during the launch is reported to the engine as
     * failed. skuListForProductType 0 or 2 marks the product non-consumable, and 2 also selects a
     * subscription offer; iapProductType is the custom info string, not a type.
     */
    public final void purchaseFlow(int skuListForProductType, String productId, String iapProductType) {

        if (MJSDK.getIsAmaP() != 0) {
            return;
        }

        // The cnpcCE event is sent through TaskScheduler's executor only when no other request
        // holds busy.
        if (!busy) {
            TaskScheduler.getInstance().execute(() -> cnpcCE(productId));
        }

        // Needs a client, a ready connection (1), no request in progress and cached
        // ProductDetails; if any is missing, the else branch reports failure at once.
        if ((billingClient != null) && (connectionState == 1) && !busy && productDetailsCache != null && productDetailsCache.get(productId) != null) {
            // Types 0 and 2 go into ownedProducts, so handlePurchase will acknowledge rather than
            // consume their purchases.
            if ((skuListForProductType == 0) || (skuListForProductType == 2)) {
                ownedProducts.put(productId, productId);
            }

            lastProductId = productId;
            busy = true;
            purchaseInProgress = true;

            try {
                String skuDetails = iapProductType;
                // Appends {productId: customInfo} to the JSON list under mjothers_tmp;
                // notifyPurchaseResult later removes the first entry for this id, and
                // sendPurchaseInfo reads it. Buying gems twice with info "lvl3" before any result
                // leaves two gems entries.
                if (!StringUtils.isBlank(skuDetails)) {
                    String cached = KeyValueStore.getInstance().getString("mjothers_tmp", "", "");

                    JsonList items = new JsonList();
                    if (!StringUtils.isBlank(cached)) {
                        items = JsonParser.parseList(cached);
                    }

                    AdInfoBuilder dict = new AdInfoBuilder();
                    dict.put(iapProductType, productId);
                    items.add(dict);

                    String part2 = items.toString();
                    KeyValueStore.getInstance().putString("mjothers_tmp", "", part2);
                }

                // Cannot be null here, because the guard above required a cached entry for
                // productId.
                ProductDetails productDetails = (ProductDetails) productDetailsCache.get(productId);
                BillingFlowParams.ProductDetailsParams.Builder productDetailsParamsBuilder =
                        BillingFlowParams.ProductDetailsParams.newBuilder();
                productDetailsParamsBuilder.setProductDetails(productDetails);

                // Subscriptions need an offer token; the first offer is used, and an empty token
                // is passed when there are no offers.
                if (skuListForProductType == 2) {
                    List<ProductDetails.SubscriptionOfferDetails> subOffers = productDetails.getSubscriptionOfferDetails();
                    String offerToken = "";
                    if (subOffers != null && !subOffers.isEmpty()) {
                        offerToken = subOffers.get(0).getOfferToken(); // take first offer
                    }
                    productDetailsParamsBuilder.setOfferToken(offerToken);
                }

                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(ImmutableList.of(productDetailsParamsBuilder.build()))
                        .build();
                // The flow needs a live activity; without one, the lock is released and failure is
                // reported below.
                Activity activity = MJSDK.currentActivity;
                if (activity != null) {
                    BillingResult result = billingClient.launchBillingFlow(activity, billingFlowParams);
                    // A disconnected service is reconnected, and the same launch is then reported
                    // as failed by the non-OK branch.
                    if (result.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED) {
                        connectionState = 0;
                        connectBilling();
                    }
                    // A launch that did not start releases the lock and reports failure here, with
                    // needReset true so the custom info just saved is removed.
                    if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                        busy = false;
                        purchaseInProgress = false;
                        cnpcFE(productId, "google response fail code:" + result.getResponseCode());
                        queueNotifyPurchase(productId, false, "INVALID", false, true, 0.0D, "INVALID", "INVALID", "INVALID");
                    }
                } else {
                    // no activity to launch the billing flow from
                    busy = false;
                    purchaseInProgress = false;

                    LogUtil.logError("purchase failed null activity");
                    cnpcFE(productId, "null activity");
                    queueNotifyPurchase(productId, false, "INVALID", false, true, 0.0D, "INVALID", "INVALID", "INVALID");
                    return;
                }
            } catch (Exception e) {
                busy = false;
                purchaseInProgress = false;
                LogUtil.logError("purchase exception:" + e.getMessage());
                cnpcFE(productId, "purchase exception:" + e.getMessage());
                queueNotifyPurchase(productId, false, "INVALID", false, true, 0.0D, "INVALID", "INVALID", "INVALID");
                return;
            }
        } else {
            // Logs whether the details cache lacks the product, one of the reasons the guard
            // failed.
            LogUtil.logDebug("not delcare?" + ((productDetailsCache == null || productDetailsCache.get(productId) == null)));
            // The failure event is sent only when no other request holds busy, but the engine is
            // told of the failure in every case, with needReset false.
            if (!busy) {
                cnpcFE(productId, "billingClient not connected");
            }
            queueNotifyPurchase(productId, false, "INVALID", false, false, 0.0D, "INVALID", "INVALID", "INVALID");
            // Reconnects when not ready; the purchase is not retried, so the caller must start it
            // again.
            if (1 != connectionState) {
                connectBilling();
            }
        }
    }

    /**
     * Delivers a price result to the engine chosen by MJSDK.callType: 2 Cocos, 3 Unity, 4 the JS
     * callback id registered as onGetPrice, while other values only log. The JS payload holds
     * productId, currency, price and 1/0 for isPriceLoaded with "::::" separators. The elapsed
     * time from start is handed to e_2.tgFiTCBPE.
     */
    public static void notifyProductPrice(String productId, String currencyCode, String priceString, boolean isPriceLoaded) {
        TaskScheduler.shared.schedule(() -> {
            long start = System.currentTimeMillis();
            int iCallType = MJSDK.callType;
            if (iCallType == 2) {
                CallBackInterfaceForCocos.nativeGetProductPrice(productId, currencyCode, priceString, isPriceLoaded);
            } else if (iCallType == 3) {
                if (MJSDK.callbackUnity != null) {
                    MJSDK.callbackUnity.onGetProductPriceListener(productId, currencyCode, priceString, isPriceLoaded);
                } else {
                    LogUtil.logError("MJSDK.callbackUnity == null");
                }
            } else if (iCallType == 4) {
                if (MJSDK.callbackJS == null) {
                    LogUtil.logError("MJSDK.callbackJS == null");
                } else {
                    if (MJSDK.mapCallbackJS == null) {
                        LogUtil.logError("MJSDK.callbackJS == null");
                    } else {
                        String strCallBackId = MJSDK.mapCallbackJS.get("onGetPrice");
                        if (strCallBackId == null) {
                            LogUtil.logWarn("not regist onGetPrice");
                        } else {
                            MJSDK.callbackJS.onGetPrice(strCallBackId, StringCodec.withSeparator(productId, "::::") + currencyCode + "::::" + priceString + "::::" + (isPriceLoaded ? 1 : 0));
                        }
                    }
                }
            } else {
                LogUtil.logError("NO CALL TYPE");
            }

            e_2.tgFiTCBPE(start, "getProductPriceCallback");
        }, 0L);
    }

    /**
     * Called by postPurchaseToServer when gIASSU gives no URL; dispatches by callType like the
     * other notifiers, and the JS path needs an id registered as onPurchaseTimeout.
     */
    public static void notifyPurchaseTimeout(String productId) {
        TaskScheduler.shared.schedule(() -> {
            System.currentTimeMillis();
            LogUtil.logDebug("purchaseTimeoutCallback:" + productId);
            int iCallType = MJSDK.callType;
            if (iCallType == 2) {
                CallBackInterfaceForCocos.nativePurchaseTimeoutID(productId);
            } else if (iCallType == 3) {
                if (MJSDK.callbackUnity != null) {
                    MJSDK.callbackUnity.onPurchaseTimeoutListener(productId);
                } else {
                    LogUtil.logError("MJSDK.callbackUnity == null");
                }
            } else if (iCallType == 4) {
                if (MJSDK.callbackJS != null && MJSDK.mapCallbackJS != null) {
                    String strCallBackId = MJSDK.mapCallbackJS.get("onPurchaseTimeout");
                    if (strCallBackId != null) {
                        MJSDK.callbackJS.onPurchaseTimeout(strCallBackId, productId);
                    } else {
                        LogUtil.logWarn("not regist onPurchaseTimeout");
                    }
                } else {
                    LogUtil.logWarn("MJSDK.callbackJS == null");
                }
            } else {
                LogUtil.logError("NO CALL TYPE");
            }
        }, 0L);
    }

    /**
     * cnpcCE, cnpcE and cnpcFE forward to their native counterparts on the scheduler only when
     * h_2's gsLdLbS() returns true; otherwise the event is dropped.
     */
    public static void cnpcCE(String productId) {
        if (h_2.getInstance().gsLdLbS()) {
            TaskScheduler.shared.schedule(() -> pcCE(productId), 0L);
        }
    }

    /**
     * Receives the already divided price, e.g. 1.99, as notifyPurchaseResult passes it.
     */
    public static void cnpcE(String sku, double priceMicros, String currencyCode) {
        if (h_2.getInstance().gsLdLbS()) {
            TaskScheduler.shared.schedule(() -> pcE(sku, priceMicros, currencyCode), 0L);
        }
    }

    public static void cnpcFE(String productId, String extra) {
        if (h_2.getInstance().gsLdLbS()) {
            TaskScheduler.shared.schedule(() -> pcFE(productId, extra), 0L);
        }
    }

    /**
     * priceInfo carries the currency code, isAck marks restored or acknowledged results, and
     * needReset lets a non-ack result take the stored custom info.
     */
    public final void queueNotifyPurchase(String productId, Boolean success, String priceInfo, Boolean isAck, boolean needReset, double price, String originalJson, String signature, String purchaseToken) {
        TaskScheduler.shared.schedule(() -> notifyPurchaseResult(productId, success, priceInfo, isAck, needReset, price, originalJson, signature, purchaseToken), 0L);
    }

    private void notifyPurchaseResult(String productId, Boolean success, String priceInfo, Boolean isAck, boolean needReset, double price, String originalJson, String signature, String purchaseToken) {
        // Any reported result ends the purchase in progress, so onResume may query purchases
        // again.
        purchaseInProgress = false;

        long start = System.currentTimeMillis();
        LogUtil.logDebug("purchasecallback:" + productId + "," + success + "," + priceInfo + "," + isAck);

        String customInfo = "";
        // Only a non-ack report with needReset takes custom info; restores and needReset-false
        // failures leave the stored list unchanged.
        if (needReset && !isAck) {
            String cached = KeyValueStore.getInstance().getString("mjothers_tmp", "", "");
            JsonList items = new JsonList();
            if (!StringUtils.isBlank(cached)) {
                items = JsonParser.parseList(cached);
            }
            // Removes only the first matching entry, saves the shortened list and stops right
            // after the removal.
            for (Object O : items.items) {
                AdInfoBuilder item = (AdInfoBuilder) (Object) O;
                if (item.containsKey(productId)) {
                    customInfo = item.getString(productId);
                    items.items.remove(O);
                    String tmp = items.toJsonString();
                    KeyValueStore.getInstance().putString("mjothers_tmp", "", tmp);
                    break;
                }
            }
        }

        // The success event is sent only for fresh successful purchases, with the price (e.g.
        // 1.99) and the currency in priceInfo.
        if (success && !isAck) {
            cnpcE(productId, price, priceInfo);
        }

        int iCallType = MJSDK.callType;
        if (iCallType == 2) {
            CallBackInterfaceForCocos.nativePurchaseID(productId, success, isAck);
        } else if (iCallType == 3) {
            if (MJSDK.callbackUnity != null) {
                // Unity receives three callbacks for one result: the plain one, one that adds the
                // token or order id, and one with the custom info taken above.
                MJSDK.callbackUnity.onPurchaseIDListener(productId, success, priceInfo, originalJson, signature, isAck);

                MJSDK.callbackUnity.onPurchaseOrderIDListener(productId, success, priceInfo, originalJson, signature, purchaseToken, isAck);

                MJSDK.callbackUnity.onPurchaseCustomIDListener(productId, success, customInfo, purchaseToken, isAck);

            } else {
                LogUtil.logError("MJSDK.callbackUnity == null");
            }
        } else if (iCallType == 4) {
            if (MJSDK.callbackJS == null) {
                LogUtil.logWarn("MJSDK.callbackJS == null");
            } else {
                if (MJSDK.mapCallbackJS == null) {
                    LogUtil.logWarn("MJSDK.callbackJS == null");
                } else {
                    String strCallBackId = MJSDK.mapCallbackJS.get("onPurchase");
                    if (strCallBackId == null) {
                        LogUtil.logWarn("not regist onPurchase");
                    } else {
                        // The JS payload is built from productId and the 1/0 flags for success and
                        // isAck, with "::::" separators.
                        MJSDK.callbackJS.onPurchase(strCallBackId, StringCodec.withSeparator(StringCodec.withSeparator(productId, "::::") + (success ? 1 : 0), "::::") + (isAck ? 1 : 0));
                    }
                }
            }
        } else {
            LogUtil.logError("NO CALL TYPE");
        }

        // Hands the elapsed time since start to e_2.tgFiTCBPE.
        e_2.tgFiTCBPE(start, "purchaseCallback");
    }

    /**
     * Swaps the order: skuIapCount becomes sendPurchaseInfo's purchase type (1, or 2 for
     * subscriptions) and skuListForProductType becomes its restore flag.
     */
    public final void queuePurchaseHandling(Purchase purchase, int skuIapCount, int skuListForProductType) {
        TaskScheduler.shared.schedule(() -> sendPurchaseInfo(purchase, skuListForProductType, skuIapCount), 0L);
    }

    /**
     * Builds the userinfo JSON for a purchase, stops if the native gPBOId returns anything for its
     * order key, stores the JSON with irtP, and queues the first server post with retry 0.
     */
    private void sendPurchaseInfo(Purchase purchase, int skuListForProductType, int iapProductType) {

        String adInfo = "";
        // A null purchase or one with no products is logged and dropped, with nothing stored or
        // posted.
        if (purchase == null || purchase.getProducts().isEmpty()) {
            LogUtil.logError("helper or purchase is null");
            return;
        }

        JSONObject userInfo = new JSONObject();

        try {
            userInfo.put("purchasestate", 1);

            userInfo.put("purchaseinfo", purchase.getOriginalJson());

            String cached = KeyValueStore.getInstance().getString("mjothers_tmp", "", "");
            JsonList items = new JsonList();
            if (!StringUtils.isBlank(cached)) {
                items = JsonParser.parseList(cached);
            }
            // Reads, but does not remove, the custom info saved by purchaseFlow; only the first
            // matching entry is used, and the custominfo field is left out when none matches.
            for (Object O : items) {
                AdInfoBuilder dict = (AdInfoBuilder) (Object) O;
                if (dict.containsKey(purchase.getProducts().get(0))) {
                    adInfo = dict.getString(purchase.getProducts().get(0));
                    userInfo.put("custominfo", adInfo);
                    break;
                }
            }

            userInfo.put("signature", purchase.getSignature());

            // isrestore gets the 0/1 flow flag and purchasetype gets 1, or 2 for a subscription.
            userInfo.put("isrestore", skuListForProductType);

            userInfo.put("purchasetype", iapProductType);

            // Keyed by order id; an empty order id falls back to the purchase time in
            // milliseconds, written as text.
            String purchaseToken = purchase.getOrderId();
            if (purchaseToken.isEmpty()) {
                purchaseToken = String.valueOf(purchase.getPurchaseTime());
            }

            // A non-empty answer from gPBOId ends here, so nothing is stored or posted for this
            // key.
            String markResult = gPBOId(purchaseToken);

            if (!markResult.isEmpty()) {
                return;
            }

            // irtP saves the JSON under the key before the post goes out; refreshStoredState then
            // runs sPVI on the scheduler.
            irtP(purchaseToken, userInfo.toString());
            refreshStoredState();
        } catch (JSONException e) {
            // A JSON error logs the trace and skips the post.
            e.printStackTrace();
            return;
        }

        // Posted arguments: purchase JSON, custom info, signature, purchase type as
        // notifyNotailNo, and retry count 0.
        queuePurchasePost(purchase.getOriginalJson(), adInfo, purchase.getSignature(), iapProductType, 0);
    }

    public final void queuePurchase(@NonNull Purchase purchase, int skuListForProductType) {
        TaskScheduler.shared.schedule(() -> handlePurchase(purchase, skuListForProductType), 0L);
    }

    /**
     * Decides what one purchase needs. A blank product id gives a failure report; a non-consumable
     * from ownedProducts is acknowledged if needed and then reported or posted; any other product
     * is consumed, and consumeListener reports the outcome.
     */
    private void handlePurchase(Purchase purchase, int skuListForProductType) {
        String productId = "";
        if (!purchase.getProducts().isEmpty()) {
            productId = purchase.getProducts().get(0);
        }

        if (StringUtils.isBlank(productId)) {
            cnpcFE(lastProductId, "null purchase sku");
            queueNotifyPurchase("INVALID", false, "INVALID", skuListForProductType > 0, true, 0.0D,
                    purchase.getOriginalJson(), purchase.getSignature(), purchase.getOrderId());
        } else {
            // Stored before any acknowledge or consume so the consume listener can look the
            // purchase up by token.
            purchasesByToken.put(purchase.getPurchaseToken(), purchase);
            // non-consumable products are acknowledged, all others are consumed
            if (ownedProducts.containsKey(productId)) {
                // Acknowledges only a PURCHASED, not yet acknowledged purchase; pending or already
                // acknowledged ones skip this step but are still reported below.
                if ((purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED)
                        && !purchase.isAcknowledged()) {

                    AcknowledgePurchaseParams ackParams = AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();
                    billingClient.acknowledgePurchase(ackParams, new AcknowledgeListener(this));
                }

                // mark as subscription when product details show that is subs
                // fallback to name check when details null
                ProductDetails productDetails = (ProductDetails) productDetailsCache.get(productId);
                // Without cached details the id decides: "vip_month" or "vip_year" count as
                // subscriptions, "gems" does not.
                boolean isSubs;
                if (productDetails == null) {
                    isSubs = productId.contains("month") || productId.contains("year");
                } else {
                    isSubs = productDetails.getProductType().contentEquals("subs");
                }

                ProductInfo productInfo = (ProductInfo) productInfos.get(productId);

                if (productInfo != null) {
                    // Verified: server post with purchase type 2 for subscriptions, 1 otherwise.
                    if (verifyOnce()) {
                        queuePurchaseHandling(purchase, isSubs ? 2 : 1, skuListForProductType);
                    } else {
                        queueNotifyPurchase(productId, true, productInfo.currencyCode, skuListForProductType > 0, true, Double.valueOf(productInfo.priceMillis).doubleValue() / 1000.0d, purchase.getOriginalJson(), purchase.getSignature(), purchase.getOrderId());
                        // The extra e_2.tjPE and ePFh calls run only when MJSDK.getIsUseT() is
                        // true. For subscriptions they also depend on iIASSPE, and the order id
                        // then goes to sSOISP; for other products they depend on gsIPPF for the
                        // order id.
                        if (MJSDK.getIsUseT()) {
                            if (isSubs) {
                                if (productId.endsWith("")) {
                                    if (!iIASSPE()) {
                                        e_2.tjPE(productId, productInfo.currencyCode, 1, Double.valueOf(productInfo.priceMillis).doubleValue() / 1000.0d, purchase.getOriginalJson(), purchase.getSignature());
                                        ePFh(productId);
                                    }
                                } else {
                                    e_2.tjPE(productId, productInfo.currencyCode, 1, Double.valueOf(productInfo.priceMillis).doubleValue() / 1000.0d, purchase.getOriginalJson(), purchase.getSignature());
                                    ePFh(productId);
                                }
                                sSOISP(purchase.getOrderId(), 1);
                            } else if (gsIPPF(purchase.getOrderId())) {
                                e_2.tjPE(productId, productInfo.currencyCode, 1, Double.valueOf(productInfo.priceMillis).doubleValue() / 1000.0d, purchase.getOriginalJson(), purchase.getSignature());
                                ePFh(productId);
                            }
                        }
                    }
                    // sFSE receives the subscription price on both the verified and the unverified
                    // path.
                    if (isSubs) {
                        sFSE(productInfo.currencyCode, Double.valueOf(productInfo.priceMillis).doubleValue() / 1000.0d);
                    }
                } else {
                    // Unknown product: the same split, but an unverified report carries price 0.0
                    // and currency INVALID.
                    if (verifyOnce()) {
                        queuePurchaseHandling(purchase, isSubs ? 2 : 1, skuListForProductType);
                    } else {
                        queueNotifyPurchase(productId, true, "INVALID", skuListForProductType > 0, true, 0.0D, purchase.getOriginalJson(), purchase.getSignature(), purchase.getOrderId());
                        // e_2.tjPE and ePFh run only when gsIPPF returns true for this order id,
                        // here without the getIsUseT check.
                        if (gsIPPF(purchase.getOrderId())) {
                            e_2.tjPE(productId, "", 1, 0.0D, purchase.getOriginalJson(), purchase.getSignature());
                            ePFh(productId);
                        }
                    }
                    if (isSubs) {
                        sFSE("", 0.0D);
                    }
                }
            } else {
                // Consumables are consumed so they can be bought again; the result arrives in
                // consumeListener.
                try {
                    ConsumeParams consumeParams = ConsumeParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();

                    billingClient.consumeAsync(consumeParams, consumeListener);
                } catch (Exception e) {
                    // A consume that throws is reported as failed with the product's price when it
                    // is known.
                    ProductInfo productInfo = (ProductInfo) productInfos.get(productId);

                    cnpcFE(productId, "handlepurchase exception:" + e.getMessage());
                    if (productInfo != null) {
                        queueNotifyPurchase(productId, false, productInfo.currencyCode, skuListForProductType > 0, true, Double.valueOf(productInfo.priceMillis).doubleValue() / 1000.0d, purchase.getOriginalJson(), purchase.getSignature(), purchase.getOrderId());
                    } else {
                        queueNotifyPurchase(productId, false, "INVALID", skuListForProductType > 0, true, 0.0D, purchase.getOriginalJson(), purchase.getSignature(), purchase.getOrderId());
                    }
                    return;
                }
            }
        }
    }

    /**
     * Starts an in-app product query only when connected and free. While another request holds
     * busy the call is dropped, and when disconnected it only reconnects, so the caller must ask
     * again.
     */
    public final void queueInAppQuery(String[] productIds, int productCount) {
        productsRequested = true;
        if ((this.billingClient != null) && (this.connectionState == 1) && !this.busy) {
            this.busy = true;
            TaskScheduler.shared.schedule(() -> queryInAppProducts(productCount, productIds), 0L);
        } else if (1 != this.connectionState) {
            connectBilling();
        }
    }

    // IN-APP product query
    private void queryInAppProducts(int productCount, String[] productIds) {
        // Replaces the whole product list; the new ProductInfo entries stay unpriced until
        // productDetailsListener fills them. productCount must not exceed productIds.length.
        productInfos.clear();
        for (int i = 0; i < productCount; i++) {
            ProductInfo info = new ProductInfo();
            String productId = productIds[i];
            productInfos.put(productId, info);
        }

        if (MJSDK.currentActivity != null) {
            // The query itself is issued on the UI thread through the activity.
            MJSDK.currentActivity.runOnUiThread(new InAppProductQueryTask(productIds, productCount));
        } else {
            // no query is sent, so no response would clear busy
            busy = false;
        }

        // Owned purchases are queried right away, before the price response arrives, so restores
        // may be handled while ProductInfo entries are still unpriced.
        queryPurchases();
    }

    /**
     * Builds one INAPP product list from the first productCount ids and sends it with
     * productDetailsListener as the receiver.
     */
    public final class InAppProductQueryTask implements Runnable {
        public String[] productIds;
        public int productCount;

        public InAppProductQueryTask(String[] productIds, int productCount) {
            this.productIds = productIds;
            this.productCount = productCount;
        }

        @Override
        public void run() {
            List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
            for (int i = 0; i < this.productCount; i++) {
                productList.add(
                        QueryProductDetailsParams.Product.newBuilder()
                                .setProductId(this.productIds[i])
                                .setProductType(BillingClient.ProductType.INAPP)
                                .build());

            }

            if (BillingManager.getBillingClient(BillingManager.this) != null) {
                try {
                    QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                            .setProductList(productList).build();
                    // The listener's answer clears busy; an exception from building or sending
                    // clears it here.
                    BillingManager.getBillingClient(BillingManager.this).queryProductDetailsAsync(params, BillingManager.this.productDetailsListener);
                } catch (Exception unused) {
                    // an empty or invalid list sends no query
                    clearBusy(BillingManager.this);
                }
            }

        }
    }

    /**
     * Asks Play for owned in-app and subscription purchases and treats each one as a restore (flag
     * 1); runs only when a client exists and products were requested.
     */
    public final void queryPurchases() {

        int isAmazon = MJSDK.getIsAmaP();
        if (isAmazon != 0) {
            return;
        }

        if ((billingClient != null) && productsRequested) {
            billingClient.queryPurchasesAsync(
                    QueryPurchasesParams.newBuilder()
                            .setProductType(BillingClient.ProductType.INAPP)
                            .build(),
                    new PurchasesResponseListener() {
                        @Override
                        public final void onQueryPurchasesResponse(@NonNull BillingResult result, @NonNull List<Purchase> purchases) {
                            handleBillingResult(BillingManager.this, result);
                            // Each owned in-app purchase goes through handlePurchase, so a
                            // consumable left unconsumed is consumed now and delivered again.
                            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                for (Purchase purchase : purchases) {
                                    queuePurchaseWithFlag(BillingManager.this, purchase, 1);
                                }
                            }
                        }
                    }
            );

            billingClient.queryPurchasesAsync(
                    QueryPurchasesParams.newBuilder()
                            .setProductType(BillingClient.ProductType.SUBS)
                            .build(),
                    new PurchasesResponseListener() {
                        @Override
                        public final void onQueryPurchasesResponse(@NonNull BillingResult result, @NonNull List<Purchase> purchases) {
                            handleBillingResult(BillingManager.this, result);
                            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                // Collects non-consumables whose ids contain month or year, then
                                // crosses off each one found among the returned subscriptions;
                                // each one left is reported as failed with isAck true. With owned
                                // {vip_month, coins} and no active subscriptions, only vip_month
                                // is reported.
                                HashMap After = new HashMap();
                                for (Object O : getOwnedProducts(BillingManager.this).keySet()) {
                                    String productId = (String) O;
                                    if (productId.contains("month") || productId.contains("year")) {
                                        After.put(productId, productId);
                                    }
                                }
                                for (Purchase purchase : purchases) {
                                    queuePurchaseWithFlag(BillingManager.this, purchase, 1);
                                    if (!purchase.getProducts().isEmpty()) {
                                        After.remove(purchase.getProducts().get(0));
                                    }
                                }
                                for (Object O2 : After.keySet()) {
                                    String productId2 = (String) O2;
                                    queueNotifyPurchaseFor(BillingManager.this, productId2, false, 0.0D, "INVALID", "INVALID", "INVALID", "INVALID", true);
                                }
                            }
                        }
                    }
            );
        }
    }

    /**
     * Runs the native sPVI as a task on the scheduler.
     */
    public static void refreshStoredState() {
        TaskScheduler.shared.schedule(() -> {
            sPVI();
            LogUtil.logDebug("");
        }, 0L);
    }

    /**
     * Same gate as queueInAppQuery, but covers both in-app and subscription ids.
     */
    public final void queueAllProductsQuery(String[] inAppIds, int inAppCount, String[] subscriptionIds, int subscriptionCount) {
        productsRequested = true;
        if ((this.billingClient != null) && (this.connectionState == 1) && !this.busy) {
            this.busy = true;
            TaskScheduler.shared.schedule(() -> queryAllProducts(inAppCount, inAppIds, subscriptionCount, subscriptionIds), 0L);
        } else if (1 != this.connectionState) {
            connectBilling();
        }
    }

    // ALL products query
    private void queryAllProducts(int inAppCount, String[] inAppIds, int subscriptionCount, String[] subscriptionIds) {
        // In-app and subscription ids share productInfos, so an id in both lists keeps a single
        // entry.
        productInfos.clear();
        for (int i = 0; i < inAppCount; i++) {
            ProductInfo info = new ProductInfo();
            String productId = inAppIds[i];
            productInfos.put(productId, info);
        }
        for (int i = 0; i < subscriptionCount; i++) {
            ProductInfo info = new ProductInfo();
            String productId = subscriptionIds[i];
            productInfos.put(productId, info);
        }

        if (MJSDK.currentActivity != null) {
            // Issued on the UI thread; without an activity the lock is released at once.
            MJSDK.currentActivity.runOnUiThread(this.new ProductQueryTask(inAppIds, inAppCount, subscriptionIds, subscriptionCount));
        } else {
            // no query is sent, so no response would clear busy
            busy = false;
        }

        queryPurchases();
    }

    /**
     * Builds separate INAPP and SUBS product lists from the given counts and sends a query for
     * each list that is non-empty.
     */
    public final class ProductQueryTask implements Runnable {
        public String[] productIds;
        public int inAppCount;
        public String[] subscriptionIds;
        public int subscriptionCount;

        public ProductQueryTask(String[] inAppIds, int inAppCount, String[] subIds, int subCount) {
            this.productIds = inAppIds;
            this.inAppCount = inAppCount;
            this.subscriptionIds = subIds;
            this.subscriptionCount = subCount;
        }

        @Override
        public void run() {
            List<QueryProductDetailsParams.Product> products = new ArrayList<>();
            for (int i = 0; i < this.inAppCount; i++) {
                products.add(
                        QueryProductDetailsParams.Product.newBuilder()
                                .setProductId(this.productIds[i])
                                .setProductType(BillingClient.ProductType.INAPP)
                                .build());
            }

            List<QueryProductDetailsParams.Product> subscriptions = new ArrayList<>();
            for (int i = 0; i < this.subscriptionCount; i++) {
                subscriptions.add(
                        QueryProductDetailsParams.Product.newBuilder()
                                .setProductId(this.subscriptionIds[i])
                                .setProductType(BillingClient.ProductType.SUBS)
                                .build());
            }

            // In-app and subscription ids need separate queries; each response runs
            // handleProductDetails, so busy is released by whichever response arrives first.
            if (BillingManager.getBillingClient(BillingManager.this) != null) {
                try {
                    if (!products.isEmpty()) {
                        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                                .setProductList(products).build();
                        BillingManager.getBillingClient(BillingManager.this).queryProductDetailsAsync(params, BillingManager.this.productDetailsListener);
                    }

                    if (!subscriptions.isEmpty()) {
                        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                                .setProductList(subscriptions).build();
                        BillingManager.getBillingClient(BillingManager.this).queryProductDetailsAsync(params, BillingManager.this.productDetailsListener);
                    }
                    if (products.isEmpty() && subscriptions.isEmpty()) {
                        // nothing to query, so no response would clear busy
                        clearBusy(BillingManager.this);
                    }
                } catch (Exception e) {
                    LogUtil.logError("query product exception " + e.getMessage());
                    clearBusy(BillingManager.this);
                }
            }

        }
    }

    /**
     * Calls the native rOVFS until it returns true, then keeps true without calling it again; a
     * false result is retried on the next call.
     */
    public final boolean verifyOnce() {
        if (verified) return true;
        verified = rOVFS();
        return verified;
    }

    /**
     * Starts an asynchronous connection. connectionState becomes 1 only when
     * onBillingSetupFinished reports OK; a failed setup leaves the state unchanged, and this
     * method does not retry.
     */
    public final void connectBilling() {

        if (MJSDK.getIsAmaP() != 0) {
            return;
        }

        if ((billingClient == null) || (connectionState == 2)) {
            return;
        }
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public final void onBillingServiceDisconnected() {
                // A dropped service marks the connection lost; the next handleBillingResult, query
                // or purchase call starts a reconnect.
                connectionState = 0;
            }

            @Override
            public final void onBillingSetupFinished(@NonNull BillingResult result) {
                if ((result.getResponseCode()) == BillingClient.BillingResponseCode.OK) {
                    setConnectionReady(BillingManager.this);
                }
            }
        });
    }

    public static void setConnectionReady(BillingManager manager) {
        manager.connectionState = 1;
    }

    /**
     * Engine entry for a purchase with custom info; exceptions from purchaseFlow are logged
     * instead of thrown to the caller.
     */
    public void MJpaeS(String productId, int purchaseTypeNB, String custom_inapp_info) {
        try {
            purchaseFlow(purchaseTypeNB, productId, custom_inapp_info);
        } catch (Exception ex) {
            LogUtil.logDebug("Exception: purchase?? ");
            ex.printStackTrace();
        }
    }

    /**
     * Same as MJpaeS with empty custom info, which skips saving anything to mjothers_tmp.
     */
    public void MJpae(String productId, int i) {
        try {
            purchaseFlow(i, productId, "");
        } catch (Exception ex) {
            LogUtil.logDebug("Exception: purchase?? ");
            ex.printStackTrace();
        }
    }

    /**
     * When h_2.iGPSt() is true, replaces the non-consumable list with the first count ids and
     * enables queryPurchases.
     */
    public void dcNCP(String[] productIds, int count) {
        if (h_2.iGPSt()) {
            ownedProducts.clear();
            for (int k = 0; k < count; k++) {
                ownedProducts.put(productIds[k], productIds[k]);
            }
            productsRequested = true;
        }
    }

    public void dcNCPFJS(String str) {
        // Comma-separated form of dcNCP: "vip_month,noads" becomes two ids.
        String[] productIds = str.split(",");
        int count = productIds.length;
        if (h_2.iGPSt()) {
            ownedProducts.clear();
            for (int k = 0; k < count; k++) {
                ownedProducts.put(productIds[k], productIds[k]);
            }
            productsRequested = true;
        }
    }

    /**
     * Engine entry for an in-app price query, gated on h_2.iGPSt(); exceptions are logged.
     */
    public void gAPI(String[] productIds, int productCount) {
        try {
            if (h_2.iGPSt()) {
                queueInAppQuery(productIds, productCount);
            }
        } catch (Exception ex) {
            LogUtil.logDebug("Exception: getAllProductsInfo?? ");
            ex.printStackTrace();
        }
    }

    public void gAPIFJS(String source) {
        // A null or empty list returns before any query; otherwise it is split on commas as in
        // gAPI.
        if (source == null || source.isEmpty()) return;
        String[] productIds = source.split(",");
        int productCount = productIds.length;

        try {
            if (h_2.iGPSt()) {
                queueInAppQuery(productIds, productCount);
            }
        } catch (Exception ex) {
            LogUtil.logDebug("Exception: getAllProductsInfo?? ");
            ex.printStackTrace();
        }
    }

    /**
     * Engine entry for a combined in-app and subscription query, gated on h_2.iGPSt().
     */
    public void gAPIN(String[] inAppIds, int inAppCount, String[] subscriptionIds, int subscriptionCount) {
        try {
            if (h_2.iGPSt()) {
                queueAllProductsQuery(inAppIds, inAppCount, subscriptionIds, subscriptionCount);
            }
        } catch (Exception ex) {
            LogUtil.logDebug("Exception: getAllProductsInfoNew?? ");
            ex.printStackTrace();
        }
    }

    public void gAPINFJS(String inAppList, String subscriptionList) {
        String[] inAppIds = inAppList.split(",");
        String[] subscriptionIds = subscriptionList.split(",");
        // Empty lists count as zero ids, because "".split(",") returns one empty element; "a,b"
        // and "" give counts 2 and 0.
        int inAppCount = inAppList.isEmpty() ? 0 : inAppIds.length;
        int subscriptionCount = subscriptionList.isEmpty() ? 0 : subscriptionIds.length;
        try {
            if (h_2.iGPSt()) {
                queueAllProductsQuery(inAppIds, inAppCount, subscriptionIds, subscriptionCount);
            }
        } catch (Exception ex) {
            LogUtil.logDebug("Exception: getAllProductsInfoNew?? ");
            ex.printStackTrace();
        }
    }

    /**
     * Only calls h_2.iGPSt(); the request code, result code and intent are not used.
     */
    public void oIAAR(int requestCode, int resultCode, Intent data) {
        try {
            h_2.iGPSt();
        } catch (Exception ex) {
            LogUtil.logDebug("Exception: onIAPActivityResult?? ");
            ex.printStackTrace();
        }
    }

    /**
     * Re-checks owned purchases on resume, unless a purchase flow is still waiting for its result.
     */
    public void onResume() {
        int isAmazon = MJSDK.getIsAmaP();
        if (isAmazon != 0) {
            return;
        }

        LogUtil.logDebug("i onResume enter " + purchaseInProgress);
        if (!purchaseInProgress) {
            TaskScheduler.shared.schedule(() -> queryPurchases(), 0L);
        }
    }

    /**
     * Schedules notifyPurchaseCallback on TaskScheduler.shared with the same arguments.
     */
    public static void pCb(String productId, boolean success, String originalJson, String signature, String orderId, boolean isRestore) {
        TaskScheduler.shared.schedule(() -> notifyPurchaseCallback(productId, success, originalJson, signature, orderId, isRestore), 0L);
    }

    /**
     * Reports a purchase result for productId with price and currency from productInfos when
     * known, else 0.0 and INVALID; a null or empty id is ignored.
     */
    public static void notifyPurchaseCallback(String productId, boolean success, String originalJson, String signature, String orderId, boolean isRestore) {
        LogUtil.logDebug("purchasecallback enter");

        if (productId != null && !productId.isEmpty()) {
            ProductInfo row = (ProductInfo) getInstance().productInfos.get(productId);
            String actualPrice = "INVALID";
            double numericCost = 0.0D;
            if (row != null) {
                actualPrice = row.currencyCode;
                // priceMillis 1990 becomes 1.99 for the report.
                numericCost = Double.valueOf(row.priceMillis) / 1000.0D;
            }

            // A failure also sends the failure event with the reason "unknown error".
            if (!success) {
                cnpcFE(productId, "unknown error");
            }

            getInstance().queueNotifyPurchase(productId, success, actualPrice, isRestore, true, numericCost, originalJson, signature, orderId);
        }
    }

    /**
     * Forwards to queuePurchasePost: purchase JSON, custom info, signature, purchase type and
     * retry count.
     */
    public static void sTTj(String skuPurchaseJson, String purchaseSignatureB64, String purchaseJson, int entryNo, int count) {
        getInstance().queuePurchasePost(skuPurchaseJson, purchaseSignatureB64, purchaseJson, entryNo, count);
    }

    /**
     * Parameter roles: purchase JSON, custom info (despite its name), signature, purchase type,
     * and attempt number starting at 0.
     */
    public final void queuePurchasePost(String skuPurchaseJson, String purchaseSignatureB64, String purchaseJson, int notifyNotailNo, int retryCount) {
        TaskScheduler.shared.schedule(() -> postPurchaseToServer(skuPurchaseJson, purchaseSignatureB64, purchaseJson, notifyNotailNo, retryCount), 0L);
    }

    /**
     * Sends one server post for a purchase. Device and app details plus every queried product
     * price go into userinfo, while the purchase JSON and custom info travel as separate form
     * fields. Nothing is sent, and nothing retried, when advertising info or the activity is
     * missing.
     */
    private void postPurchaseToServer(String skuPurchaseJson, String purchaseSignatureB64, String purchaseJson, int notifyNotailNo, int retryCount) {
        JSONObject userInfo = new JSONObject();

        AdvertisingIdClient.Info info = c_2.getInstance().getAIdC();

        if (info != null && MJSDK.currentActivity != null) {
            try {
                String gadid = info.getId();
                userInfo.put("advertiseid", gadid);

                userInfo.put("bundleid", MJSDK.currentActivity.getApplicationContext().getPackageName());

                // The limit-ad-tracking flag is sent as the string "1" or "0".
                boolean isLimitAdLimit = info.isLimitAdTrackingEnabled();
                String isLimitAdLimitString = "0";
                if (isLimitAdLimit) {
                    isLimitAdLimitString = "1";
                }

                userInfo.put("limitadtrack", isLimitAdLimitString);

                userInfo.put("osversion", String.valueOf(Build.VERSION.SDK_INT));

                PackageInfo pInfo =
                        MJSDK.currentActivity.getApplicationContext().getPackageManager().getPackageInfo(MJSDK.currentActivity.getApplicationContext().getPackageName(), 0);
                // appversion joins versionName and versionCode, e.g. 1.4.2 and 37 give 1.4.2.37.
                String appversion = pInfo.versionName + "." + pInfo.versionCode;

                userInfo.put("appversion", appversion);

                // country comes from the app's resource configuration, while locale below comes
                // from the default Locale; the two can differ.
                Locale locale = MJSDK.currentActivity.getApplicationContext().getResources().getConfiguration().locale;
                String country = locale.getCountry();

                userInfo.put("country", country);

                userInfo.put("osversionrelease", String.valueOf(Build.VERSION.RELEASE));

                userInfo.put("buildid", String.valueOf(Build.ID));

                userInfo.put("locale", Locale.getDefault().toString());

                userInfo.put("devicemodel", Build.MODEL);

                // With MJSDK.getIsUseTG(), the ThinkingAnalytics distinct id comes from the
                // instance for e_2's getTgRAId when that id is non-empty, otherwise from
                // getTgMAId; a null id becomes empty.
                if (MJSDK.getIsUseTG()) {
                    if (!e_2.getInstance().getTgRAId().isEmpty()) {
                        userInfo.put("", e_2.getInstance().getTgRAId());
                    } else {
                        userInfo.put("", e_2.getInstance().getTgMAId());
                    }
                    userInfo.put("tgamainappid", e_2.getInstance().getTgMAId());
                    ThinkingAnalyticsSDK instance = ThinkingAnalyticsSDK.sharedInstance(MJSDK.currentActivity.getApplicationContext(), e_2.getInstance().getTgMAId());
                    String distinctId = instance.getDistinctId();
                    if (!e_2.getInstance().getTgRAId().isEmpty()) {
                        instance = ThinkingAnalyticsSDK.sharedInstance(MJSDK.currentActivity.getApplicationContext(), e_2.getInstance().getTgRAId());
                        distinctId = instance.getDistinctId();
                    }
                    if (distinctId == null) distinctId = "";
                    userInfo.put("tgadistinctid", distinctId);
                }

                userInfo.put("sendplatform", 1);

                // customuuid comes from the custom info when it parses as a JSON object with
                // Primarykey; parse errors are ignored so the post still goes out.
                try {
                    if (!StringUtils.isBlank(purchaseSignatureB64)) {
                        AdInfoBuilder dict2 = JsonParser.parseMap(purchaseSignatureB64);
                        if (dict2.containsKey("Primarykey")) {
                            userInfo.put("customuuid", dict2.getString("Primarykey"));
                        }
                    }
                } catch (Exception ex) {
                }

                JSONArray jsonArray = new JSONArray();
                // Every product from the last query is sent with its price as text, e.g.
                // priceMillis 1990 gives "1.99".
                for (Object O : productInfos.entrySet()) {
                    Map.Entry entry = (Map.Entry) O;
                    String productId = (String) entry.getKey();
                    ProductInfo productInfo = (ProductInfo) entry.getValue();
                    JSONObject product = new JSONObject();
                    product.put("name", productId);
                    product.put("price", String.valueOf(Double.valueOf(productInfo.priceMillis) / 1000.0d));
                    product.put("currency", productInfo.currencyCode);
                    jsonArray.put(product);
                }
                userInfo.put("products", jsonArray);

                // The signature field holds the Play signature passed in the third parameter.
                userInfo.put("signature", purchaseJson);

                String url;
                // gIASSU chooses the URL from the purchase type and the attempt number; an empty
                // URL ends the attempts and fires the timeout callback below.
                url = gIASSU(notifyNotailNo, retryCount);

                if (!url.isEmpty()) {
                    ConnectionSpec connectionSpecModern = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                            .tlsVersions(TlsVersion.TLS_1_2, TlsVersion.TLS_1_1, TlsVersion.TLS_1_0)
                            .build();
                    // Read, write and connect timeouts are 60 seconds each, so a stalled post
                    // reaches onFailure, which retries it.
                    OkHttpClient okHttpClient = new OkHttpClient.Builder()
                            .connectionSpecs(Util.immutableList(connectionSpecModern, ConnectionSpec.CLEARTEXT))
                            .readTimeout(60, TimeUnit.SECONDS)
                            .writeTimeout(60, TimeUnit.SECONDS)
                            .connectTimeout(60, TimeUnit.SECONDS)
                            .build();

                    // Form fields: userinfo JSON, the raw purchase JSON, and the custom info.
                    FormBody formBody = new FormBody.Builder()
                            .add("userinfo", userInfo.toString())
                            .add("purchaseinfo", skuPurchaseJson)
                            .add("custominfo", purchaseSignatureB64)
                            .build();
                    Request request = new Request.Builder()
                            .post(formBody)
                            .header("x-mj-token", "")
                            .url(url)
                            .build();

                    Call requestCall = okHttpClient.newCall(request);
                    sendTestPurchaseEvent(retryCount, "start");
                    // The callback receives the same arguments so it can post again with the
                    // attempt number raised by one.
                    PurchaseEventCallback pecb = new PurchaseEventCallback(retryCount, notifyNotailNo, this, skuPurchaseJson, purchaseSignatureB64, purchaseJson);
                    // The request runs asynchronously; the method returns at once, and the reply
                    // is handled in PurchaseEventCallback.
                    FacebookNetworkBridge.okhttp3CallEnqueue(requestCall, pecb);
                    return;
                } else {
                    LogUtil.logWarn("" + retryCount);
                }

                // Reads productId from the purchase JSON for the timeout callback; a blank id is
                // sent as an empty string, and parse errors skip the callback.
                try {
                    AdInfoBuilder purchaseMap = JsonParser.parseMap(skuPurchaseJson);
                    String purchaseSkuInfo = purchaseMap.getString("productId");
                    if (StringUtils.isBlank(purchaseSkuInfo)) {
                        purchaseSkuInfo = "";
                    }
                    notifyPurchaseTimeout(purchaseSkuInfo);
                } catch (Exception ex2) {
                }
            } catch (JSONException e) {
                // A JSON or package lookup failure ends this attempt with no retry and no engine
                // callback.
                sendTestPurchaseEvent(retryCount, "exception0:" + e.getMessage());
                LogUtil.logError("" + e.getMessage());
                e.printStackTrace();
            } catch (PackageManager.NameNotFoundException e2) {
                sendTestPurchaseEvent(retryCount, "exception1:" + e2.getMessage());
                LogUtil.logError("" + e2.getMessage());
                e2.printStackTrace();
            }
        } else {
            LogUtil.logDebug("no adinfo");
        }
    }

    /**
     * The native methods below are implemented through JNI; the Java side only passes keys, values
     * and prices and acts on the returned strings and booleans.
     */
    public static native void aDTDPAC(String key, String value);

    public static native void ePFh(String key);

    public static native String gIASSU(int entryNo, int tryNo);

    public static native String gPBOId(String key);

    public static native boolean gsIPPF(String key);

    public static native boolean iIASSPE();

    public static native void irtP(String key, String value);

    public static native void nIPT();

    public static native void oPSR(String data);

    /**
     * Empty body: calling it only makes the JVM initialize the class, which creates the singleton.
     */
    public static void onlyForLoadClass() {

    }

    public static native void pThR();

    public static native void pcCE(String key);

    public static native void pcE(String key, double value, String extra);

    public static native void pcFE(String key, String extra);

    public static native boolean rOVFS();

    public static native void sFSE(String key, double value);

    public static native void sPVI();

    public static native void sSOISP(String key, int value);

    public static void sendTestPurchaseEvent(int code, String info) {
    }
}
