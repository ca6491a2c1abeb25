/*
 * Routes events from the SDK's CallBackInterfaceForUnity into Unity scripts through
 * UnityPlayer.UnitySendMessage. The one shared listener held in the static field handles each
 * event the same way: it looks up a UnityCallbackMethodInfo stored under a fixed integer key in
 * MJSDK.mapCallbackUnity, then sends that entry's gameobjectName and motholdName along with one
 * string payload built from the event's arguments. When no entry is registered under the key, most
 * handlers log an error and drop the event. The purchase-id, GDPR-dialog and new-intent handlers
 * instead post themselves again on the main looper after 1000 ms. So the map has to be filled on
 * the Unity side before most events can arrive, and payloads with several values are joined with
 * separators taken from StringCrypto.encodeText.
 */
package com.solbevio.gameframework;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.raldavio.shoot2048.free.StringCrypto;
import com.calratec.sdk.base.CallBackInterfaceForUnity;
import com.calratec.sdk.base.MJSDK;
import com.calratec.sdk.base.UnityCallbackMethodInfo;
import com.unity3d.player.UnityPlayer;

/**
 * Keeps no state of its own and only owns the static listener, so all routing lives in the
 * anonymous implementation below.
 */
public class UnityAndroidToolExtra {
    /**
     * Created once when the class loads and shared by every caller that reads this field. The
     * listener reads MJSDK.mapCallbackUnity on each event and never caches an entry, so entries
     * registered or replaced later apply from the next event on.
     */
    public static CallBackInterfaceForUnity currentcallbackinterfaceforunity = new CallBackInterfaceForUnity() {
        // Sends a product's price details to the entry under key 1. The payload is productid,
        // productprice, productcurrencycode and a pre-flag marker, joined by encodeText
        // separators.
        @Override
        public void onGetProductPriceListener(String productid, String productprice,
                                              String productcurrencycode, boolean ifproductPre) {
            // This is the only handler that checks the map reference itself. If the map is null,
            // the event is dropped without any log line.
            if (MJSDK.mapCallbackUnity != null) {
                UnityCallbackMethodInfo unitycallbackmethodinfo1 = MJSDK.mapCallbackUnity.get(1);
                // A missing key-1 entry ends the call after an error log. Price events are not
                // retried, unlike onPurchaseIDListener.
                if (unitycallbackmethodinfo1 == null) {
                    Log.e(StringCrypto.encodeText(""),
                            StringCrypto.encodeText(""));
                    return;
                } else {
                    // The marker starts as one encodeText result and switches to another only when
                    // ifproductPre is false. Unity therefore gets a fixed text marker, not Java's
                    // "true" or "false".
                    String strPreStr = StringCrypto.encodeText("");
                    if (!ifproductPre) {
                        strPreStr = StringCrypto.encodeText("");
                    }

                    // String concatenation turns a null argument into the text "null" instead of
                    // throwing. For example, a null productcurrencycode gives a payload whose
                    // third field reads "null".
                    String strMsg = productid + StringCrypto.encodeText("") +
                            productprice + StringCrypto.encodeText("") +
                            productcurrencycode + StringCrypto.encodeText("") +
                            strPreStr;
                    // Logs the whole payload at debug level before sending, so every price lookup
                    // shows up in logcat.
                    Log.d(StringCrypto.encodeText(""),
                            StringCrypto.encodeText("") + strMsg);
                    // UnitySendMessage takes the target object name, the method name and a single
                    // string. Every field has to travel inside that one payload.
                    UnityPlayer.UnitySendMessage(unitycallbackmethodinfo1.gameobjectName, unitycallbackmethodinfo1.motholdName, strMsg);
                }
            }
        }

        // Reports a purchase result to the entry under key 2. It logs every argument first, then
        // either schedules a retry or sends a payload of six fields: purchase id, success marker,
        // currency code, receipt, signature and restore marker.
        @Override
        public void onPurchaseIDListener(String ret_purchaseid, boolean ifpurchase_success, String currencycode, String receipt, String signature, boolean ifRestore) {
            // This debug line includes the receipt and signature in full, so they reach logcat on
            // the first call and again on every retry.
            Log.d(StringCrypto.encodeText(""),
                    StringCrypto.encodeText("") +
                            ret_purchaseid + StringCrypto.encodeText("") +
                            ifpurchase_success + StringCrypto.encodeText("") +
                            currencycode + StringCrypto.encodeText("") +
                            receipt + StringCrypto.encodeText("") +
                            signature + StringCrypto.encodeText("") +
                            ifRestore + StringCrypto.encodeText("") +
                            ifRestore + StringCrypto.encodeText("") +
                            ifRestore);
            // Unlike onGetProductPriceListener, this handler reads the map without checking the
            // map reference for null.
            UnityCallbackMethodInfo unitycallbackmethodinfo1 = MJSDK.mapCallbackUnity.get(2);
            // With no key-2 entry, the purchase result is kept rather than dropped. The handler
            // copies its arguments and re-posts itself, so a purchase that finishes before Unity
            // registers a receiver is delivered once the entry appears.
            if (unitycallbackmethodinfo1 == null) {
                Log.e(StringCrypto.encodeText(""),
                        StringCrypto.encodeText(""));
                // Anonymous classes before Java 8 can capture only final locals, which is why the
                // copies are final. They hold the same references, so the retry sends exactly the
                // original values.
                final String ret_purchaseid1 = ret_purchaseid;
                final boolean ifpurchase_success1 = ifpurchase_success;
                final String currencycode1 = currencycode;
                final String receipt1 = receipt;
                final String signature1 = signature;
                final boolean ifRestore1 = ifRestore;
                // The Runnable runs on the main looper's thread, whatever thread delivered the
                // original event. It calls this same method, so each attempt logs again and checks
                // key 2 again. Nothing limits the attempts. For example, an entry registered 2.5 s
                // after the first call is found on the third retry, about 3 s in.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    public void run() {
                        onPurchaseIDListener(ret_purchaseid1, ifpurchase_success1, currencycode1, receipt1, signature1, ifRestore1);
                    }
                }, 1000);
                // Without this return, the code below would dereference the null entry on this
                // failed pass.
                return;
            }

            // The success marker starts as one encodeText result and becomes the other when
            // ifpurchase_success is false. The restore marker just below works the same way with
            // ifRestore.
            String retString = StringCrypto.encodeText("");
            if (!ifpurchase_success) {
                retString = StringCrypto.encodeText("");
            }

            String strPreStr = StringCrypto.encodeText("");
            if (!ifRestore) {
                strPreStr = StringCrypto.encodeText("");
            }
            // Field order is purchase id, success marker, currency code, receipt, signature,
            // restore marker: six fields with five separators between them. A null receipt or
            // signature appears as "null".
            String strMsg = "" + ret_purchaseid +
                    StringCrypto.encodeText("") + retString +
                    StringCrypto.encodeText("") + currencycode +
                    StringCrypto.encodeText("") + receipt +
                    StringCrypto.encodeText("") + signature +
                    StringCrypto.encodeText("") + strPreStr;

            // On the send path, only the target object and method name are logged, not the
            // payload.
            Log.d(StringCrypto.encodeText(""),
                    StringCrypto.encodeText("") + unitycallbackmethodinfo1.gameobjectName + StringCrypto.encodeText("") + unitycallbackmethodinfo1.motholdName);
            UnityPlayer.UnitySendMessage(unitycallbackmethodinfo1.gameobjectName, unitycallbackmethodinfo1.motholdName, strMsg);
        }

        // Delivers a purchase result carrying an order id to the entry under key 88. There is no
        // retry here, so a result that arrives before key 88 is registered is lost after the error
        // log.
        @Override
        public void onPurchaseCustomIDListener(String ret_purchaseid, boolean ifpurchase_success, String order_id, String signature, boolean ifRestore) {
            // Logs every argument, including the signature, before the lookup.
            Log.d(StringCrypto.encodeText(""),
                    StringCrypto.encodeText("") +
                            ret_purchaseid + StringCrypto.encodeText("") +
                            ifpurchase_success + StringCrypto.encodeText("") +
                            order_id + StringCrypto.encodeText("") +
                            signature + StringCrypto.encodeText("") +
                            ifRestore);
            UnityCallbackMethodInfo unitycallbackmethodinfo1 = MJSDK.mapCallbackUnity.get(88);
            if (unitycallbackmethodinfo1 == null) {
                Log.e(StringCrypto.encodeText(""),
                        StringCrypto.encodeText(""));
                return;
            }

            // Same marker switching as in onPurchaseIDListener, applied to ifpurchase_success and
            // then ifRestore.
            String retString = StringCrypto.encodeText("");
            if (!ifpurchase_success) {
                retString = StringCrypto.encodeText("");
            }

            String strPreStr = StringCrypto.encodeText("");
            if (!ifRestore) {
                strPreStr = StringCrypto.encodeText("");
            }
            // Five fields: purchase id, success marker, order_id, signature, restore marker.
            // Unlike the key-2 payload, there is no currency code or receipt.
            String strMsg = "" + ret_purchaseid +
                    StringCrypto.encodeText("") + retString +
                    StringCrypto.encodeText("") + order_id +
                    StringCrypto.encodeText("") + signature +
                    StringCrypto.encodeText("") + strPreStr;
            UnityPlayer.UnitySendMessage(unitycallbackmethodinfo1.gameobjectName, unitycallbackmethodinfo1.motholdName, strMsg);
        }

        // Variant that carries both the receipt and orderId, sent to key 74. It logs nothing at
        // all, whether it sends or returns, so a missing key-74 registration never shows in
        // logcat.
        @Override
        public void onPurchaseOrderIDListener(String ret_purchaseid, boolean ifpurchase_success, String currencycode, String receipt, String signature, String orderId, boolean ifRestore) {
            UnityCallbackMethodInfo unitycallbackmethodinfo1 = MJSDK.mapCallbackUnity.get(74);
            // This is the only handler whose early return writes no error log.
            if (unitycallbackmethodinfo1 == null) {
                return;
            }

            String retString = StringCrypto.encodeText("");
            if (!ifpurchase_success) {
                retString = StringCrypto.encodeText("");
            }

            String strPreStr = StringCrypto.encodeText("");
            if (!ifRestore) {
                strPreStr = StringCrypto.encodeText("");
            }
            // Seven fields in order: purchase id, success marker, currency code, receipt,
            // signature, orderId, restore marker. Six separators sit between them.
            String strMsg = "" + ret_purchaseid +
                    StringCrypto.encodeText("") + retString +
                    StringCrypto.encodeText("") + currencycode +
                    StringCrypto.encodeText("") + receipt +
                    StringCrypto.encodeText("") + signature +
                    StringCrypto.encodeText("") + orderId +
                    StringCrypto.encodeText("") + strPreStr;
            UnityPlayer.UnitySendMessage(unitycallbackmethodinfo1.gameobjectName, unitycallbackmethodinfo1.motholdName, strMsg);
        }

        // Ad-shown event for key 6. Event-only handlers like this one send an empty payload, so
        // Unity learns only that the event fired, through which registered method is called.
        @Override
        public void onShowAdListener() {
            UnityCallbackMethodInfo unitycallbackmethodinfo1 = MJSDK.mapCallbackUnity.get(6);
            if (unitycallbackmethodinfo1 == null) {
                Log.e(StringCrypto.encodeText(""),
                        StringCrypto.encodeText(""));
                return;
            }
            UnityPlayer.UnitySendMessage(unitycallbackmethodinfo1.gameobjectName, unitycallbackmethodinfo1.motholdName, "");
        }

        // Ad-hidden event for key 7. Show and hide use separate keys, so they can be registered to
        // different objects or methods.
        @Override
        public void onHideAdListener() {
            UnityCallbackMethodInfo unitycallbackmethodinfo1 = MJSDK.mapCallbackUnity.get(7);
            if (unitycallbackmethodinfo1 == null) {
                Log.e(StringCrypto.encodeText(""),
                        StringCrypto.encodeText(""));
                return;
            }
            UnityPlayer.UnitySendMessage(unitycallbackmethodinfo1.gameobjectName, unitycallbackmethodinfo1.motholdName, "");
        }

        // Ad-click event for key 50. The empty payload carries no detail about the ad.
        @Override
        public void onClickAdListener() {
            UnityCallbackMethodInfo unitycallbackmethodinfo1 = MJSDK.mapCallbackUnity.get(50);
            if (unitycallbackmethodinfo1 == null) {
                Log.e(StringCrypto.encodeText(""),
                        StringCrypto.encodeText(""));
                return;
            }
            UnityPlayer.UnitySendMessage(unitycallbackmethodinfo1.gameobjectName, unitycallbackmethodinfo1.motholdName, "");
        }

        // Reward-finished event for key 10. It passes placement through with no concatenation, so
        // unlike the joined payloads a null placement is not turned into "null".
        @Override
        public void onFinishRewardListener(String placement) {
            UnityCallbackMethodInfo unitycallbackmethodinfo1 = MJSDK.mapCallbackUnity.get(10);
            if (unitycallbackmethodinfo1 == null) {
                Log.e(StringCrypto.encodeText(""),
                        StringCrypto.encodeText(""));
                return;
            }
            UnityPlayer.UnitySendMessage(unitycallbackmethodinfo1.gameobjectName, unitycallbackmethodinfo1.motholdName, placement);
        }

        // Counterpart for key 11. Unity can tell a finished reward from an unfinished one only by
        // which registered method receives the placement, because the payload is the same either
        // way.
        @Override
        public void onNotFinishRewardListener(String placement) {
            UnityCallbackMethodInfo unitycallbackmethodinfo1 = MJSDK.mapCallbackUnity.get(11);
            if (unitycallbackmethodinfo1 == null) {
                Log.e(StringCrypto.encodeText(""),
                        StringCrypto.encodeText(""));
                return;
            }
            UnityPlayer.UnitySendMessage(unitycallbackmethodinfo1.gameobjectName, unitycallbackmethodinfo1.motholdName, placement);
        }

        // Audio-start event for key 3, with an empty payload.
        @Override
        public void onStartAudioListener() {
            UnityCallbackMethodInfo unitycallbackmethodinfo1 = MJSDK.mapCallbackUnity.get(3);
            if (unitycallbackmethodinfo1 == null) {
                Log.e(StringCrypto.encodeText(""),
                        StringCrypto.encodeText(""));
                return;
            }
            UnityPlayer.UnitySendMessage(unitycallbackmethodinfo1.gameobjectName, unitycallbackmethodinfo1.motholdName, "");
        }

        // Audio-finish event for key 4. It pairs with key 3, and each key needs its own
        // registration.
        @Override
        public void onFinishAudioListener() {
            UnityCallbackMethodInfo unitycallbackmethodinfo1 = MJSDK.mapCallbackUnity.get(4);
            if (unitycallbackmethodinfo1 == null) {
                Log.e(StringCrypto.encodeText(""),
                        StringCrypto.encodeText(""));
                return;
            }
            UnityPlayer.UnitySendMessage(unitycallbackmethodinfo1.gameobjectName, unitycallbackmethodinfo1.motholdName, "");
        }

        // Ad-fetch failure for key 53. The msg argument is forwarded unchanged as the payload.
        @Override
        public void onFetchFailedAdListener(String msg) {
            UnityCallbackMethodInfo unitycallbackmethodinfo1 = MJSDK.mapCallbackUnity.get(53);
            if (unitycallbackmethodinfo1 == null) {
                Log.e(StringCrypto.encodeText(""),
                        StringCrypto.encodeText(""));
                return;
            }
            UnityPlayer.UnitySendMessage(unitycallbackmethodinfo1.gameobjectName, unitycallbackmethodinfo1.motholdName, msg);
        }

        // Ad-fetch success for key 54. The msg argument is forwarded unchanged.
        @Override
        public void onFetchSuccessAdListener(String msg) {
            UnityCallbackMethodInfo unitycallbackmethodinfo1 = MJSDK.mapCallbackUnity.get(54);
            if (unitycallbackmethodinfo1 == null) {
                Log.e(StringCrypto.encodeText(""),
                        StringCrypto.encodeText(""));
                return;
            }
            UnityPlayer.UnitySendMessage(unitycallbackmethodinfo1.gameobjectName, unitycallbackmethodinfo1.motholdName, msg);
        }

        // Sends value and errmsg to key 78 as the decimal value, one separator, then errmsg. For
        // example, value 0 with a null errmsg gives "0", the separator, then "null".
        @Override
        public void onGetGlobalLeaderBoardValues(int value, String errmsg) {
            UnityCallbackMethodInfo unitycallbackmethodinfo2 = MJSDK.mapCallbackUnity.get(78);
            if (unitycallbackmethodinfo2 == null) {
                Log.e(StringCrypto.encodeText(""),
                        StringCrypto.encodeText(""));
                return;
            }
            UnityPlayer.UnitySendMessage(unitycallbackmethodinfo2.gameobjectName, unitycallbackmethodinfo2.motholdName, "" + value + StringCrypto.encodeText("") + errmsg);
        }

        // Same two-field format as the key-78 handler, sent to key 79.
        @Override
        public void onGetLocalLeaderBoardValues(int value, String errmsg) {
            UnityCallbackMethodInfo unitycallbackmethodinfo2 = MJSDK.mapCallbackUnity.get(79);
            if (unitycallbackmethodinfo2 == null) {
                Log.e(StringCrypto.encodeText(""),
                        StringCrypto.encodeText(""));
                return;
            }
            UnityPlayer.UnitySendMessage(unitycallbackmethodinfo2.gameobjectName, unitycallbackmethodinfo2.motholdName, "" + value + StringCrypto.encodeText("") + errmsg);
        }

        // Same two-field format, sent to key 80.
        @Override
        public void onGetFriendsLeaderBoardValues(int value, String errmsg) {
            UnityCallbackMethodInfo unitycallbackmethodinfo2 = MJSDK.mapCallbackUnity.get(80);
            if (unitycallbackmethodinfo2 == null) {
                Log.e(StringCrypto.encodeText(""),
                        StringCrypto.encodeText(""));
                return;
            }
            UnityPlayer.UnitySendMessage(unitycallbackmethodinfo2.gameobjectName, unitycallbackmethodinfo2.motholdName, "" + value + StringCrypto.encodeText("") + errmsg);
        }

        // Same two-field format, sent to key 77. Keys 77 to 80 form one group.
        @Override
        public void onGetUserinfoVaules(int value, String errmsg) {
            UnityCallbackMethodInfo unitycallbackmethodinfo2 = MJSDK.mapCallbackUnity.get(77);
            if (unitycallbackmethodinfo2 == null) {
                Log.e(StringCrypto.encodeText(""),
                        StringCrypto.encodeText(""));
                return;
            }
            UnityPlayer.UnitySendMessage(unitycallbackmethodinfo2.gameobjectName, unitycallbackmethodinfo2.motholdName, "" + value + StringCrypto.encodeText("") + errmsg);
        }

        // Login success for key 75, with an empty payload.
        @Override
        public void onGoogleLoginSuccessListener() {
            UnityCallbackMethodInfo unitycallbackmethodinfo1 = MJSDK.mapCallbackUnity.get(75);
            if (unitycallbackmethodinfo1 == null) {
                Log.e(StringCrypto.encodeText(""),
                        StringCrypto.encodeText(""));
                return;
            }
            UnityPlayer.UnitySendMessage(unitycallbackmethodinfo1.gameobjectName, unitycallbackmethodinfo1.motholdName, "");
        }

        // Login failure for key 76. Success and failure arrive on separate keys, not as a status
        // field.
        @Override
        public void onGoogleLoginFailedListener() {
            UnityCallbackMethodInfo unitycallbackmethodinfo1 = MJSDK.mapCallbackUnity.get(76);
            if (unitycallbackmethodinfo1 == null) {
                Log.e(StringCrypto.encodeText(""),
                        StringCrypto.encodeText(""));
                return;
            }
            UnityPlayer.UnitySendMessage(unitycallbackmethodinfo1.gameobjectName, unitycallbackmethodinfo1.motholdName, "");
        }

        // Banner-shown event for key 67. The banner keys 67, 73 and 70 are not consecutive. Each
        // key comes only from the literal in its handler, so a new handler needs an id checked
        // against the others in this file.
        @Override
        public void onBannerShowListener() {
            UnityCallbackMethodInfo unitycallbackmethodinfo1 = MJSDK.mapCallbackUnity.get(67);
            if (unitycallbackmethodinfo1 == null) {
                Log.e(StringCrypto.encodeText(""),
                        StringCrypto.encodeText(""));
                return;
            }
            UnityPlayer.UnitySendMessage(unitycallbackmethodinfo1.gameobjectName, unitycallbackmethodinfo1.motholdName, "");
        }

        // Banner-click event for key 73, with an empty payload.
        @Override
        public void onBannerClickListener() {
            UnityCallbackMethodInfo unitycallbackmethodinfo1 = MJSDK.mapCallbackUnity.get(73);
            if (unitycallbackmethodinfo1 == null) {
                Log.e(StringCrypto.encodeText(""),
                        StringCrypto.encodeText(""));
                return;
            }
            UnityPlayer.UnitySendMessage(unitycallbackmethodinfo1.gameobjectName, unitycallbackmethodinfo1.motholdName, "");
        }

        // Banner-failure event for key 70. No error detail is passed on.
        @Override
        public void onBannerFailedListener() {
            UnityCallbackMethodInfo unitycallbackmethodinfo1 = MJSDK.mapCallbackUnity.get(70);
            if (unitycallbackmethodinfo1 == null) {
                Log.e(StringCrypto.encodeText(""),
                        StringCrypto.encodeText(""));
                return;
            }
            UnityPlayer.UnitySendMessage(unitycallbackmethodinfo1.gameobjectName, unitycallbackmethodinfo1.motholdName, "");
        }

        // Sends nMode then jsonstring to key 69, joined by one separator. For example, nMode 2
        // gives "2", the separator, then the JSON text.
        @Override
        public void onGetGameCenterScoresListener(int nMode, String jsonstring) {
            UnityCallbackMethodInfo unitycallbackmethodinfo1 = MJSDK.mapCallbackUnity.get(69);
            if (unitycallbackmethodinfo1 == null) {
                Log.e(StringCrypto.encodeText(""),
                        StringCrypto.encodeText(""));
                return;
            }
            UnityPlayer.UnitySendMessage(unitycallbackmethodinfo1.gameobjectName, unitycallbackmethodinfo1.motholdName, "" + nMode + StringCrypto.encodeText("") + jsonstring);
        }

        // Sends a dialog status to key 68. Like onPurchaseIDListener, it retries every 1000 ms
        // while the entry is missing, so a status raised before Unity registers is not lost.
        @Override
        public void onShowGDPRDialogListener(int nstatus, String appId, String email) {
            UnityCallbackMethodInfo unitycallbackmethodinfo2 = MJSDK.mapCallbackUnity.get(68);
            if (unitycallbackmethodinfo2 == null) {
                Log.e(StringCrypto.encodeText(""),
                        StringCrypto.encodeText(""));

                // Final copies let the anonymous Runnable capture the arguments for the retry.
                final int nstatus1 = nstatus;
                final String appId1 = appId;
                final String email1 = email;
                // Each retry runs on the main looper and re-enters this method, logging the error
                // again each time until key 68 is registered. Nothing limits the attempts.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    public void run() {
                        onShowGDPRDialogListener(nstatus1, appId1, email1);
                    }
                }, 1000);
                return;
            }
            // Three fields: decimal nstatus, appId, email, with two separators. A null appId or
            // email becomes "null".
            UnityPlayer.UnitySendMessage(unitycallbackmethodinfo2.gameobjectName, unitycallbackmethodinfo2.motholdName, "" + nstatus +
                    StringCrypto.encodeText("") + appId +
                    StringCrypto.encodeText("") + email);
        }

        // Album selection success for key 65. imgPath is forwarded unchanged.
        @Override
        public void onSelectAlbumSuccessListener(String imgPath) {
            UnityCallbackMethodInfo unitycallbackmethodinfo1 = MJSDK.mapCallbackUnity.get(65);
            if (unitycallbackmethodinfo1 == null) {
                Log.e(StringCrypto.encodeText(""),
                        StringCrypto.encodeText(""));
                return;
            }

            UnityPlayer.UnitySendMessage(unitycallbackmethodinfo1.gameobjectName, unitycallbackmethodinfo1.motholdName, imgPath);
        }

        // Deep-link data for key 66. The JSON text is forwarded unchanged, with no parsing on this
        // side.
        @Override
        public void onTenjinDeepLinkListener(String jsonstring) {
            UnityCallbackMethodInfo unitycallbackmethodinfo1 = MJSDK.mapCallbackUnity.get(66);
            if (unitycallbackmethodinfo1 == null) {
                Log.e(StringCrypto.encodeText(""),
                        StringCrypto.encodeText(""));
                return;
            }
            UnityPlayer.UnitySendMessage(unitycallbackmethodinfo1.gameobjectName, unitycallbackmethodinfo1.motholdName, jsonstring);
        }

        // Login success for key 23. Keys 23 to 28 are consecutive for the login, share and invite
        // success and failure pairs.
        @Override
        public void onFacebookLoginSuccessListener() {
            UnityCallbackMethodInfo unitycallbackmethodinfo1 = MJSDK.mapCallbackUnity.get(23);
            if (unitycallbackmethodinfo1 == null) {
                Log.e(StringCrypto.encodeText(""),
                        StringCrypto.encodeText(""));
                return;
            }
            UnityPlayer.UnitySendMessage(unitycallbackmethodinfo1.gameobjectName, unitycallbackmethodinfo1.motholdName, "");
        }

        // Login failure for key 24, with an empty payload.
        @Override
        public void onFacebookLoginFailedListener() {
            UnityCallbackMethodInfo unitycallbackmethodinfo1 = MJSDK.mapCallbackUnity.get(24);
            if (unitycallbackmethodinfo1 == null) {
                Log.e(StringCrypto.encodeText(""),
                        StringCrypto.encodeText(""));
                return;
            }
            UnityPlayer.UnitySendMessage(unitycallbackmethodinfo1.gameobjectName, unitycallbackmethodinfo1.motholdName, "");
        }

        // Share success for key 25, with an empty payload.
        @Override
        public void onFacebookShareSuccessListener() {
            UnityCallbackMethodInfo unitycallbackmethodinfo1 = MJSDK.mapCallbackUnity.get(25);
            if (unitycallbackmethodinfo1 == null) {
                Log.e(StringCrypto.encodeText(""),
                        StringCrypto.encodeText(""));
                return;
            }
            UnityPlayer.UnitySendMessage(unitycallbackmethodinfo1.gameobjectName, unitycallbackmethodinfo1.motholdName, "");
        }

        // Share failure for key 26, with an empty payload.
        @Override
        public void onFacebookShareFailedListener() {
            UnityCallbackMethodInfo unitycallbackmethodinfo1 = MJSDK.mapCallbackUnity.get(26);
            if (unitycallbackmethodinfo1 == null) {
                Log.e(StringCrypto.encodeText(""),
                        StringCrypto.encodeText(""));
                return;
            }
            UnityPlayer.UnitySendMessage(unitycallbackmethodinfo1.gameobjectName, unitycallbackmethodinfo1.motholdName, "");
        }

        // Invite success for key 27, with an empty payload.
        @Override
        public void onFacebookInviteSuccessListener() {
            UnityCallbackMethodInfo unitycallbackmethodinfo1 = MJSDK.mapCallbackUnity.get(27);
            if (unitycallbackmethodinfo1 == null) {
                Log.e(StringCrypto.encodeText(""),
                        StringCrypto.encodeText(""));
                return;
            }
            UnityPlayer.UnitySendMessage(unitycallbackmethodinfo1.gameobjectName, unitycallbackmethodinfo1.motholdName, "");
        }

        // Invite failure for key 28, with an empty payload.
        @Override
        public void onFacebookInviteFailedListener() {
            UnityCallbackMethodInfo unitycallbackmethodinfo1 = MJSDK.mapCallbackUnity.get(28);
            if (unitycallbackmethodinfo1 == null) {
                Log.e(StringCrypto.encodeText(""),
                        StringCrypto.encodeText(""));
                return;
            }
            UnityPlayer.UnitySendMessage(unitycallbackmethodinfo1.gameobjectName, unitycallbackmethodinfo1.motholdName, "");
        }

        // Local video close event for key 29, with an empty payload.
        @Override
        public void onLocalVideoCloseListener() {
            UnityCallbackMethodInfo unitycallbackmethodinfo1 = MJSDK.mapCallbackUnity.get(29);
            if (unitycallbackmethodinfo1 == null) {
                Log.e(StringCrypto.encodeText(""),
                        StringCrypto.encodeText(""));
                return;
            }
            UnityPlayer.UnitySendMessage(unitycallbackmethodinfo1.gameobjectName, unitycallbackmethodinfo1.motholdName, "");
        }

        // Publish-permission success for key 30, with an empty payload.
        @Override
        public void onFacebookReqPublishPermissionSuccessListener() {
            UnityCallbackMethodInfo unitycallbackmethodinfo = MJSDK.mapCallbackUnity.get(30);
            if (unitycallbackmethodinfo == null) {
                Log.e(StringCrypto.encodeText(""),
                        StringCrypto.encodeText(""));
                return;
            }
            UnityPlayer.UnitySendMessage(unitycallbackmethodinfo.gameobjectName, unitycallbackmethodinfo.motholdName, "");
        }

        // Publish-permission failure for key 31. It pairs with key 30.
        @Override
        public void onFacebookReqPublishPermissionFailedListener() {
            UnityCallbackMethodInfo unitycallbackmethodinfo = MJSDK.mapCallbackUnity.get(31);
            if (unitycallbackmethodinfo == null) {
                Log.e(StringCrypto.encodeText(""),
                        StringCrypto.encodeText(""));
                return;
            }
            UnityPlayer.UnitySendMessage(unitycallbackmethodinfo.gameobjectName, unitycallbackmethodinfo.motholdName, "");
        }

        // Friends-image success for key 48. The JSON text is forwarded unchanged.
        @Override
        public void onFacebookGetFriendsImageSuccessListener(String jsonstring) {
            UnityCallbackMethodInfo unitycallbackmethodinfo2 = MJSDK.mapCallbackUnity.get(48);
            if (unitycallbackmethodinfo2 == null) {
                Log.e(StringCrypto.encodeText(""),
                        StringCrypto.encodeText(""));
                return;
            }
            UnityPlayer.UnitySendMessage(unitycallbackmethodinfo2.gameobjectName, unitycallbackmethodinfo2.motholdName, jsonstring);
        }

        // Friends-image failure for key 49. An empty payload replaces the JSON.
        @Override
        public void onFacebookGetFriendsImageFailedListener() {
            UnityCallbackMethodInfo unitycallbackmethodinfo1 = MJSDK.mapCallbackUnity.get(49);
            if (unitycallbackmethodinfo1 == null) {
                Log.e(StringCrypto.encodeText(""),
                        StringCrypto.encodeText(""));
                return;
            }
            UnityPlayer.UnitySendMessage(unitycallbackmethodinfo1.gameobjectName, unitycallbackmethodinfo1.motholdName, "");
        }

        // Game-friends success for key 71. The JSON text is forwarded unchanged.
        @Override
        public void onFacebookGetGameFriendsSuccessListener(String jsonstring) {
            UnityCallbackMethodInfo unitycallbackmethodinfo2 = MJSDK.mapCallbackUnity.get(71);
            if (unitycallbackmethodinfo2 == null) {
                Log.e(StringCrypto.encodeText(""),
                        StringCrypto.encodeText(""));
                return;
            }
            UnityPlayer.UnitySendMessage(unitycallbackmethodinfo2.gameobjectName, unitycallbackmethodinfo2.motholdName, jsonstring);
        }

        // Game-friends failure for key 72, with an empty payload.
        @Override
        public void onFacebookGetGameFriendsFailedListener() {
            UnityCallbackMethodInfo unitycallbackmethodinfo1 = MJSDK.mapCallbackUnity.get(72);
            if (unitycallbackmethodinfo1 == null) {
                Log.e(StringCrypto.encodeText(""),
                        StringCrypto.encodeText(""));
                return;
            }
            UnityPlayer.UnitySendMessage(unitycallbackmethodinfo1.gameobjectName, unitycallbackmethodinfo1.motholdName, "");
        }

        // Metadata success for key 59. onFirebaseGetGameDataSuccessListener also uses key 59, so
        // both events reach the same Unity method, which cannot tell them apart from the key
        // alone.
        @Override
        public void onFirebaseGetMetaDataSuccessListener(String jsonstring) {
            UnityCallbackMethodInfo unitycallbackmethodinfo2 = MJSDK.mapCallbackUnity.get(59);
            if (unitycallbackmethodinfo2 == null) {
                Log.e(StringCrypto.encodeText(""),
                        StringCrypto.encodeText(""));
                return;
            }
            UnityPlayer.UnitySendMessage(unitycallbackmethodinfo2.gameobjectName, unitycallbackmethodinfo2.motholdName, jsonstring);
        }

        // Metadata failure for key 60, with an empty payload. onFirebaseGetGameDataFailedListener
        // shares this key but sends a decimal, so that Unity method may receive either "" or a
        // number.
        @Override
        public void onFirebaseGetMetaDataFailedListener() {
            UnityCallbackMethodInfo unitycallbackmethodinfo1 = MJSDK.mapCallbackUnity.get(60);
            if (unitycallbackmethodinfo1 == null) {
                Log.e(StringCrypto.encodeText(""),
                        StringCrypto.encodeText(""));
                return;
            }

            UnityPlayer.UnitySendMessage(unitycallbackmethodinfo1.gameobjectName, unitycallbackmethodinfo1.motholdName, "");
        }

        // Sends isNeedUpdate to key 62 as a decimal string. For example, 1 becomes "1".
        @Override
        public void onFirebaseInfoboxIsNeedUpdateListener(int isNeedUpdate) {
            UnityCallbackMethodInfo unitycallbackmethodinfo1 = MJSDK.mapCallbackUnity.get(62);
            if (unitycallbackmethodinfo1 == null) {
                Log.e(StringCrypto.encodeText(""),
                        StringCrypto.encodeText(""));
                return;
            }
            UnityPlayer.UnitySendMessage(unitycallbackmethodinfo1.gameobjectName, unitycallbackmethodinfo1.motholdName, "" + isNeedUpdate);
        }

        // Update result for key 63. result is forwarded unchanged.
        @Override
        public void onFirebaseInfoboxGetUpdateSuccessListener(String result) {
            UnityCallbackMethodInfo unitycallbackmethodinfo2 = MJSDK.mapCallbackUnity.get(63);
            if (unitycallbackmethodinfo2 == null) {
                Log.e(StringCrypto.encodeText(""),
                        StringCrypto.encodeText(""));
                return;
            }
            UnityPlayer.UnitySendMessage(unitycallbackmethodinfo2.gameobjectName, unitycallbackmethodinfo2.motholdName, result);
        }

        // Update failure for key 64, with an empty payload.
        @Override
        public void onFirebaseInfoboxGetUpdateFailedListener() {
            UnityCallbackMethodInfo unitycallbackmethodinfo1 = MJSDK.mapCallbackUnity.get(64);
            if (unitycallbackmethodinfo1 == null) {
                Log.e(StringCrypto.encodeText(""),
                        StringCrypto.encodeText(""));
                return;
            }

            UnityPlayer.UnitySendMessage(unitycallbackmethodinfo1.gameobjectName, unitycallbackmethodinfo1.motholdName, "");
        }

        // Sends isNeedDownloadFile to key 61 as a decimal string, the same format as key 62.
        @Override
        public void onFirebaseIsNeedDownloadFileListener(int isNeedDownloadFile) {
            UnityCallbackMethodInfo unitycallbackmethodinfo1 = MJSDK.mapCallbackUnity.get(61);
            if (unitycallbackmethodinfo1 == null) {
                Log.e(StringCrypto.encodeText(""),
                        StringCrypto.encodeText(""));
                return;
            }
            UnityPlayer.UnitySendMessage(unitycallbackmethodinfo1.gameobjectName, unitycallbackmethodinfo1.motholdName, "" + isNeedDownloadFile);
        }

        // Game-data success, using key 59, which is shared with the metadata success handler.
        @Override
        public void onFirebaseGetGameDataSuccessListener(String jsonstring) {
            UnityCallbackMethodInfo unitycallbackmethodinfo2 = MJSDK.mapCallbackUnity.get(59);
            if (unitycallbackmethodinfo2 == null) {
                Log.e(StringCrypto.encodeText(""),
                        StringCrypto.encodeText(""));
                return;
            }
            UnityPlayer.UnitySendMessage(unitycallbackmethodinfo2.gameobjectName, unitycallbackmethodinfo2.motholdName, jsonstring);
        }

        // Game-data failure, using key 60, which is shared with the metadata failure handler. It
        // sends isNeedDownloadFile in decimal, for example 0 becomes "0".
        @Override
        public void onFirebaseGetGameDataFailedListener(int isNeedDownloadFile) {
            UnityCallbackMethodInfo unitycallbackmethodinfo = MJSDK.mapCallbackUnity.get(60);
            if (unitycallbackmethodinfo == null) {
                Log.e(StringCrypto.encodeText(""),
                        StringCrypto.encodeText(""));
                return;
            }
            UnityPlayer.UnitySendMessage(unitycallbackmethodinfo.gameobjectName, unitycallbackmethodinfo.motholdName, "" + isNeedDownloadFile);
        }

        // Download success for key 57, with an empty payload.
        @Override
        public void onFirebaseDownloadFileSuccessListener() {
            UnityCallbackMethodInfo unitycallbackmethodinfo1 = MJSDK.mapCallbackUnity.get(57);
            if (unitycallbackmethodinfo1 == null) {
                Log.e(StringCrypto.encodeText(""),
                        StringCrypto.encodeText(""));
                return;
            }
            UnityPlayer.UnitySendMessage(unitycallbackmethodinfo1.gameobjectName, unitycallbackmethodinfo1.motholdName, "");
        }

        // Download failure for key 58, with nfailedCount in decimal. For example, 3 becomes "3".
        @Override
        public void onFirebaseDownloadFileFailedListener(int nfailedCount) {
            UnityCallbackMethodInfo unitycallbackmethodinfo2 = MJSDK.mapCallbackUnity.get(58);
            if (unitycallbackmethodinfo2 == null) {
                Log.e(StringCrypto.encodeText(""),
                        StringCrypto.encodeText(""));
                return;
            }
            UnityPlayer.UnitySendMessage(unitycallbackmethodinfo2.gameobjectName, unitycallbackmethodinfo2.motholdName, "" + nfailedCount);
        }

        // Scores success for key 55. The two JSON strings are joined by one separator into a
        // two-field payload.
        @Override
        public void onFirebaseGetScoresSuccessListener(String jsonstring, String jsonstring2) {
            UnityCallbackMethodInfo unitycallbackmethodinfo2 = MJSDK.mapCallbackUnity.get(55);
            if (unitycallbackmethodinfo2 == null) {
                Log.e(StringCrypto.encodeText(""),
                        StringCrypto.encodeText(""));
                return;
            }
            UnityPlayer.UnitySendMessage(unitycallbackmethodinfo2.gameobjectName, unitycallbackmethodinfo2.motholdName, jsonstring + StringCrypto.encodeText("") + jsonstring2);
        }

        // Scores failure for key 56. jsonstring is forwarded unchanged.
        @Override
        public void onFirebaseGetScoresFailedListener(String jsonstring) {
            UnityCallbackMethodInfo unitycallbackmethodinfo = MJSDK.mapCallbackUnity.get(56);
            if (unitycallbackmethodinfo == null) {
                Log.e(StringCrypto.encodeText(""),
                        StringCrypto.encodeText(""));
                return;
            }
            UnityPlayer.UnitySendMessage(unitycallbackmethodinfo.gameobjectName, unitycallbackmethodinfo.motholdName, jsonstring);
        }

        // Redeem result for key 85. mesg is forwarded unchanged.
        @Override
        public void onUseRedeemCallback(String mesg) {
            UnityCallbackMethodInfo info2 = MJSDK.mapCallbackUnity.get(85);
            if (info2 == null) {
                Log.e(StringCrypto.encodeText(""),
                        StringCrypto.encodeText(""));
                return;
            }
            UnityPlayer.UnitySendMessage(info2.gameobjectName, info2.motholdName, mesg);
        }

        // Intent message for key 86. Like the purchase and GDPR handlers, it retries every 1000 ms
        // while no entry is registered, so a message that arrives before Unity is ready is held
        // and delivered later.
        @Override
        public void onNewIntentCallback(String mesg) {
            UnityCallbackMethodInfo info2 = MJSDK.mapCallbackUnity.get(86);
            if (info2 == null) {
                Log.e(StringCrypto.encodeText(""),
                        StringCrypto.encodeText(""));

                // A final copy lets the anonymous Runnable capture mesg for the retry.
                final String mesg1 = mesg;
                // Re-enters this method on the main looper after 1000 ms. Each pass logs and
                // checks key 86 again until an entry exists.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    public void run() {
                        onNewIntentCallback(mesg1);
                    }
                }, 1000);
                return;
            }
            UnityPlayer.UnitySendMessage(info2.gameobjectName, info2.motholdName, mesg);
        }

        // Purchase timeout for key 87, forwarding product_id alone. There is no retry, unlike
        // onPurchaseIDListener.
        @Override
        public void onPurchaseTimeoutListener(String product_id) {
            UnityCallbackMethodInfo unitycallbackmethodinfo1 = MJSDK.mapCallbackUnity.get(87);
            if (unitycallbackmethodinfo1 == null) {
                Log.e(StringCrypto.encodeText(""),
                        StringCrypto.encodeText(""));
                return;
            }

            UnityPlayer.UnitySendMessage(unitycallbackmethodinfo1.gameobjectName, unitycallbackmethodinfo1.motholdName, product_id);
        }

        // Join status for key 83: decimal nstatus, one separator, then statustext. A null
        // statustext becomes "null".
        @Override
        public void onJoinActiveCallback(int nstatus, String statustext) {
            UnityCallbackMethodInfo unitycallbackmethodinfo2 = MJSDK.mapCallbackUnity.get(83);
            if (unitycallbackmethodinfo2 == null) {
                Log.e(StringCrypto.encodeText(""),
                        StringCrypto.encodeText(""));
                return;
            }
            UnityPlayer.UnitySendMessage(unitycallbackmethodinfo2.gameobjectName, unitycallbackmethodinfo2.motholdName, "" + nstatus + StringCrypto.encodeText("") + statustext);
        }

        // Score-upload status for key 84, in the same two-field format.
        @Override
        public void onActiveUploadScoreCallback(int nstatus, String statustext) {
            UnityCallbackMethodInfo unitycallbackmethodinfo2 = MJSDK.mapCallbackUnity.get(84);
            if (unitycallbackmethodinfo2 == null) {
                Log.e(StringCrypto.encodeText(""),
                        StringCrypto.encodeText(""));
                return;
            }
            UnityPlayer.UnitySendMessage(unitycallbackmethodinfo2.gameobjectName, unitycallbackmethodinfo2.motholdName, "" + nstatus + StringCrypto.encodeText("") + statustext);
        }

        // Time-and-rank status for key 82, in the same two-field format.
        @Override
        public void onGetActiveTimeAndRankCallback(int nstatus, String statustext) {
            UnityCallbackMethodInfo unitycallbackmethodinfo2 = MJSDK.mapCallbackUnity.get(82);
            if (unitycallbackmethodinfo2 == null) {
                Log.e(StringCrypto.encodeText(""),
                        StringCrypto.encodeText(""));
                return;
            }
            UnityPlayer.UnitySendMessage(unitycallbackmethodinfo2.gameobjectName, unitycallbackmethodinfo2.motholdName, "" + nstatus + StringCrypto.encodeText("") + statustext);
        }

        // Reward-claim status for key 81, in the same two-field format. Keys 81 to 84 form one
        // group.
        @Override
        public void onActiveRankClaimRewardCallback(int nstatus, String statustext) {
            UnityCallbackMethodInfo unitycallbackmethodinfo2 = MJSDK.mapCallbackUnity.get(81);
            if (unitycallbackmethodinfo2 == null) {
                Log.e(StringCrypto.encodeText(""),
                        StringCrypto.encodeText(""));
                return;
            }
            UnityPlayer.UnitySendMessage(unitycallbackmethodinfo2.gameobjectName, unitycallbackmethodinfo2.motholdName, "" + nstatus + StringCrypto.encodeText("") + statustext);
        }
    };
}
