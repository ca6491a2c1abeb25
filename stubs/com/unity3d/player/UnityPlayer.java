// Stand-in for the Unity engine's player view: a plain FrameLayout with the lifecycle members the
// activity forwards to it, each logged under the tag "UnityPlayer". UnitySendMessage is how every
// job reports back to the game; here it logs each message (tag "Unity") so a run shows it and
// tests can read it through ShadowLog.
package com.unity3d.player;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    public UnityPlayer(Activity activity) {
        super(activity);
    }

    public static void UnitySendMessage(String object, String method, String message) {
        Log.i("Unity", "UnitySendMessage(" + object + ", " + method + ", " + message + ")");
    }

    // No engine is running, so no event is consumed.
    public boolean injectEvent(KeyEvent event) {
        return false;
    }

    public boolean injectEvent(MotionEvent event) {
        return false;
    }

    public void configurationChanged(Configuration newConfig) {
        Log.d("UnityPlayer", "configurationChanged orientation=" + newConfig.orientation);
    }

    public void pause() {
        Log.d("UnityPlayer", "pause");
    }

    public void resume() {
        Log.d("UnityPlayer", "resume");
    }

    public void start() {
        Log.d("UnityPlayer", "start");
    }

    public void stop() {
        Log.d("UnityPlayer", "stop");
    }

    public void lowMemory() {
        Log.d("UnityPlayer", "lowMemory");
    }

    public void windowFocusChanged(boolean hasFocus) {
    }

    public void destroy() {
        Log.d("UnityPlayer", "destroy");
    }
}
