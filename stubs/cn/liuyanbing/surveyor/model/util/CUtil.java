// Stand-in for the surveyor model library's CUtil, which is not available here: only what
// coordlib uses.
package cn.liuyanbing.surveyor.model.util;

import com.solravo.coordlib.util.CoordUtil;

public final class CUtil {

    private CUtil() {
    }

    /**
     * Equal within the tolerance of CoordUtil.isEqual.
     */
    public static boolean isEqual(double x, double y) {
        return CoordUtil.isEqual(x, y);
    }
}
