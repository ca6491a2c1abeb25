/*
 * Resets PlayGameManager.instance, sets the system property signin.name to "Ada", starts the game
 * and sets id 69 to OnGameCenterScores; the test then runs leaderboard queries. scores turns each
 * logged message into its argument: "0" for a failed query, "1" followed by JSON for a result.
 */
package playgames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calratec.sdk.base.MJSDK;
import com.facebook.m.t.s.h_2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import testsupport.Game;

/** The leaderboard score queries the game makes on the Play Games manager (Unity id 69). */
@RunWith(RobolectricTestRunner.class)
public class PlayGameManagerTest {

    @Before
    public void startTheGameSignedOut() {
        PlayGameManager.instance = null; // a new process: Play Games not signed in yet
        // Cleared in the After step so the property does not reach other tests in the same JVM.
        System.setProperty("signin.name", "Ada");
        Game.start();
        MJSDK.sbUCBFns(69, "SDKCallBack", "OnGameCenterScores");
    }

    @After
    public void forgetTheName() {
        System.clearProperty("signin.name");
    }

    @Test
    public void scoreQueriesFailBeforeSignInThenReportTheSubmittedScore() {
        PlayGameManager games = PlayGameManager.getInstance();
        games.getTopScores("lb_best");
        Game.idle(1);
        assertTrue(games.signedIn); // the failed query started a silent sign-in
        h_2.getInstance().sbScTC(2048, "lb_best");
        // The lower score sent second does not replace 2048: every later result shows 2048 at rank
        // 1.
        h_2.getInstance().sbScTC(512, "lb_best");
        Game.idle(1);
        games.getTopScores("lb_best");
        Game.idle(1);
        games.getPlayerScore("lb_best");
        Game.idle(1);
        games.getPlayerCenteredScores("lb_best");
        Game.idle(1);

        String me = "{\"score\":2048,\"name\":\"Ada\",\"rank\":1}";
        // Top and centered queries give a JSON array, and the player query gives a single object.
        assertEquals(List.of("0", "1[" + me + "]", "1" + me, "1[" + me + "]"), scores());
    }

    private static List<String> scores() {
        List<String> out = Game.unityMessages();
        out.removeIf(m -> !m.startsWith("OnGameCenterScores("));
        // Strips "OnGameCenterScores(" and the closing ")", leaving the message argument.
        out.replaceAll(m -> m.substring("OnGameCenterScores(".length(), m.length() - 1));
        return out;
    }
}
