/*
 * Full-screen activity that shows a video on a SurfaceView and lets the user close it. onCreate
 * reads from the launching intent whether the video is cached, the path of a non-cached video, and
 * the video size. onResume builds the layout, fits the surface to 90% of the screen while keeping
 * the video's aspect ratio, and wires the surface, layout and click listeners. Playback goes
 * through the object that h_2.getInstance().gPr() returns, fetched again on each call: onPause
 * pauses it, and a back press either rewinds it or stops and releases it.
 */
package com.calratec.sdk.other;

import android.app.Activity;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.raldavio.shoot2048.free.StringCrypto;
import com.calratec.sdk.base.CallBackInterfaceForCocos;
import com.calratec.sdk.base.CallBackInterfaceForUnity;
import com.calratec.sdk.base.MJSDK;
import com.calratec.sdk.utils.LogUtil;
import com.facebook.m.t.s.e_2;
import com.facebook.m.t.s.h_2;

import app.media.VideoCloseListener;
import app.media.VideoLayoutListener;
import app.media.VideoStopListener;
import app.media.VideoSurfaceCallback;

import util.ResourceHelper;
import util.TaskScheduler;

public class VideoActivity extends Activity {

    /**
     * Used both as the default for missing int extras and as the enter animation id in
     * overridePendingTransition, where 0 means no animation.
     */
    public static final int ZERO = 0;
    public String videoPath = "";
    /**
     * Set from the intent in onCreate. It decides whether a back press pauses and rewinds or stops
     * and releases, and whether the surface gets a tap listener.
     */
    public boolean isCached = false;

    public int videoWidth;
    public int videoHeight;

    public View closeButton;

    /**
     * Posted with zero delay, so the callback runs later on the scheduler instead of inside
     * onBackPressed. callType 2 goes to the Cocos native hook and 3 goes to the registered Unity
     * callback. Any other callType, or a missing Unity callback, is only logged as an error.
     */
    public static void reportLocalVideoClosed() {
        TaskScheduler.instance.postDelayed(() -> {
            // The timestamp is taken when the task runs, not when it was posted, and is passed to
            // e_2.tgFiTCBPE after the dispatch.
            long currTime = System.currentTimeMillis();
            if (MJSDK.callType == 2) {
                CallBackInterfaceForCocos.nativeLocalVideoClose();
            } else if (MJSDK.callType == 3) {
                CallBackInterfaceForUnity unityCallback = MJSDK.callbackUnity;
                if (unityCallback != null) {
                    unityCallback.onLocalVideoCloseListener();
                } else {
                    LogUtil.logError(StringCrypto.encodeText(""));
                }
            } else {
                LogUtil.logError(StringCrypto.encodeText(""));
            }
            e_2.tgFiTCBPE(currTime, StringCrypto.encodeText(""));
        }, 0);
    }

