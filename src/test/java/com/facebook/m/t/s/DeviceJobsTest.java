/*
 * Starts the game under Robolectric, calls device-facing methods on h_2.getInstance(), and checks
 * the Android side through Robolectric shadows, a local HTTP server or files on disk. Each test
 * starts the game itself and stands alone. The notification test swaps the static
 * NotificationManager service for a proxy and sets it back to null in finally. The video test
 * follows a fixed order, prepare, wait, then open, because swLV opens nothing until the player is
 * prepared.
 */
package com.facebook.m.t.s;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.INotificationManager;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.calratec.sdk.other.VideoActivity;
import com.raldavio.shoot2048.free.UnityPlayerActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import testsupport.Game;

/**
 * Vibrate, clipboard, notifications, URL ping, review, asset files and the local video: h_2's calls on the device.
 * VideoActivity reads its extras and layout under hidden names, so it runs its non-local branch: back releases the player.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest {

    @Test
    public void vibrateRunsTheVibratorForTheGivenTime() {
        UnityPlayerActivity game = Game.start();
        h_2.getInstance().MJVba(120L);
        Vibrator vibrator = (Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        // The vibrate time reaches the Vibrator unchanged, in milliseconds.
        assertEquals(120L, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void textIsCopiedToTheClipboard() {
        UnityPlayerActivity game = Game.start();
        h_2.getInstance().cpTCbd("code 1234");
        // The copy is read only after the game clock advances.
        Game.idle(1);
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("code 1234", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void notificationsEnabledIsWhatTheNotificationServiceSaysForTheApp() {
        UnityPlayerActivity game = Game.start();
        List<String> asked = new ArrayList<>();
        boolean[] enabled = {false};
        // Each call on the proxy records its method and first argument and returns enabled[0]; add
        // returns true, so the && yields just the flag.
        ReflectionHelpers.setStaticField(NotificationManager.class, "sService", Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{INotificationManager.class}, (proxy, method, args) -> asked.add(method.getName() + " " + args[0]) && enabled[0]));
        try {
            // A false answer from the service gives 0, and a true one gives 1.
            assertEquals(0, h_2.getInstance().MJINcaE());
            enabled[0] = true;
            assertEquals(1, h_2.getInstance().MJINcaE());
            // The service is asked about the app's own package name.
            assertEquals("areNotificationsEnabledForPackage " + game.getPackageName(), asked.get(0));
        } finally {
            // Null removes the proxy from the static field, so later tests do not see it.
            ReflectionHelpers.setStaticField(NotificationManager.class, "sService", null);
        }
    }

    @Test
    public void pingRequestsTheUrl() throws Exception {
        Game.start();
        // Port 0 lets the system pick a free port, which is read back to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        CountDownLatch hit = new CountDownLatch(1);
        server.createContext("/imp", exchange -> {
            // Status 204 with length -1 sends no response body.
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
            hit.countDown();
        });
        server.start();
        try {
            h_2.getInstance().rqImU("http://127.0.0.1:" + server.getAddress().getPort() + "/imp?id=7");
            // The request does not finish inside the call, so the latch waits up to ten seconds
            // for the handler.
            assertTrue(hit.await(10, TimeUnit.SECONDS));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void inAppReviewRunsTheReviewFlow() {
        Game.start();
        h_2.getInstance().sRaApN();
        Game.idle(1);
        // The review flow is detected through the log line it writes under the ReviewManager tag.
        assertTrue(ShadowLog.getLogsForTag("ReviewManager").stream().anyMatch(l -> l.msg.startsWith("review flow for")));
    }

    @Test
    public void anAssetIsCopiedOutAndCopiedAgainOverAnOldCopy() throws Exception {
        UnityPlayerActivity game = Game.start();
        File target = new File(game.getFilesDir(), "levels.txt");
        // The first copy is already in place when the call returns, with no idle needed.
        h_2.getInstance().cFFATSDC("levels.txt", target.getPath());
        assertEquals("level data\n", new String(Files.readAllBytes(target.toPath())));

        Files.write(target.toPath(), "old".getBytes());
        // Over an existing file the content is replaced whole: old becomes level data.
        h_2.getInstance().cFFATSDC("levels.txt", target.getPath());
        Game.idle(1);
        assertEquals("level data\n", new String(Files.readAllBytes(target.toPath())));
    }

    @Test
    public void renameReplacesTheTargetAndAMissingSourceGivesZero() throws Exception {
        UnityPlayerActivity game = Game.start();
        File src = new File(game.getFilesDir(), "save.tmp");
        File dst = new File(game.getFilesDir(), "save.dat");
        Files.write(src.toPath(), "new".getBytes());
        Files.write(dst.toPath(), "old".getBytes());

        // Returns 1 on success: src is gone and dst holds its content; repeating with src missing
        // returns 0.
        assertEquals(1, h_2.getInstance().reF(src.getPath(), dst.getPath()));
        assertFalse(src.exists());
        assertEquals("new", new String(Files.readAllBytes(dst.toPath())));
        assertEquals(0, h_2.getInstance().reF(src.getPath(), dst.getPath()));
    }

    @Test
    public void preparedVideoOpensTheVideoScreenWhichReleasesThePlayerOnBack() {
        UnityPlayerActivity game = Game.start();
        // Every media source reports a 3000 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        h_2 gate = h_2.getInstance();
        gate.localVideoMode = false;

        gate.itLlV("intro.mp4", 640, 360);
        // Before the player is prepared, swLV starts no activity.
        gate.swLV();
        assertNull(shadowOf(game).getNextStartedActivity());
        Game.idle(1);
        // After one idle the player is prepared and iScLV reports true.
        assertTrue(gate.iScLV());
        gate.swLV();
        Intent open = shadowOf(game).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra("LocalVideo", false));
        assertEquals(640, open.getIntExtra("videowidth", 0));
        assertEquals(360, open.getIntExtra("videoheight", 0));

        MediaPlayer player = gate.gPr();
        assertEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(player).getState());
        VideoActivity screen = Robolectric.buildActivity(VideoActivity.class, open).setup().get();
        assertFalse(screen.isCached);
        // Back finishes the screen, moves the player to END and clears what gPr returns.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertNull(gate.gPr());
    }
}
