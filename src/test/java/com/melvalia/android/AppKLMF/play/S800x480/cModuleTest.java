/*
 * Tests of cModule's tile-clean buffer and its array helpers. Actors are queued with
 * cleanBuffActor, and cleanBuff_start hands each area to GLLibPlayer, whose log lines cleaned()
 * reads back. Every cGame and cModule static the tests touch is reset before each test, along with
 * the log.
 */
package com.melvalia.android.AppKLMF.play.S800x480;

import static org.junit.Assert.*;

import com.melvalia.android.AppKLMF.play.MidletTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.midlet.MIDlet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

@RunWith(MidletTestRunner.class)
public class cModuleTest {
    /**
     * Frame 0 spans x 0 to 10 and y 0 to 10; frame 1 starts at -2, -4 with a size of 6 by 8.
     */
    private static final ASprite SPRITE = new ASprite(new int[][] { { 0, 0, 10, 10 }, { -2, -4, 6, 8 } });

    @Before
    public void reset() {
        cGame.s_mapLayerCnt = 2;
        cGame.s_zoom_isOn = false;
        cGame.s_zoom_percent = 100;
        cGame.errorString = "";
        cModule.cleanBuff_free();
        ShadowLog.clear();
    }

    private static cActor actor(ASprite sprite, int x, int y, int frame) {
        cActor actor = new cActor();
        actor.m_sprite = sprite;
        actor.m_x = x;
        actor.m_y = y;
        actor.m_frameID = frame;
        return actor;
    }

    private static List<String> cleaned() {
        List<String> areas = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GLLibPlayer"))
            areas.add(item.msg.replace("Tileset_CleanBuffer ", ""));
        return areas;
    }

    @Test
    public void overlappingFramesAreCleanedOnceOnEveryLayer() {
        cModule.cleanBuffActor(actor(SPRITE, 0, 0, 0));
        cModule.cleanBuffActor(actor(SPRITE, 100, 100, 0));
        // Frame 1 at (7, 9) covers x 5 to 11 and y 5 to 13, which overlaps the actor at (0, 0);
        // the expected area joins them as x 0, y 0, width 11, height 13.
        cModule.cleanBuffActor(actor(SPRITE, 7, 9, 1));
        cModule.cleanBuffActor(actor(null, 0, 0, 0));
        cModule.cleanBuffActor(actor(SPRITE, 0, 0, -1));
        // The null sprite and the negative frame are not queued, so three entries remain; the
        // merge shows only in the cleaned areas, each cleaned on both layers.
        assertEquals(3, cModule.s_cleanBuffCount);
        cModule.cleanBuff_start();
        assertEquals(Arrays.asList("layer=0 x=0 y=0 w=11 h=13", "layer=1 x=0 y=0 w=11 h=13",
                "layer=0 x=100 y=100 w=10 h=10", "layer=1 x=100 y=100 w=10 h=10"), cleaned());
    }

    @Test
    public void zoomMapsEveryEdge() {
        cGame.s_zoom_isOn = true;
        cGame.s_zoom_percent = 200;
        cGame.s_mapLayerCnt = 1;
        cModule.cleanBuffActor(actor(SPRITE, 1, 2, 0));
        cModule.cleanBuff_start();
        // At 200 percent, x 1 becomes 2, y 2 becomes 4, and the 10 by 10 frame becomes 20 by 20.
        assertEquals(Arrays.asList("layer=0 x=2 y=4 w=20 h=20"), cleaned());
    }

    @Test
    public void bufferHoldsFiftyUntilReset() {
        for (int i = 0; i < 51; i++)
            cModule.cleanBuffActor(actor(SPRITE, i, 0, 0));
        // The 51st actor is dropped once the buffer is full.
        assertEquals(cModule.TILE_CLEAN_BUFF_LENGTH, cModule.s_cleanBuffCount);
        cModule.cleanBuff_reset();
        cModule.cleanBuffActor(actor(SPRITE, 0, 0, 0));
        assertEquals(1, cModule.s_cleanBuffCount);
    }

    @Test
    public void failedPassLeavesErrorString() {
        // A count with no queued entry behind it makes the pass fail, and errorString is expected
        // to read draw1016:.
        cModule.s_cleanBuffCount = 1;
        cModule.cleanBuff_start();
        assertEquals("draw1016:", cGame.errorString);
    }

    @Test
    public void arrayHelpers() {
        // The last two arguments are an inclusive index range: 1 to 2 drops the values 1 and 2,
        // and removing every element returns null.
        assertArrayEquals(new int[] { 0, 3, 4 }, cModule.Util_removeArrayElem(new int[] { 0, 1, 2, 3, 4 }, 1, 2));
        assertArrayEquals(new long[] { 0L }, cModule.Util_removeArrayElem(new long[] { 0L, 1L }, 1, 1));
        assertNull(cModule.Util_removeArrayElem(new int[] { 0, 1 }, 0, 1));
        int[][] rows = { { 1, 5 }, null, { 2, 7 } };
        // Finds the first row whose column 1 holds 7, stepping over the null row. With two
        // column-value pairs both must match, and no row has 1 in column 0 with 7 in column 1.
        assertEquals(2, cModule.Util_getArrayIndex(rows, 1, 7));
        assertEquals(-1, cModule.Util_getArrayIndex(rows, 0, 1, 1, 7));
        // 2500 over an interval of 1000 gives 2; an interval of 0 gives 0.
        assertEquals(2, cModule.Util_getTimeIntervalIndex(2500L, 1000L));
        assertEquals(0, cModule.Util_getTimeIntervalIndex(2500L, 0L));

        long[] longs = new long[2];
        cModule.Util_SetArrayValue(longs, 7L);
        assertArrayEquals(new long[] { 7L, 7L }, longs);
        boolean[] flags = { true, true };
        cModule.Util_SetArrayValue(flags, false);
        assertArrayEquals(new boolean[] { false, false }, flags);
        // Grown arrays keep the old values and pad with zeros or nulls; a null array grows into a
        // new one of the given size.
        assertArrayEquals(new long[] { 7L, 7L, 0L, 0L, 0L }, cModule.Util_IncreaseLongArrSize(longs, 3));
        assertEquals(3, cModule.Util_IncreaseLongArrSize(null, 3).length);
        assertArrayEquals(new String[] { "a", null, null }, cModule.Util_IncreaseStrArrSize(new String[] { "a" }, 2));
        assertEquals(2, cModule.Util_IncreaseStrArrSize(null, 2).length);
        assertArrayEquals(new int[] { 4, 0 }, cModule.Util_IncreaseIntArrSize(new int[] { 4 }, 1));

        int[] messed = { 1, 2, 3, 4, 5, 6 };
        cModule.Util_Mess_Array(messed);
        // The shuffled order is random, so only the sorted contents are compared.
        Arrays.sort(messed);
        assertArrayEquals(new int[] { 1, 2, 3, 4, 5, 6 }, messed);
    }

    @Test
    public void resourcesComeFromTheAssets() throws Exception {
        // Creating the MIDlet fills Utils with an activity whose assets hold level.txt; a missing
        // asset must give null.
        Robolectric.buildActivity(MIDlet.class).create();
        BufferedReader reader = new BufferedReader(new InputStreamReader(cModule.GetResourceAsStream(cModule.class, "/level.txt")));
        assertEquals("level 1", reader.readLine());
        assertNull(cModule.GetResourceAsStream(cModule.class, "/missing.bin"));
    }
}
