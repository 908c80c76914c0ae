/*
 * Enumerates datum transformation types, each carrying a display label read from string resources
 * once, when the enum is first loaded. Constants can be listed, located by position, parsed from a
 * numeric code or constant identifier, and stored as their ordinal through serialize and
 * deserialize. Because the ordinal is the stored form, declaration order is part of the saved
 * format.
 */
package com.solravo.coordlib.enums;

import com.blankj.utilcode.util.StringUtils;

import com.solravo.coordlib.R;
import com.solravo.coordlib.util.CoordinateSystemUtilOld;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * BURSA 布尔沙七参数 STRICT 严格七参数 THREE 三参数
 */
public enum DatumEnum implements CoordinateSystemUtilOld.GsonEnum<DatumEnum> {
    NULL(StringUtils.getString(R.string.datum_null)), BURSA(StringUtils.getString(R.string.datum_bursa)), STRICT(
            StringUtils.getString(R.string.datum_strict)), THREE(StringUtils.getString(R.string.datum_three)),
    MOLODENSKI_ABRIDGED(StringUtils.getString(R.string.datum_molodenski_abridged)), MOLODENSKI_BADEKAS(
            StringUtils.getString(R.string.datum_molodenski_badekas));

    private String name;

    DatumEnum(String name) {
        this.name = name;
    }

    /**
     * Returns only the first four labels, NULL through THREE; the two Molodenski constants are
     * left out, so this list is shorter than values().
     */
    public static List<String> listNames() {
        List<String> ret = new ArrayList<>(Arrays.asList(NULL.name, BURSA.name, STRICT.name, THREE.name));
        return ret;
    }


    public static List<DatumEnum> listDatumEnums(){
        List<DatumEnum> list = new ArrayList<>();

        for(DatumEnum datumEnum: DatumEnum.values()) list.add(datumEnum);

        return list;
    }

    public static int getDatumEnumsIndex(DatumEnum datumEnum){
        int index = -1;

        // Scans the declaration-order list, so the result equals the ordinal; null matches nothing
        // and yields -1.
        for (int i = 0; i < listDatumEnums().size(); i++) if (datumEnum == listDatumEnums().get(i)) index = i;

        return index;
    }

    public String getName() {
        return name;
    }

    // 实现 valueOf 方法，接受一个 int 参数，并抛出非受检异常
    public static DatumEnum valueOf(int ordinal) {
        if (ordinal < 0 || ordinal >= DatumEnum.values().length) {
            throw new IndexOutOfBoundsException("Invalid ordinal");
        }
        return DatumEnum.values()[ordinal];
    }

    public static DatumEnum convertToEnum(String s){
        // Codes "0" to "3" map to the first four constants. Any other text is compared with
        // constant identifiers such as "MOLODENSKI_BADEKAS", not display labels, and unknown text
        // gives NULL. A null argument throws NullPointerException from the switch.
        switch (s){
            case "0": return NULL;
            case "1": return BURSA;
            case "2": return STRICT;
            case "3": return THREE;
            default:{
                for(int i =0 ; i< DatumEnum.values().length ; i++){
                    if( DatumEnum.values()[i].name().equals(s))return DatumEnum.values()[i];
                }

                return NULL;
            }
        }

    }

    /**
     * Stored ints shift if a constant is inserted or reordered, so new datums belong at the end.
     */
    @Override
    public int serialize() {
        // 将 DatumEnum 转换为 int，可以直接用枚举的 ordinal() 方法
        return this.ordinal();
    }

    // 实现 GsonEnum 接口中的 deserialize 方法
    @Override
    public DatumEnum deserialize(int ordinal) {
        // 将 int 转换为 DatumEnum，可以直接用枚举的 valueOf(int) 方法
        return DatumEnum.valueOf(ordinal);
    }
}
