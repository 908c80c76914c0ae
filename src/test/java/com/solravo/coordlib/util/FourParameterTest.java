/*
 * Tests the plane solvers in CoorConverter: the strict four-parameter fit and its BLH-pair form
 * calc4Para, the TGO plane fit anchored at a base point, the dx-dy-rz fit with unit scale, and
 * calcPlaneTgoPara from BLH pairs. Each test makes targets from a chosen transform with the
 * matching forward function. The fit must then recover that transform, or reproduce the targets
 * within 1 mm where the base point differs. BLH pairs are first projected with blh2Xyz on a
 * default CoordinateSystem.
 */
package com.solravo.coordlib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.solravo.coordlib.model.Blh;
import com.solravo.coordlib.model.BlhCoordinatePair;
import com.solravo.coordlib.model.Coordinate;
import com.solravo.coordlib.model.CoordinatePair;
import com.solravo.coordlib.model.CoordinateSystem;
import com.solravo.coordlib.model.FourParaResult;
import com.solravo.coordlib.model.PlaneTgoParaResult;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Plane (four-parameter, TGO, dx-dy-rz) solvers built on the strict seven-parameter kernel. */
@RunWith(RobolectricTestRunner.class)
public class FourParameterTest {

    /**
     * WGS84 latitude, longitude and height in degrees and metres, used where pairs start from BLH.
     */
    private static final double[][] BLH = {
            {30.30, 114.00, 20}, {30.45, 114.15, 150}, {30.35, 114.25, 60}, {30.50, 114.05, 300}};
    /**
     * Plane northing, easting and height in metres, used as sources for the pure plane fits.
     */
    private static final double[][] NE = {
            {3365000, 480000, 40}, {3382000, 486000, 55}, {3371000, 501000, 35}, {3388000, 497000, 60}};
    /**
     * Argument order matches assertFour's getters: dx, dy, rotate, scale.
     */
    private static final FourParaResult FOUR = new FourParaResult(120.5, -80.25, 2e-4, 1.000015);

    @Test
    public void strict4ParaFitRecoversChosenTransform() {
        List<CoordinatePair> pairs = new ArrayList<>();
        for (double[] p : NE) {
            pairs.add(new CoordinatePair(new Coordinate(p[0], p[1]),
                    CoorConverter.transByStrict4Para(new Coordinate(p[0], p[1]), FOUR)));
        }
        // false leaves the scale free, so 1.000015 must be recovered.
        FourParaResult r = CoorConverter.calcStrict4ParaResult(pairs, false);
        assertFour(FOUR, r);
        assertEquals(NE.length, r.getRmsList().size());
    }

    /** Pairs without useH are left out; the known plane coordinates carry the chosen transform. */
    @Test
    public void calc4ParaRecoversTransformFromBlhPairs() {
        CoordinateSystem cs = new CoordinateSystem();
        List<BlhCoordinatePair> pairs = new ArrayList<>();
        for (double[] b : BLH) {
            Coordinate plane = CoorConverter.blh2Xyz(cs, b[0], b[1], b[2], false, false);
            pairs.add(new BlhCoordinatePair("p", new Blh(b[0], b[1], b[2]), CoorConverter.transByStrict4Para(plane, FOUR)));
        }
        // This pair has useH false and a target far from the rest; if it were used, the fit would
        // miss the chosen transform.
        pairs.add(new BlhCoordinatePair("off", new Blh(30.4, 114.1, 0), new Coordinate(1, 2, 3), false, true));
        assertFour(FOUR, CoorConverter.calc4Para(cs, pairs));
    }

    @Test
    public void tgoFitWithOnePairIsPureShift() {
        List<CoordinatePair> pairs = new ArrayList<>();
        // With one pair the base is the source itself and the shift is the difference: 3375100.5 −
        // 3375000 = 100.5 and 479950.25 − 480000 = −49.75, with rotation 0 and scale 1.
        pairs.add(new CoordinatePair(new Coordinate(3375000, 480000), new Coordinate(3375100.5, 479950.25)));
        PlaneTgoParaResult r = CoorConverter.calcPlanTgoPara(pairs);
        assertEquals(3375000, r.getBaseX(), 0);
        assertEquals(480000, r.getBaseY(), 0);
        assertEquals(100.5, r.getDx(), 1e-9);
        assertEquals(-49.75, r.getDy(), 1e-9);
        assertEquals(0, r.getRotate(), 0);
        assertEquals(1, r.getScale(), 0);
        assertEquals(1, r.getRmsList().size());
    }

