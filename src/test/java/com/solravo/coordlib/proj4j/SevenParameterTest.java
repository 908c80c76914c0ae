/*
 * Tests the Bursa and strict seven-parameter datum transforms reached through CoorConverter.
 * Synthetic pairs are made by converting the BLH table to geocentric XYZ with W84BLH_84XYZ and
 * sending each point through a forward model with params(). The fitters must then recover those
 * parameters with residuals near zero, and each reverse must undo its forward. The last two tests
 * copy the parameters into a CoordinateSystem's seven fields, check that calc7Para recovers them,
 * and check that blh2Xyz followed by xyz2Blh round-trips under each datum.
 */
package com.solravo.coordlib.proj4j;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solravo.coordlib.enums.DatumEnum;
import com.solravo.coordlib.model.Blh;
import com.solravo.coordlib.model.BlhCoordinatePair;
import com.solravo.coordlib.model.Coordinate;
import com.solravo.coordlib.model.CoordinatePair;
import com.solravo.coordlib.model.CoordinateSystem;
import com.solravo.coordlib.model.SevenParaResult;
import com.solravo.coordlib.util.CoorConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The seven-parameter kernel (CCoorConverter) as reached through CoorConverter. */
@RunWith(RobolectricTestRunner.class)
public class SevenParameterTest {

    /** WGS84 lat, lng, h of points spread some tens of km around 30.5 N 114.3 E. */
    private static final double[][] BLH = {
            {30.30, 114.00, 20}, {30.80, 114.10, 150}, {30.40, 114.60, 60},
            {30.90, 114.70, 300}, {30.60, 114.35, 500}, {30.20, 114.50, 10}};

    /**
     * Argument order matches the getters used in systemWith: dx, dy, dz, rx, ry, rz, ppm.
     * Rotations are in arc-seconds, as the rotation test converts 10 with toRadians(10 / 3600.0).
     */
    private static SevenParaResult params() {
        return new SevenParaResult(-100, 50, 20, 2.5, -1.8, 3.2, 4.5);
    }

    @Test
    public void bursaFitRecoversParameters() {
        // Noise-free pairs from the Bursa model are fitted by the Bursa solver; false leaves the
        // scale free to be solved.
        SevenParaResult r = CoorConverter.calcBursa7ParaResult(pairs(CoorConverter::transByBursa7Para), false);
        // Tolerances are 1 mm for the shifts, 1e-4 arc-seconds for the rotations and 1e-4 ppm for
        // the scale.
        assertParams(params(), r, 1e-3, 1e-4, 1e-4);
        assertResidualsNearZero(r);
    }

    @Test
    public void strictFitRecoversParameters() {
        SevenParaResult r = CoorConverter.calcStrict7ParaResult(pairs(CoorConverter::transByStrict7Para), false);
        assertParams(params(), r, 1e-3, 1e-4, 1e-4);
        assertResidualsNearZero(r);
    }

    @Test
    public void forcedUnitScaleGivesZeroPpm() {
        // true forces unit scale, so ppm comes back 0 even though the data were made with 4.5 ppm;
        // the fit must still return a result.
        SevenParaResult bursa = CoorConverter.calcBursa7ParaResult(pairs(CoorConverter::transByBursa7Para), true);
        SevenParaResult strict = CoorConverter.calcStrict7ParaResult(pairs(CoorConverter::transByStrict7Para), true);
        assertNotNull(bursa);
        assertNotNull(strict);
        assertEquals(0, bursa.getPpm(), 1e-6);
        assertEquals(0, strict.getPpm(), 1e-6);
    }

