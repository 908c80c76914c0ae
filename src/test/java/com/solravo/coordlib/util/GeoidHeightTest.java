/*
 * Checks that with a geoid grid switched on, blh2Xyz gives the normal height as the ellipsoidal
 * height minus the undulation, and xyz2Blh adds it back. Each test builds its system through
 * system(), which writes a GEOID99 .bin grid sampled from the linear geoid() function into a
 * temporary folder. The test then round-trips one point, and tearDown calls Grid.clear() after
 * every test.
 */
package com.solravo.coordlib.util;

import static org.junit.Assert.assertEquals;

import com.solravo.coordlib.enums.HFittingEnum;
import com.solravo.coordlib.grid.Grid;
import com.solravo.coordlib.grid.GridTest;
import com.solravo.coordlib.model.Blh;
import com.solravo.coordlib.model.Coordinate;
import com.solravo.coordlib.model.CoordinateSystem;

import java.io.IOException;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GeoidHeightTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * This point lies inside the grid's area. geoid(31.23, 114.37) = 5 + 0.984 - 0.222 = 5.762, so
     * the expected normal height is 44.238.
     */
    private static final double LAT = 31.23, LON = 114.37, H = 50;

    @After
    public void tearDown() {
        Grid.clear();
    }

    /**
     * The function is linear in both axes, so a value read between the sampled nodes can be
     * checked against it directly.
     */
    private static double geoid(double lat, double lon) {
        return 5 + 0.8 * (lat - 30) - 0.6 * (lon - 114);
    }

    /** The default system (CGCS 2000, Gauss 114) with a GEOID99 .bin geoid over 30..32 N, 113..115 E. */
    private CoordinateSystem system() throws IOException {
        CoordinateSystem cs = new CoordinateSystem();
        cs.useGeoId = true;
        // Five by five nodes at 0.5 degree spacing from 30 N, 113 E span 30..32 N and 113..115 E.
        cs.geoidPath = GridTest.save(tmp, "geoid.bin",
                GridTest.geoid99(30, 113, 0.5, GridTest.nodes(5, 5, 30, 113, 0.5, GeoidHeightTest::geoid)));
        return cs;
    }

    /** blh2Xyz, then xyz2Blh on its result; checks the normal height and the height back. */
    private static void assertRoundTrip(CoordinateSystem cs, boolean isCorrect) {
        Coordinate xyh = CoorConverter.blh2Xyz(cs, LAT, LON, H, isCorrect, false);
        // With isCorrect, correctH is expected on top of H minus the undulation, for example
        // 44.238 + 0.5 in the corrections test.
        assertEquals(H - geoid(LAT, LON) + (isCorrect ? cs.correctH : 0), xyh.getZ(), 1e-4);
        Blh blh = CoorConverter.xyz2Blh(cs, LAT, xyh.getX(), xyh.getY(), xyh.getZ(), isCorrect);
        assertEquals(LAT, blh.getLatitude(), 1e-8);
        assertEquals(LON, blh.getLongitude(), 1e-8);
        assertEquals("ellipsoidal height back", H, blh.getAltitude(), 1e-4);
    }

    @Test
    public void normalHeightIsEllipsoidalHeightMinusGeoidAndBack() throws IOException {
        assertRoundTrip(system(), false);
    }

    @Test
    public void correctionsComeOffAgainOnTheWayBack() throws IOException {
        CoordinateSystem cs = system();
        cs.correctN = 1;
        cs.correctE = -2;
        cs.correctH = 0.5;
        assertRoundTrip(cs, true);
    }

    @Test
    public void geoidTakesPriorityOverAFittedModelBothWays() throws IOException {
        CoordinateSystem cs = system();
        // A FIX constant of 10 is set, yet the expected heights ignore it in both directions.
        cs.hFitting = HFittingEnum.FIX;
        cs.hFitA0 = 10;
        assertRoundTrip(cs, false);
    }
}