    @Test
    public void tgoFitWithSeveralPairsIsBasedAtSourceCentroid() {
        // Argument order matches the getters: baseX, baseY, dx, dy, rotate, scale.
        PlaneTgoParaResult chosen = new PlaneTgoParaResult(3370000, 490000, 30, -20, 3e-4, 0.99998);
        List<CoordinatePair> pairs = new ArrayList<>();
        double cx = 0;
        double cy = 0;
        for (double[] p : NE) {
            pairs.add(new CoordinatePair(new Coordinate(p[0], p[1]),
                    CoorConverter.transByPlaneTgoPara(new Coordinate(p[0], p[1]), chosen)));
            // Running mean of the sources, which the fit must use as its base point.
            cx += p[0] / NE.length;
            cy += p[1] / NE.length;
        }
        PlaneTgoParaResult r = CoorConverter.calcPlanTgoPara(pairs);
        assertNotNull(r);
        // Because the fitted base is the centroid and not the chosen one, the parameters differ
        // from chosen; the check below compares transformed points instead.
        assertEquals(cx, r.getBaseX(), 1e-6);
        assertEquals(cy, r.getBaseY(), 1e-6);
        assertEquals(NE.length, r.getRmsList().size());
        for (CoordinatePair pair : pairs) {
            Coordinate s = pair.getCoordinate1();
            assertPlane(pair.getCoordinate2(), CoorConverter.transByPlaneTgoPara(new Coordinate(s.getX(), s.getY()), r));
        }
    }

    /** Heights are dropped and the scale stays 1, even when the targets were scaled. */
    @Test
    public void dxDyRzFitKeepsUnitScaleAndIgnoresHeights() {
        FourParaResult chosen = new FourParaResult(-45, 60, -1.5e-4, 1);
        List<CoordinatePair> pairs = new ArrayList<>();
        for (double[] p : NE) {
            Coordinate t = CoorConverter.transByStrictDxDyRzPara(new Coordinate(p[0], p[1]), chosen);
            // Target heights are 30 m above the sources, so a fit that used heights would leave
            // non-zero z residuals.
            pairs.add(new CoordinatePair(new Coordinate(p[0], p[1], p[2]), new Coordinate(t.getX(), t.getY(), p[2] + 30)));
        }
        FourParaResult r = CoorConverter.calcStrictDxDyRzPara(pairs);
        assertFour(chosen, r);
        for (Coordinate v : r.getRmsList()) {
            assertEquals(0, v.getZ(), 1e-6);
        }

        List<CoordinatePair> scaled = new ArrayList<>();
        for (double[] p : NE) {
            // Targets are scaled by 1.0001, yet the returned scale must still be exactly 1.
            scaled.add(new CoordinatePair(new Coordinate(p[0], p[1]), new Coordinate(1.0001 * p[0], 1.0001 * p[1])));
        }
        assertEquals(1, CoorConverter.calcStrictDxDyRzPara(scaled).getScale(), 1e-12);
    }

    @Test
    public void calcPlaneTgoParaFromBlhPairs() {
        CoordinateSystem cs = new CoordinateSystem();
        PlaneTgoParaResult chosen = new PlaneTgoParaResult(3370000, 490000, 30, -20, 3e-4, 0.99998);
        List<BlhCoordinatePair> pairs = new ArrayList<>();
        List<Coordinate> planes = new ArrayList<>();
        for (double[] b : BLH) {
            Coordinate plane = CoorConverter.blh2Xyz(cs, b[0], b[1], b[2], false, false);
            planes.add(plane);
            // Known coordinates are the chosen TGO image of each projected plane point; the fit
            // from BLH must map the same plane points back onto them within 1 mm.
            Coordinate known = CoorConverter.transByPlaneTgoPara(new Coordinate(plane.getX(), plane.getY()), chosen);
            pairs.add(new BlhCoordinatePair("p", new Blh(b[0], b[1], b[2]), known));
        }
        PlaneTgoParaResult r = CoorConverter.calcPlaneTgoPara(cs, pairs);
        assertNotNull(r);
        for (int i = 0; i < BLH.length; i++) {
            Coordinate p = planes.get(i);
            assertPlane(pairs.get(i).getCoordinate(), CoorConverter.transByPlaneTgoPara(new Coordinate(p.getX(), p.getY()), r));
        }

        for (BlhCoordinatePair pair : pairs) {
            // With useH cleared on every pair, no pair is usable and calcPlaneTgoPara returns
            // null.
            pair.setUseH(false);
        }
        assertNull(CoorConverter.calcPlaneTgoPara(cs, pairs));
    }

    /**
     * Shifts must match within 1 mm, and rotation and scale within 1e-9.
     */
    private static void assertFour(FourParaResult e, FourParaResult r) {
        assertNotNull(r);
        assertEquals("dx", e.getDx(), r.getDx(), 1e-3);
        assertEquals("dy", e.getDy(), r.getDy(), 1e-3);
        assertEquals("rotate", e.getRotate(), r.getRotate(), 1e-9);
        assertEquals("scale", e.getScale(), r.getScale(), 1e-9);
    }

    private static void assertPlane(Coordinate e, Coordinate a) {
        assertEquals("x", e.getX(), a.getX(), 1e-3);
        assertEquals("y", e.getY(), a.getY(), 1e-3);
    }
}
