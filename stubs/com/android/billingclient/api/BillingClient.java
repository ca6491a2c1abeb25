// Stand-in for Play Billing's BillingClient. It answers UNPAID: the connection sets up OK, product
// details come back for each id Play can hold (price from the system property billing.price.<id> or
// billing.price, 0.99 by default, in the currency of billing.currency or the default locale), a
// purchase flow ends USER_CANCELED and no purchase is owned. Only a test may set paidForTests:
// then a purchase flow ends OK with a Purchase for the product, kept in the app's
// SharedPreferences, which can be acknowledged, consumed and queried. Callbacks come on the main
// looper.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class BillingClient {
    /**
     * Test-only switch: set by test code alone, never by the app. While false (the default) every
     * purchase flow ends USER_CANCELED; while true it ends OK with a Purchase.
     */
    public static volatile boolean paidForTests = false;

    private static final String STORE = "billing_stand_in_purchases";
    private static final Object STORE_LOCK = new Object();
    private static final BigDecimal DEFAULT_PRICE = new BigDecimal("0.99");

    private final Context context;
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final SecureRandom random = new SecureRandom();
    private volatile boolean connected;

    private BillingClient(Context context, PurchasesUpdatedListener purchasesUpdatedListener) {
        this.context = context;
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    @NonNull
    public static Builder newBuilder(@NonNull Context context) {
        return new Builder(context);
    }

    public void startConnection(@NonNull BillingClientStateListener listener) {
        main.post(() -> {
            connected = true;
            listener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
        });
    }

    @NonNull
    public BillingResult launchBillingFlow(@NonNull Activity activity, @NonNull BillingFlowParams params) {
        if (!connected) {
            return result(BillingResponseCode.SERVICE_DISCONNECTED, "Service disconnected.");
        }
        BillingFlowParams.ProductDetailsParams item = params.getProductDetailsParamsList().get(0);
        ProductDetails details = item.getProductDetails();
        if (ProductType.SUBS.equals(details.getProductType())) {
            String offerToken = item.getOfferToken();
            if (offerToken == null || !offerToken.equals(offerTokenFor(details.getProductId()))) {
                return result(BillingResponseCode.DEVELOPER_ERROR, "Invalid offer token.");
            }
        }
        main.post(() -> finishPurchaseFlow(details));
        return result(BillingResponseCode.OK, "");
    }

    public void acknowledgePurchase(@NonNull AcknowledgePurchaseParams params,
            @NonNull AcknowledgePurchaseResponseListener listener) {
        if (!connected) {
            main.post(() -> listener.onAcknowledgePurchaseResponse(disconnected()));
            return;
        }
        BillingResult outcome;
        synchronized (STORE_LOCK) {
            JSONObject entry = readEntry(params.getPurchaseToken());
            if (entry == null) {
                outcome = result(BillingResponseCode.ITEM_NOT_OWNED, "Item is not owned by the user.");
            } else {
                try {
                    JSONObject purchaseJson = new JSONObject(entry.getString("json"));
                    purchaseJson.put("acknowledged", true);
                    entry.put("json", purchaseJson.toString());
                    writeEntry(params.getPurchaseToken(), entry);
                    outcome = result(BillingResponseCode.OK, "");
                } catch (JSONException e) {
                    outcome = result(BillingResponseCode.ERROR, e.getMessage());
                }
            }
        }
        BillingResult answer = outcome;
        main.post(() -> listener.onAcknowledgePurchaseResponse(answer));
    }

    public void consumeAsync(@NonNull ConsumeParams params, @NonNull ConsumeResponseListener listener) {
        String token = params.getPurchaseToken();
        if (!connected) {
            main.post(() -> listener.onConsumeResponse(disconnected(), token));
            return;
        }
        BillingResult outcome;
        synchronized (STORE_LOCK) {
            JSONObject entry = readEntry(token);
            if (entry == null || !ProductType.INAPP.equals(entry.optString("type"))) {
                outcome = result(BillingResponseCode.ITEM_NOT_OWNED, "Item is not owned by the user.");
            } else {
                store().edit().remove(token).commit();
                outcome = result(BillingResponseCode.OK, "");
            }
        }
        BillingResult answer = outcome;
        main.post(() -> listener.onConsumeResponse(answer, token));
    }

    public void queryProductDetailsAsync(@NonNull QueryProductDetailsParams params,
            @NonNull ProductDetailsResponseListener listener) {
        if (!connected) {
            main.post(() -> listener.onProductDetailsResponse(disconnected(), new ArrayList<>()));
            return;
        }
        List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.getProductList()) {
            // Play holds only ids of lowercase letters, digits, '_' and '.': others get no details
            if (product.getProductId().matches("[a-z0-9][a-z0-9_.]*")) {
                details.add(detailsFor(product.getProductId(), product.getProductType()));
            }
        }
        main.post(() -> listener.onProductDetailsResponse(result(BillingResponseCode.OK, ""), details));
    }

    public void queryPurchasesAsync(@NonNull QueryPurchasesParams params, @NonNull PurchasesResponseListener listener) {
        if (!connected) {
            main.post(() -> listener.onQueryPurchasesResponse(disconnected(), new ArrayList<>()));
            return;
        }
        List<Purchase> owned = ownedPurchases(params.getProductType());
        main.post(() -> listener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), owned));
    }

    // The end of the purchase UI: cancelled while unpaid; otherwise a new purchase, unless the
    // product is already owned.
    private void finishPurchaseFlow(ProductDetails details) {
        if (!paidForTests) {
            purchasesUpdatedListener.onPurchasesUpdated(
                    result(BillingResponseCode.USER_CANCELED, "User canceled the purchase."), null);
            return;
        }
        Purchase purchase;
        synchronized (STORE_LOCK) {
            for (Purchase owned : ownedPurchases(details.getProductType())) {
                if (owned.getProducts().contains(details.getProductId())) {
                    purchasesUpdatedListener.onPurchasesUpdated(
                            result(BillingResponseCode.ITEM_ALREADY_OWNED, "Item is already owned."), null);
                    return;
                }
            }
            try {
                purchase = newPurchase(details);
            } catch (JSONException e) {
                purchasesUpdatedListener.onPurchasesUpdated(result(BillingResponseCode.ERROR, e.getMessage()), null);
                return;
            }
        }
        List<Purchase> purchases = new ArrayList<>();
        purchases.add(purchase);
        purchasesUpdatedListener.onPurchasesUpdated(result(BillingResponseCode.OK, ""), purchases);
    }

    private Purchase newPurchase(ProductDetails details) throws JSONException {
        String token = randomToken();
        JSONObject json = new JSONObject();
        json.put("orderId", newOrderId());
        json.put("packageName", context.getPackageName());
        json.put("productId", details.getProductId());
        json.put("purchaseTime", System.currentTimeMillis());
        json.put("purchaseState", 0);
        json.put("purchaseToken", token);
        json.put("quantity", 1);
        json.put("acknowledged", false);
        // No signing key exists here, so the purchase carries no signature.
        String signature = "";
        JSONObject entry = new JSONObject();
        entry.put("type", details.getProductType());
        entry.put("json", json.toString());
        entry.put("signature", signature);
        writeEntry(token, entry);
        return new Purchase(json.toString(), signature);
    }

    private List<Purchase> ownedPurchases(String productType) {
        List<Purchase> owned = new ArrayList<>();
        synchronized (STORE_LOCK) {
            for (Map.Entry<String, ?> stored : store().getAll().entrySet()) {
                try {
                    JSONObject entry = new JSONObject(String.valueOf(stored.getValue()));
                    if (productType.equals(entry.optString("type"))) {
                        owned.add(new Purchase(entry.getString("json"), entry.optString("signature")));
                    }
                } catch (JSONException ignored) {
                    // an unreadable entry is no purchase
                }
            }
        }
        Collections.sort(owned, (a, b) -> Long.compare(a.getPurchaseTime(), b.getPurchaseTime()));
        return owned;
    }

    private ProductDetails detailsFor(String productId, String productType) {
        BigDecimal price = priceFor(productId);
        Currency currency = currency();
        NumberFormat format = NumberFormat.getCurrencyInstance(Locale.getDefault());
        format.setCurrency(currency);
        format.setMinimumFractionDigits(currency.getDefaultFractionDigits() < 0 ? 2 : currency.getDefaultFractionDigits());
        long micros = price.movePointRight(6).longValue();
        return new ProductDetails(productId, productType, format.format(price), currency.getCurrencyCode(), micros,
                offerTokenFor(productId));
    }

    private static BigDecimal priceFor(String productId) {
        String value = System.getProperty("billing.price." + productId, System.getProperty("billing.price"));
        if (value != null) {
            try {
                return new BigDecimal(value.trim());
            } catch (NumberFormatException ignored) {
                // fall back to the default price
            }
        }
        return DEFAULT_PRICE;
    }

    private static Currency currency() {
        String code = System.getProperty("billing.currency");
        if (code != null) {
            try {
                return Currency.getInstance(code.trim());
            } catch (IllegalArgumentException ignored) {
                // fall back to the locale's currency
            }
        }
        try {
            return Currency.getInstance(Locale.getDefault());
        } catch (IllegalArgumentException e) {
            return Currency.getInstance("USD");
        }
    }

    private static String offerTokenFor(String productId) {
        return Base64.encodeToString(("offer:" + productId).getBytes(StandardCharsets.UTF_8),
                Base64.NO_WRAP | Base64.URL_SAFE | Base64.NO_PADDING);
    }

    private String randomToken() {
        byte[] bytes = new byte[48];
        random.nextBytes(bytes);
        return Base64.encodeToString(bytes, Base64.NO_WRAP | Base64.URL_SAFE | Base64.NO_PADDING);
    }

    private String newOrderId() {
        String digits = UUID.randomUUID().toString().replaceAll("[^0-9]", "") + Long.toString(System.nanoTime());
        return "GPA." + digits.substring(0, 4) + "-" + digits.substring(4, 8) + "-" + digits.substring(8, 12)
                + "-" + digits.substring(12, 17);
    }

    private SharedPreferences store() {
        return context.getSharedPreferences(STORE, Context.MODE_PRIVATE);
    }

    private JSONObject readEntry(String token) {
        String value = store().getString(token, null);
        if (value == null) {
            return null;
        }
        try {
            return new JSONObject(value);
        } catch (JSONException e) {
            return null;
        }
    }

    private void writeEntry(String token, JSONObject entry) {
        store().edit().putString(token, entry.toString()).commit();
    }

    private static BillingResult disconnected() {
        return result(BillingResponseCode.SERVICE_DISCONNECTED, "Service disconnected.");
    }

    private static BillingResult result(int code, String message) {
        return new BillingResult(code, message);
    }

    public static final class Builder {
        private final Context context;
        private boolean pendingPurchasesEnabled;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        @NonNull
        public Builder enablePendingPurchases() {
            pendingPurchasesEnabled = true;
            return this;
        }

        @NonNull
        public Builder setListener(@NonNull PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        @NonNull
        public BillingClient build() {
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            if (!pendingPurchasesEnabled) {
                throw new IllegalArgumentException("Support for pending purchases must be enabled.");
            }
            return new BillingClient(context.getApplicationContext() != null ? context.getApplicationContext() : context,
                    listener);
        }
    }

    public @interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }
}
