// Stand-in for the utilcode library's Utils, which is not available here: only what coordlib uses.
package com.blankj.utilcode.util;

import android.app.ActivityThread;
import android.app.Application;

public final class Utils {

    /**
     * When true, CoorConverter.blh2Xyz shows its intermediate values in a toast.
     */
    public static boolean isTest = false;

    private Utils() {
    }

    /**
     * The running application, as the Android framework holds it.
     */
    static Application getApp() {
        return ActivityThread.currentApplication();
    }
}
