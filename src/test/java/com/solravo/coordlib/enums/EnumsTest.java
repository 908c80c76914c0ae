/*
 * Pins the enums' lookup helpers under Robolectric. listNames returns display names in ordinal
 * order, and convertToEnum takes exact constant names or, for some enums, digit positions, falling
 * back to a per-enum default. valueOf(int) maps ordinals and throws outside the range.
 */
package com.solravo.coordlib.enums;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Robolectric supplies the Android string resources that listNames reads.
 */
@RunWith(RobolectricTestRunner.class)
public class EnumsTest {

    @Test
    public void listNamesGivesTheStringResourcesInOrdinalOrder() {
        // expected values copied from src/main/res/values/strings.xml
        assertEquals(Arrays.asList("None", "Bursa", "Strict", "Three parameters"), DatumEnum.listNames());
        // Eleven projection names, so ProjectionEnum ordinals run 0 to 10, as the valueOf test
        // below expects.
        assertEquals(Arrays.asList("Gauss", "UTM", "Transverse Mercator", "Lambert Azimuthal Equal Area",
                "Lambert Conformal Conic", "UPS", "Bonne", "Cassini-Soldner", "Oblique Mercator (azimuth)",
                "Oblique Mercator (two point)", "Oblique Stereographic"), ProjectionEnum.listNames());
        // Fifty-two ellipsoid names with Custom last, matching CUSTOM at ordinal 51.
        assertEquals(Arrays.asList("WGS 84", "Beijing 54", "Xian 80", "CGCS 2000", "WGS 72", "WGS 66",
                "WGS 60", "AGD 84", "Everest 1830 (1937)", "Everest 1830 (1975)", "Krassowsky 1940",
                "Clarke 1880", "Clarke 1880 IGN", "Clarke 1880 Arc", "International 1924", "Bessel 1841",
                "MERIT 83", "SGS 85", "GRS 80", "IAU 76", "Airy 1830", "APL 4.9", "NWL 9D", "Modified Airy",
                "Andrae", "Australian SA", "GRS 67", "Bessel Namibia", "Clarke 1866", "CPM", "Delambre",
                "Engelis", "Everest 1830", "Everest 1948", "Everest 1956", "Everest 1969",
                "Everest Sabah Sarawak", "Fischer 1960", "Fischer 1960 modified", "Fischer 1968", "Helmert",
                "Hough", "Kaula", "Lerch", "Maupertius", "New International 1967", "Plessis",
                "Southeast Asia", "Walbeck", "Sphere", "From RTCM", "Custom"), EllipsoidEnum.listNames());
    }

    @Test
    public void convertToEnumReadsPositionalCodes() {
        // Digit strings select by position: "0" gives the first constant and "3" the fourth.
        assertEquals(DatumEnum.NULL, DatumEnum.convertToEnum("0"));
        assertEquals(DatumEnum.THREE, DatumEnum.convertToEnum("3"));
        assertEquals(EllipsoidEnum.WGS_84, EllipsoidEnum.convertToEnum("0"));
        assertEquals(EllipsoidEnum.XIAN_80, EllipsoidEnum.convertToEnum("2"));
        assertEquals(ProjectionEnum.GAUSS, ProjectionEnum.convertToEnum("0"));
        assertEquals(ProjectionEnum.UTM, ProjectionEnum.convertToEnum("1"));
    }

    @Test
    public void convertToEnumMatchesExactConstantNamesElseDefault() {
        assertEquals(DatumEnum.MOLODENSKI_ABRIDGED, DatumEnum.convertToEnum("MOLODENSKI_ABRIDGED"));
        // "4" matches neither a name nor a position here, so DatumEnum falls back to NULL.
        assertEquals(DatumEnum.NULL, DatumEnum.convertToEnum("4"));

        assertEquals(EllipsoidEnum.WGS_72, EllipsoidEnum.convertToEnum("WGS_72"));
        // Matching is case-sensitive. Lower-case "wgs_84" finds nothing and returns
        // EllipsoidEnum's default, CGCS_2000, not WGS_84.
        assertEquals(EllipsoidEnum.CGCS_2000, EllipsoidEnum.convertToEnum("wgs_84"));

        assertEquals(ProjectionEnum.TM, ProjectionEnum.convertToEnum("TM"));
        // Input is not trimmed: the trailing space defeats both kinds of match, so the result is
        // the default GAUSS.
        assertEquals(ProjectionEnum.GAUSS, ProjectionEnum.convertToEnum("UTM "));

        assertEquals(GridEnum.FOUR_PARA, GridEnum.convertToEnum("FOUR_PARA"));
        // GridEnum accepts names only, so "1" gives its NULL default instead of the second
        // constant.
        assertEquals(GridEnum.NULL, GridEnum.convertToEnum("1"));
        assertEquals(HFittingEnum.CURVE, HFittingEnum.convertToEnum("CURVE"));
        // The lower-case name fails and falls to NULL, the same case rule as above.
        assertEquals(HFittingEnum.NULL, HFittingEnum.convertToEnum("curve"));
        assertEquals(EllipsoidDeformEnum.EXPAND, EllipsoidDeformEnum.convertToEnum("EXPAND"));
        // This enum maps null to its default SCALE instead of throwing.
        assertEquals(EllipsoidDeformEnum.SCALE, EllipsoidDeformEnum.convertToEnum(null));
        assertEquals(DeformRefLatEnum.AVERAGE_LAT, DeformRefLatEnum.convertToEnum("AVERAGE_LAT"));
        assertEquals(DeformRefLatEnum.CURRENT_LAT, DeformRefLatEnum.convertToEnum("1"));
    }

    /**
     * Enums that read positional codes throw NullPointerException on null rather than returning a
     * default.
     */
    @Test
    public void convertToEnumWithPositionalCodesRejectsNull() {
        assertThrows(NullPointerException.class, () -> DatumEnum.convertToEnum(null));
        assertThrows(NullPointerException.class, () -> EllipsoidEnum.convertToEnum(null));
        assertThrows(NullPointerException.class, () -> ProjectionEnum.convertToEnum(null));
    }

    /**
     * The largest valid index is the constant count minus one, e.g. 51 for 52 ellipsoids;
     * negatives throw too.
     */
    @Test
    public void valueOfIntMapsOrdinalsAndThrowsOutOfRange() {
        assertEquals(DatumEnum.MOLODENSKI_BADEKAS, DatumEnum.valueOf(5));
        assertEquals(EllipsoidEnum.CUSTOM, EllipsoidEnum.valueOf(51));
        assertEquals(ProjectionEnum.OBLIQUE_STEREOGRAPHIC, ProjectionEnum.valueOf(10));
        assertEquals(GridEnum.TGO, GridEnum.valueOf(2));
        assertEquals(HFittingEnum.TGO, HFittingEnum.valueOf(4));

        assertThrows(IndexOutOfBoundsException.class, () -> DatumEnum.valueOf(6));
        assertThrows(IndexOutOfBoundsException.class, () -> EllipsoidEnum.valueOf(52));
        assertThrows(IndexOutOfBoundsException.class, () -> ProjectionEnum.valueOf(11));
        assertThrows(IndexOutOfBoundsException.class, () -> GridEnum.valueOf(3));
        assertThrows(IndexOutOfBoundsException.class, () -> HFittingEnum.valueOf(-1));
    }
}
