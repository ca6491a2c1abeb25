/*
 * Starts the game, points MMKVHelper at an mmkv folder under its files dir, and checks each value
 * kind round-trips. restart clears MMKV's static instances map and calls Init again, so values
 * read after it must come from the file rather than an in-memory instance.
 */
package com.solbevio.mmkv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import testsupport.Game;

/** The game's key-value store (Unity calls MMKVHelper after the activity has set itself). */
@RunWith(RobolectricTestRunner.class)
public class MMKVHelperTest {
    /**
     * Kept so that restart reopens the same folder.
     */
    private String path;

    @Before
    public void startGame() {
        path = Game.start().getFilesDir() + "/mmkv";
        MMKVHelper.Init(path, null);
    }

    /** A new process: the store is opened again from its file. */
    private void restart() {
        // Without clearing this cache, Init would reuse the open instance and the reads would not
        // test what reached the file.
        ReflectionHelpers.<Map<?, ?>>getStaticField(MMKV.class, "instances").clear();
        MMKVHelper.Init(path, null);
    }

    @Test
    public void valuesOfEachKindComeBackAfterANewStart() {
        MMKVHelper.SetInt("level", 42);
        MMKVHelper.SetBool("sound", 1);
        MMKVHelper.SetDouble("ratio", 0.75);
        // 9,000,000,000 is above Integer.MAX_VALUE (2,147,483,647), so an int truncation would
        // show.
        MMKVHelper.SetLong("best", 9_000_000_000L);
        // Non-ASCII letters and a tab check that the string is encoded without loss.
        MMKVHelper.SetString("name", "Ünïcode\tname");
        MMKVHelper.SetFloat("speed", 1.5f);
        // Zero and -1 check that bytes are kept signed and that zero bytes are not treated as an
        // end.
        MMKVHelper.SetBytes("save", new byte[]{0, 10, -1});

        restart();

        assertEquals(42, MMKVHelper.GetInt("level", 0));
        assertEquals(1, MMKVHelper.GetBool("sound", 0));
        assertEquals(0.75, MMKVHelper.GetDouble("ratio", 0), 0);
        assertEquals(9_000_000_000L, MMKVHelper.GetLong("best", 0));
        assertEquals("Ünïcode\tname", MMKVHelper.GetString("name", ""));
        assertEquals(1.5f, MMKVHelper.GetFloat("speed", 0), 0);
        assertArrayEquals(new byte[]{0, 10, -1}, MMKVHelper.GetBytes("save", null));
    }

    @Test
    public void boolsPassAsIntsAndMissingKeysGiveTheDefaults() {
        MMKVHelper.SetBool("on", 7);
        MMKVHelper.SetBool("off", 0);
        MMKVHelper.SetInt("a", 1);
        MMKVHelper.SetInt("b", 2);
        MMKVHelper.SetInt("c", 3);
        // 7 was stored and 1 comes back: bools pass as ints, and any nonzero value reads back as
        // 1.
        assertEquals(1, MMKVHelper.GetBool("on", 0));
        assertEquals(0, MMKVHelper.GetBool("off", 1));
        // The default 5 also comes back as 1, so a missing key's default goes through the same
        // bool conversion.
        assertEquals(1, MMKVHelper.GetBool("missing", 5));
        assertEquals(1, MMKVHelper.ContainsKey("a"));

        MMKVHelper.RemoveValueForKey("a");
        MMKVHelper.RemoveValuesForKeys(new String[]{"b"});
        assertEquals(0, MMKVHelper.ContainsKey("a"));
        assertEquals(-1, MMKVHelper.GetInt("b", -1));
        assertEquals(3, MMKVHelper.GetInt("c", -1));

        // Followed by restart, so the empty reads below prove that the clear reached the file.
        MMKVHelper.ClearAll();
        restart();
        assertEquals(0, MMKVHelper.ContainsKey("c"));
        assertEquals(0, MMKVHelper.GetBool("on", 0));
        assertEquals("d", MMKVHelper.GetString("c", "d"));
        assertEquals(2L, MMKVHelper.GetLong("missing", 2L));
        assertEquals(0.5, MMKVHelper.GetDouble("missing", 0.5), 0);
        assertEquals(0.25f, MMKVHelper.GetFloat("missing", 0.25f), 0);
        assertArrayEquals(null, MMKVHelper.GetBytes("missing", null));
    }
}
