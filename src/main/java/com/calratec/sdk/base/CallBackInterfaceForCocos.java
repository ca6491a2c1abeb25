/*
 * Gives the SDK one static, void entry point for each result it can report to a Cocos host,
 * grouped as ads, social and deeplink, billing, and Firebase. Every body is empty, so a call
 * returns at once and ignores its arguments, null included. A caller needs no instance. A Java
 * call binds by method name and parameter types, so renaming a method or changing its parameter
 * list breaks every call made to it, even though the body does nothing.
 */
package com.calratec.sdk.base;

/**
 * How the SDK reports results to a Cocos host (MJSDK.callType 2). This app's host is Unity, so
 * these are never reached and do nothing.
 */
public class CallBackInterfaceForCocos {

    // ads
    public static void nativeHideAd() {}
    public static void nativeShowAd() {}
    public static void nativeClickAd() {}
    public static void nativeClickBanner() {}
    public static void nativeShowBanner() {}
    public static void nativeFailedBanner() {}
    public static void nativeStartAudio() {}
    public static void nativeFinishAudio() {}
    public static void nativeFetchFailedAd() {}
    public static void nativeFetchSuccessdAd() {}
    /**
     * The zone id of both reward results is dropped here; the JS interface's reward methods take
     * the same zone id next to their callback id.
     */
    public static void nativeFinishReward(String zoneId) {}
    public static void nativeNotFinishReward(String zoneId) {}
    /**
     * All three GDPR arguments are accepted and ignored; the JS interface takes this result as a
     * single payload string instead.
     */
    public static void nativeShowGDPRDialog(int flag, String httpCheck, String clearVer) {}

    // social, deeplink, local video
    public static void nativeFacebookReqPublishPermissionSuccess() {}
    public static void nativeFacebookReqPublishPermissionFailed() {}
    public static void nativeFacebookGetGameFriendsSuccess(String friendsList) {}
    public static void nativeFacebookGetGameFriendsFailed() {}
    public static void nativeFacebookLoginSuccess() {}
    public static void nativeFacebookLoginFailed() {}
    public static void nativeFacebookShareSuccess() {}
    public static void nativeFacebookShareFailed() {}
    public static void nativeFacebookGetFriendsImageSuccess(String imagePath) {}
    public static void nativeFacebookGetFriendsImageFailed() {}
    public static void nativeGoogleLoginSuccess() {}
    public static void nativeGoogleLoginFailed() {}
    public static void nativeSelectAlbumSuccess(String imgPath) {}
    public static void nativeTenjinDeeplink(String deeplink) {}
    public static void nativeLocalVideoClose() {}
    public static void nativGetGameCenterScores(int code, String result) {}

    // billing
    public static void nativeGetProductPrice(String productId, String currencyCode, String priceString, boolean isPriceLoaded) {}
    public static void nativePurchaseID(String productId, boolean success, boolean isAck) {}
    public static void nativePurchaseTimeoutID(String productId) {}

    // firebase
    public static void nativefirebaseDownloadFileFailed(int code) {}
    public static void nativefirebaseDownloadFileSuccess() {}
    public static void nativefirebaseGetMetaDataFailed() {}
    public static void nativefirebaseGetMetaDataSuccess(String metaStruc) {}
    public static void nativefirebaseGetScoresFailed() {}
    public static void nativefirebaseGetScoresSuccess(String scores) {}
    public static void nativefirebaseInfoboxGetUpdateFailed() {}
    public static void nativefirebaseInfoboxGetUpdateSuccess(String info) {}
    public static void nativefirebaseInfoboxIsNeedUpdate(int result) {}
    public static void nativefirebaseIsNeedDownloadFile(int result) {}

}
