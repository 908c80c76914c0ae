package com.solravo.coordlib.enums;

/**
 * 投影高程改化方式：SCALE 按比例缩放平面坐标，EXPAND 以投影高扩大椭球
 */
public enum EllipsoidDeformEnum {
    SCALE, EXPAND;

    /**
     * Text must match a constant name exactly, the form exportCoordSysString writes. Other text
     * gives SCALE.
     */
    public static EllipsoidDeformEnum convertToEnum(String s) {
        for (EllipsoidDeformEnum value : EllipsoidDeformEnum.values()) {
            if (value.name().equals(s)) return value;
        }

        return SCALE;
    }
}
