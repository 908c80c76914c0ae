/*
 * Most tests convert the fixed point LAT, LNG, H with at(), compare the plane result with an
 * independently computed north and east, then convert back with assertRoundTrip. They cover Gauss,
 * UTM and Bonne against reference values and a round trip for every ProjectionEnum value. They
 * also cover four-parameter and TGO plane transforms, scale and expand deformation, correction
 * offsets, RTCM 1023 and 1024 grid shifts, test-mode toasts and out-of-range input. The helpers
 * only build CoordinateSystem settings, except rtcm1024, which calls at() on a default system to
 * place its grid. resetTestFlag clears the static Utils.isTest that the test-mode test sets.
 */
package com.solravo.coordlib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.blankj.utilcode.util.Utils;

import com.solravo.coordlib.enums.DeformRefLatEnum;
import com.solravo.coordlib.enums.EllipsoidDeformEnum;
import com.solravo.coordlib.enums.EllipsoidEnum;
import com.solravo.coordlib.enums.GridEnum;
import com.solravo.coordlib.enums.ProjectionEnum;
import com.solravo.coordlib.model.Blh;
import com.solravo.coordlib.model.Coordinate;
import com.solravo.coordlib.model.CoordinateSystem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The whole blh2Xyz / xyz2Blh chain through the proj4j adapter. Coordinate is (north, east, h).
 * Reference values were computed once with Debian's cs2cs (proj-bin), as quoted at each.
 */
@RunWith(RobolectricTestRunner.class)
public class ProjectionChainTest {
    private static final double LAT = 30.5;
    private static final double LNG = 114.3;
    private static final double H = 50;
    /**
     * Millimetre tolerance, used against external reference values.
     */
    private static final double MM = 1e-3;
    /**
     * Tolerance of 0.1 mm, used against values computed within this class.
     */
    private static final double PLANE = 1e-4;

    @After
    public void resetTestFlag() {
        Utils.isTest = false;
    }

    @Test
    public void gaussMatchesCs2cs() {
        // echo "114.3 30.5 50" | cs2cs -f %.6f +proj=longlat +ellps=GRS80 +to +proj=tmerc +lon_0=114
        //   +k=1 +x_0=500000 +y_0=0 +ellps=GRS80  ->  528799.742479 3375580.000222
        Coordinate c = at(new CoordinateSystem(), false);
        // cs2cs prints easting first, while assertPlane takes north first.
        assertPlane(3375580.000222, 528799.742479, c, MM);
        assertEquals(H, c.getZ(), MM);
    }

    @Test
    public void utmMatchesCs2csAndSouthAddsFalseNorthing() {
        // echo "114.3 30.5 50" | cs2cs -f %.6f +proj=longlat +ellps=WGS84 +to +proj=utm +zone=50
        //   +ellps=WGS84  ->  240859.735812 3377291.909407
        CoordinateSystem cs = utm(false);
        Coordinate c = at(cs, false);
        assertPlane(3377291.909407, 240859.735812, c, MM);
        Coordinate south = at(utm(true), false);
        // The southern flag adds 10000000 m to the same northing and leaves the easting unchanged.
        assertPlane(3377291.909407 + 10000000, 240859.735812, south, MM);
    }

    @Test
    public void bonneMatchesCs2csAndRoundTripsOnASouthernParallel() {
        // echo "114.3 30.5 50" | cs2cs -f %.6f +proj=longlat +ellps=GRS80 +to +proj=bonne +lat_1=30
        //   +lon_0=114 +ellps=GRS80  ->  28799.645296 55466.032244; with -30.5 and +lat_1=-30 the
        //   northing is -55466.032244
        CoordinateSystem cs = new CoordinateSystem();
        cs.setProjection(ProjectionEnum.BONNE);
        cs.baseLat = 30;
        // No false easting, to match the reference command, which has no +x_0.
        cs.falseE = 0;
        assertPlane(55466.032244, 28799.645296, at(cs, false), MM);
        cs.baseLat = -30;
        // baseLat is changed on a system already used for a conversion, so regen() runs before
        // converting again.
        cs.regen();
        assertPlane(-55466.032244, 28799.645296, CoorConverter.blh2Xyz(cs, -LAT, LNG, H, false, false), MM);
        // The inverse is given the southern latitude as its current latitude.
        assertRoundTrip("BONNE south", cs, -LAT, -LAT);
    }

