/*
 * Robolectric tests of PromotionActivity and VideoActivity. Each screen is built from its intent
 * extras after the game is started, and then a button or the surface is clicked. The test checks
 * the store page opened, whether the screen finishes, what happens to the image file or the
 * MediaPlayer, and which callbacks were reported. A dynamic proxy set as
 * AdPlugInCore.callbackinterface records each call it gets, with its first argument, in reported.
 * The after-method clears that proxy and the shared player so that no test sees another's.
 */
package com.calvonia.promotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.calvonia.adplugincore.AdPlugInCore;
import com.calvonia.adplugincore.VideoPlayerHolder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import testsupport.Game;

/** The other version's promotion and video screens: opened from their intents, each button to what it starts and reports. */
@RunWith(RobolectricTestRunner.class)
public class PromotionScreensTest {

    private final List<String> reported = new ArrayList<>();

    @After
    public void stopListening() {
        // Both are static or singleton state that would otherwise carry one test's listener and
        // player into the next.
        AdPlugInCore.callbackinterface = null;
        VideoPlayerHolder.getInstance().player = null;
    }

    @Test
    public void bannerOpensTheStorePageReportsTheClickAndDropsTheImage() throws Exception {
        Activity screen = promotion(0, 0);
        File image = new File(screen.getIntent().getStringExtra("com.calvonia.EXTRA_TMP_IMAGE_PATH"));
        // With install 0, the validate and install buttons stay hidden.
        assertEquals(View.GONE, view(screen, "validateBtn").getVisibility());
        assertEquals(View.GONE, view(screen, "installBtn").getVisibility());

        view(screen, "banner_image").performClick();
        assertEquals("market://details?id=com.example.other", storeOpened());
        assertTrue(screen.isFinishing());
        // This screen got 0 as EXTRA_IFNEEDDELETEFILE and the image is gone after the click; the
        // close test passes 1 and the image stays.
        assertFalse(image.exists());
        // Each click is reported twice: once with no argument and once with the package name, the
        // two forms the proxy records.
        assertEquals("[onPushAdClickListener, onPushAdClickListener com.example.other]", reported.toString());
    }

    @Test
    public void closeAndBackReportTheCloseAndKeepAKeptImage() throws Exception {
        Activity screen = promotion(1, 0);
        File image = new File(screen.getIntent().getStringExtra("com.calvonia.EXTRA_TMP_IMAGE_PATH"));
        view(screen, "closeBtn").performClick();
        assertTrue(screen.isFinishing());
        assertTrue(image.exists());

        // A second screen shows that back reports a close, just as the close button does.
        promotion(1, 0).onBackPressed();
        assertEquals("[onPushAdCloseListener, onPushAdCloseListener]", reported.toString());
    }

    @Test
    public void installButtonShowsWhenAskedAndOpensTheStorePage() throws Exception {
        Activity screen = promotion(0, 1);
        view(screen, "installBtn").performClick();
        assertEquals("market://details?id=com.example.other", storeOpened());
        assertEquals("[onPushAdClickListener, onPushAdClickListener com.example.other]", reported.toString());
    }

    @Test
    public void promoVideoPlaysOnItsSurfaceAndAClickOpensTheStoreAndReleasesIt() throws Exception {
        MediaPlayer player = player();
        Activity screen = video(new Intent().putExtra("appname", "com.example.other"));
        SurfaceView surface = (SurfaceView) view(screen, "videosurface");
        // surfaceCreated is called by hand on every callback the fake holder registered; that call
        // is what leads the screen to start the player.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());

        surface.performClick();
        assertEquals("market://details?id=com.example.other", storeOpened());
        assertTrue(screen.isFinishing());
        // END means the player was released; the screen also empties the holder.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertNull(VideoPlayerHolder.getInstance().player);
        assertEquals("[onPushAdVideoClickListener, onPushAdVideoClickListener com.example.other]", reported.toString());
    }

    @Test
    public void closingAPromoVideoReleasesItAndALocalOneIsRewound() throws Exception {
        MediaPlayer promo = player();
        view(video(new Intent().putExtra("appname", "com.example.other")), "closeBtn").performClick();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(promo).getState());

        MediaPlayer local = player();
        Activity screen = video(new Intent().putExtra("LocalVideo", true));
        // The local player is started first so that, after back, it can be seen paused and rewound
        // to 0.
        local.start();
        Game.idle(1);
        view(screen, "videosurface").performClick();
        // For a local video, a click on the surface opens no activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        screen.onBackPressed();
        Game.idle(1);
        assertTrue(screen.isFinishing());
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(local).getState());
        assertEquals(0, local.getCurrentPosition());
        // The promo close and the local close are reported under different names, both without an
        // argument.
        assertEquals("[onPushAdVideoCloseListener, onLocalVideoCloseListener]", reported.toString());
    }

    /**
     * Writes a real 600x300 PNG into the game's cache under a nanoTime-based name, so each call
     * makes a new file. It then builds the screen with that path, the package com.example.other,
     * keepImage as EXTRA_IFNEEDDELETEFILE and install as EXTRA_SHOWINSTALLANIMATION.
     */
    private Activity promotion(int keepImage, int install) throws Exception {
        Activity game = start();
        File image = new File(game.getCacheDir(), "promo" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(600, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(game, PromotionActivity.class)
                .putExtra("com.calvonia.EXTRA_TMP_IMAGE_PATH", image.getPath())
                .putExtra("com.calvonia.EXTRA_PACKAGE_NAME", "com.example.other")
                .putExtra("com.calvonia.EXTRA_IFNEEDDELETEFILE", keepImage)
                .putExtra("com.calvonia.EXTRA_SHOWINSTALLANIMATION", install);
        return Robolectric.buildActivity(PromotionActivity.class, intent).setup().get();
    }

    private Activity video(Intent extras) {
        start();
        // Every video screen gets a 1280x720 size on top of the caller's extras.
        extras.putExtra("videowidth", 1280).putExtra("videoheight", 720);
        return Robolectric.buildActivity(VideoActivity.class, extras).setup().get();
    }

    /** The game runs (the screens find their layouts through its activity); the host listens. */
    private Activity start() {
        Activity game = Game.start();
        AdPlugInCore.callbackinterface = (AdPlugInCore.CallbackInterface) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{AdPlugInCore.CallbackInterface.class}, (proxy, method, args) -> {
                    // A call with no arguments is recorded by its name alone; otherwise args[0]
                    // follows after a space, e.g. "onPushAdClickListener com.example.other".
                    reported.add(method.getName() + (args == null ? "" : " " + args[0]));
                    return null;
                });
        return game;
    }

    private static MediaPlayer player() throws Exception {
        // Every source gets a 3000 ms duration and no preparation delay, so prepare succeeds on
        // the URL without any network.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        MediaPlayer player = new MediaPlayer();
        player.setDataSource("https://example.org/promo.mp4");
        player.prepare();
        // Kept in VideoPlayerHolder, which the video tests expect to be empty after a click or
        // close and which the after-method clears.
        VideoPlayerHolder.getInstance().player = player;
        return player;
    }

    private static View view(Activity screen, String id) {
        // Resolves the id by name in the screen's package; an unknown name gives 0 and then
        // findViewById returns null.
        return screen.findViewById(screen.getResources().getIdentifier(id, "id", screen.getPackageName()));
    }

    private static String storeOpened() {
        // The data URI of the next started activity; it throws NullPointerException when nothing
        // was started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString();
    }
}