    @Override
    public final void onBackPressed() {
        // finish only schedules the teardown, so the cleanup and the transition below still run in
        // this call.
        finish();
        // A cached video is paused and sought to 0 so the same object can play it again. Otherwise
        // it is stopped and released, and then sPrN is called on the h_2 instance.
        if (isCached) {
            h_2.getInstance().gPr().pause();
            h_2.getInstance().gPr().seekTo(0);
        } else {
            h_2.getInstance().gPr().stop();
            h_2.getInstance().gPr().release();
            h_2.getInstance().sPrN();
        }
        // The enter animation is ZERO, meaning none, and the exit animation id is resolved by name
        // at runtime.
        overridePendingTransition(ZERO, ResourceHelper.getResourceId(getApplicationContext().getPackageName(), StringCrypto.encodeText(""), StringCrypto.encodeText("")));
        // Only closing a cached video is reported to the engine callbacks.
        if (isCached) {
            reportLocalVideoClosed();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isCached = getIntent().getBooleanExtra(StringCrypto.encodeText(""), false);
        // The path is read only for non-cached videos; for cached ones videoPath keeps its initial
        // value.
        if (!isCached) {
            videoPath = getIntent().getStringExtra(StringCrypto.encodeText(""));
        }
        // Both sizes fall back to ZERO when the extra is absent. onResume uses their ratio to size
        // the surface.
        videoWidth = getIntent().getIntExtra(StringCrypto.encodeText(""), ZERO);
        videoHeight = getIntent().getIntExtra(StringCrypto.encodeText(""), ZERO);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The null and isPlaying checks skip the pause when nothing is playing.
        if (h_2.getInstance().gPr() != null && h_2.getInstance().gPr().isPlaying()) {
            h_2.getInstance().gPr().pause();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        try {
            // The layout and every view id below are looked up by resource name through
            // ResourceHelper. Each lookup therefore depends on that name existing in the app
            // package.
            setContentView(ResourceHelper.getResourceId(getApplicationContext().getPackageName(), StringCrypto.encodeText(""), StringCrypto.encodeText("")));
            SurfaceView surfaceView = findViewById(
                    ResourceHelper.getResourceId(getApplicationContext().getPackageName(),
                            StringCrypto.encodeText(""), StringCrypto.encodeText(""))
            );
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            surfaceHolder.addCallback(new VideoSurfaceCallback());
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

            Display display = getWindowManager().getDefaultDisplay();
            int screenWidth = display.getWidth();
            int screenHeight = display.getHeight();
            // The target box is 90% of the screen on each side. For example, a 1080x1920 screen
            // gives a 972x1728 box.
            int preferredWidth = (int) (screenWidth * 0.9);
            int preferredHeight = (int) (screenHeight * 0.9);
            int setWidth, setHeight;
            // Despite its name, this holds the height the video would have at the full preferred
            // width. A 1280x720 video gives 972*720/1280 = 546.75, which is below 1728, so width
            // is the limit and the surface is 972x546. If it did not fit, height would be the
            // limit and the width would be scaled instead.
            float calculatedWidth = preferredWidth * (float) videoHeight / videoWidth;
            if (calculatedWidth < preferredHeight) {
                setWidth = preferredWidth;
                setHeight = (int) calculatedWidth;
            } else {
                setWidth = (int) ((float) preferredHeight * videoWidth / videoHeight);
                setHeight = preferredHeight;
            }
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(setWidth, setHeight);
            // With TOP gravity, the margins centre the surface by hand at half the leftover space:
            // (1080-972)/2 = 54 and (1920-546)/2 = 687.
            lp.gravity = Gravity.TOP;
            lp.leftMargin = (screenWidth - setWidth) / 2;
            lp.topMargin = (screenHeight - setHeight) / 2;
            surfaceView.setLayoutParams(lp);
            // Only non-cached playback gets a tap listener on the surface.
            if (!isCached) {
                surfaceView.setOnClickListener(new VideoStopListener(this));
            }

            closeButton = findViewById(
                    ResourceHelper.getResourceId(getApplicationContext().getPackageName(),
                            StringCrypto.encodeText(""),
                            StringCrypto.encodeText("")));
            // The close button is a square one eighth of the surface width, 121 px in the example
            // above. A VideoLayoutListener is attached to its tree observer as a pre-draw
            // listener.
            FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(setWidth / 8, setWidth / 8);
            ViewTreeObserver vto = closeButton.getViewTreeObserver();
            vto.addOnPreDrawListener(new VideoLayoutListener(this));
            closeButton.setLayoutParams(buttonParams);
            closeButton.setOnClickListener(new VideoCloseListener(this));

            View bottomMask = findViewById(
                    ResourceHelper.getResourceId(getApplicationContext().getPackageName(),
                            StringCrypto.encodeText(""),
                            StringCrypto.encodeText("")));
            bottomMask.setVisibility(View.GONE);

            View loadingButton = findViewById(ResourceHelper.getResourceId(getApplicationContext().getPackageName(),
                    StringCrypto.encodeText(""), StringCrypto.encodeText("")));
            // The loading view and its animation are optional: a missing view, or an animation id
            // that resolves to 0, skips the animation.
            if (loadingButton != null) {
                int animId = ResourceHelper.getResourceId(getApplicationContext().getPackageName(),
                        StringCrypto.encodeText(""), StringCrypto.encodeText(""));
                if (animId != 0) {
                    Animation animation = AnimationUtils.loadAnimation(this, animId);
                    loadingButton.setAnimation(animation);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
