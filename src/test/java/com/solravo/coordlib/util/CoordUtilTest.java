/*
 * Checks CoordUtil's angle helpers: radians to degree-minute-second strings, to packed DD.MMSS
 * numbers and their string form, and packed strings back to radians. It also checks the plane
 * azimuth, the included angle and distance84 on WGS84. Expected angles are built with rad from
 * degrees, minutes and seconds.
 */
package com.solravo.coordlib.util;

import static org.junit.Assert.assertEquals;

import com.solravo.coordlib.model.Blh;
import com.solravo.coordlib.model.Coordinate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CoordUtilTest {

    private static final double EPS = 1e-12;

    @Test
    public void radianToDmsStringPadsMinutesAndSeconds() {
        // Minutes and seconds are padded to two digits, and the seconds carry the requested number
        // of decimals.
        assertEquals("12°34′56.789″", CoordUtil.radianToDmsString(rad(12, 34, 56.789), 3));
        assertEquals("5°05′05.25″", CoordUtil.radianToDmsString(rad(5, 5, 5.25), 2));
    }

    @Test
    public void radianToDmsStringCarriesRoundedSixtySecondsAndWrapsAt360() {
        // 59.9996″ rounds to 60.000 at three places and carries into the minute; from 29°59′ the
        // carry reaches the degree, and at 359°59′ it reaches 360, which wraps to 0.
        assertEquals("12°35′00.000″", CoordUtil.radianToDmsString(rad(12, 34, 59.9996), 3));
        assertEquals("30°00′00.000″", CoordUtil.radianToDmsString(rad(29, 59, 59.9996), 3));
        assertEquals("0°00′00.000″", CoordUtil.radianToDmsString(rad(359, 59, 59.9996), 3));
    }

    @Test
    public void radianToDmsStringSignsOrFoldsNegativeAngles() {
        // By default a negative angle is folded into [0, 360): −30°30′ becomes 329°30′. Passing
        // false keeps the sign instead.
        double r = -rad(30, 30, 0);
        assertEquals("329°30′00.0″", CoordUtil.radianToDmsString(r, 1));
        assertEquals("-30°30′00.0″", CoordUtil.radianToDmsString(r, 1, false));
    }

    @Test
    public void radianToDmsDoublePacksDegMmss() {
        // 12°34′56″ packs as 12.3456. With true the negative angle is folded first: 360° −
        // 12°34′56″ = 347°25′04″, which packs as 347.2504.
        assertEquals(12.3456, CoordUtil.radianToDmsDouble(rad(12, 34, 56), false), 1e-9);
        assertEquals(-12.3456, CoordUtil.radianToDmsDouble(-rad(12, 34, 56), false), 1e-9);
        assertEquals(347.2504, CoordUtil.radianToDmsDouble(-rad(12, 34, 56), true), 1e-9);
    }

    @Test
    public void radianToDmsDoubleStringDropsThePointAndCarries() {
        // With one decimal, 56.7″ appears as the digits 567 after 34, giving 12.34567.
        assertEquals("12.34567", CoordUtil.radianToDmsDoubleString(rad(12, 34, 56.7), 1, true));
        assertEquals("-12.34567", CoordUtil.radianToDmsDoubleString(-rad(12, 34, 56.7), 1, false));
        // 59.96″ rounds to 60.0 at one decimal and carries into the degree, giving 30.00000.
        assertEquals("30.00000", CoordUtil.radianToDmsDoubleString(rad(29, 59, 59.96), 1, true));
    }

    @Test
    public void dmsStringToRadianReadsDegMmss() {
        // Digits after the point are read as MM, SS and then decimals of seconds, so 348.052956 is
        // 348°05′29.56″.
        assertEquals(rad(348, 5, 29.56), CoordUtil.dmsStringToRadian("348.052956", false), EPS);
        // Short fields are padded on the right: "12.3" means 30′, and "12.345" means 34′50″.
        assertEquals(rad(12, 30, 0), CoordUtil.dmsStringToRadian("12.3", false), EPS);
        assertEquals(rad(12, 34, 50), CoordUtil.dmsStringToRadian("12.345", false), EPS);
        assertEquals(rad(0, 0, 1), CoordUtil.dmsDoubleToRadian(1.0E-4, false), EPS);
    }

    @Test
    public void dmsStringToRadianAppliesSignAndRangeAndGivesZeroForText() {
        assertEquals(-rad(10, 30, 0), CoordUtil.dmsStringToRadian("-10.30", false), EPS);
        // true folds negative and out-of-range angles into [0, 360): −10°30′ becomes 349°30′, −30
        // becomes 330, and 400 becomes 40. Text that is not a number gives 0 instead of an
        // exception.
        assertEquals(rad(349, 30, 0), CoordUtil.dmsStringToRadian("-10.30", true), EPS);
        assertEquals(rad(330, 0, 0), CoordUtil.dmsStringToRadian("-30", true), EPS);
        assertEquals(rad(40, 0, 0), CoordUtil.dmsStringToRadian("400", true), EPS);
        assertEquals(0.0, CoordUtil.dmsStringToRadian("abc", true), 0);
    }

    @Test
    public void calcAzimuthCoversQuadrantsAxesAndOnePoint() {
        // The angle runs from the +x axis toward +y, so (1, 1) gives π/4 and (0, 2) gives π/2.
        // Results lie in [0, 2π), and two equal points give 0.
        Coordinate o = new Coordinate(0, 0);
        assertEquals(Math.PI / 4, CoordUtil.calcAzimuth(o, new Coordinate(1, 1)), EPS);
        assertEquals(3 * Math.PI / 4, CoordUtil.calcAzimuth(o, new Coordinate(-1, 1)), EPS);
        assertEquals(5 * Math.PI / 4, CoordUtil.calcAzimuth(new Coordinate(1, 1), o), EPS);
        assertEquals(7 * Math.PI / 4, CoordUtil.calcAzimuth(o, new Coordinate(1, -1)), EPS);
        assertEquals(0, CoordUtil.calcAzimuth(o, new Coordinate(2, 0)), EPS);
        assertEquals(Math.PI / 2, CoordUtil.calcAzimuth(o, new Coordinate(0, 2)), EPS);
        assertEquals(Math.PI, CoordUtil.calcAzimuth(o, new Coordinate(-2, 0)), EPS);
        assertEquals(3 * Math.PI / 2, CoordUtil.calcAzimuth(o, new Coordinate(0, -2)), EPS);
        assertEquals(0, CoordUtil.calcAzimuth(o, new Coordinate(0, 0)), 0);
    }

    @Test
    public void getIncludedAngleNormalisesAndLimitsToPi() {
        // With true the result is (second − first) folded into [0, 2π): 1.5π → 0 gives π/2, and 5π
        // gives π. With false a result above π is replaced by 2π minus it, so 1.5π becomes π/2.
        assertEquals(Math.PI / 2, CoordUtil.getIncludedAngle(0, 1.5 * Math.PI, false), EPS);
        assertEquals(1.5 * Math.PI, CoordUtil.getIncludedAngle(0, 1.5 * Math.PI, true), EPS);
        assertEquals(Math.PI / 2, CoordUtil.getIncludedAngle(1.5 * Math.PI, 0, true), EPS);
        assertEquals(Math.PI, CoordUtil.getIncludedAngle(0, 5 * Math.PI, true), EPS);
    }

    @Test
    public void distance84MatchesGeodesic() {
        // PROJ 9.1.1: echo "30 114 31 115" | geod +ellps=WGS84 -I +units=m -f %.4f -> 146647.199
        // distance84 returns a float, so about 0.02 m of resolution is lost.
        double d = CoordUtil.distance84(new Blh(30, 114, 0), new Blh(31, 115, 0));
        assertEquals(146647.199, d, 0.05);
    }

    /**
     * Converts degrees, minutes and seconds to radians.
     */
    private static double rad(double d, double m, double s) {
        return Math.toRadians(d + m / 60.0 + s / 3600.0);
    }
}
