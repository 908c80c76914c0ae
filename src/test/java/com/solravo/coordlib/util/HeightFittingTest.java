/*
 * Tests calcHFittingPara for the FIX, PLANE, CURVE and TGO height-fitting models, and tests
 * calcHdAverage. The fitting tests build pairs of a geodetic point and a plane point whose height
 * is the ellipsoidal height minus a known anomaly function. They fit the pairs, copy every fitted
 * parameter into the CoordinateSystem, and check that blh2Xyz reproduces each used point's height.
 * A pair with useV false is expected to stay out of the fit: its height is set to -900 so any use
 * would show, and its RMS entry comes back null. Too few usable points give a null result.
 */
package com.solravo.coordlib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.solravo.coordlib.enums.EllipsoidEnum;
import com.solravo.coordlib.enums.HFittingEnum;
import com.solravo.coordlib.model.Blh;
import com.solravo.coordlib.model.BlhCoordinatePair;
import com.solravo.coordlib.model.Coordinate;
import com.solravo.coordlib.model.CoordinatePair;
import com.solravo.coordlib.model.CoordinateSystem;
import com.solravo.coordlib.model.HFitParaResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.DoubleBinaryOperator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HeightFittingTest {

    /**
     * The anomaly is 10 m at N 3320000, E 500000, rising 2e-4 m per metre north and falling 1e-4 m
     * per metre east. PLANE should recover exactly these gradients.
     */
    private static final DoubleBinaryOperator PLANE =
            (n, e) -> 10 + 2e-4 * (n - 3.32e6) - 1e-4 * (e - 5e5);

    @Test
    public void fixAveragesTheAnomalyOnTheTargetEllipsoid() {
        CoordinateSystem cs = system(EllipsoidEnum.BEIJING_54, HFittingEnum.FIX);
        // P3 has a height of -900 and its RMS entry is expected to be null, so A0 is the mean of
        // P1 and P2 only.
        List<BlhCoordinatePair> pairs = new ArrayList<>(Arrays.asList(
                new BlhCoordinatePair("P1", new Blh(30, 114, 50), new Coordinate(3320000, 500000, 10)),
                new BlhCoordinatePair("P2", new Blh(30.01, 114.01, 60), new Coordinate(3321000, 501000, 20)),
                new BlhCoordinatePair("P3", new Blh(30.02, 114.02, 70), new Coordinate(3322000, 502000, -900),
                        true, false)));

        HFitParaResult r = CoorConverter.calcHFittingPara(cs, pairs);

        // Krassowsky heights of the same geocentric points, PROJ 9.1.1: echo "114 30 50 0" | cct -d 6
        // +proj=pipeline +step +proj=cart +ellps=WGS84 +step +inv +proj=cart +ellps=krass -> -58.674315
        // (114.01 30.01 60 -> -48.674723), so A0 = mean(-58.674315 - 10, -48.674723 - 20)
        assertEquals(-68.674519, r.hFitA0, 2e-6);
        assertNull(r.getRmsList().get(2));
        // P1's anomaly -68.674315 lies 2.04e-4 above the mean -68.674519, which is its expected
        // residual.
        assertEquals(2.04e-4, r.getRmsList().get(0).getX(), 2e-6);
        copy(r, cs);
        // Each point sits about 2e-4 from the fitted constant, hence the looser tolerance.
        assertHeights(cs, pairs.subList(0, 2), 3e-4);
    }

    @Test
    public void planeFitsTheAnomalyPlaneFromThreeUsablePoints() {
        CoordinateSystem cs = system(EllipsoidEnum.WGS_84, HFittingEnum.PLANE);
        // Four points with the fourth excluded leave the three a plane needs.
        List<BlhCoordinatePair> pairs = pairs(cs, PLANE, 30, 114, 30.01, 114, 30, 114.012, 30.005, 114.006);
        pairs.get(3).setUseV(false);
        pairs.get(3).getCoordinate().setZ(-900);

        HFitParaResult r = CoorConverter.calcHFittingPara(cs, pairs);

        assertEquals(2e-4, r.hFitA1, 1e-10);
        assertEquals(-1e-4, r.hFitA2, 1e-10);
        assertNull(r.getRmsList().get(3));
        copy(r, cs);
        assertHeights(cs, pairs.subList(0, 3), 1e-6);
    }

    @Test
    public void curveFitsAQuadraticAnomalyFromSixUsablePoints() {
        CoordinateSystem cs = system(EllipsoidEnum.WGS_84, HFittingEnum.CURVE);
        DoubleBinaryOperator quad = (n, e) -> {
            double dn = n - 3.32e6, de = e - 5e5;
            return 15 + 1e-4 * dn - 2e-4 * de + 3e-8 * dn * dn - 1e-8 * de * de + 2e-8 * dn * de;
        };
        // Seven points with the seventh excluded leave six for the quadratic surface; five usable
        // points give null in tooFewUsablePointsGiveNull.
        List<BlhCoordinatePair> pairs = pairs(cs, quad, 30, 114, 30.01, 114, 30.02, 114,
                30, 114.01, 30.01, 114.01, 30, 114.02, 30.015, 114.015);
        pairs.get(6).setUseV(false);
        pairs.get(6).getCoordinate().setZ(-900);

        HFitParaResult r = CoorConverter.calcHFittingPara(cs, pairs);

        // The second-order terms come back as the dn², de² and dn·de coefficients of quad.
        assertEquals(3e-8, r.hFitA3, 1e-12);
        assertEquals(-1e-8, r.hFitA4, 1e-12);
        assertEquals(2e-8, r.hFitA5, 1e-12);
        copy(r, cs);
        assertHeights(cs, pairs.subList(0, 6), 1e-5);
    }

    @Test
    public void tgoFitsTheNegatedAnomalyPlaneFromThreePoints() {
        CoordinateSystem cs = system(EllipsoidEnum.WGS_84, HFittingEnum.TGO);
        List<BlhCoordinatePair> pairs = pairs(cs, PLANE, 30, 114, 30.01, 114, 30, 114.012);

        HFitParaResult r = CoorConverter.calcHFittingPara(cs, pairs);

        // The gradients 2e-4 and -1e-4 m per metre are 200 and -100 per million. TGO holds the
        // negated anomaly, hence -200 and 100.
        assertEquals(-200, r.hFitNorthSlope, 1e-4);
        assertEquals(100, r.hFitEastSlope, 1e-4);
        copy(r, cs);
        assertHeights(cs, pairs, 1e-6);
    }

    @Test
    public void tgoWithOnePointUsesItsAnomalyAsConstant() {
        CoordinateSystem cs = system(EllipsoidEnum.WGS_84, HFittingEnum.TGO);
        List<BlhCoordinatePair> pairs = pairs(cs, (n, e) -> 12.5, 30, 114);

        HFitParaResult r = CoorConverter.calcHFittingPara(cs, pairs);

        assertEquals(-12.5, r.hFitHdConstant, 1e-6);
        copy(r, cs);
        assertHeights(cs, pairs, 1e-6);
        // A point 10 km north and 10 km east of the only pair gets the same value, so a single
        // point gives a constant surface.
        assertEquals(-12.5, CoorConverter.transEleAnomalyByHFittingPara(cs, new Coordinate(3330000, 510000, 0)), 1e-6);
    }

    @Test
    public void tgoWithTwoPointsSlopesAlongTheirLineFromTheSouthernPoint() {
        CoordinateSystem cs = system(EllipsoidEnum.WGS_84, HFittingEnum.TGO);
        // The first pair lies north of N 3320500 with anomaly 10.0, and the second lies south of
        // it with 10.3. The southern point therefore comes second in the list.
        List<BlhCoordinatePair> pairs = pairs(cs, (n, e) -> n > 3.3205e6 ? 10.0 : 10.3, 30.01, 114.01, 30, 114);
        Coordinate north = pairs.get(0).getCoordinate(), south = pairs.get(1).getCoordinate();

        HFitParaResult r = CoorConverter.calcHFittingPara(cs, pairs);

        // The southern point becomes the origin even though it is listed second, and the constant
        // is its negated anomaly.
        assertEquals(south.getX(), r.hFitNorthOrigin, 0);
        assertEquals(south.getY(), r.hFitEastOrigin, 0);
        assertEquals(-10.3, r.hFitHdConstant, 1e-6);
        copy(r, cs);
        assertHeights(cs, pairs, 1e-6);
        // halfway along the line, moved 100 m across it: halfway anomaly
        double dn = north.getX() - south.getX(), de = north.getY() - south.getY(), len = Math.hypot(dn, de);
        // (-de, dn) / len is the unit normal to the line, so this point keeps its place along the
        // line while moving 100 m off it. -10.15 is halfway between -10.3 and -10.0, so the offset
        // across the line has no effect.
        Coordinate across = new Coordinate((north.getX() + south.getX()) / 2 - 100 * de / len,
                (north.getY() + south.getY()) / 2 + 100 * dn / len, 0);
        assertEquals(-10.15, CoorConverter.transEleAnomalyByHFittingPara(cs, across), 1e-6);

        // Both pairs now share one plane position, leaving no line to slope along, so the fit is
        // expected to return null.
        pairs.get(1).setCoordinate(new Coordinate(north.getX(), north.getY(), 0));
        assertNull(CoorConverter.calcHFittingPara(cs, pairs));
    }

    @Test
    public void tooFewUsablePointsGiveNull() {
        CoordinateSystem cs = system(EllipsoidEnum.WGS_84, HFittingEnum.PLANE);
        // Two usable points are too few for PLANE, five for CURVE, and none for FIX or TGO; each
        // of these cases returns null.
        List<BlhCoordinatePair> three = pairs(cs, PLANE, 30, 114, 30.01, 114, 30, 114.012);
        three.get(2).setUseV(false);
        assertNull(CoorConverter.calcHFittingPara(cs, three));

        List<BlhCoordinatePair> six = pairs(cs, PLANE, 30, 114, 30.01, 114, 30.02, 114,
                30, 114.01, 30.01, 114.01, 30, 114.02);
        six.get(0).setUseV(false);
        cs.hFitting = HFittingEnum.CURVE;
        assertNull(CoorConverter.calcHFittingPara(cs, six));

        List<BlhCoordinatePair> none = pairs(cs, PLANE, 30, 114);
        none.get(0).setUseV(false);
        cs.hFitting = HFittingEnum.FIX;
        assertNull(CoorConverter.calcHFittingPara(cs, none));
        cs.hFitting = HFittingEnum.TGO;
        assertNull(CoorConverter.calcHFittingPara(cs, none));
    }

    @Test
    public void calcHdAverageWeighsByInverseDistance() {
        List<CoordinatePair> pairs = Arrays.asList(
                new CoordinatePair(10, 0, 100, 0, 0, 101),
                new CoordinatePair(0, 30, 100, 0, 0, 102));

        // The pairs sit at (10, 0) and (0, 30) with differences 1 and 2. From (0, 0) the weights
        // 1/10 and 1/30 give (0.1 + 0.0667) / 0.1333 = 1.25.
        assertEquals(1.25, CoorConverter.calcHdAverage(pairs, new Coordinate(0, 0)), 1e-12);
        // station on the first point: weight 9999 against 1/sqrt(1000)
        assertEquals(1.0000031625839, CoorConverter.calcHdAverage(pairs, new Coordinate(10, 0)), 1e-12);
        // With no pairs the average is 0.
        assertEquals(0, CoorConverter.calcHdAverage(Collections.emptyList(), new Coordinate(0, 0)), 0);
    }

    private static CoordinateSystem system(EllipsoidEnum ellipsoid, HFittingEnum hFitting) {
        CoordinateSystem cs = new CoordinateSystem();
        cs.setEllipsoid(ellipsoid);
        cs.hFitting = hFitting;
        return cs;
    }

    // pairs at lat/lon with plane coordinates projected by cs and H = h - anomaly(N, E)
    private static List<BlhCoordinatePair> pairs(CoordinateSystem cs, DoubleBinaryOperator anomaly, double... latLon) {
        // Fitting is switched off while projecting, so the plane coordinates come from the
        // projection alone. It is restored afterwards for the test's own fit.
        HFittingEnum saved = cs.hFitting;
        cs.hFitting = HFittingEnum.NULL;
        List<BlhCoordinatePair> list = new ArrayList<>();
        for (int i = 0; i < latLon.length; i += 2) {
            Coordinate c = CoorConverter.blh2Xyz(cs, latLon[i], latLon[i + 1], 50, false, false);
            // Heights grow with the index (50, 52, 54, ...) while the projection above always uses
            // 50. Names follow the index too: P0, P2, P4.
            double h = 50 + i;
            list.add(new BlhCoordinatePair("P" + i, new Blh(latLon[i], latLon[i + 1], h),
                    new Coordinate(c.getX(), c.getY(), h - anomaly.applyAsDouble(c.getX(), c.getY()))));
        }
        cs.hFitting = saved;
        return list;
    }

    /**
     * Copies every fitted value, so that blh2Xyz in assertHeights applies the new fit.
     */
    private static void copy(HFitParaResult r, CoordinateSystem cs) {
        cs.hFitA0 = r.hFitA0; cs.hFitA1 = r.hFitA1; cs.hFitA2 = r.hFitA2;
        cs.hFitA3 = r.hFitA3; cs.hFitA4 = r.hFitA4; cs.hFitA5 = r.hFitA5;
        cs.hFitN = r.hFitN; cs.hFitE = r.hFitE;
        cs.hFitNorthOrigin = r.hFitNorthOrigin; cs.hFitEastOrigin = r.hFitEastOrigin;
        cs.hFitNorthSlope = r.hFitNorthSlope; cs.hFitEastSlope = r.hFitEastSlope;
        cs.hFitHdConstant = r.hFitHdConstant;
    }

    private static void assertHeights(CoordinateSystem cs, List<BlhCoordinatePair> pairs, double tol) {
        for (BlhCoordinatePair p : pairs) {
            Blh b = p.getBlh();
            Coordinate c = CoorConverter.blh2Xyz(cs, b.getLatitude(), b.getLongitude(), b.getAltitude(), false, false);
            assertNotNull(c);
            // The pair's name labels the failing point in the assertion message.
            assertEquals(p.getName(), p.getCoordinate().getZ(), c.getZ(), tol);
        }
    }
}