    @Test
    public void everyProjectionRoundTrips() {
        StringBuilder failures = new StringBuilder();
        // Each type gets a fresh system with base latitude 30, plus any extra parameters its case
        // below sets.
        for (ProjectionEnum p : ProjectionEnum.values()) {
            CoordinateSystem cs = new CoordinateSystem();
            cs.setProjection(p);
            cs.baseLat = 30;
            double lat = LAT;
            switch (p) {
                case LAMBERT_CONFORMAL_CONIC:
                    cs.stdParallel1 = 25;
                    cs.stdParallel2 = 47;
                    break;
                case OBLIQUE_MERCATOR_AZIMUTH:
                    cs.azimuth = 30;
                    break;
                case OBLIQUE_MERCATOR_TWO_POINT:
                    cs.lat1 = 25;
                    cs.long1 = 110;
                    cs.lat2 = 35;
                    cs.long2 = 118;
                    break;
                case UPS:
                    // UPS is polar, so the test point moves to 85 N.
                    lat = 85;
                    break;
                default:
                    break;
            }
            // proj4j 1.4.1's own ellipsoidal LAEA inverse is good to about 1.1e-8 degrees here
            // (checked by calling proj4j directly), so that one type gets 2e-8.
            double tol = p == ProjectionEnum.LAMBERT_AZIMUTHAL_EQUAL_AREA ? 2e-8 : 1e-9;
            try {
                assertRoundTrip(p.name(), cs, lat, lat, tol);
            } catch (AssertionError | RuntimeException e) {
                failures.append(p).append(": ").append(e).append('\n'); // report every type at once
            }
        }
        // An empty string means every type passed; otherwise the message lists each failing type
        // with its error.
        assertEquals("", failures.toString());
    }

    @Test
    public void fourParaAndTgoTransformThePlainGaussResultAndRoundTrip() {
        Coordinate plain = at(new CoordinateSystem(), false);
        double rot = Math.toRadians(1.5 / 60); // 0.0130 in deg.mmss is 0°01'30"

        CoordinateSystem four = new CoordinateSystem();
        four.grid = GridEnum.FOUR_PARA;
        four.fourDx = 120.5;
        four.fourDy = -80.25;
        four.fourRot = 0.0130;
        four.fourScl = 1.00002;
        Coordinate c = at(four, false);
        // The expected values come from applying the four-parameter formula directly to the plain
        // Gauss coordinates.
        double[] e = fourPara(plain.getX(), plain.getY(), 120.5, -80.25, rot, 1.00002);
        assertPlane(e[0], e[1], c, PLANE);
        assertEquals("the plane transform leaves the height", plain.getZ(), c.getZ(), 1e-9);
        assertRoundTrip("FOUR_PARA", four, LAT, LAT);

        CoordinateSystem tgo = new CoordinateSystem();
        tgo.grid = GridEnum.TGO;
        tgo.tgoBaseX = 3375000;
        tgo.tgoBaseY = 528000;
        tgo.tgoDx = 12.5;
        tgo.tgoDy = -7.25;
        tgo.tgoRot = 0.0130;
        tgo.tgoScl = 0.99997;
        c = at(tgo, false);
        // TGO applies the same formula to offsets from its base point (3375000, 528000) and then
        // adds the base back.
        e = fourPara(plain.getX() - 3375000, plain.getY() - 528000, 12.5, -7.25, rot, 0.99997);
        assertPlane(e[0] + 3375000, e[1] + 528000, c, PLANE);
        assertEquals(plain.getZ(), c.getZ(), 1e-9);
        assertRoundTrip("TGO", tgo, LAT, LAT);
    }

    @Test
    public void scaleDeformationScalesOffsetsFromFalseOriginOnceAndRoundTrips() {
        // cs2cs as in gaussMatchesCs2cs with +k=0.9999 -> 528796.862504 3375242.442222; projAlt
        // 1000 scales that by (1 + 1000/R) alone, as projScl is already the projection's k.
        CoordinateSystem once = deformable(1000);
        once.falseN = 0;
        // The k=0.9999 northing 3375242.442 gains 530.054 m, and the easting offset 28796.863 from
        // 500000 gains 4.522 m. Both gains come from the factor 1 + 1000 / 6367732, with R taken
        // at 30.5 N.
        assertPlane(3375772.496, 528801.385, at(once, false), MM);

        Coordinate plain = at(deformable(0), false);
        CoordinateSystem cs = deformable(500);
        cs.setEllipsoidDeform(EllipsoidDeformEnum.SCALE);
        Coordinate c = at(cs, false);
        // R at 30.5 N is about 6367732 m, so f is about 1.0000785. Offsets are measured from the
        // false origin (1000, 500000).
        double f = 1 + 500 / meanRadius(LAT);
        assertPlane(1000 + (plain.getX() - 1000) * f, 500000 + (plain.getY() - 500000) * f, c, PLANE);
        assertRoundTrip("SCALE current lat", cs, LAT, LAT);

        // AVERAGE_LAT takes R at averLat, and the inverse ignores currentLat.
        cs.deformRefLat = DeformRefLatEnum.AVERAGE_LAT;
        cs.averLat = 45;
        c = at(cs, false);
        // R at 45 N is about 6378100 m, giving f of about 1.0000784.
        f = 1 + 500 / meanRadius(45);
        assertPlane(1000 + (plain.getX() - 1000) * f, 500000 + (plain.getY() - 500000) * f, c, PLANE);
        assertRoundTrip("SCALE average lat", cs, LAT, 0);
    }

