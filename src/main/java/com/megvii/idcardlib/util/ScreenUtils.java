/*
 * Converts between dp and pixels and reads screen size and status bar height. These helpers use
 * static fields that initialize fills from the default display, so initialize must run before
 * dip2px, px2dip or the size fields are used.
 */
package com.megvii.idcardlib.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class ScreenUtils {

    public static final String TAG = "ScreenUtils";

    /**
     * These stay zero until initialize runs, so dip2px then returns 0 and px2dip divides by zero.
     */
    public static float sScreenDensityDpi;
    public static int sScreenWidth;
    public static int sScreenHeight;

    public static int dip2px(float dpValue) {
        // The scale is density over the 160 dpi baseline and the cast truncates. At 480 dpi, 10 dp
        // gives 30 px and 0.5 dp gives 1.5, truncated to 1.
        return (int) (dpValue * (sScreenDensityDpi / 160));
    }

    public static float px2dip(int pxValue) {
        // The integer multiply happens before the float divide. At 480 dpi, 30 px gives 4800 / 480
        // = 10.0 dp.
        return (float) (pxValue * 160 / sScreenDensityDpi);
    }

    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        // This looks up the platform's own status bar dimension by name in the android package.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    public static void initialize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        sScreenWidth = display.getWidth();
        sScreenHeight = display.getHeight();
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        sScreenDensityDpi = displayMetrics.densityDpi;
    }
}
