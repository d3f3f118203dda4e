/*
 * Reports how tall the display notch or cutout is. On API 28 and above, detectNotch reads the
 * cutout from an activity's window insets into the shared static fields. In that case
 * getNotchHeight only returns the stored height, so it gives 0 until detectNotch has run with an
 * attached decor view. Below API 28, getNotchHeight probes vendor-specific system classes and
 * features through reflection. Any reflective failure is logged and treated as no notch.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.Window;
import android.view.WindowInsets;

import java.lang.reflect.Method;

public class NotchUtils {
    /**
     * Top safe inset in pixels from the last successful detectNotch call; it stays 0 until then.
     */
    public static int notchHeight;
    public static boolean hasNotch = false;

    public static int getNotchHeight(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return notchHeight;
        }
        // A branch is taken only when both its vendor test and its notch probe pass. When this
        // first branch's size lookup returns null, the method ends at 0.
        if (SystemBarUtils.isHuawei() && hasHuaweiNotch(context)) {
            int[] notchSize = getHuaweiNotchSize(context);
            if (notchSize != null) {
                // The first element of the reflected array is used as the height.
                return notchSize[0];
            }
        } else if (SystemBarUtils.isXiaomi() && hasXiaomiNotch(context)) {
            // For these branches, the height reported is the status bar height.
            return StatusBarUtils.getStatusBarHeight(context);
        } else {
            if (SystemBarUtils.isOppo() && hasOppoNotch(context)) {
                return StatusBarUtils.getStatusBarHeight(context);
            }
            if (SystemBarUtils.isVivo() && hasVivoNotch(context)) {
                return StatusBarUtils.getStatusBarHeight(context);
            }
        }
        return 0;
    }

    public static int[] getHuaweiNotchSize(Context context) {
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize", new Class[0]);
            // The target is the class object itself, so a static method is called. A missing
            // class, missing method or bad cast all end in the catch and yield null.
            return (int[]) get.invoke(HwNotchSizeUtil, new Object[0]);
        } catch (Exception e) {
            LogHelper.logInfo("", "", "NotchCompatUtils", e.getMessage());
            return null;
        }
    }

    public static boolean hasHuaweiNotch(Context context) {
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen", new Class[0]);
            return ((Boolean) get.invoke(HwNotchSizeUtil, new Object[0])).booleanValue();
        } catch (Exception e) {
            LogHelper.logInfo("", "", "NotchCompatUtils", e.getMessage());
            return false;
        }
    }

    public static boolean hasOppoNotch(Context context) {
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    public static boolean hasVivoNotch(Context context) {
        try {
            ClassLoader cl = context.getClassLoader();
            Class FtFeature = cl.loadClass("android.util.FtFeature");
            Method get = FtFeature.getMethod("isFeatureSupport", Integer.TYPE);
            // The Boolean result is unboxed, and any reflective failure returns false.
            return ((Boolean) get.invoke(FtFeature, 32)).booleanValue();
        } catch (Exception e) {
            LogHelper.logInfo("", "", "NotchCompatUtils", e.getMessage());
            return false;
        }
    }

    public static boolean hasXiaomiNotch(Context context) {
        try {
            ClassLoader cl = context.getClassLoader();
            Class SystemProperties = cl.loadClass("android.os.SystemProperties");
            Method get = SystemProperties.getMethod("getInt", String.class, Integer.TYPE);
            // Reads the integer property with default 0; only the value 1 counts as a notch.
            int ret = ((Integer) get.invoke(SystemProperties, new String("ro.miui.notch"), 0)).intValue();
            if (ret == 1) {
                return true;
            }
            return false;
        } catch (Exception e) {
            LogHelper.logInfo("", "", "NotchCompatUtils", e.getMessage());
            return false;
        }
    }

    @TargetApi(28)
    public static void detectNotch(Activity activity) {
        DisplayCutout cutout;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Window window = activity.getWindow();
            // With no window, both static fields keep their earlier values.
            if (window != null) {
                // The insets are null while the decor view is not yet attached.
                WindowInsets insets = window.getDecorView().getRootWindowInsets();
                // Missing insets or no cutout resets both fields, so a value from an earlier call
                // does not remain.
                if (insets == null || (cutout = insets.getDisplayCutout()) == null) {
                    hasNotch = false;
                    notchHeight = 0;
                    return;
                }
                hasNotch = true;
                // Only the top safe inset is kept, so height comes from a cutout along the top
                // edge.
                notchHeight = cutout.getSafeInsetTop();
            }
        }
    }
}
