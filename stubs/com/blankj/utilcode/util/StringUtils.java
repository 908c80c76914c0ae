// Stand-in for the utilcode library's StringUtils, which is not available here: only what coordlib
// uses.
package com.blankj.utilcode.util;

public final class StringUtils {

    private StringUtils() {
    }

    /**
     * The application's string resource with this id.
     */
    public static String getString(int id) {
        return Utils.getApp().getString(id);
    }
}
