/*
 * Hosts the Unity player as the only content view and forwards lifecycle, input, configuration and
 * memory events to it and to MJSDK. onCreate creates the player and installs Conscrypt as the
 * first security provider. It then configures and initializes MJSDK and registers a receiver that
 * reports home-key presses to Unity. Init, InitAd, InitRewardVideoAd, SDKInit and NotifyMsg are
 * public and are not called inside the class. They register callback names, set up ad units or
 * store notification text, and flags make the ad setup run once per activity instance.
 */
package com.raldavio.shoot2048.free;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.google.firebase.ext.EnumParam;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.calratec.sdk.base.MJSDK;
import com.solbevio.GDPRTcf.GDPRTcfTools;
import com.solbevio.gameframework.UnityAndroidToolExtra;
import com.solbevio.mmkv.MMKVHelper;
import com.unity3d.player.UnityPlayer;

import java.security.Security;

import org.conscrypt.Conscrypt;

import app.config.SdkDefaults;

public class UnityPlayerActivity extends Activity
{
    /**
     * These flags live only in this instance, so a recreated activity starts with both false
     * again.
     */
    boolean isInitAd = false;
    boolean isInitRewardVideoAd = false;
    /**
     * ACTION_CLOSE_SYSTEM_DIALOGS carries a "reason" extra. When it is "homekey" or "recentApps",
     * Unity's SDKObj receives HomeCallBack with an empty argument.
     */
    private BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {
        String SYSTEM_REASON = "reason";
        String SYSTEM_HOME_KEY = "homekey";//home key
        String SYSTEM_HOME_KEY_LONG = "recentApps";//long home key
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {//action is broadcast
                String reason = intent.getStringExtra(SYSTEM_REASON);
                if (TextUtils.equals(reason, SYSTEM_HOME_KEY) || TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG)) {
                    //home key or long home key
                    Log.d("home", "-----------home-------------");
                    UnityPlayer.UnitySendMessage("SDKObj", "HomeCallBack", "");
                }
            }
        }
    };
    public void Init(){
        Log.e("!!!!","!!!!!!!!!!!!!!!");
        // Each sbUCBFns call pairs a numeric code with a method name on the SDKCallBack object.
        MJSDK.sbUCBFns(68, "SDKCallBack", "OnGDPRCallBack");
        MJSDK.addESC("CN,RU");
        MJSDK.setIsUseLV(false);
        MJSDK.sbUCBFns(6, "SDKCallBack", "OnBigAdStartCallBack");
        MJSDK.sbUCBFns(7, "SDKCallBack", "OnBigAdCloseCallBack");
        MJSDK.sbUCBFns(50, "SDKCallBack", "OnClickAdCallBack");
        MJSDK.sbUCBFns(10, "SDKCallBack", "OnRewardedVideoFinishCallBack");
        MJSDK.sbUCBFns(11, "SDKCallBack", "OnRewardedVideoFailCallBack");
        MJSDK.sbUCBFns(1, "SDKCallBack", "OnGetProductPriceCallBack");
        MJSDK.sbUCBFns(2, "SDKCallBack", "OnPurchaseCallBack");
        MJSDK.dcNCP(new String[]{"com.1010block.shoot2048.free.noads"}, 1);
    }
    public void InitAd(){
        if(isInitAd){
            return;
        }
        isInitAd = true;
        // Rewarded setup runs first, and its own flag keeps a later direct call from repeating it.
        InitRewardVideoAd();
        String banneroId = "YOUR_BANNER_AD_UNIT_ID";
        MJSDK.iIG(new String[]{"YOUR_AD_UNIT_ID"});
        MJSDK.iBNav(new String[]{banneroId}, 1, 1, 1);
        MJSDK.iAzn("YOUR_AMAZON_APP_ID","YOUR_AMAZON_SLOT_ID_1", "YOUR_AMAZON_SLOT_ID_2");
        MJSDK.hdB();
    }
    public void InitRewardVideoAd(){
        if(isInitRewardVideoAd){
            return;
        }
        isInitRewardVideoAd = true;
        MJSDK.iRVG(new String[]{"YOUR_REWARDED_AD_UNIT_ID"});
    }
    public void NotifyMsg(String cnt)
    {
        Log.e("Unity","NotifyMsg");
        Log.e("Unity",cnt);

        // The title and text are written to preferences before the three services are started.
        startNotification("Shoot n Merge", cnt);
        startService(new Intent(this, ServerPushService.class));//开启服务
        startService(new Intent(this, ServerPushService1.class));//开启服务
        startService(new Intent(this, ServerPushService2.class));//开启服务
    }
    public void SDKInit(boolean isGDPR)
    {

        // Only a true argument reaches shB; false does nothing.
        if (isGDPR) {
            MJSDK.shB();
        }
    }
    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        // Only ACTION_MULTIPLE events are handed straight to Unity; the rest take normal dispatch,
        // which reaches onKeyDown and onKeyUp below.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MJSDK.oMJAR(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The result goes only to MJSDK; the superclass is not called.
        MJSDK.oMJRPR(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed()
    {
        // MJSDK handles back first, and the default behavior runs only when it returns false.
        if (!MJSDK.MJSDKOnBackPressed())
            super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // requestWindowFeature must come before any content is set, so it runs even before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // The command line passes through an overridable hook and is written back to the launch
        // intent before the player is created.
        String cmdLine = updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
        getIntent().putExtra("unity", cmdLine);

        mUnityPlayer = new UnityPlayer(this);
        SdkDefaults.releaseActivity(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();

        // Position 1 makes Conscrypt the most preferred provider for later security lookups.
        Security.insertProviderAt(Conscrypt.newProvider(), 1);
        SdkDefaults.applyDefaultSettings();

        MJSDK.setIsNeUr(0);
        MJSDK.setUnityListener(UnityAndroidToolExtra.currentcallbackinterfaceforunity);
        MJSDK.notifyIcon = R.mipmap.app_icon;
        MJSDK.notifyAudio = R.raw.audio_victory;
        MJSDK.notifySmallIcon = R.raw.smallicon;
        MJSDK.setGDPRType(2);
        GDPRTcfTools.setMainActivity(this);
        MJSDK.setSolbevioTestDevices("YOUR_TEST_DEVICE_ID");
        // All the MJSDK setters above run before initSDK.
        MJSDK.initSDK(this, 3, EnumParam.S1.getvalue(), "10022");
        // The launch intent is handed over the same way onNewIntent hands over later ones.
        MJSDK.MJSDKOnNewIntent(getIntent());
        MMKVHelper.setMainActivity(this);
        // Unregistered in onDestroy.
        registerReceiver(mHomeKeyEventReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        SdkDefaults.prepareActivity(this);
    }
    protected String updateUnityCommandLineArguments(String cmdLine)
    {
        return cmdLine;
    }

    @Override
    protected void onDestroy() {
        mUnityPlayer.destroy();
        // The home-key receiver registered in onCreate goes with the activity.
        unregisterReceiver(mHomeKeyEventReceiver);
        super.onDestroy();
        MJSDK.MJSDKOnAppExit();
    }

    /**
     * Blocks the calling thread for ten seconds; an interrupt prints its stack trace and ends the
     * wait early.
     */
    public void onFinish()
    {
        try {
            Thread.sleep(10000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public void onLowMemory()
    {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        // setIntent makes later getIntent calls return this newer intent rather than the launch
        // one.
        setIntent(intent);
        MJSDK.MJSDKOnNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();

        mUnityPlayer.pause();
        MJSDK.MJSDKOnPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();

        mUnityPlayer.resume();
        MJSDK.MJSDKOnResume();
    }

    @Override
    protected void onStart() {
        super.onStart();

        mUnityPlayer.start();
        MJSDK.oGCSa();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mUnityPlayer.stop();
        MJSDK.oGCSp();
    }

    // Pass any events not handled by (unfocused) views straight to UnityPlayer
    @Override public boolean onTouchEvent(MotionEvent event) { return mUnityPlayer.injectEvent(event); }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only the critical running level forwards low memory to the player.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
            mUnityPlayer.lowMemory();
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    /**
     * Assigned in onCreate; every forwarding method above assumes onCreate has run.
     */
    protected UnityPlayer mUnityPlayer;

    public void startNotification(String title,String cnt)
    {
        // Mode 0 is MODE_PRIVATE. commit writes synchronously, and its boolean result is ignored.
        SharedPreferences preferences = getSharedPreferences("notifi_ServerPushService", 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("title", title);
        editor.putString("content", cnt);

        editor.commit();
    }
}
