/*
 * Labels grid binary file formats; listNames offers only GGF, although four types are declared.
 */
package com.solravo.coordlib.enums;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public enum GridBinTypeEnum {
    ZGF("ZGF"), GGF("GGF"), GEOID99("GEOID99"), GRD("GRD");

    private String name;

    GridBinTypeEnum(String name) {
        this.name = name;
    }

    public static List<String> listNames() {
        List<String> ret = new ArrayList<>(Arrays.asList(GGF.name));
        return ret;
    }
}
