/*
 * Holds reference ellipsoids, each with a display label from string resources, a semi-major axis
 * a, a semi-minor axis b and a reciprocal flattening rf. The constructors derive whichever of b or
 * rf is not given, so the three numbers agree when the enum loads. Constants are listed, located
 * by position, parsed from a numeric code or identifier with CGCS_2000 as the fallback, and stored
 * as their ordinal. Setters change the shared constant in place for the rest of the process.
 */
package com.solravo.coordlib.enums;

import com.blankj.utilcode.util.StringUtils;

import com.solravo.coordlib.R;
import com.solravo.coordlib.util.CoordinateSystemUtilOld;

import java.util.ArrayList;
import java.util.List;

/**
 * 参考椭球
 */
public enum EllipsoidEnum implements CoordinateSystemUtilOld.GsonEnum<EllipsoidEnum> {
    //参考椭球
    WGS_84(StringUtils.getString(R.string.ellipsoid_wgs_84), 6378137.0, 298.257223563),
    BEIJING_54(StringUtils.getString(R.string.ellipsoid_beijing_54), 6378245.0, 298.3),
    XIAN_80(StringUtils.getString(R.string.ellipsoid_xian_80), 6378140.0, 298.257),
    CGCS_2000(StringUtils.getString(R.string.ellipsoid_cgcs_2000), 6378137.0, 298.25722210088),
    WGS_72(StringUtils.getString(R.string.ellipsoid_wgs_72), 6378135.0, 298.26),
    WGS_66(StringUtils.getString(R.string.ellipsoid_wgs_66), 6378145.0, 298.25),
    WGS_60(StringUtils.getString(R.string.ellipsoid_wgs_60), 6378165.0, 298.3),
    AGD_84(StringUtils.getString(R.string.ellipsoid_agd_84), 6378160.0, 298.25),
    EVEREST_1830_1937(StringUtils.getString(R.string.ellipsoid_everest_1830_1937), 6377276.345, 300.8017), //可选
    EVEREST_1830_1975(StringUtils.getString(R.string.ellipsoid_everest_1830_1975), 6377299.151, 300.8017255), //可选
    KRASSOWSKY_1940(StringUtils.getString(R.string.ellipsoid_krassowsky_1940), 6378245, 298.3),
    CLARKE_1880(StringUtils.getString(R.string.ellipsoid_clarke_1880), 6378249.145, 293.4663),
    CLARKE_1880_IGN(StringUtils.getString(R.string.ellipsoid_clarke_1880_ign), 6378249.2, 293.4660213),
    CLARKE_1880_ARC(StringUtils.getString(R.string.ellipsoid_clarke_1880_arc), 6378249.145, 293.4663076),
    INTERNATIONAL_1924(StringUtils.getString(R.string.ellipsoid_international_1924), 6378388.0, 297), //HAYFORD
    BESSEL_1841(StringUtils.getString(R.string.ellipsoid_bessel_1841), 6377397.155, 299.15281285), //可选
    // 下面为其他参考椭球
    MERIT_83(StringUtils.getString(R.string.ellipsoid_merit_83), 6378137.0, 298.257), //可选
    SGS_85(StringUtils.getString(R.string.ellipsoid_sgs_85), 6378136.0, 298.257), //可选
    GRS_80(StringUtils.getString(R.string.ellipsoid_grs_80), 6378137.0, 298.257222101), //可选
    IAU_76(StringUtils.getString(R.string.ellipsoid_iau_76), 6378140.0, 298.257), //可选
    AIRY_1830(StringUtils.getString(R.string.ellipsoid_airy_1830), 6377563.396, 299.324975315), //可选
    APL_49(StringUtils.getString(R.string.ellipsoid_apl_49), 6378137.0, 298.25), //可选
    NWL9D(StringUtils.getString(R.string.ellipsoid_nwl9d), 6378145.0, 298.25), //可选,同WGS_66
    MOD_AIRY(StringUtils.getString(R.string.ellipsoid_mod_airy), 6377340.189, 299.32493736548), //可选
    ANDRAE(StringUtils.getString(R.string.ellipsoid_andrae), 6377104.43, 300.0), //可选
    AUST_SA(StringUtils.getString(R.string.ellipsoid_aust_sa), 6378160.0, 298.25), //可选,同AGD_84
    GRS67(StringUtils.getString(R.string.ellipsoid_grs_67), 6378160.0, 298.247167427), //可选
    BESSEL_NAM(StringUtils.getString(R.string.ellipsoid_bessel_nam), 6377483.865, 299.1528128), //可选
    CLARKE_66(StringUtils.getString(R.string.ellipsoid_clarke_66), 6378206.4, 294.9786982139), //可选
    CPM(StringUtils.getString(R.string.ellipsoid_cpm), 6375738.7, 334.29), //可选
    DELAMBER(StringUtils.getString(R.string.ellipsoid_delamber), 6376428.0, 311.5), //可选
    ANGELIS(StringUtils.getString(R.string.ellipsoid_engelis), 6378136.05, 298.2566), //可选
    EVEREST_30(StringUtils.getString(R.string.ellipsoid_everest30), 6377276.345, 300.8017), //可选
    EVEREST_48(StringUtils.getString(R.string.ellipsoid_everest48), 6377304.063, 300.8017), //可选
    EVEREST_56(StringUtils.getString(R.string.ellipsoid_everest56), 6377301.243, 300.8017), //可选
    EVEREST_69(StringUtils.getString(R.string.ellipsoid_everest69), 6377295.664, 300.8017), //可选
    EVEREST_SS(StringUtils.getString(R.string.ellipsoid_everest_ss), 6377298.556, 300.8017), //可选
    FISCHER_60(StringUtils.getString(R.string.ellipsoid_fischer_60), 6378166.0, 298.3), //可选
    FISCHER_60M(StringUtils.getString(R.string.ellipsoid_fischer_60m), 6378155.0, 298.3), //可选
    FISCHER_68(StringUtils.getString(R.string.ellipsoid_fischer_68), 6378150.0, 298.3), //可选
    HELMERT(StringUtils.getString(R.string.ellipsoid_helmert), 6378200.0, 298.3), //可选
    HOUGH(StringUtils.getString(R.string.ellipsoid_hough), 6378270.0, 297.0), //可选
    KAULA(StringUtils.getString(R.string.ellipsoid_kaula), 6378163.0, 298.24), //可选
    LERCH(StringUtils.getString(R.string.ellipsoid_lerch), 6378139.0, 298.257), //可选
    MAUPERTIUS(StringUtils.getString(R.string.ellipsoid_maupertius), 6397300.0, 191.0), //可选
    NEW_INTL(StringUtils.getString(R.string.ellipsoid_new_intl), 6378157.5, 298.24961539), //可选
    PLESSIS(StringUtils.getString(R.string.ellipsoid_plessis), 6376523.0, 308.64), //可选
    SOUTHEAST_ASIA(StringUtils.getString(R.string.ellipsoid_southeast_asia), 6378155.0, 298.3000002409), //可选
    WALBECK(StringUtils.getString(R.string.ellipsoid_walbeck), 6376896.0, 302.7800001817), //可选
    /**
     * Passes rf as 0.0 so the four-argument constructor keeps b as given. With a == b, f is 0 and
     * rf becomes 1.0/0.0, which is positive infinity in double arithmetic.
     */
    SPHERE(StringUtils.getString(R.string.ellipsoid_sphere), 6370997.0, 6370997.0, 0.0),
    // 用户从rtcm消息收到的坐标系参数
    FROM_RTCM(StringUtils.getString(R.string.ellipsoid_from_rtcm), 6378137.0, 298.25722210088),
    // 非上述参数的自定义坐标系
    CUSTOM(StringUtils.getString(R.string.ellipsoid_custom), 6378137.0, 298.25722210088);

