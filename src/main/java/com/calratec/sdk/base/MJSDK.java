/*
 * Holds the SDK's process-wide state in static fields. It passes each host call straight to a
 * singleton from getInstance(), or to a static member of e_2, without checks of its own. initSDK
 * records the activity and host type, then hands the keys on to h_2.ia. The lifecycle methods fan
 * one event out to several singletons in a fixed order. No method here checks whether initSDK has
 * run.
 */
package com.calratec.sdk.base;

import android.app.Activity;
import android.content.Intent;

import com.facebook.m.t.s.a_2;
import com.facebook.m.t.s.e_2;
import com.facebook.m.t.s.h_2;
import com.facebook.sdk.network.BillingManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The SDK's static facade: the host calls these, each forwards to the gate member of the same or
 * matching name in h_2 (general), a_2 (ads), e_2 (analytics) or BillingManager. The settings are
 * plain static fields; one without a setter keeps its default.
 */
public class MJSDK {

    /**
     * Written here only by initSDK; it holds whatever activity was passed last.
     */
    public static Activity currentActivity;
    /** Config.CALLTYPE_*: 2 Cocos, 3 Unity, 4 JS; set by initSDK. */
    public static int callType = Config.CALLTYPE_NOT_DEFINED;
    /**
     * Null until setUnityListener stores a listener; a later call replaces it.
     */
    public static CallBackInterfaceForUnity callbackUnity;
    /** Filled by sbUCBFns on the Unity thread and read on the scheduler threads. */
    public static Map<Integer, UnityCallbackMethodInfo> mapCallbackUnity = new ConcurrentHashMap<>();
    /** Nothing in the app sets the JS callback or fills its map; readers check both for null. */
    public static CallBackInterfaceForJS callbackJS;
    public static Map<String, String> mapCallbackJS;
    /**
     * No setter exists for this one, so it stays null until assigned directly.
     */
    public static CallBackInterfaceForExt callbackExt;
    /**
     * These three ints are public, have no setter and start at 0.
     */
    public static int notifyIcon;
    public static int notifyAudio;
    public static int notifySmallIcon;
    /** Config.MEDIATION_*; the native stand-in reads it by this name. */
    public static int localMediationType = Config.MEDIATION_NULL;

    private static boolean isUseAdHealth = false;
    private static boolean isUseAdHealthLineItem = false;
    private static boolean isUseT = false;
    private static boolean isUseTenjinRoas = false;
    private static boolean isUseTG = true;
    private static boolean isUseYAM = false;
    private static boolean isUseF = true;
    private static boolean isUseFiA = true;
    private static boolean isUseFiC = true;
    private static boolean isUseFiS = true;
    private static boolean isUseFiDB = false;
    private static boolean isUseFiDBI = false;
    private static boolean isFiDBIDebugMode = false;
    private static boolean isUseFiCF = false;
    private static boolean isUseFiFL = false;
    private static boolean isUseFiCDM = false;
    private static boolean isUseFirebaseFirstOpenTime = false;
    private static boolean isUseMJAct = false;
    private static boolean isUseOGRDg = true;
    private static boolean isInit = false;
    private static boolean isOpenDebugTaMode = false;
    private static boolean isUseUpArF = false;
    private static boolean isOCkArWSQt = false;
    private static boolean isOClADpALg = false;
    private static boolean isUseLV = false;
    private static boolean isTestRank = false;
    /**
     * Starts at 0 and is changed only through setIsAmaP.
     */
    private static int isAmaP = 0;
    /**
     * Starts at -1, a value kept apart from 0, until setIsNeUr changes it.
     */
    private static int isNeUr = -1;
    /**
     * Starts at Config.GDPR_DEFAULT until setGDPRType replaces it.
     */
    private static int gdprType = Config.GDPR_DEFAULT;
    private static String fiTLS = "";
    private static String solbevioTestDevices = "";

    /**
     * This entry has no TG or YAM ids, so ia gets empty ones and turns both off.
     */
    public static void initSDK(Activity activity, int type, String appKey, String mjAppId) {
        // The activity and host type are stored before ia runs, so both are already set while ia
        // works.
        currentActivity = activity;
        callType = type;
        // appKey goes first and mjAppId last; the three middle arguments are passed empty.
        h_2.getInstance().ia(appKey, "", "", "", mjAppId);
    }

