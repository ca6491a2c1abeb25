package com.calratec.sdk.base;

/**
 * Told about each ad impression (MJSDK.callbackExt); the JSON holds the country, ad unit, ad type,
 * placement and eCPM.
 */
public interface CallBackInterfaceForExt {

    public void onAdShown(String json);

}