    /** Both solvers report each pair's residual as model less target, (vx, vy, vz) in pair order. */
    @Test
    public void residualsAreModelLessTargetInPairOrder() {
        List<CoordinatePair> bursa = pairs(CoorConverter::transByBursa7Para);
        List<CoordinatePair> strict = pairs(CoorConverter::transByStrict7Para);
        // The third pair's target is raised by 5 cm. With residuals taken as model less target,
        // that pair's vz must come out below −1 cm.
        raiseTargetZ(bursa, 2, 0.05);
        raiseTargetZ(strict, 2, 0.05);
        for (SevenParaResult r : new SevenParaResult[]{
                CoorConverter.calcBursa7ParaResult(bursa, false), CoorConverter.calcStrict7ParaResult(strict, false)}) {
            assertNotNull(r);
            assertEquals(BLH.length, r.getRmsList().size());
            double vz = r.getRmsList().get(2).getZ();
            assertTrue("raised target must give a negative z residual: " + vz, vz < -0.01);
            for (int i = 0; i < BLH.length; i++) {
                Coordinate v = r.getRmsList().get(i);
                // The fit spreads the 5 cm error across the pairs, but no residual component of
                // any pair exceeds the magnitude of the raised pair's vz.
                assertTrue(Math.abs(v.getX()) <= -vz && Math.abs(v.getY()) <= -vz && Math.abs(v.getZ()) <= -vz);
            }
        }
    }

    @Test
    public void reverseUndoesForward() {
        SevenParaResult p = params();
        for (double[] b : BLH) {
            // Arguments are latitude, longitude and height in degrees and metres, in the BLH row
            // order; the result is geocentric XYZ.
            ProjCoordinate s = CoorConverter.W84BLH_84XYZ(b[0], b[1], b[2]);
            Coordinate src = new Coordinate(s.getX(), s.getY(), s.getZ());
            // Each model's reverse must return the source within 1 µm after its forward.
            assertClose(src, CoorConverter.reverseByBursa7Para(CoorConverter.transByBursa7Para(src, p), p), 1e-6);
            assertClose(src, CoorConverter.reverseByStrict7Para(CoorConverter.transByStrict7Para(src, p), p), 1e-6);
        }
    }

    /**
     * Both models rotate the frame the same way (for x-axis point and +rz, y becomes −x·rz) and, for
     * small angles, agree to the second-order terms the Bursa model leaves out.
     */
    @Test
    public void modelsShareRotationConvention() {
        double a = 6378137;
        // 10 arc-seconds is about 4.848e-5 rad.
        double rz = Math.toRadians(10 / 3600.0);
        SevenParaResult onlyRz = new SevenParaResult(0, 0, 0, 0, 0, 10, 0);
        Coordinate bursa = CoorConverter.transByBursa7Para(new Coordinate(a, 0, 0), onlyRz);
        Coordinate strict = CoorConverter.transByStrict7Para(new Coordinate(a, 0, 0), onlyRz);
        // The linear Bursa rotation gives y = −a·rz ≈ −309.22 m with x unchanged.
        assertClose(new Coordinate(a, -a * rz, 0), bursa, 1e-6);
        // The strict model uses cos and sin exactly. Its x falls short of a by about a·rz²/2 ≈ 7.5
        // mm, far beyond the 1e-6 tolerance, so each assertion tells the two models apart.
        assertClose(new Coordinate(a * Math.cos(rz), -a * Math.sin(rz), 0), strict, 1e-6);

        SevenParaResult p = params();
        ProjCoordinate s = CoorConverter.W84BLH_84XYZ(30.5, 114.3, 50);
        Coordinate src = new Coordinate(s.getX(), s.getY(), s.getZ());
        // With the real parameter set, both models agree within 1 cm at one point near the middle
        // of the table.
        assertClose(CoorConverter.transByBursa7Para(src, p), CoorConverter.transByStrict7Para(src, p), 0.01);
    }

    @Test
    public void calc7ParaRecoversDatumOfSystem() {
        // Known plane coordinates come from blh2Xyz under a system carrying params(), so calc7Para
        // must recover exactly those seven values for each model.
        for (DatumEnum datum : new DatumEnum[]{DatumEnum.BURSA, DatumEnum.STRICT}) {
            CoordinateSystem cs = systemWith(datum);
            List<BlhCoordinatePair> pairs = new ArrayList<>();
            for (double[] b : BLH) {
                pairs.add(new BlhCoordinatePair("p", new Blh(b[0], b[1], b[2]),
                        CoorConverter.blh2Xyz(cs, b[0], b[1], b[2], false, false)));
            }
            assertParams(params(), CoorConverter.calc7Para(cs, pairs, datum), 1e-3, 1e-4, 1e-4);

            // Only pairs with both useH and useV count; two usable pairs are too few.
            List<BlhCoordinatePair> few = new ArrayList<>(pairs.subList(0, 3));
            // Clearing useV on one of three pairs leaves two usable pairs, and calc7Para returns
            // null.
            few.get(1).setUseV(false);
            assertNull(CoorConverter.calc7Para(cs, few, datum));
        }
    }

