/*
 * Gathers device and app facts once, when the class loads, into public static strings that the
 * getters return. The static block needs BaseApplication.application to be ready, because the
 * display metrics and the screen-ratio bucket read it. getUuid and getVersionName call CommonUtil
 * on every use instead of returning the cached fields.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 手机信息类
 *
 */
public class DeviceInfo {
    public static String deviceId; // 终端ID
    public static String osVersion;
    public static String channel;
    public static String appName;
    public static String appPackage;
    public static String appVersion = "1.0";
    public static String deviceModel; // 设备型号
    public static String brand;
    public static String screenHeight; // 屏幕高度
    public static String screenWidth; // 屏幕宽度
    public static String screenDensity; // 屏幕宽高比档位

    static {
        // Cached once; getDeviceId returns this copy, while getUuid asks CommonUtil again on each
        // call.
        deviceId = CommonUtil.getUuid();
        osVersion = CommonUtil.getOsName();
        channel = ChannelManager.getChannelOrDefault();
        appPackage = CommonUtil.getAppName();
        appName = CommonUtil.getVersionName();
        deviceModel = Build.MODEL;
        brand = Build.BRAND;
        // Bucketed from the screen ratio by computeScreenDensityLevel.
        screenDensity = computeScreenDensityLevel();

        // getDisplayMetrics never returns null. Without a window manager its fields stay zero, so
        // both sizes become "0".
        DisplayMetrics metrics = getDisplayMetrics();
        if (metrics != null) {
            screenHeight = String.valueOf(metrics.heightPixels);
            screenWidth = String.valueOf(metrics.widthPixels);
        }
    }

    public static String getDeviceId() {
        return deviceId;
    }

    public static String getUuid() {
        return CommonUtil.getUuid();
    }

    public static String getOsVersion() {
        return osVersion;
    }

    public static String getChannel() {
        return channel;
    }

    public static String getAppName() {
        return appName;
    }

    public static String getAppPackage() {
        return appPackage;
    }

    public static String getAppVersion() {
        return appVersion;
    }

    /** The app's version name (what the static block keeps in appName). */
    public static String getVersionName() {
        return CommonUtil.getVersionName();
    }

    public static String getDeviceModel() {
        return deviceModel;
    }

    public static String getBrand() {
        return brand;
    }

    public static String getScreenHeight() {
        return screenHeight;
    }

    public static String getScreenWidth() {
        return screenWidth;
    }

    public static DisplayMetrics getDisplayMetrics() {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) BaseApplication.application.getSystemService(Context.WINDOW_SERVICE);

        if (windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(metrics);
        }

        return metrics;
    }

    /**
     * Three buckets: ratios up to 0.56 give "0.56", ratios above 0.56 and below 0.75 give "0.6",
     * and 0.75 or more give "0.75". Example: a ratio of 0.5625 gives "0.6".
     */
    public static String computeScreenDensityLevel() {
        double ratio = CommonUtil.getScreenRatio(BaseApplication.application);

        if (ratio <= 0.56) {
            return "0.56";
        } else if (ratio > 0.56 && ratio < 0.75) {

            return "0.6";
        } else {
            return "0.75";
        }
    }

    /** Whether a network is connected; the form the album and cloud cache callers use. */
    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }

}