    public static void setUnityListener(CallBackInterfaceForUnity listener) { callbackUnity = listener; }
    /**
     * A second registration under the same id replaces the first. The key is a boxed int and the
     * value is a fresh object, so the map, which takes no null key or value, accepts every call.
     * Null names are kept inside the holder.
     */
    public static void sbUCBFns(int id, String gameObject, String method) { mapCallbackUnity.put(id, new UnityCallbackMethodInfo(gameObject, method)); }
    public static void addESC(String esc) { h_2.getInstance().addESC(esc); }

    // lifecycle
    public static void MJSDKOnNewIntent(Intent intent) { h_2.getInstance().oNIt(intent); }
    /**
     * On pause, the general singleton runs first and then the ads. BillingManager is not told,
     * although it is told on resume.
     */
    public static void MJSDKOnPause() { h_2.getInstance().onPause(); a_2.getInstance().onAdsPause(); }
    /**
     * On exit, the general singleton runs first and then the ads are destroyed.
     */
    public static void MJSDKOnAppExit() { h_2.getInstance().onAppExit(); a_2.getInstance().onAdsDestroy(); }
    /**
     * The result comes only from the ads singleton; h_2 is not asked.
     */
    public static boolean MJSDKOnBackPressed() { return a_2.getInstance().onAdsBackPressed(); }
    public static void oGCSa() { h_2.getInstance().oGCSa(); }
    public static void oGCSp() { h_2.getInstance().oGCSp(); }

    /**
     * The general singleton resumes first, then the ads, then billing.
     */
    public static void MJSDKOnResume() {
        h_2.getInstance().onResume();
        a_2.getInstance().onAdsResume();
        BillingManager.getInstance().onResume();
    }

    /**
     * The same request code, result code and intent go to all three handlers in this order,
     * whatever the request code is.
     */
    public static void oMJAR(int requestCode, int resultCode, Intent data) {
        h_2.getInstance().oMJAR(requestCode, resultCode, data);
        h_2.getInstance().oGCAR(requestCode, resultCode, data);
        BillingManager.getInstance().oIAAR(requestCode, resultCode, data);
    }

    /**
     * Permission results go to h_2 only.
     */
    public static void oMJRPR(int requestCode, String[] permissions, int[] grantResults) { h_2.getInstance().oMJRPR(requestCode, permissions, grantResults); }

    // ads
    public static void iIG(String[] zones) { a_2.getInstance().iIG(zones); }
    public static void iRVG(String[] zones) { a_2.getInstance().iRVG(zones); }
    /** a_2.iBNav always shows with flag 1, the value the host passes. */
    public static void iBNav(String[] zones, int bannerPosition, int adsInterval, int showFlag) { a_2.getInstance().iBNav(zones, bannerPosition, adsInterval); }
    /**
     * Three ids are passed on unchanged and in the same order.
     */
    public static void iAzn(String appKey, String bannerId, String interstitialId) { a_2.getInstance().iAzn(appKey, bannerId, interstitialId); }
    public static void shB() { a_2.getInstance().shB(); }
    public static void hdB() { a_2.getInstance().hdB(); }
    /**
     * The interval is passed on as a long count of seconds.
     */
    public static void setSII(long seconds) { a_2.getInstance().setSII(seconds); }
    public static void showCFSecond() { a_2.getInstance().showCFSecond(); }
    /**
     * Only stores the type; nothing is forwarded.
     */
    public static void setLocalMediationType(int type) { localMediationType = type; }
    /**
     * Calls a static member of e_2; no instance is fetched.
     */
    public static void YAME(String code, String json) { e_2.YAME(code, json); }

    // analytics, billing, misc
    /** e_2.TGE is native; TGEwNN is its Java path. */
    public static void TGE(String event, String json) { e_2.TGEwNN(event, json); }
    /**
     * The product id array and the count are passed on together.
     */
    public static void dcNCP(String[] productIds, int count) { BillingManager.getInstance().dcNCP(productIds, count); }
    public static void MJOnU(String url) { h_2.getInstance().MJOnU(url); }
    /**
     * These three return h_2's values unchanged.
     */
    public static String GInPth() { return h_2.getInstance().GInPth(); }
    public static long gtAMy() { return h_2.getInstance().gtAMy(); }
    public static long gtTMy() { return h_2.getInstance().gtTMy(); }

