/*
 * Connects a game engine plugin to in-app billing through IabHelper: it looks up product prices,
 * replays purchases the user already owns, runs purchase flows and consumes items that are not
 * kept. It is a lazy singleton. setPublicKey must be called before initialize, and nothing else
 * runs until the asynchronous setup sets setupDone. Requests seed skuInfos, and
 * queryInventoryListener fills them in. Purchases go through purchaseListener, which either stores
 * and reports the purchase or passes it to consumeListener. A shared busy flag lets only one of
 * these operations run at a time. Every result goes to Cocos2d-x or Unity according to
 * AdPlugIn.call_type, and may also be reported to Tenjin and GameAnalytics.
 */
package com.calvonia.adplugin;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.util.Log;

import com.gameanalytics.sdk.GameAnalytics;
import com.tenjin.android.TenjinSDK;
import com.utils.IabBroadcastReceiver;
import com.utils.IabHelper;
import com.utils.IabResult;
import com.utils.Inventory;
import com.utils.Purchase;
import com.utils.SkuDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class BillingManager implements IabBroadcastReceiver.IabBroadcastListener
{	
	/**
	 * Created on the first getInstance call. The setup callback registers this same object as the
	 * broadcast listener.
	 */
	private static BillingManager instance = null;
	/**
	 * Read by initialize when it builds the IabHelper, so it must be set before initialize runs.
	 */
	private String publicKey;

	/**
	 * Keyed by SKU and filled by storePurchase. A later purchase of the same SKU replaces the
	 * entry.
	 */
	public Map<String, Purchase> purchases = new HashMap<String, Purchase>();
	/**
	 * Holds one entry per SKU named in the latest detail request, and each new request clears it.
	 * Price and currency stay null until a query succeeds. A SKU that is not in this map is
	 * reported with currency "INVALID".
	 */
	public Map<String, InventoryInfo> skuInfos = new HashMap<String, InventoryInfo>();
	protected Inventory inventory;
	
	/**
	 * Used as a set, with each key mapped to itself. In-app SKUs in this set are kept after
	 * purchase, and every other in-app SKU is consumed.
	 */
	private Map<String, String> managedSkus = new HashMap<String, String>();
	/**
	 * Set to true only in the successful setup callback. Until then, requests return without doing
	 * anything and purchase reports a failure.
	 */
	private boolean setupDone = false;
	private Activity activity = null;
	private IabHelper iabHelper = null;
	/**
	 * Set by the request methods and by purchase, and cleared at the start of each listener
	 * callback. While it is true, a new request returns and a new purchase reports a failure.
	 */
	private boolean busy = false;

	/**
	 * Passed to both launch flows together with the listener that receives their result.
	 */
	private int requestCode = 10001; // some unique number
	/**
	 * Sent with every purchase flow and compared exactly by isPayloadValid when the purchase
	 * completes.
	 */
	private String developerPayload = "WeAreExampleStudio123";
	/**
	 * SKU of the last launched purchase. It is the name reported when a callback has no Purchase
	 * object to take the SKU from.
	 */
	private String pendingSku = "";
	
	private IabBroadcastReceiver broadcastReceiver = null;
	
    /**
     * Returns true only when the payload is not null and equals developerPayload exactly. If it
     * returns false, purchaseListener reports the purchase as failed and neither stores nor
     * consumes it.
     */
    private boolean isPayloadValid(Purchase p)
    {
        String payload = p.getDeveloperPayload();
         
         if(payload != null && payload.equals(this.developerPayload))
             return true;
         else
             return false;
    }

	/**
	 * Builds the instance on the first call and returns that same object on every later call.
	 */
	public static BillingManager getInstance()
	{
		if(BillingManager.instance == null)
			BillingManager.instance = new BillingManager();
		
		return BillingManager.instance;
	}
	
	public void setPublicKey(String key)
	{
		this.publicKey = key;
	}
	
	/**
	 * Setup runs asynchronously, so calls made right after initialize are still refused until
	 * onIabSetupFinished succeeds.
	 */
	public void initialize(Activity activity)
	{
		this.activity = activity;
		this.iabHelper = new IabHelper(this.activity, this.publicKey);		
		this.iabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener()
							{
								@Override
								public void onIabSetupFinished(IabResult result)
								{
									// On failure, setupDone stays false and no receiver is
									// registered, so all later requests are refused.
									if (result.isSuccess() && iabHelper != null)
									{
										setupDone = true; 
										// When the purchases-updated broadcast arrives, the
										// receiver calls onPurchasesUpdated on this singleton.
										broadcastReceiver = new IabBroadcastReceiver(BillingManager.getInstance());
										IntentFilter broadcastFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
										BillingManager.this.activity.registerReceiver(broadcastReceiver, broadcastFilter);
										System.out.println("-------------------------" + result.getMessage());
									}
								}
							});
	}
	
	@Override
	public void onPurchasesUpdated() 
	{
		// Repeats the inventory query without SKU lists. queryInventoryListener then walks
		// whatever skuInfos the last request left. If another async operation is running, this
		// refresh is skipped.
		try 
		{
			this.iabHelper.queryInventoryAsync(this.queryInventoryListener);
		} 
		catch (IabHelper.IabAsyncInProgressException e) 
		{
			
		}
	}	
	
	/**
	 * Replaces the whole set. count must not be larger than the array: a count of 3 with a
	 * 2-element array throws ArrayIndexOutOfBoundsException.
	 */
	public void setManagedSkus(String[] managedSkus, int count)
	{
		this.managedSkus.clear();
		for(int i = 0; i < count; i++)
			this.managedSkus.put(managedSkus[i], managedSkus[i]);
	}
	
	/**
	 * Clears skuInfos and seeds it with names only, then posts QuerySkuTask to the UI thread. busy
	 * stays set until queryInventoryListener runs.
	 */
	public void requestSkuDetails(final String[] skus, final int skuCount)
	{
		if(this.iabHelper == null || !this.setupDone || this.busy)
			return;
		
		this.busy = true;
		
		this.skuInfos.clear();
		for(int i = 0; i < skuCount; i++)
		{
			InventoryInfo info = new InventoryInfo();
			info.sku_name = skus[i];
			this.skuInfos.put(info.sku_name, info);
		}
		
		this.activity.runOnUiThread(new QuerySkuTask(skus, skuCount));
	}
	/**
	 * Seeds skuInfos from both lists. A SKU that appears in both lists ends up as a single entry.
	 */
	public void requestSkuDetailsWithSubs(final String[] inapps, final int inappscount, final String[] subs, final int subscount)
	{
		if(this.iabHelper == null || !this.setupDone || this.busy)
			return;
		
		this.busy = true;
		
		this.skuInfos.clear();
		for(int i = 0; i < inappscount; i++)
		{
			InventoryInfo info = new InventoryInfo();
			info.sku_name = inapps[i];
			this.skuInfos.put(info.sku_name, info);
		}
		
		for(int i = 0; i < subscount; i++)
		{
			InventoryInfo info = new InventoryInfo();
			info.sku_name = subs[i];
			this.skuInfos.put(info.sku_name, info);
		}

		this.activity.runOnUiThread(new QueryInventoryTask(inapps, inappscount, subs, subscount));
	}
	
	/**
	 * Modes 0 and 2 mark the SKU as managed before the flow starts, so purchaseListener stores it
	 * instead of consuming it. Mode 2 launches a subscription flow, and any other mode launches a
	 * regular one. For example, mode 1 buys an in-app item that is consumed on success unless
	 * setManagedSkus already listed it.
	 */
	public void purchase(String sku, int mode)
	{
		if(this.iabHelper == null || !this.setupDone || this.busy)
		{
			// The currency, JSON and signature fields carry the "INVALID" marker because there is
			// no purchase data to send.
			this.sendPurchaseResult(sku, false, "INVALID","INVALID","INVALID", false);
			return;
		}
		
		if (mode == 0 || 2 == mode)
			this.managedSkus.put(sku, sku);
		
		this.pendingSku = sku;	
		this.busy = true;
	
		
		try
		{
			if (2 == mode) //when you want to subscribe, call launchSubscriptionPurchaseFlow
			{
				this.iabHelper.launchSubscriptionPurchaseFlow(activity, sku, this.requestCode, this.purchaseListener, this.developerPayload);
			}
			else 
			{
				this.iabHelper.launchPurchaseFlow(activity, sku, this.requestCode, this.purchaseListener, this.developerPayload);
	
			}
		}catch (IabHelper.IabAsyncInProgressException e)
		{
			this.sendPurchaseResult(sku, false, "INVALID","INVALID","INVALID", false);
		}
	}
	
	/**
	 * The host activity must forward its results here, because the purchase listener is only
	 * reached through handleActivityResult.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (this.iabHelper != null)
			this.iabHelper.handleActivityResult(requestCode, resultCode, data);	
	}
	
	/**
	 * Stores a new Purchase rebuilt from the item type, JSON and signature. If the JSON fails to
	 * parse, only the stack trace is printed and the map stays unchanged.
	 */
	private void storePurchase(Purchase purchase)
	{
		try
		{
			Purchase _purchase = new Purchase(purchase.getItemType(), purchase.getOriginalJson(), purchase.getSignature());
			this.purchases.put(purchase.getSku(), _purchase);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Cocos2d-x receives only the id, the success flag and the repurchase flag, while Unity also
	 * receives currency, JSON and signature. With no call type, or no Unity callback set, the
	 * result is only logged.
	 */
	private void sendPurchaseResult(String productId, Boolean isSucceed, String currencycode, String originalJson, String signature, Boolean isrepurchase)
	{
		if (AdPlugIn.call_type == CallType.CALLTYPE_CALLBYCOCOS2DX) 
		{
			AdPlugIn.nativePurchaseID(productId, isSucceed, isrepurchase);
		}
		else if (AdPlugIn.call_type == CallType.CALLTYPE_CALLBYUNITY)
		{
			 if (AdPlugIn.callbackinterfaceforunity != null) 
			 {
				 AdPlugIn.callbackinterfaceforunity.onPurchaseIDListener(productId, isSucceed,  currencycode, originalJson,  signature, isrepurchase);
			 }
			 else
			 {
				 Log.e("IAPCLASS unity", "AdPlugIn.callbackinterfaceforunity == null");
			 }
		}
		else
		{
			Log.e("IAPCLASS", "NO CALL TYPE");
		}
	}
	
	/**
	 * Uses the same routing as sendPurchaseResult. Every failure path sends "INVALID" fields with
	 * the last flag set to false.
	 */
	private void sendProductPrice(String productId, String price, String currencycode, boolean bBynewBillingSystem)
	{
		if (AdPlugIn.call_type == CallType.CALLTYPE_CALLBYCOCOS2DX)
		{
			AdPlugIn.nativeGetProductPrice(productId, price, currencycode, bBynewBillingSystem);
		}
		else if (AdPlugIn.call_type == CallType.CALLTYPE_CALLBYUNITY)
		{
			if (AdPlugIn.callbackinterfaceforunity != null)
			{
				AdPlugIn.callbackinterfaceforunity.onGetProductPriceListener(productId,  price,  currencycode,  bBynewBillingSystem);
			}
			else
			{
				 Log.e("IAPCLASS unity", "AdPlugIn.callbackinterfaceforunity == null");
			}
		}
		else
		{
			Log.e("IAPCLASS", "NO CALL TYPE");
		}
	}
	
	/**
	 * Handles both detail requests and broadcast refreshes, and clears busy first. A failed query
	 * sends a single "INVALID" price report. On success, each requested SKU gets a price report
	 * and its ownership is handled by type.
	 */
	IabHelper.QueryInventoryFinishedListener queryInventoryListener = new IabHelper.QueryInventoryFinishedListener() 
	{
		@Override
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) 
		{
			busy = false;
			if (iabHelper == null) return;
			if (result.isFailure())
            {
                System.out.println("----- onQueryInventoryFinished::" + result.getMessage());
                sendProductPrice("INVALID", "INVALID","INVALID", false );
            }
            else if (result.isSuccess())
			{

                // Walks skuInfos rather than the inventory, so only SKUs from the latest request
                // are reported. A SKU with no details adds one "INVALID" price report.
                Iterator<Map.Entry<String, InventoryInfo>> iterator = skuInfos.entrySet().iterator();
                while (iterator.hasNext())
                {
                    Map.Entry<String,InventoryInfo> en = iterator.next();
                    String sku = en.getKey();
                    if (inventory.getSkuDetails(sku) != null)
                    {
                        SkuDetails skudetails = inventory.getSkuDetails(sku);
                        String price = skudetails.getPrice();
                        InventoryInfo info = en.getValue();
                        info.sku_price = price;
                        info.sku_currencycode = skudetails.getCurrencyCode();
                        info.sku_priceIncents = skudetails.getPriceInCents();
                        // Logs the raw price and the price divided by 1000. For example,
                        // sku_priceIncents 1990 logs 1.99.
                        System.out.println("<=======> getProductPriceCallback::::" + sku + "::::" + price +"::::" + info.sku_priceIncents + "::::" + Double.valueOf(info.sku_priceIncents).doubleValue()/1000.0);
                        // Sends an empty string as the price and the formatted price string as the
                        // third argument. The last flag is true to mark a real result.
                        sendProductPrice(sku, "", price, true);
                        Purchase purchase = inventory.getPurchase(sku);
                        // Subscriptions are reported on every query with the repurchase flag set:
                        // as a success when owned and as a failure when not owned.
                        if (skudetails.getType().equalsIgnoreCase("subs")) //only subs
                        {
                            if (purchase != null) {
                                if (AdPlugIn.getIsUseTenjin()||AdPlugIn.getIsUseGameAnalytics()) {
                                    //insert Google orderId

                                    SharedPreferences SubsOrderIdshare = activity.getSharedPreferences("GOOGLE_IAP_SUBSCRIPTIONS_ORDERID", Activity.MODE_PRIVATE);
                                    // If the preference file is empty, the first owned order id is
                                    // recorded without sending analytics. Any other id not yet
                                    // stored sends one Tenjin/GameAnalytics event and is then
                                    // stored as 1. For example, order A is stored silently, and a
                                    // later order B is reported once and then stored.
                                    if (SubsOrderIdshare.getAll().isEmpty())
                                    {
                                        SharedPreferences.Editor editor = SubsOrderIdshare.edit();
                                        editor.putInt(purchase.getOrderId(), 1);
                                        editor.commit();
                                    }
                                    else if (SubsOrderIdshare.getInt(purchase.getOrderId(), 0) == 0)
                                    {
                                        if (AdPlugIn.getIsUseTenjin())
                                            TenjinSDK.getInstance(activity, AdPlugIn.getTenjinApiKey()).transaction(purchase.getSku(), info.sku_currencycode, 1, Double.valueOf(info.sku_priceIncents).doubleValue() / 1000.0, purchase.getOriginalJson(), purchase.getSignature());
                                        if (AdPlugIn.getIsUseGameAnalytics())
                                            GameAnalytics.addBusinessEventWithCurrency(info.sku_currencycode, info.sku_priceIncents, "", purchase.getSku(), "", purchase.getOriginalJson(), "google_play", purchase.getSignature());
                                        SharedPreferences.Editor editor = SubsOrderIdshare.edit();
                                        editor.putInt(purchase.getOrderId(), 1);
                                        editor.commit();
                                    }
                                    //end of insert orderId

                                }
                                sendPurchaseResult(sku, true, info.sku_currencycode, purchase.getOriginalJson(), purchase.getSignature(), true);

                            } else {
                                sendPurchaseResult(sku, false, info.sku_currencycode, "INVALID", "INVALID", true);
                            }

                        }
                        else {
                            // An owned in-app SKU that is not managed is consumed here, and
                            // consumeListener reports it with the repurchase flag false. If the
                            // helper is busy, the item stays owned until a later query.
                            if (!managedSkus.containsKey(sku)) //consume it now
                            {
                                if (purchase != null) {
                                    try {
                                        iabHelper.consumeAsync(inventory.getPurchase(sku), consumeListener);
                                    } catch (IabHelper.IabAsyncInProgressException e) {
                                    }
                                }
                            } else if (purchase != null)
                            {
                                // An owned managed in-app SKU is reported again as a successful
                                // repurchase, without any analytics.
                                sendPurchaseResult(sku, true, info.sku_currencycode, purchase.getOriginalJson(), purchase.getSignature(), true);
                            }
                        }
                    }
                    else
                    {
                        System.out.println("<=======> Can't get SkuDetails products");
                        sendProductPrice("INVALID", "INVALID","INVALID", false);
                    }
                }
                // The inventory field is updated only after a successful query.
                BillingManager.this.inventory = inventory;
			}
		}
	};
	
	/**
	 * Receives consumes started by purchaseListener or by the query listener, and clears busy
	 * first. When no Purchase object arrives, the failure is reported under pendingSku.
	 */
	IabHelper.OnConsumeFinishedListener consumeListener = new IabHelper.OnConsumeFinishedListener() 
	{
		@Override
		public void onConsumeFinished(Purchase purchase, IabResult result) 
		{
			busy = false;
			if (purchase == null)
			{
				sendPurchaseResult(pendingSku, false, "INVALID","INVALID","INVALID",false);
				return;
			}
			
			if (iabHelper == null)
			{
				sendPurchaseResult(purchase.getSku(), false, "INVALID","INVALID","INVALID",false);
			}
			else if (result.isSuccess()) 
			{				
				BillingManager.this.inventory = inventory;
									
				// A successful consume stores the purchase and reports it with the repurchase flag
				// false, then sends it to analytics.
				storePurchase(purchase);
				InventoryInfo info = skuInfos.get(purchase.getSku());
				if (info != null)
				{
					sendPurchaseResult(purchase.getSku(), true, info.sku_currencycode, purchase.getOriginalJson(), purchase.getSignature(),false);
					if (AdPlugIn.getIsUseTenjin())
						TenjinSDK.getInstance(activity, AdPlugIn.getTenjinApiKey()).transaction(purchase.getSku(), info.sku_currencycode,1, Double.valueOf(info.sku_priceIncents).doubleValue()/1000.0, purchase.getOriginalJson(), purchase.getSignature());
					if (AdPlugIn.getIsUseGameAnalytics())
						GameAnalytics.addBusinessEventWithCurrency(info.sku_currencycode, info.sku_priceIncents, "", purchase.getSku(), "", purchase.getOriginalJson(), "google_play", purchase.getSignature());
				} else {
						// No price is known for this SKU, so Unity gets an "INVALID" currency and
						// Tenjin gets a USD transaction with price 0.
						sendPurchaseResult(purchase.getSku(), true, "INVALID", purchase.getOriginalJson(), purchase.getSignature(),false);
						if (AdPlugIn.getIsUseTenjin())
							TenjinSDK.getInstance(activity, AdPlugIn.getTenjinApiKey()).transaction(purchase.getSku(), "USD",1, 0.00, purchase.getOriginalJson(), purchase.getSignature());
				}
			}
			else 
			{
				sendPurchaseResult(purchase.getSku(), false, "INVALID",purchase.getOriginalJson(),purchase.getSignature(),false);
			}
		}
	};
	
	/**
	 * Clears busy, then sorts the outcome into one of four groups: failure, success with a valid
	 * payload, success with an invalid payload, or no purchase object.
	 */
	IabHelper.OnIabPurchaseFinishedListener purchaseListener = new IabHelper.OnIabPurchaseFinishedListener() {
		@Override
		public void onIabPurchaseFinished(IabResult result,
				Purchase purchase) 
		{
			busy = false;
			if (iabHelper == null )
				sendPurchaseResult(pendingSku, false, "INVALID","INVALID","INVALID",false);
			
			else if (result.isFailure()) {
				Log.e("iapclass", "purchase failed:"+result.getResponse()+"msg:"+result.getMessage());
				// Response 7 is reported as a success with the repurchase flag set, even though
				// the result counts as a failure.
				if (result.getResponse() == 7)
                {
                    if (purchase!=null)
                    {
                        InventoryInfo info = skuInfos.get(purchase.getSku());
                        if (info!=null)
                        {
                            sendPurchaseResult(purchase.getSku(), true, info.sku_currencycode, purchase.getOriginalJson(), purchase.getSignature(),true);
                        }
                        else
                        {
                            sendPurchaseResult(purchase.getSku(), true, "INVALID", purchase.getOriginalJson(), purchase.getSignature(),true);
                        }
                    }
                    else
                    {
                        sendPurchaseResult(pendingSku, true, "INVALID","INVALID","INVALID", true);
                    }
                }
                else
                {
                    // Other failures are reported as unsuccessful. The purchase JSON and signature
                    // are included when a Purchase object exists.
                    if (purchase!=null)
                    {
                        InventoryInfo info = skuInfos.get(purchase.getSku());
                        if (info!=null)
                        {
                            sendPurchaseResult(purchase.getSku(), false, info.sku_currencycode, purchase.getOriginalJson(), purchase.getSignature(),false);
                        }
                        else
                        {
                            sendPurchaseResult(purchase.getSku(), false, "INVALID", purchase.getOriginalJson(), purchase.getSignature(),false);
                        }
                    }
                    else
                    {
                        sendPurchaseResult(pendingSku, false, "INVALID","INVALID","INVALID", false);
                    }
                }
			}
			else if (purchase != null) 
			{
				// Only a payload that matches is stored or consumed. A mismatch reports a failure
				// that still carries the purchase data.
				if (isPayloadValid(purchase) )
				{
                    if (managedSkus.containsKey(purchase.getSku()))
                    {
                        inventory = inventory;
                        storePurchase(purchase);
                        InventoryInfo info = skuInfos.get(purchase.getSku());
                        if (info != null) {
                            sendPurchaseResult(purchase.getSku(), true, info.sku_currencycode, purchase.getOriginalJson(), purchase.getSignature(), false);
                            if (AdPlugIn.getIsUseTenjin() || AdPlugIn.getIsUseGameAnalytics()) {
                            // For subscriptions, the order id is recorded so that a later
                            // inventory query finds it and does not report the same order again.
                            if (purchase.getItemType().equalsIgnoreCase("subs")) {
                                SharedPreferences sharedPreferences = activity.getSharedPreferences("GOOGLE_IAP_SUBSCRIPTIONS_ORDERID", Activity.MODE_PRIVATE);

                                // For a SKU ending in "week", analytics are sent only if the
                                // preference file already holds an order id. The first weekly
                                // purchase on an empty file is just recorded. Other subscriptions
                                // are always reported.
                                if (purchase.getSku().endsWith("week")) {
                                        if (!sharedPreferences.getAll().isEmpty() ) {
                                            if (AdPlugIn.getIsUseTenjin())
                                                TenjinSDK.getInstance(activity, AdPlugIn.getTenjinApiKey()).transaction(purchase.getSku(), info.sku_currencycode, 1, Double.valueOf(info.sku_priceIncents).doubleValue() / 1000.0, purchase.getOriginalJson(), purchase.getSignature());
                                            if (AdPlugIn.getIsUseGameAnalytics())
                                                GameAnalytics.addBusinessEventWithCurrency(info.sku_currencycode, info.sku_priceIncents, "", purchase.getSku(), "", purchase.getOriginalJson(), "google_play", purchase.getSignature());
                                    }
                                }
                                else
                                {
                                    if (AdPlugIn.getIsUseTenjin())
                                        TenjinSDK.getInstance(activity, AdPlugIn.getTenjinApiKey()).transaction(purchase.getSku(), info.sku_currencycode, 1, Double.valueOf(info.sku_priceIncents).doubleValue() / 1000.0, purchase.getOriginalJson(), purchase.getSignature());
                                    if (AdPlugIn.getIsUseGameAnalytics())
                                        GameAnalytics.addBusinessEventWithCurrency(info.sku_currencycode, info.sku_priceIncents, "", purchase.getSku(), "", purchase.getOriginalJson(), "google_play", purchase.getSignature());

                                }

                                //insert Google orderId
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                // Stored as 1, so queryInventoryListener's getInt check returns 1
                                // for this order and it skips analytics.
                                editor.putInt(purchase.getOrderId(),1);
                                editor.commit();
                                //end of insert orderId

                            }
                            else
                            {
                                if (AdPlugIn.getIsUseTenjin())
                                    TenjinSDK.getInstance(activity, AdPlugIn.getTenjinApiKey()).transaction(purchase.getSku(), info.sku_currencycode, 1, Double.valueOf(info.sku_priceIncents).doubleValue() / 1000.0, purchase.getOriginalJson(), purchase.getSignature());
                                if (AdPlugIn.getIsUseGameAnalytics())
                                    GameAnalytics.addBusinessEventWithCurrency(info.sku_currencycode, info.sku_priceIncents, "", purchase.getSku(), "", purchase.getOriginalJson(), "google_play", purchase.getSignature());
                            }
                        }
                        }
                        else {
                            // No skuInfos entry exists for this SKU, so it is reported with an
                            // "INVALID" currency and a zero-priced USD transaction to Tenjin.
                            sendPurchaseResult(purchase.getSku(), true, "INVALID", purchase.getOriginalJson(), purchase.getSignature(), false);
                            if (AdPlugIn.getIsUseTenjin())
                                TenjinSDK.getInstance(activity, AdPlugIn.getTenjinApiKey()).transaction(purchase.getSku(), "USD", 1, 0.00, purchase.getOriginalJson(), purchase.getSignature());
                        }
                    }

                    else //consume it right away
                    {
                        try {
                            // The success report comes from consumeListener once the consume
                            // finishes.
                            iabHelper.consumeAsync(purchase, consumeListener);
                        } catch (IabHelper.IabAsyncInProgressException e) {
                            // If the helper refuses the consume, the purchase is reported as
                            // failed and stays unconsumed.
                            InventoryInfo info = skuInfos.get(purchase.getSku());
                            if (info != null) {
                                sendPurchaseResult(purchase.getSku(), false, info.sku_currencycode, purchase.getOriginalJson(), purchase.getSignature(), false);
                            } else {
                                sendPurchaseResult(purchase.getSku(), false, "INVALID", purchase.getOriginalJson(), purchase.getSignature(), false);
                            }
                        }
                    }
                }
                else
				{
					InventoryInfo info = skuInfos.get(purchase.getSku());
					if (info != null)
					{
						sendPurchaseResult(purchase.getSku(), false, info.sku_currencycode, purchase.getOriginalJson(), purchase.getSignature(),false);
					}
					else
					{
						sendPurchaseResult(purchase.getSku(), false, "INVALID", purchase.getOriginalJson(), purchase.getSignature(),false);
					}
				}
			}
			else
			{
				// A successful result that has no Purchase object is reported as a failure for
				// pendingSku.
				sendPurchaseResult(pendingSku, false, "INVALID","INVALID","INVALID", false);
			}
		}
	};
	
	/**
	 * Runnable posted on the UI thread by requestSkuDetailsWithSubs. It queries details for both
	 * in-app and subscription SKUs, and queryInventoryListener receives the result.
	 */
	public class QueryInventoryTask implements Runnable
	{
		private String[] skus = null;
		private int skuCount = 0;

        private String[] subSkus = null;
        private int subCount = 0;


		public QueryInventoryTask(String[] skus, int skuCount, String[] subSkus, int subCount)
		{
            this.skus = skus;
            this.skuCount = skuCount;
            this.subSkus = subSkus;
            this.subCount = subCount;
		}		

		@Override
		public void run()
		{
			List<String> skuArray = new ArrayList<String>();
			// Copies only the first skuCount names. A count larger than the array throws.
			for(int i = 0; i < skuCount; i++)
			{
				skuArray.add(skus[i]);
			}

			
			List<String> subArray = new ArrayList<String>();
			for(int i = 0; i < subCount; i++)
			{
                subArray.add(subSkus[i]);
			}

			if (iabHelper != null)
			{
					try {
						// Passing true asks the helper to fetch SKU details along with the
						// purchases, and the price reports need those details.
						iabHelper.queryInventoryAsync(true, skuArray, subArray, queryInventoryListener);
					} catch (IabHelper.IabAsyncInProgressException e) {

					}
			}
		}
	}
	
	/**
	 * In-app-only version of QueryInventoryTask, used by requestSkuDetails.
	 */
	public class QuerySkuTask implements Runnable
	{
		private String[] skus = null;
		private int skuCount = 0;
		
		public QuerySkuTask(String[] skus, int skuCount)
		{
			this.skus = skus;
			this.skuCount = skuCount;
		}
		
		@Override
		public void run()
		{
			List<String> skuArray = new ArrayList<String>();
			for(int i = 0; i < this.skuCount; i++)
			{
				skuArray.add(this.skus[i]);
			}
			
			if (iabHelper != null)
			{
				try{
					// A null subscription list means only in-app SKU details are requested.
					iabHelper.queryInventoryAsync(true, skuArray, null, queryInventoryListener);	
				} catch (IabHelper.IabAsyncInProgressException e) {
					
				}
			}
		}
	}
}
