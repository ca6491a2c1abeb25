/*
 * Lists every result the SDK can deliver to a Unity host as one void method, on the object given
 * to MJSDK.setUnityListener and kept in MJSDK.callbackUnity. The methods fall into billing,
 * full-screen ads, leaderboards and user info, login, banners, GDPR, Facebook, Firebase, redeem
 * and intent, and timed activity results. Because this is an interface, an implementer must define
 * each method. Adding one breaks every implementer, and renaming one changes which method the SDK
 * reaches.
 */
package com.calratec.sdk.base;

/**
 * How the SDK reports results to a Unity host (MJSDK.callbackUnity); each method matches a Unity
 * callback id that the game registers through MJSDK.sbUCBFns.
 */
public interface CallBackInterfaceForUnity {

    /**
     * The price result carries the product id, the price string, the currency code and one
     * boolean.
     */
    public void onGetProductPriceListener(String productid, String productprice, String productcurrencycode, boolean ifproductPre);
    /**
     * The three purchase results differ only in what they carry beside the id and success flag:
     * currency and receipt, an order id, or currency, receipt and order id. Each carries a
     * signature and ends with ifRestore.
     */
    public void onPurchaseIDListener(String ret_purchaseid, boolean ifpurchase_success, String currencycode, String receipt, String signature, boolean ifRestore);
    public void onPurchaseCustomIDListener(String ret_purchaseid, boolean ifpurchase_success, String order_id, String signature, boolean ifRestore);
    public void onPurchaseOrderIDListener(String ret_purchaseid, boolean ifpurchase_success, String currencycode, String receipt, String signature, String orderId, boolean ifRestore);
    /**
     * The full-screen ad events take no arguments. Only the reward results carry a placement, and
     * only the fetch results carry a message.
     */
    public void onShowAdListener();
    public void onHideAdListener();
    public void onClickAdListener();
    public void onFinishRewardListener(String placement);
    public void onNotFinishRewardListener(String placement);
    public void onStartAudioListener();
    public void onFinishAudioListener();
    public void onFetchFailedAdListener(String msg);
    public void onFetchSuccessAdListener(String msg);
    /**
     * Each leaderboard and user info result pairs an int value with an error message string.
     */
    public void onGetGlobalLeaderBoardValues(int value, String errmsg);
    public void onGetLocalLeaderBoardValues(int value, String errmsg);
    public void onGetFriendsLeaderBoardValues(int value, String errmsg);
    public void onGetUserinfoVaules(int value, String errmsg);
    public void onGoogleLoginSuccessListener();
    public void onGoogleLoginFailedListener();
    /**
     * Banner show, click and failure have their own methods, apart from the full-screen show, hide
     * and click above.
     */
    public void onBannerShowListener();
    public void onBannerClickListener();
    public void onBannerFailedListener();
    public void onGetGameCenterScoresListener(int nMode, String jsonstring);
    public void onShowGDPRDialogListener(int nstatus, String appId, String email);
    public void onSelectAlbumSuccessListener(String imgPath);
    public void onTenjinDeepLinkListener(String jsonstring);
    public void onFacebookLoginSuccessListener();
    public void onFacebookLoginFailedListener();
    public void onFacebookShareSuccessListener();
    public void onFacebookShareFailedListener();
    public void onFacebookInviteSuccessListener();
    public void onFacebookInviteFailedListener();
    public void onLocalVideoCloseListener();
    public void onFacebookReqPublishPermissionSuccessListener();
    public void onFacebookReqPublishPermissionFailedListener();
    public void onFacebookGetFriendsImageSuccessListener(String jsonstring);
    public void onFacebookGetFriendsImageFailedListener();
    public void onFacebookGetGameFriendsSuccessListener(String jsonstring);
    public void onFacebookGetGameFriendsFailedListener();
    /**
     * Most Firebase successes carry a JSON string; GetScores success carries two. The failures
     * differ: most take nothing, GetGameData and DownloadFile take an int, and GetScores takes a
     * string.
     */
    public void onFirebaseGetMetaDataSuccessListener(String jsonstring);
    public void onFirebaseGetMetaDataFailedListener();
    public void onFirebaseInfoboxIsNeedUpdateListener(int isNeedUpdate);
    public void onFirebaseInfoboxGetUpdateSuccessListener(String result);
    public void onFirebaseInfoboxGetUpdateFailedListener();
    public void onFirebaseIsNeedDownloadFileListener(int isNeedDownloadFile);
    public void onFirebaseGetGameDataSuccessListener(String jsonstring);
    public void onFirebaseGetGameDataFailedListener(int isNeedDownloadFile);
    public void onFirebaseDownloadFileSuccessListener();
    public void onFirebaseDownloadFileFailedListener(int nfailedCount);
    public void onFirebaseGetScoresSuccessListener(String jsonstring, String jsonstring2);
    public void onFirebaseGetScoresFailedListener(String jsonstring);
    public void onUseRedeemCallback(String mesg);
    public void onNewIntentCallback(String mesg);
    /**
     * The purchase timeout reports only the product id, without a success flag or receipt.
     */
    public void onPurchaseTimeoutListener(String product_id);
    /**
     * The four activity results share one shape: an int status and a status text.
     */
    public void onJoinActiveCallback(int nstatus, String statustext);
    public void onActiveUploadScoreCallback(int nstatus, String statustext);
    public void onGetActiveTimeAndRankCallback(int nstatus, String statustext);
    public void onActiveRankClaimRewardCallback(int nstatus, String statustext);

}