    // settings
    public static boolean getIsUseAdHealth() { return isUseAdHealth; }
    public static void setIsUseAdHealth(boolean b) { isUseAdHealth = b; }
    public static boolean getIsUseAdHealthLineItem() { return isUseAdHealthLineItem; }
    public static void setIsUseAdHealthLineItem(boolean b) { isUseAdHealthLineItem = b; }
    public static boolean getIsUseT() { return isUseT; }
    public static void setIsUseT(boolean b) { isUseT = b; }
    public static boolean getIsUseTenjinRoas() { return isUseTenjinRoas; }
    public static void setIsUseTenjinRoas(boolean b) { isUseTenjinRoas = b; }
    public static boolean getIsUseTG() { return isUseTG; }
    public static void setIsUseTG(boolean b) { isUseTG = b; }
    public static void setIsUseYAM(boolean b) { isUseYAM = b; }
    public static boolean getIsUseF() { return isUseF; }
    public static boolean getIsUseFiA() { return isUseFiA; }
    public static boolean getIsUseFiC() { return isUseFiC; }
    public static void setIsUseFiC(boolean b) { isUseFiC = b; }
    public static boolean getIsUseFiS() { return isUseFiS; }
    public static void setIsUseFiS(boolean b) { isUseFiS = b; }
    public static boolean getIsUseFiDB() { return isUseFiDB; }
    public static void setIsUseFiDB(boolean b) { isUseFiDB = b; }
    public static boolean getIsUseFiDBI() { return isUseFiDBI; }
    public static void setIsUseFiDBI(boolean b) { isUseFiDBI = b; }
    public static boolean getIsFiDBIDebugMode() { return isFiDBIDebugMode; }
    public static boolean getIsUseFiCF() { return isUseFiCF; }
    public static boolean getIsUseFiFL() { return isUseFiFL; }
    public static void setIsUseFiFL(boolean b) { isUseFiFL = b; }
    public static boolean getIsUseFiCDM() { return isUseFiCDM; }
    public static void setIsUseFiCDM(boolean b) { isUseFiCDM = b; }
    public static boolean getIsUseFirebaseFirstOpenTime() { return isUseFirebaseFirstOpenTime; }
    public static void setIsUseFirebaseFirstOpenTime(boolean b) { isUseFirebaseFirstOpenTime = b; }
    public static boolean getIsUseMJAct() { return isUseMJAct; }
    public static void setIsUseMJAct(boolean b) { isUseMJAct = b; }
    public static String getFiTLS() { return fiTLS; }
    public static int getIsAmaP() { return isAmaP; }
    public static void setIsAmaP(int i) { isAmaP = i; }
    public static int getGDPRType() { return gdprType; }
    public static void setGDPRType(int i) { gdprType = i; }
    public static boolean getIsUseOGRDg() { return isUseOGRDg; }
    /**
     * isInit changes only through setIsInit; initSDK does not set it.
     */
    public static boolean getIsInit() { return isInit; }
    public static void setIsInit(boolean b) { isInit = b; }
    public static int getIsNeUr() { return isNeUr; }
    public static void setIsNeUr(int i) { isNeUr = i; }
    public static boolean getIsOpenDebugTaMode() { return isOpenDebugTaMode; }
    public static boolean getIsUseUpArF() { return isUseUpArF; }
    public static void setIsUseUpArF(boolean b) { isUseUpArF = b; }
    public static boolean getIsOCkArWSQt() { return isOCkArWSQt; }
    public static boolean getIsOClADpALg() { return isOClADpALg; }
    public static void setIsUseLV(boolean b) { isUseLV = b; }
    public static void setIsTestRank(boolean b) { isTestRank = b; }
    /**
     * Only stored; no getter in this class returns it.
     */
    public static void setSolbevioTestDevices(String devices) { solbevioTestDevices = devices; }

}
