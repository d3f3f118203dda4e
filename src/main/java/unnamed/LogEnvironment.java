package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Locale;

import org.json.JSONObject;

/**
 * Snapshot of app and device details taken when the instance is first built.
 */
public class LogEnvironment {
    public static LogEnvironment instance;
    public String platform;
    public String productName;
    public String packageName;
    public String channel;
    public String productVersion;
    public String versionCode;
    public String imei;
    public String locale;
    public String model;
    public String systemVersion;
    public String reportSdkVersion;

    public LogEnvironment() {
        Context context = LogAppIdentity.getInstance().getContext();
        this.platform = "Android";
        this.productName = LogAppIdentity.getInstance().getProductName();
        this.packageName = context.getPackageName();
        this.channel = LogAppIdentity.getInstance().getChannel();
        this.productVersion = getVersionName(context);
        // A null version code becomes the string "null" through concatenation.
        this.versionCode = "" + getVersionCode(context);
        this.imei = DeviceInfo3.getDeviceId(context);
        this.locale = getLocaleLanguage();
        this.model = Build.MODEL;
        this.systemVersion = Build.VERSION.RELEASE;
        this.reportSdkVersion = "1.4.1";
    }

    /**
     * Synchronized, so concurrent first calls build only one instance. Its values are never
     * refreshed afterwards.
     */
    public static synchronized LogEnvironment getInstance() {
        if (instance == null) {
            instance = new LogEnvironment();
        }
        return instance;
    }

    public static String getLocaleLanguage() {
        try {
            return Locale.getDefault().getLanguage();
        } catch (Exception e) {
            // Any failure while reading the default locale results in a null language.
            return null;
        }
    }

    public static Integer getVersionCode(Context context) {
        try {
            // Flags 0 request only the basic package info. A missing package yields null rather
            // than an exception.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getVersionName(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Null fields are left out, because JSONObject.put with a null value removes the key.
            jsonObject.put("platform", platform);
            jsonObject.put("productName", productName);
            jsonObject.put("packageName", packageName);
            jsonObject.put("channel", channel);
            jsonObject.put("productVersion", productVersion);
            jsonObject.put("versionCode", versionCode);
            jsonObject.put("imei", imei);
            jsonObject.put("locale", locale);
            jsonObject.put("model", model);
            jsonObject.put("systemVersion", systemVersion);
            // The JSON key is spelled "reportSDKVersion", unlike the field name, and readers of
            // this JSON use that spelling.
            jsonObject.put("reportSDKVersion", reportSdkVersion);
        } catch (Exception ignored) {
        }
        return jsonObject;
    }
}
