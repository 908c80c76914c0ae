package com.solravo.coordlib.enums;

import com.solravo.coordlib.util.CoordinateSystemUtilOld;

/**
 * 高程拟合：NULL 无，FIX 固定差，PLANE 平面拟合，CURVE 曲面拟合，TGO TGO高程拟合
 * serialize stores the ordinal, so new constants must go at the end.
 */
public enum HFittingEnum implements CoordinateSystemUtilOld.GsonEnum<HFittingEnum> {
    NULL, FIX, PLANE, CURVE, TGO;

    // 实现 valueOf 方法，接受一个 int 参数，并抛出非受检异常
    public static HFittingEnum valueOf(int ordinal) {
        if (ordinal < 0 || ordinal >= HFittingEnum.values().length) {
            throw new IndexOutOfBoundsException("Invalid ordinal");
        }
        return HFittingEnum.values()[ordinal];
    }

    /**
     * Text must match a constant name exactly, the form exportCoordSysString writes. Other text
     * gives NULL.
     */
    public static HFittingEnum convertToEnum(String s) {
        for (HFittingEnum value : HFittingEnum.values()) {
            if (value.name().equals(s)) return value;
        }

        return NULL;
    }

    @Override
    public int serialize() {
        return this.ordinal();
    }

    @Override
    public HFittingEnum deserialize(int ordinal) {
        return HFittingEnum.valueOf(ordinal);
    }
}