    @Test
    public void correctionsWithNoHeightModelAreAddedAndComeOffAgain() {
        CoordinateSystem cs = new CoordinateSystem();
        cs.correctN = 1.5;
        cs.correctE = -2.5;
        cs.correctH = 0.7;
        Coordinate c = CoorConverter.blh2Xyz(cs, LAT, LNG, H, true, false);
        // The Gauss result from gaussMatchesCs2cs plus correctN 1.5 and correctE -2.5.
        assertPlane(3375581.500222, 528797.242479, c, MM);
        // correctH is added to the height here and taken off again by the inverse.
        assertEquals(H + 0.7, c.getZ(), MM);
        Blh back = CoorConverter.xyz2Blh(cs, LAT, c.getX(), c.getY(), c.getZ(), true);
        assertEquals(LAT, back.getLatitude(), 1e-9);
        assertEquals(LNG, back.getLongitude(), 1e-9);
        assertEquals(H, back.getAltitude(), MM);
    }

    @Test
    public void expandDeformationEnlargesProjectionEllipsoidOnly() {
        // echo "114.3 30.5 50" | cs2cs -f %.6f +proj=longlat +ellps=GRS80 +to +proj=tmerc +lon_0=114
        //   +k=1 +x_0=500000 +y_0=0 +a=6378637 +rf=298.257222101  ->  528802.000171 3375844.621380
        CoordinateSystem cs = new CoordinateSystem();
        cs.setEllipsoidDeform(EllipsoidDeformEnum.EXPAND);
        // The reference command uses a = 6378137 + 500 = 6378637 with GRS80's inverse flattening,
        // while the height stays H.
        cs.projAlt = 500;
        Coordinate c = at(cs, false);
        assertPlane(3375844.621380, 528802.000171, c, MM);
        assertEquals(H, c.getZ(), MM);
        assertRoundTrip("EXPAND", cs, LAT, LAT);
    }

    @Test
    public void rtcm1023ShiftsTargetLatLonAndHeight() {
        double resLat = 1e-5 * (1.7 + 2 * 1.2); // the grid's value at the point (column 1.7, row 1.2)
        // At column 1.7, row 1.2 the grid gives 1e-5 * 4.1 = 4.1e-5 degrees of latitude, 2e-5 *
        // 0.5 = 1e-5 of longitude and 0.01 * 5.3 = 0.053 m of height.
        double resLon = 2e-5 * (1.7 - 1.2);
        double resH = 0.01 * (1.7 + 3 * 1.2);
        CoordinateSystem plainCs = new CoordinateSystem();
        Coordinate plain = at(plainCs, false);
        // The expected shifted point is the plain projection of the latitude and longitude moved
        // by the mean offsets plus the grid values.
        Coordinate shifted = CoorConverter.blh2Xyz(plainCs, LAT + 2e-4 + resLat, LNG - 1e-4 + resLon, H, false, false);
        Coordinate meanOnly = CoorConverter.blh2Xyz(plainCs, LAT + 2e-4, LNG - 1e-4, H, false, false);

        CoordinateSystem cs = rtcm1023(new CoordinateSystem(), true, true);
        // The height drops by the mean 0.3 plus 0.053 from the grid; each flag enables only its
        // own part of the shift.
        assertPlaneAndHeight("both", shifted, plain.getZ() - 0.3 - resH, at(cs, true));
        CoordinateSystem horizontal = rtcm1023(new CoordinateSystem(), true, false);
        assertPlaneAndHeight("horizontal", shifted, plain.getZ(), at(horizontal, true));
        CoordinateSystem vertical = rtcm1023(new CoordinateSystem(), false, true);
        assertPlaneAndHeight("vertical", plain, plain.getZ() - 0.3 - resH, at(vertical, true));
        cs.latOriginOfGrids1023 = 10; // the point is off the grid: only the means apply
        assertPlaneAndHeight("off grid", meanOnly, plain.getZ() - 0.3, at(cs, true));

        CoordinateSystem off = rtcm1023(new CoordinateSystem(), true, true);
        // The shifts stay off unless both useRtcm and the useRtcm102x argument are true.
        assertPlaneAndHeight("useRtcm102x false", plain, plain.getZ(), at(off, false));
        off.useRtcm = false;
        assertPlaneAndHeight("useRtcm false", plain, plain.getZ(), at(off, true));
    }

