package com.solbevio.GDPRTcf;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Game;

@RunWith(RobolectricTestRunner.class)
public class GDPRTcfToolsTest {

    /**
     * The TC string is read from the default preferences once the game's activity has set itself.
     * Both keys the code reads are hidden ("" at run time, so the string and the int share one
     * key and a stored value makes one of the two reads throw): only the missing case runs.
     */
    @Test
    public void tcfStringIsEmptyWhenNoneIsStored() {
        Game.start();
        assertEquals("", GDPRTcfTools.getTcfString());
    }
}
