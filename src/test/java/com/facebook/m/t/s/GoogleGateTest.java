/*
 * Drives the gate's Google sign-in and Play Games calls as the game makes them. answerSignIn
 * answers each sign-in screen the gate starts, and the tests then check the OnGoogleLogin
 * callbacks, the id and name the gate reads back, the achievement JSON stored in the gms_games
 * preferences, and the screens that open. Each test clears PlayGameManager's instance, starts the
 * game and maps callback ids 75 and 76 to OnGoogleLogin and OnGoogleLoginFailed.
 */
package com.facebook.m.t.s;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import com.calratec.sdk.base.MJSDK;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.SignInHubActivity;
import com.raldavio.shoot2048.free.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import playgames.PlayGameManager;
import testsupport.Game;

/** Google sign-in and Play Games through the gate, as the game calls them. */
@RunWith(RobolectricTestRunner.class)
public class GoogleGateTest {

    private final h_2 gate = h_2.getInstance();
    private UnityPlayerActivity game;

    @Before
    public void startTheGameSignedOut() {
        PlayGameManager.instance = null; // a new process: Play Games not signed in yet
        game = Game.start();
        MJSDK.sbUCBFns(75, "SDKCallBack", "OnGoogleLogin");
        MJSDK.sbUCBFns(76, "SDKCallBack", "OnGoogleLoginFailed");
    }

    @Test
    public void googleLoginThroughTheSignInActivityThenAlreadyLoggedIn() {
        // The first call's screen, request code 106, is answered with an account; the second call
        // is not answered, yet it still sends OnGoogleLogin once the looper idles.
        gate.MJLgGg();
        answerSignIn(106, true);
        gate.MJLgGg();
        Game.idle(1);

        assertEquals(List.of("OnGoogleLogin()", "OnGoogleLogin()"), googleMessages());
        assertEquals(1, gate.iGgAlL());
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(game);
        assertEquals(account.getId(), gate.gGgUId());
        assertEquals(account.getDisplayName(), gate.gGgUNa());
    }

    @Test
    public void cancelledGoogleLoginGivesTheFailureCallback() {
        gate.MJLgGg();
        // Backing out gives a cancelled result with null data, so only the failure callback
        // arrives and iGgAlL stays 0.
        answerSignIn(106, false);

        assertEquals(List.of("OnGoogleLoginFailed()"), googleMessages());
        assertEquals(0, gate.iGgAlL());
    }

    @Test
    public void googleLogoutSignsTheUserOut() {
        gate.MJLgGg();
        answerSignIn(106, true);
        gate.MJLtGg();
        Game.idle(1);

        // The static checkGoogleLogin reads 0 after MJLtGg, and the user id falls back to an empty
        // string.
        assertEquals(0, h_2.checkGoogleLogin());
        assertEquals("", gate.gGgUId());
    }

    @Test
    public void playGamesSignInConnectsThePlayer() {
        signInPlayGames();

        assertTrue(PlayGameManager.getInstance().signedIn);
        assertTrue(PlayGameManager.getInstance().playerId.startsWith("gc_g"));
    }

    @Test
    public void achievementsAreUnlockedAndIncremented() {
        signInPlayGames();
        // rtAm marks an achievement unlocked and rtAmI stores its step count, here 3; both are
        // kept as JSON under achievement.<id>.
        gate.rtAm("ach_first_merge");
        gate.rtAmI("ach_merge_100", 3);

        assertTrue(games().getString("achievement.ach_first_merge", "").contains("\"unlocked\":true"));
        assertTrue(games().getString("achievement.ach_merge_100", "").contains("\"steps\":3"));
    }

    @Test
    public void unlockBeforeSignInIsDroppedNotQueued() {
        // The unlock is called before Play Games signs in and leaves no key even after sign-in
        // follows, so it is dropped, not replayed.
        gate.rtAm("ach_first_merge");
        Game.idle(1);
        signInPlayGames();

        assertFalse(games().contains("achievement.ach_first_merge"));
    }

    @Test
    public void achievementsAndLeaderboardsScreensOpen() {
        signInPlayGames();
        gate.shAm();
        // shAm opens VIEW_ACHIEVEMENTS with request code 5001; shGC, and shLb with a leaderboard
        // id, both open VIEW_LEADERBOARDS.
        ShadowActivity.IntentForResult achievements = nextScreen();
        gate.shGC();
        String leaderboards = nextScreen().intent.getAction();
        gate.shLb("lb_best");

        assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", achievements.intent.getAction());
        assertEquals(5001, achievements.requestCode);
        assertEquals("com.google.android.gms.games.VIEW_LEADERBOARDS", leaderboards);
        assertEquals("com.google.android.gms.games.VIEW_LEADERBOARDS", nextScreen().intent.getAction());
    }

    private ShadowActivity.IntentForResult nextScreen() {
        // Idling first ensures that a start the gate left on the looper is recorded before the
        // next started activity is read.
        Game.idle(1);
        return shadowOf(game).getNextStartedActivityForResult();
    }

    private void signInPlayGames() {
        gate.gcahLP();
        // Play Games sign-in is answered under request code 9001, not under 106 as for Google
        // login.
        answerSignIn(9001, true);
    }

    /** The sign-in activity the gate started answers, or is backed out of; its result goes back to the game. */
    private void answerSignIn(int requestCode, boolean signIn) {
        ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        Intent result = null;
        if (signIn) {
            // The sign-in activity is set up on the intent the gate started; the result intent it
            // sets is what carries the account back.
            Activity hub = Robolectric.buildActivity(SignInHubActivity.class, started.intent).setup().get();
            result = shadowOf(hub).getResultIntent();
        }
        // Delivers the result to the game as if the screen had closed, then idles so the gate's
        // callback goes out.
        shadowOf(game).receiveResult(started.intent, signIn ? Activity.RESULT_OK : Activity.RESULT_CANCELED, result);
        Game.idle(1);
    }

    private SharedPreferences games() {
        return game.getSharedPreferences("gms_games", 0);
    }

    private static List<String> googleMessages() {
        List<String> out = Game.unityMessages();
        out.removeIf(m -> !m.startsWith("OnGoogle"));
        return out;
    }
}
