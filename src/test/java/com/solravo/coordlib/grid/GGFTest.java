/*
 * Tests GGF parsing on a small file from GridTest.ggf: header fields and node values, numbered
 * errors for malformed bytes, strict mode rejecting an unset byte 139, and test() logging the
 * parsed file as JSON under the tag "json". Each malformed case starts from a fresh copy so that
 * one corruption cannot mask another.
 */
package com.solravo.coordlib.grid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GGFTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** 3 rows by 4 columns from (30, 100) every 0.5 degrees, all values distinct. */
    private static final float[][] V = GridTest.nodes(3, 4, 30, 100, 0.5, (lat, lon) -> lat * 10 + lon);

    private static byte[] file() {
        return GridTest.ggf(30, 100, 0.5, V, 0x02);
    }

    private static void assertError(int number, byte[] bytes) {
        // Non-strict parsing, so each failure comes from the structural checks rather than the
        // flag byte.
        GGF ggf = new GGF(bytes, false);
        assertFalse(ggf.isValid());
        assertEquals(number, ggf.getErrorNumber());
    }

    @Test
    public void parsesNameExtentAndValuesInFileOrder() {
        GGF ggf = new GGF(file(), true);
        assertTrue(ggf.getErrorString(), ggf.isValid());
        assertEquals("test", ggf.getName());
        // The maxima follow from 3 rows and 4 columns: 30 + 2 * 0.5 = 31 and 100 + 3 * 0.5 =
        // 101.5.
        assertArrayEquals(new double[]{30, 31, 100, 101.5, 0.5, 0.5},
                new double[]{ggf.getLatMin(), ggf.getLatMax(), ggf.getLongMin(), ggf.getLongMax(),
                        ggf.getLatInterval(), ggf.getLongInterval()}, 0);
        double[] expected = new double[12];
        for (int i = 0; i < 12; i++) {
            // Index i maps to file row i / 4 and column i % 4, and file row 0 is V's row 2.
            expected[i] = V[2 - i / 4][i % 4]; // the file holds the north row first
        }
        assertArrayEquals(expected, ggf.getGrid(), 0);
    }

    @Test
    public void rejectsShortFileBadSignatureNewerVersionAndWrongSize() {
        // 145 bytes is one short of the 146-byte header that GridTest.ggf writes.
        assertError(1, new byte[145]);
        byte[] b = file();
        // Byte 2 is the first byte of the signature text.
        b[2] = 'X';
        assertError(2, b);
        b = file();
        // Byte 0 holds the version, which the writer leaves at 0.
        b[0] = 2;
        assertError(3, b);
        // One byte more than the 146 + 48 = 194 bytes implied by 3 x 4 floats after the header.
        assertError(6, Arrays.copyOf(file(), file().length + 1));
    }

    @Test
    public void strictModeRejectsAnUnsetFlagByte() {
        byte[] b = file();
        b[139] = 0; // no unit
        GGF strict = new GGF(b, true);
        assertFalse(strict.isValid());
        assertEquals(101, strict.getErrorNumber());
        // The same bytes pass without strict mode, so error 101 comes only from the strict check.
        assertTrue(new GGF(b, false).isValid());
    }

    @Test
    public void testLogsTheFileAsJson() throws IOException {
        GGF.test(GridTest.save(tmp, "t.ggf", file()));
        // ShadowLog captures the android.util.Log output that test() writes.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("json");
        assertEquals(1, logs.size());
        JSONObject json = JSON.parseObject(logs.get(0).msg);
        assertEquals("test", json.getString("name"));
        assertEquals(101.5, json.getDoubleValue("longMax"), 0);
        assertEquals(12, json.getJSONArray("grid").size());
    }
}
