/*
 * Checks the state Game.start leaves behind: the content view's first child is a UnityPlayer,
 * MJSDK reports itself initialised with the game as currentActivity, and mapCallbackUnity already
 * holds entries for ids 68, 2 and 6 although the test sets none itself.
 */
package com.raldavio.shoot2048.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.calratec.sdk.base.MJSDK;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Game;

@RunWith(RobolectricTestRunner.class)
public class GameStartTest {

    @Test
    public void gameComesUpWithTheSdkInitialisedAndItsCallbacksInPlace() {
        UnityPlayerActivity game = Game.start();

        assertTrue(game.findViewById(android.R.id.content) != null);
        assertTrue(((android.view.ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0) instanceof UnityPlayer);
        assertTrue(MJSDK.getIsInit());
        assertSame(game, MJSDK.currentActivity);
        assertEquals(3, MJSDK.callType);
        assertEquals("OnGDPRCallBack", MJSDK.mapCallbackUnity.get(68).motholdName);
        assertEquals("OnPurchaseCallBack", MJSDK.mapCallbackUnity.get(2).motholdName);
        assertEquals("SDKCallBack", MJSDK.mapCallbackUnity.get(6).gameobjectName);
    }
}
