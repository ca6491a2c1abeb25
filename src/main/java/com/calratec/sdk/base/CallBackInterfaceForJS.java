package com.calratec.sdk.base;

/**
 * How the SDK reports results to a JS host (MJSDK.callType 4). The first argument is the callback
 * id registered in MJSDK.mapCallbackJS under the method's name; fields in a payload are joined by
 * "::::".
 */
public interface CallBackInterfaceForJS {

    // ads
    public void onHideAd(String id);
    public void onShowAd(String id);
    public void onClickAd(String id);
    public void onClickBanner(String id);
    public void onShowBanner(String id);
    public void onFailedBanner(String id);
    public void onShowGDPRDialog(String id, String payload);
    public void onFinishRewardVideo(String id, String zoneId);
    public void onNotFinishRewardVideo(String id, String zoneId);

    // billing
    public void onGetPrice(String id, String payload);
    public void onPurchaseTimeout(String id, String productId);
    public void onPurchase(String id, String payload);

    // play games, firebase infobox
    public void onGetGameCenterScores(String id, String payload);
    public void getUpdateInfoFail(String id);
    public void checkIsNeedUpdate(String id, int result);
    public void getUpdateInfoSuc(String id, String info);

}
