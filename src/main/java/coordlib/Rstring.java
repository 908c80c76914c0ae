package coordlib;

import com.solravo.coordlib.R;

/**
 * The string resource ids that DatumEnum, EllipsoidEnum and ProjectionEnum look up for their
 * display names.
 */
public final class Rstring {
    public static int datum_null() {
        return R.string.datum_null;
    }

    public static int datum_bursa() {
        return R.string.datum_bursa;
    }

    public static int datum_strict() {
        return R.string.datum_strict;
    }

    public static int datum_three() {
        return R.string.datum_three;
    }

    public static int datum_molodenski_abridged() {
        return R.string.datum_molodenski_abridged;
    }

    public static int datum_molodenski_badekas() {
        return R.string.datum_molodenski_badekas;
    }

    public static int ellipsoid_wgs_84() {
        return R.string.ellipsoid_wgs_84;
    }

    public static int ellipsoid_beijing_54() {
        return R.string.ellipsoid_beijing_54;
    }

    public static int ellipsoid_xian_80() {
        return R.string.ellipsoid_xian_80;
    }

    public static int ellipsoid_cgcs_2000() {
        return R.string.ellipsoid_cgcs_2000;
    }

    public static int ellipsoid_wgs_72() {
        return R.string.ellipsoid_wgs_72;
    }

    public static int ellipsoid_wgs_66() {
        return R.string.ellipsoid_wgs_66;
    }

    public static int ellipsoid_wgs_60() {
        return R.string.ellipsoid_wgs_60;
    }

    public static int ellipsoid_agd_84() {
        return R.string.ellipsoid_agd_84;
    }

    public static int ellipsoid_everest_1830_1937() {
        return R.string.ellipsoid_everest_1830_1937;
    }

    public static int ellipsoid_everest_1830_1975() {
        return R.string.ellipsoid_everest_1830_1975;
    }

    public static int ellipsoid_krassowsky_1940() {
        return R.string.ellipsoid_krassowsky_1940;
    }

    public static int ellipsoid_clarke_1880() {
        return R.string.ellipsoid_clarke_1880;
    }

    public static int ellipsoid_clarke_1880_ign() {
        return R.string.ellipsoid_clarke_1880_ign;
    }

    public static int ellipsoid_clarke_1880_arc() {
        return R.string.ellipsoid_clarke_1880_arc;
    }

    public static int ellipsoid_international_1924() {
        return R.string.ellipsoid_international_1924;
    }

    public static int ellipsoid_bessel_1841() {
        return R.string.ellipsoid_bessel_1841;
    }

    public static int ellipsoid_merit_83() {
        return R.string.ellipsoid_merit_83;
    }

    public static int ellipsoid_sgs_85() {
        return R.string.ellipsoid_sgs_85;
    }

    public static int ellipsoid_grs_80() {
        return R.string.ellipsoid_grs_80;
    }

    public static int ellipsoid_iau_76() {
        return R.string.ellipsoid_iau_76;
    }

    public static int ellipsoid_airy_1830() {
        return R.string.ellipsoid_airy_1830;
    }

    public static int ellipsoid_apl_49() {
        return R.string.ellipsoid_apl_49;
    }

    public static int ellipsoid_nwl9d() {
        return R.string.ellipsoid_nwl9d;
    }

    public static int ellipsoid_mod_airy() {
        return R.string.ellipsoid_mod_airy;
    }

    public static int ellipsoid_andrae() {
        return R.string.ellipsoid_andrae;
    }

    public static int ellipsoid_aust_sa() {
        return R.string.ellipsoid_aust_sa;
    }

    public static int ellipsoid_grs_67() {
        return R.string.ellipsoid_grs_67;
    }

    public static int ellipsoid_bessel_nam() {
        return R.string.ellipsoid_bessel_nam;
    }

    public static int ellipsoid_clarke_66() {
        return R.string.ellipsoid_clarke_66;
    }

    public static int ellipsoid_cpm() {
        return R.string.ellipsoid_cpm;
    }

    public static int ellipsoid_delamber() {
        return R.string.ellipsoid_delamber;
    }

    public static int ellipsoid_engelis() {
        return R.string.ellipsoid_engelis;
    }

    public static int ellipsoid_everest30() {
        return R.string.ellipsoid_everest30;
    }

    public static int ellipsoid_everest48() {
        return R.string.ellipsoid_everest48;
    }

    public static int ellipsoid_everest56() {
        return R.string.ellipsoid_everest56;
    }

    public static int ellipsoid_everest69() {
        return R.string.ellipsoid_everest69;
    }

    public static int ellipsoid_everest_ss() {
        return R.string.ellipsoid_everest_ss;
    }

    public static int ellipsoid_fischer_60() {
        return R.string.ellipsoid_fischer_60;
    }

    public static int ellipsoid_fischer_60m() {
        return R.string.ellipsoid_fischer_60m;
    }

    public static int ellipsoid_fischer_68() {
        return R.string.ellipsoid_fischer_68;
    }

    public static int ellipsoid_helmert() {
        return R.string.ellipsoid_helmert;
    }

    public static int ellipsoid_hough() {
        return R.string.ellipsoid_hough;
    }

    public static int ellipsoid_kaula() {
        return R.string.ellipsoid_kaula;
    }

    public static int ellipsoid_lerch() {
        return R.string.ellipsoid_lerch;
    }

    public static int ellipsoid_maupertius() {
        return R.string.ellipsoid_maupertius;
    }

    public static int ellipsoid_new_intl() {
        return R.string.ellipsoid_new_intl;
    }

    public static int ellipsoid_plessis() {
        return R.string.ellipsoid_plessis;
    }

    public static int ellipsoid_southeast_asia() {
        return R.string.ellipsoid_southeast_asia;
    }

    public static int ellipsoid_walbeck() {
        return R.string.ellipsoid_walbeck;
    }

    public static int ellipsoid_sphere() {
        return R.string.ellipsoid_sphere;
    }

    public static int ellipsoid_from_rtcm() {
        return R.string.ellipsoid_from_rtcm;
    }

    public static int ellipsoid_custom() {
        return R.string.ellipsoid_custom;
    }

    public static int projection_gauss() {
        return R.string.projection_gauss;
    }

    public static int projection_utm() {
        return R.string.projection_utm;
    }

    public static int projection_transverse_mercator() {
        return R.string.projection_transverse_mercator;
    }

    public static int projection_lambert_azimuthal_equal_area() {
        return R.string.projection_lambert_azimuthal_equal_area;
    }

    public static int projection_lambert_conformal_conic() {
        return R.string.projection_lambert_conformal_conic;
    }

    public static int projection_ups() {
        return R.string.projection_ups;
    }

    public static int projection_bonne() {
        return R.string.projection_bonne;
    }

    public static int projection_cassini_soldner() {
        return R.string.projection_cassini_soldner;
    }

    public static int projection_oblique_mercator_azimuth() {
        return R.string.projection_oblique_mercator_azimuth;
    }

    public static int projection_oblique_mercator_two_point() {
        return R.string.projection_oblique_mercator_two_point;
    }

    public static int projection_oblique_stereographic() {
        return R.string.projection_oblique_stereographic;
    }
}
