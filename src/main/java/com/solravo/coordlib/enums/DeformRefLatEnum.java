package com.solravo.coordlib.enums;

/**
 * 投影高程改化的参考纬度：CURRENT_LAT 当前点纬度，AVERAGE_LAT 平均纬度
 */
public enum DeformRefLatEnum {
    CURRENT_LAT, AVERAGE_LAT;

    /**
     * Text must match a constant name exactly, the form exportCoordSysString writes. Other text
     * gives CURRENT_LAT.
     */
    public static DeformRefLatEnum convertToEnum(String s) {
        for (DeformRefLatEnum value : DeformRefLatEnum.values()) {
            if (value.name().equals(s)) return value;
        }

        return CURRENT_LAT;
    }
}
