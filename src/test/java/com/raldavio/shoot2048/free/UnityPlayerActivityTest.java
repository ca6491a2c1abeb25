/*
 * Each test launches the game through Game.launch and reads ShadowLog: tag "UnityPlayer" holds the
 * lifecycle calls the activity passes on, tag "Unity" the messages sent to the game. Assertions
 * compare whole ordered lists, so any extra, missing or reordered call fails them.
 */
package com.raldavio.shoot2048.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.res.Configuration;

import com.facebook.m.t.s.a_2;
import com.facebook.m.t.s.h_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import testsupport.Game;

/** The game screen hands lifecycle, memory, back and home-key events on to Unity and the SDK. */
@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {

    @Test
    public void lifecycleReachesUnityAndTheSdk() {
        ActivityController<UnityPlayerActivity> game = Game.launch();
        h_2 gate = h_2.getInstance();
        a_2 ads = a_2.getInstance();

        game.pause();
        assertTrue(gate.paused);
        assertTrue(ads.paused);
        game.resume();
        assertFalse(gate.paused);
        assertFalse(ads.paused);
        assertFalse(gate.destroyed);
        // The expected log holds a single "lowMemory" for these two calls, so only one of the two
        // trim levels is passed on.
        game.get().onTrimMemory(UnityPlayerActivity.TRIM_MEMORY_RUNNING_LOW);
        game.get().onTrimMemory(UnityPlayerActivity.TRIM_MEMORY_RUNNING_CRITICAL);
        // Set by hand so the assertion after destroy shows that destroy resets it to false.
        ads.storeOpened = true; // as the first start's ad init leaves it
        game.pause().stop().destroy();
        assertTrue(gate.destroyed);
        assertFalse(ads.storeOpened);

        // The first "start" and "resume" come from setup inside Game.launch.
        assertEquals(List.of("start", "resume", "pause", "resume", "lowMemory", "pause", "stop", "destroy"), log("UnityPlayer"));
    }

    @Test
    public void rotationKeepsTheGameAndReachesUnity() {
        ActivityController<UnityPlayerActivity> game = Game.launch();
        UnityPlayerActivity before = game.get();
        Configuration turned = new Configuration(before.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;

        // Robolectric keeps the same instance only if the manifest marks orientation changes as
        // handled by the activity; otherwise it would recreate it and assertSame would fail.
        game.configurationChange(turned);

        assertSame(before, game.get());
        // 2 is the value of ORIENTATION_LANDSCAPE.
        assertEquals(List.of("start", "resume", "configurationChanged orientation=2"), log("UnityPlayer"));
    }

    @Test
    public void backPressThatTheSdkLeavesClosesTheGame() {
        UnityPlayerActivity game = Game.start();

        game.onBackPressed();

        assertTrue(game.isFinishing());
    }

    @Test
    public void homeAndRecentsKeysTellTheGameUntilItCloses() {
        ActivityController<UnityPlayerActivity> game = Game.launch();

        // Five broadcasts are sent in all, counting the one after destroy, and exactly two
        // HomeCallBack messages are expected, so only two of them reach the game.
        for (String reason : new String[]{"homekey", "recentApps", "assist", null}) {
            closeSystemDialogs(game.get(), reason);
        }
        game.pause().stop().destroy();
        // Sent after destroy; it must add no HomeCallBack message, so the game stops hearing the
        // key once it closes.
        closeSystemDialogs(game.get(), "homekey");

        List<String> home = new ArrayList<>(log("Unity"));
        home.removeIf(m -> !m.contains("HomeCallBack"));
        assertEquals(List.of("UnitySendMessage(SDKObj, HomeCallBack, )", "UnitySendMessage(SDKObj, HomeCallBack, )"), home);
    }

    private static void closeSystemDialogs(UnityPlayerActivity game, String reason) {
        // Game.idle(0) runs what is already due on the main looper and the queue, so the receiver
        // handles each broadcast before the next one is sent.
        game.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", reason));
        Game.idle(0);
    }

    private static List<String> log(String tag) {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            out.add(item.msg);
        }
        return out;
    }
}
