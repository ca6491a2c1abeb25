/*
 * Drives the h_2 gate's Facebook calls the way the game makes them, then checks the callbacks the
 * game receives and the user state it reads back. Each test starts logged out, with callback ids
 * registered under the names Cb plus the id, so a reply shows in the game's messages as, e.g.,
 * Cb23() or Cb48(path). Most calls are followed by Game.idle(1), so that work queued on the main
 * looper has run before the asserts.
 */
package com.facebook.m.t.s;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.calratec.sdk.base.MJSDK;
import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.internal.LocalUser;
import com.facebook.login.LoginManager;
import com.facebook.share.widget.ShareDialog;
import com.raldavio.shoot2048.free.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;

import testsupport.Game;

/** The Facebook jobs of the gate, started as the game calls them, up to the result the game gets. */
@RunWith(RobolectricTestRunner.class)
public class FacebookGateTest {

    private final h_2 gate = h_2.getInstance();
    private UnityPlayerActivity game;

    @Before
    public void startTheGameLoggedOut() {
        // Logging out first keeps a session left by an earlier test from reaching this one.
        LoginManager.getInstance().logOut();
        game = Game.start();
        // Registers the ten ids with the object SDKCallBack under Cb plus the id, e.g. 71 gives
        // Cb71, so the expected lists below read straight from these ids.
        for (int id : new int[]{23, 24, 25, 26, 30, 31, 48, 49, 71, 72}) {
            MJSDK.sbUCBFns(id, "SDKCallBack", "Cb" + id);
        }
    }

    @Test
    public void loginReachesTheGameAndFetchesTheProfile() {
        gate.MJLgFb();
        Game.idle(1);

        assertEquals(List.of("Cb23()"), facebookMessages());
        assertEquals(1, gate.iFAlL());
        LocalUser me = LocalUser.get(game);
        assertEquals(me.id, gate.gFbUId());
        assertEquals(me.name, gate.gFbUNa());
    }

    @Test
    public void loginIsRestoredAtANewStart() {
        gate.MJLgFb();
        Game.idle(1);
        // A new process: what the SDK and the gate held in memory is gone, the saved session stays.
        ReflectionHelpers.setStaticField(AccessToken.class, "current", null);
        ReflectionHelpers.setStaticField(AccessToken.class, "loadedFromPrefs", false);
        ReflectionHelpers.setStaticField(FacebookSdk.class, "applicationContext", null);
        // This is cleared too, so the id checked after the restart can come only from the saved
        // session that Game.start restores, not from the gate's memory.
        gate.facebookUserId = "";
        Game.start();

        assertEquals(1, gate.iFAlL());
        assertEquals(LocalUser.get(game).id, gate.gFbUId());
    }

    @Test
    public void cancelledLoginAndPublishRequestGiveTheFailureCallbacks() {
        gate.MJLgFb();
        // A cancelled result with no data is given under request code 64206 before any idle; the
        // login answers with Cb24, the publish request that follows answers with Cb31, and iFAlL
        // stays 0.
        MJSDK.oMJAR(64206, Activity.RESULT_CANCELED, null);
        gate.rqPshPs();
        MJSDK.oMJAR(64206, Activity.RESULT_CANCELED, null);
        Game.idle(1);

        assertEquals(List.of("Cb24()", "Cb31()"), facebookMessages());
        assertEquals(0, gate.iFAlL());
    }

    @Test
    public void friendsOfTheLoggedInUserThenNoneAfterLogout() {
        // The two friends in this property come back in Cb71's JSON with total_count 2; it is
        // cleared after the calls so later tests don't see it.
        System.setProperty("facebook.friends", "101=Ann,102=Bob");
        gate.MJLgFbWFd();
        Game.idle(1);
        gate.gFBUGFd();
        Game.idle(1);
        // After MJLtFb, the same friends request gets a bare Cb72 and the user id reads as an
        // empty string.
        gate.MJLtFb();
        gate.gFBUGFd();
        Game.idle(1);
        System.clearProperty("facebook.friends");

        assertEquals(List.of("Cb23()", "Cb71({\"data\":[{\"id\":\"101\",\"name\":\"Ann\"},{\"id\":\"102\",\"name\":\"Bob\"}],"
                + "\"summary\":{\"total_count\":2}})", "Cb72()"), facebookMessages());
        assertEquals(0, gate.iFAlL());
        assertEquals("", gate.gFbUId());
    }

    @Test
    public void friendPictureIsSavedForTheGameOnlyWithALogin() throws InterruptedException {
        // Without a login the picture request answers Cb49; after login it writes fb_<id>.png,
        // here fb_42.png, in the files dir and passes its absolute path in Cb48.
        gate.gFbFdIg("42");
        awaitMessages(1);
        gate.MJLgFb();
        Game.idle(1);
        gate.gFbFdIg("42");
        awaitMessages(3);

        String saved = new File(game.getFilesDir(), "fb_42.png").getAbsolutePath();
        assertEquals(List.of("Cb49()", "Cb23()", "Cb48(" + saved + ")"), facebookMessages());
        assertTrue(new File(saved).length() > 0);
    }

    @Test
    public void sharedLinkIsPostedAndANonWebLinkFails() {
        gate.MJSaFb("https://example.org/shoot", "Shoot n Merge", "Merge the balls");
        Game.idle(1);
        gate.MJSaFb("market://details?id=x", "Shoot n Merge", "Merge the balls");
        Game.idle(1);

        assertEquals(List.of("Cb25()", "Cb26()"), facebookMessages());
        ShareDialog.Shared last = ShareDialog.SHARED.get(ShareDialog.SHARED.size() - 1);
        assertEquals("https://example.org/shoot", last.content.contentUrl.toString());
    }

    @Test
    public void publishPermissionIsGranted() {
        gate.rqPshPs();
        Game.idle(1);

        assertEquals(List.of("Cb30()"), facebookMessages());
    }

    private static List<String> facebookMessages() {
        List<String> out = Game.unityMessages();
        out.removeIf(m -> !m.startsWith("Cb"));
        return out;
    }

    /** The picture is drawn on the downloader's thread; waits, bounded, for the game's messages. */
    private static void awaitMessages(int count) throws InterruptedException {
        // Polls up to 100 times with 20 ms sleeps, about 2 s, idling each round; it never fails by
        // itself, so a shortfall shows in the assert that follows.
        for (int i = 0; i < 100 && facebookMessages().size() < count; i++) {
            Thread.sleep(20);
            Game.idle(1);
        }
    }
}