    @Test
    public void rtcm1024ShiftsPlaneAfterThePlaneTransform() {
        double resN = 0.1 * (1.7 + 2 * 1.2);
        double resE = 0.2 * (1.7 - 1.2);
        double resH = 0.01 * (1.7 + 3 * 1.2);
        CoordinateSystem plainCs = rtcm1024(false, false);
        Coordinate plain = at(plainCs, true);
        Coordinate c = at(rtcm1024(true, true), true);
        // The offsets 1.5 and -2.25 plus the grid values 0.41 and 0.1 are added to the
        // four-parameter result, that is, after the plane transform.
        assertPlane(plain.getX() + 1.5 + resN, plain.getY() - 2.25 + resE, c, PLANE);
        assertEquals(plain.getZ() - 0.4 - resH, c.getZ(), PLANE);

        c = at(rtcm1024(false, true), true);
        assertPlaneAndHeight("vertical only", plain, plain.getZ() - 0.4 - resH, c);
        c = at(rtcm1024(true, true), false);
        assertPlaneAndHeight("useRtcm102x false", plain, plain.getZ(), c);
    }

    @Test
    public void testModeGivesTheSameResultAndToastsIntermediateValues() {
        // Both RTCM grids and the four-parameter transform are on, so the test-mode run goes
        // through every shift.
        CoordinateSystem cs = rtcm1023(rtcm1024(true, true), true, true);
        Coordinate normal = at(cs, true);

        Utils.isTest = true;
        Coordinate test = at(cs, true);
        assertPlaneAndHeight("test mode", normal, normal.getZ(), test);
        String toast = ShadowToast.getTextOfLatestToast();
        assertNotNull(toast);
        // The latest toast must contain both labels, and its text doubles as the failure message.
        assertTrue(toast, toast.contains("84XYZ:") && toast.contains("targetxyz:"));
    }

    @Test
    public void outOfRangeInputGivesNull() {
        CoordinateSystem cs = new CoordinateSystem();
        assertNull("latitude 91 is refused by the geocentric conversion",
                CoorConverter.blh2Xyz(cs, 91, LNG, H, false, false));
        assertNull("far outside the projection", CoorConverter.xyz2Blh(cs, LAT, 3375580, 5e8, H, false));
    }

    /**
     * The fixed test point, converted without corrections.
     */
    private static Coordinate at(CoordinateSystem cs, boolean useRtcm102x) {
        return CoorConverter.blh2Xyz(cs, LAT, LNG, H, false, useRtcm102x);
    }

    private static CoordinateSystem utm(boolean south) {
        CoordinateSystem cs = new CoordinateSystem();
        cs.setEllipsoid(EllipsoidEnum.WGS_84);
        cs.setProjection(ProjectionEnum.UTM);
        cs.utmZone = 50;
        cs.isSouth = south;
        return cs;
    }

    private static CoordinateSystem deformable(double projAlt) {
        CoordinateSystem cs = new CoordinateSystem();
        cs.projScl = 0.9999;
        cs.falseN = 1000;
        cs.projAlt = projAlt;
        return cs;
    }

    /**
     * A 4 x 4 grid around (114.28, 30.47) with 0.1 degree cells; LAT/LNG sits at column 1.7, row
     * 1.2 counted from the top left node. Each value is linear in (column, row), so bilinear
     * interpolation gives it exactly.
     */
    private static double[][] grid(double scaleNorth, double scaleEast) {
        // Sixteen rows in row-major order, index r * 4 + col, each holding a north, an east and a
        // height value.
        double[][] g = new double[16][];
        for (int r = 0; r < 4; r++) {
            for (int col = 0; col < 4; col++) {
                g[r * 4 + col] = new double[]{scaleNorth * (col + 2 * r), scaleEast * (col - r), 0.01 * (col + 3 * r)};
            }
        }
        return g;
    }

