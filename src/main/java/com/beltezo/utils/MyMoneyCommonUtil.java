package com.beltezo.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.beltezo.core.util.DeviceInfoUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import com.beltezo.BaseApplication;

/**
 * 应用与设备信息：版本、产品名、设备标识、厂商判断。
 */
public class MyMoneyCommonUtil {

    private static final String PREFS = "mymoney_common_util";
    private static final String KEY_UUID = "uuid";
    private static final String KEY_HIDE_BALANCE = "hide_balance";

    private MyMoneyCommonUtil() {
    }

    private static Context context() {
        return BaseApplication.context;
    }

    private static SharedPreferences prefs() {
        return context().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static List<PackageInfo> getInstalledPackages(Context context) {
        try {
            return context.getPackageManager().getInstalledPackages(0);
        } catch (RuntimeException e) {
            return new ArrayList<>();
        }
    }

    public static String getVersionName() {
        return AppInfoUtil.getVersionName(context());
    }

    public static String getAppVersion() {
        return getVersionName();
    }

    public static String getProductVersion() {
        return getVersionName();
    }

    public static String getAppName() {
        return context().getApplicationInfo().loadLabel(context().getPackageManager()).toString();
    }

    public static String getProductName() {
        return context().getPackageName();
    }

    public static String getDeviceId() {
        return DeviceInfoUtil.getDeviceId(context());
    }

    public static String getUdid() {
        return getDeviceId();
    }

    /** 安装后首次生成、之后不变的随机标识。 */
    public static synchronized String getUuid() {
        String uuid = prefs().getString(KEY_UUID, null);
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            prefs().edit().putString(KEY_UUID, uuid).apply();
        }
        return uuid;
    }

    public static String getUUID() {
        return getUuid();
    }

    /** 屏幕分辨率，形如 1080*1920。 */
    public static String getResolution() {
        DisplayMetrics dm = context().getResources().getDisplayMetrics();
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    public static boolean isBalanceHidden() {
        return prefs().getBoolean(KEY_HIDE_BALANCE, false);
    }

    public static boolean shouldHideBalance() {
        return isBalanceHidden();
    }

    private static String manufacturer() {
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.ROOT);
    }

    public static boolean isHuaweiDevice() {
        String m = manufacturer();
        return m.contains("huawei") || m.contains("honor");
    }

    /** 荣耀独立后的设备不走华为登录。 */
    public static boolean isExcludedHuaweiDevice() {
        return manufacturer().contains("honor");
    }

    public static boolean isMeizuDevice() {
        return manufacturer().contains("meizu");
    }

    public static boolean isXiaomiDevice() {
        return manufacturer().contains("xiaomi");
    }
}
