package com.facebook.m.t.s;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;

import com.calratec.sdk.other.VideoActivity;
import com.raldavio.shoot2048.free.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import testsupport.Game;

/**
 * The local video: itLlV prepares the asset, swLV opens VideoActivity. The activity reads its extras and
 * its layout under hidden names, so it runs as far as its non-local branch: back stops and releases the player.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalVideoTest {

    @Test
    public void preparedVideoOpensTheVideoScreenWhichReleasesThePlayerOnBack() {
        UnityPlayerActivity game = Game.start();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        h_2 gate = h_2.getInstance();
        gate.localVideoMode = false;

        gate.itLlV("intro.mp4", 640, 360);
        gate.swLV();
        assertNull(shadowOf(game).getNextStartedActivity());
        Game.idle(1);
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
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertNull(gate.gPr());
    }
}