    private static CoordinateSystem rtcm1023(CoordinateSystem cs, boolean horizontal, boolean vertical) {
        cs.useRtcm = true;
        cs.horizontalShift1023 = horizontal;
        cs.verticalShift1023 = vertical;
        cs.lonOriginOfGrids1023 = 114.28;
        cs.latOriginOfGrids1023 = 30.47;
        cs.ewGridExtension1023 = 0.1;
        cs.nsGridExtension1023 = 0.1;
        cs.meanLatitudeOffset1023 = 2e-4;
        cs.meanLongitudeOffset1023 = -1e-4;
        cs.meanHeightOffset1023 = 0.3;
        // North values are scaled by 1e-5 and east values by 2e-5.
        cs.gridShifts1023 = grid(1e-5, 2e-5);
        return cs;
    }

    /** With a four-parameter grid, so the 1024 offsets are seen to come after it. */
    private static CoordinateSystem rtcm1024(boolean horizontal, boolean vertical) {
        CoordinateSystem cs = new CoordinateSystem();
        cs.grid = GridEnum.FOUR_PARA;
        cs.fourDx = 100;
        cs.fourRot = 0.0130;
        cs.fourScl = 1.00002;
        cs.useRtcm = true;
        cs.horizontalShift1024 = horizontal;
        cs.verticalShift1024 = vertical;
        // The 1024 grid lies in the projected plane, before the plane transform: 100 m cells with
        // the point at column 1.7, row 1.2 like the 1023 grid.
        Coordinate projected = at(new CoordinateSystem(), false);
        // The origin is placed from the default system's projection of the same point, 20 m less
        // easting and 30 m less northing. Its position therefore does not depend on the
        // four-parameter transform.
        cs.eastingOfOrigin1024 = projected.getY() - 20;
        cs.northingOfOrigin1024 = projected.getX() - 30;
        cs.ewGridExtension1024 = 100;
        cs.nsGridExtension1024 = 100;
        cs.meanNorthingOffset1024 = 1.5;
        cs.meanEastingOffset1024 = -2.25;
        cs.meanHeightOffset1024 = 0.4;
        cs.gridShifts1024 = grid(0.1, 0.2);
        return cs;
    }

    /** N' = dx + s(N cos r - E sin r), E' = dy + s(N sin r + E cos r). */
    private static double[] fourPara(double n, double e, double dx, double dy, double rot, double scl) {
        return new double[]{dx + scl * (n * Math.cos(rot) - e * Math.sin(rot)),
                dy + scl * (n * Math.sin(rot) + e * Math.cos(rot))};
    }

    /** sqrt(M N) on CGCS 2000 at latDeg. */
    private static double meanRadius(double latDeg) {
        double a = 6378137.0;
        // CGCS 2000's semi-major axis and flattening; e2 is the first eccentricity squared.
        double f = 1 / 298.25722210088;
        double e2 = 2 * f - f * f;
        double s = Math.sin(Math.toRadians(latDeg));
        // At 30.5 N, sin² = 0.2576 and e2 sin² = 0.001724, giving R of about 6367732 m.
        return a * Math.sqrt(1 - e2) / (1 - e2 * s * s);
    }

    private static void assertRoundTrip(String what, CoordinateSystem cs, double lat, double currentLat) {
        assertRoundTrip(what, cs, lat, currentLat, 1e-9);
    }

    private static void assertRoundTrip(String what, CoordinateSystem cs, double lat, double currentLat,
                                        double degTol) {
        // Only the latitude varies; the longitude and height are the class constants.
        Coordinate c = CoorConverter.blh2Xyz(cs, lat, LNG, H, false, false);
        assertNotNull(what, c);
        // currentLat is passed separately so that deformation tests can check which latitude the
        // inverse relies on.
        Blh back = CoorConverter.xyz2Blh(cs, currentLat, c.getX(), c.getY(), c.getZ(), false);
        assertNotNull(what, back);
        assertEquals(what + " lat", lat, back.getLatitude(), degTol);
        assertEquals(what + " lon", LNG, back.getLongitude(), degTol);
        // Heights are checked to 0.1 mm whatever the angular tolerance.
        assertEquals(what + " h", H, back.getAltitude(), 1e-4);
    }

    private static void assertPlane(double north, double east, Coordinate c, double tol) {
        assertEquals("north", north, c.getX(), tol);
        assertEquals("east", east, c.getY(), tol);
    }

    private static void assertPlaneAndHeight(String what, Coordinate plane, double h, Coordinate c) {
        // Compares against another conversion's plane position and an explicit height, all at
        // PLANE tolerance.
        assertEquals(what + " north", plane.getX(), c.getX(), PLANE);
        assertEquals(what + " east", plane.getY(), c.getY(), PLANE);
        assertEquals(what + " h", h, c.getZ(), PLANE);
    }
}
