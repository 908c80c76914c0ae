package com.solravo.coordlib.enums;

import com.solravo.coordlib.util.CoordinateSystemUtilOld;

/**
 * 平面转换：NULL 无，FOUR_PARA 四参数，TGO TGO平面参数
 * serialize stores the ordinal, so new constants must go at the end.
 */
public enum GridEnum implements CoordinateSystemUtilOld.GsonEnum<GridEnum> {
    NULL, FOUR_PARA, TGO;

    // 实现 valueOf 方法，接受一个 int 参数，并抛出非受检异常
    public static GridEnum valueOf(int ordinal) {
        if (ordinal < 0 || ordinal >= GridEnum.values().length) {
            throw new IndexOutOfBoundsException("Invalid ordinal");
        }
        return GridEnum.values()[ordinal];
    }

    /**
     * Text must match a constant name exactly, the form exportCoordSysString writes. Other text
     * gives NULL.
     */
    public static GridEnum convertToEnum(String s) {
        for (GridEnum value : GridEnum.values()) {
            if (value.name().equals(s)) return value;
        }

        return NULL;
    }

    @Override
    public int serialize() {
        return this.ordinal();
    }

    @Override
    public GridEnum deserialize(int ordinal) {
        return GridEnum.valueOf(ordinal);
    }
}