    /**
     * Every field has a setter, and an enum constant is one shared instance, so a change made
     * through any reference is seen by every later user of that constant.
     */
    private String name;
    /**
     * Semi-major axis; the listed values are in metres.
     */
    private double a;
    /**
     * Semi-minor axis, derived from a and rf unless rf is given as 0.0.
     */
    private double b;
    /**
     * Reciprocal of flattening, 1/f.
     */
    private double rf;

    EllipsoidEnum(String name, double a, double rf) {
        // Passes b as 0.0 so the general constructor derives it from a and rf.
        this(name, a, 0.0, rf);
    }

    EllipsoidEnum(String name, double a, double b, double rf) {
        this.name = name;
        this.a = a;
        // A non-zero rf takes priority and b is computed; b is read only when rf is 0.0. For
        // WGS_84, f = 1/298.257223563 ≈ 0.0033528, e² = 2f − f² ≈ 0.0066944, and b = a·√(1 − e²) ≈
        // 6356752.314.
        if (rf != 0.0) {
            this.rf = rf;
            double f = 1.0 / this.rf;
            double eccentricity2= 2 * f - f * f;
            this.b = a * Math.sqrt(1 - eccentricity2);
        } else {
            this.b = b;
            // Flattening from the two axes. For SPHERE, a == b, so f is 0.
            double f = (this.a - this.b) / this.a;
            this.rf = 1.0 / f;
        }
    }