    @Test
    public void planeConversionRoundTripsThroughDatum() {
        // THREE is included too. A latitude or longitude tolerance of 1e-9° is about 0.1 mm on the
        // ground, and the height tolerance is 0.1 mm.
        for (DatumEnum datum : new DatumEnum[]{DatumEnum.BURSA, DatumEnum.STRICT, DatumEnum.THREE}) {
            CoordinateSystem cs = systemWith(datum);
            for (double[] b : BLH) {
                Coordinate plane = CoorConverter.blh2Xyz(cs, b[0], b[1], b[2], false, false);
                Blh back = CoorConverter.xyz2Blh(cs, b[0], plane.getX(), plane.getY(), plane.getZ(), false);
                assertNotNull(back);
                assertEquals(datum + " lat", b[0], back.getLatitude(), 1e-9);
                assertEquals(datum + " lng", b[1], back.getLongitude(), 1e-9);
                assertEquals(datum + " h", b[2], back.getAltitude(), 1e-4);
            }
        }
    }

    /**
     * Copies params() into the system's seven fields, so the chosen datum shift is applied with
     * known values.
     */
    private static CoordinateSystem systemWith(DatumEnum datum) {
        CoordinateSystem cs = new CoordinateSystem();
        SevenParaResult p = params();
        cs.datum = datum;
        cs.sevenDx = p.getDx();
        cs.sevenDy = p.getDy();
        cs.sevenDz = p.getDz();
        cs.sevenRx = p.getRx();
        cs.sevenRy = p.getRy();
        cs.sevenRz = p.getRz();
        cs.sevenPpm = p.getPpm();
        return cs;
    }

    /**
     * Builds one pair per BLH row: the source in geocentric XYZ and its image under the given
     * model with params(). Each fitter is fed by its own forward model through a method reference.
     */
    private static List<CoordinatePair> pairs(BiFunction<Coordinate, SevenParaResult, Coordinate> model) {
        List<CoordinatePair> pairs = new ArrayList<>();
        for (double[] b : BLH) {
            ProjCoordinate s = CoorConverter.W84BLH_84XYZ(b[0], b[1], b[2]);
            Coordinate src = new Coordinate(s.getX(), s.getY(), s.getZ());
            pairs.add(new CoordinatePair(src, model.apply(src, params())));
        }
        return pairs;
    }

    /**
     * Changes the z of pair i's target coordinate object directly, which the fitter reads from the
     * same list.
     */
    private static void raiseTargetZ(List<CoordinatePair> pairs, int i, double dz) {
        Coordinate t = pairs.get(i).getCoordinate2();
        t.setZ(t.getZ() + dz);
    }

    /**
     * m, sec and ppm are the tolerances for the shifts, the rotations and the scale.
     */
    private static void assertParams(SevenParaResult e, SevenParaResult r, double m, double sec, double ppm) {
        assertNotNull(r);
        assertEquals("dx", e.getDx(), r.getDx(), m);
        assertEquals("dy", e.getDy(), r.getDy(), m);
        assertEquals("dz", e.getDz(), r.getDz(), m);
        assertEquals("rx", e.getRx(), r.getRx(), sec);
        assertEquals("ry", e.getRy(), r.getRy(), sec);
        assertEquals("rz", e.getRz(), r.getRz(), sec);
        assertEquals("ppm", e.getPpm(), r.getPpm(), ppm);
    }

    /**
     * Requires one residual per pair, each component within 1 mm of zero.
     */
    private static void assertResidualsNearZero(SevenParaResult r) {
        assertEquals(BLH.length, r.getRmsList().size());
        for (Coordinate v : r.getRmsList()) {
            assertClose(new Coordinate(0, 0, 0), v, 1e-3);
        }
    }

    private static void assertClose(Coordinate e, Coordinate a, double tol) {
        assertNotNull(a);
        assertEquals("x", e.getX(), a.getX(), tol);
        assertEquals("y", e.getY(), a.getY(), tol);
        assertEquals("z", e.getZ(), a.getZ(), tol);
    }
}
