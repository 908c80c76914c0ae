/*
 * Enumerates map projections, each with a display label read from string resources once, when the
 * enum loads. Constants can be listed in declaration order, located by position, parsed from a
 * numeric code or constant identifier with GAUSS as the fallback, and stored as their ordinal.
 * Through serialize, declaration order becomes the saved format.
 */
package com.solravo.coordlib.enums;

import com.blankj.utilcode.util.StringUtils;

import com.solravo.coordlib.R;
import com.solravo.coordlib.util.CoordinateSystemUtilOld;

import java.util.ArrayList;
import java.util.List;

public enum ProjectionEnum implements CoordinateSystemUtilOld.GsonEnum<ProjectionEnum> {
    //投影
    GAUSS(StringUtils.getString(R.string.projection_gauss)), 
    UTM(StringUtils.getString(R.string.projection_utm)), 
    TM(StringUtils.getString(R.string.projection_transverse_mercator)), 
    LAMBERT_AZIMUTHAL_EQUAL_AREA(StringUtils.getString(R.string.projection_lambert_azimuthal_equal_area)),
    LAMBERT_CONFORMAL_CONIC(StringUtils.getString(R.string.projection_lambert_conformal_conic)), 
    UPS(StringUtils.getString(R.string.projection_ups)), 
    BONNE(StringUtils.getString(R.string.projection_bonne)), 
    CASSINI_SOLDNER(StringUtils.getString(R.string.projection_cassini_soldner)),
    OBLIQUE_MERCATOR_AZIMUTH(StringUtils.getString(R.string.projection_oblique_mercator_azimuth)), 
    OBLIQUE_MERCATOR_TWO_POINT(StringUtils.getString(R.string.projection_oblique_mercator_two_point)),
    OBLIQUE_STEREOGRAPHIC(StringUtils.getString(R.string.projection_oblique_stereographic)); 

    private String name;

    ProjectionEnum(String name) {
        this.name = name;
    }

    /**
     * Every label in declaration order, so a position in the list equals the ordinal.
     */
    public static List<String> listNames() {
        List<String> ret = new ArrayList<>();

        for (int i = 0; i < ProjectionEnum.values().length; i++) {
            ret.add(ProjectionEnum.values()[i].name);
        }

        return ret;
    }

    public static List<ProjectionEnum> listProjectionEnums(){
        List<ProjectionEnum> list = new ArrayList<>();

        for(ProjectionEnum ellipsoidEnum: ProjectionEnum.values()) list.add(ellipsoidEnum);

        return list;
    }

    public static int getProjectionEnumsIndex(ProjectionEnum ellipsoidEnum){
        int index = -1;

        // The result equals the ordinal; null yields -1.
        for (int i = 0; i < listProjectionEnums().size(); i++) if (ellipsoidEnum == listProjectionEnums().get(i)) index = i;

        return index;
    }

    public String getName() {
        return this.name;
    }

    // 实现 valueOf 方法，接受一个 int 参数，并抛出非受检异常
    public static ProjectionEnum valueOf(int ordinal) {
        // Out-of-range values throw instead of falling back to GAUSS, unlike convertToEnum.
        if (ordinal < 0 || ordinal >= ProjectionEnum.values().length) {
            throw new IndexOutOfBoundsException("Invalid ordinal");
        }
        return ProjectionEnum.values()[ordinal];
    }

    public static ProjectionEnum convertToEnum(String s){
        // Only "0" (GAUSS) and "1" (UTM) are numeric codes. Other text must match an identifier
        // exactly, such as "OBLIQUE_STEREOGRAPHIC". "2" and unknown text both return GAUSS, and
        // null throws NullPointerException.
        switch (s){
            case "0": return GAUSS;
            case "1": return UTM;
            default:{
                for(int i =0 ; i< ProjectionEnum.values().length ; i++){
                    if( ProjectionEnum.values()[i].name().equals(s))return ProjectionEnum.values()[i];
                }

                return GAUSS;
            }
        }

    }

    /**
     * New projections must be appended so that stored ordinals keep their meaning.
     */
    @Override
    public int serialize() {
        // 将 ProjectionEnum 转换为 int，可以直接用枚举的 ordinal() 方法
        return this.ordinal();
    }

    // 实现 GsonEnum 接口中的 deserialize 方法
    @Override
    public ProjectionEnum deserialize(int ordinal) {
        // 将 int 转换为 ProjectionEnum，可以直接用枚举的 valueOf(int) 方法
        return ProjectionEnum.valueOf(ordinal);
    }
}