    /**
     * Unlike the datum list, this includes every label in declaration order, so a position in it
     * equals the ordinal.
     */
    public static List<String> listNames() {
        List<String> ret = new ArrayList<>();

        for (EllipsoidEnum e : EllipsoidEnum.values()) {
            ret.add(e.getName());
        }

        return ret;
    }


    public static List<EllipsoidEnum> listEllipsoidEnums(){
        List<EllipsoidEnum> list = new ArrayList<>();

        for(EllipsoidEnum ellipsoidEnum: EllipsoidEnum.values()) list.add(ellipsoidEnum);

        return list;
    }

    public static int getEllipsoidEnumsIndex(EllipsoidEnum ellipsoidEnum){
        int index = -1;

        // The result equals the ordinal; a null argument yields -1.
        for (int i = 0; i < listEllipsoidEnums().size(); i++) if (ellipsoidEnum == listEllipsoidEnums().get(i)) index = i;

        return index;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getA() {
        return a;
    }

    /**
     * Changes only a; b and rf keep their earlier values. A caller changing one parameter must set
     * the others to keep them consistent.
     */
    public void setA(double a) {
        this.a = a;
    }

    public double getB() {
        return b;
    }

    public void setB(double b) {
        this.b = b;
    }

    public double getRf() {
        return rf;
    }

    public void setRf(double rf) {
        this.rf = rf;
    }

    // 实现 valueOf 方法，接受一个 int 参数，并抛出非受检异常
    public static EllipsoidEnum valueOf(int ordinal) {
        // Accepts 0 to values().length - 1; anything else throws rather than returning a default.
        if (ordinal < 0 || ordinal >= EllipsoidEnum.values().length) {
            throw new IndexOutOfBoundsException("Invalid ordinal");
        }
        return EllipsoidEnum.values()[ordinal];
    }

    public static EllipsoidEnum convertToEnum(String s){
        // Codes "0" to "3" follow the first four ordinals. Other numeric text does not: "5"
        // matches no identifier and returns CGCS_2000, not WGS_60. Null throws
        // NullPointerException from the switch.
        switch (s){
            case "0": return WGS_84;
            case "1": return BEIJING_54;
            case "2": return XIAN_80;
            case "3": return CGCS_2000;
            default:{
                for(int i =0 ; i< EllipsoidEnum.values().length ; i++){
                    if( EllipsoidEnum.values()[i].name().equals(s))return EllipsoidEnum.values()[i];
                }

                return CGCS_2000;
            }
        }

    }

    /**
     * FROM_RTCM and CUSTOM sit last; inserting a constant before them changes their stored ints.
     */
    @Override
    public int serialize() {
        // 将 EllipsoidEnum 转换为 int，可以直接用枚举的 ordinal() 方法
        return this.ordinal();
    }

    // 实现 GsonEnum 接口中的 deserialize 方法
    @Override
    public EllipsoidEnum deserialize(int ordinal) {
        // 将 int 转换为 EllipsoidEnum，可以直接用枚举的 valueOf(int) 方法
        return EllipsoidEnum.valueOf(ordinal);
    }
}
