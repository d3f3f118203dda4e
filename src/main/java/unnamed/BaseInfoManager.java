package unnamed;

import kotlin.Unit;
import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;

import com.google.gson.annotations.SerializedName;
import com.beltezo.helper.OaidHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide store of app and device values in info. Session, tracking, media and
 * original-session fields are written under the class lock, but most getters read without it.
 */
public final class BaseInfoManager {
    public static final BaseInfo info = new BaseInfo();

    public static boolean deviceIdsLoaded = false;

    public static DeviceIdInfo cachedDeviceIds = null;

    /**
     * Only runs while a network is available. Offline, nothing changes and the stored preference
     * values stay as they were.
     */
    public static void initSessionIds() {
        if (NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
            synchronized (BaseInfoManager.class) {
                String sessionId = PacketHashGenerator.generateSessionId();
                String secondSessionId = PacketHashGenerator.generateSecondSessionId();
                AppPreferences.setLastUseNetworkIp(sessionId);
                AppPreferences.setLastUseNetworkType(secondSessionId);

                info.sessionId = sessionId;
                info.secondSessionId = secondSessionId;
            }
        }
    }

    /**
     * z is the success flag. Only a success replaces oaid; a failure just logs str2 and keeps the
     * previous value.
     */
    public static void saveOaid(boolean z, String str, String str2) {
        if (z) {
            info.oaid = str;
            LogHelper.logDebug("BaseInfoManager", "oaid success :  " + info.oaid);
            return;
        }
        LogHelper.logDebug("BaseInfoManager", "oaid fail :  " + str2);
    }

    /**
     * Any exception from the check is reported as "false".
     */
    public static String readFlag() {
        try {
            return String.valueOf(DeviceInfo3.isRooted());
        } catch (Exception e) {
            return "false";
        }
    }

    @SuppressLint("HardwareIds")
    public static String readAndroidId() {
        try {
            return Settings.Secure.getString(BaseApplication.application.getContentResolver(), "android_id");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Only asks while oaid is empty. The helper reports back through saveOaid. Any Throwable it
     * throws is swallowed, and oaid stays as it was.
     */
    public static void requestOaid() {
        synchronized (BaseInfoManager.class) {
            if (TextUtils.isEmpty(info.oaid)) {
                try {
                    OaidHelper.instance.initOaid(BaseApplication.application, ChannelManager.isHuaweiProPackage(), (success, oaid, error) -> {
                        saveOaid(success, oaid, error);
                        return Unit.INSTANCE;
                    });
                } catch (Throwable ignore) {
                }
            }
        }
    }

    @NonNull
    public static String getScreenDiagonal() {
        try {
            WindowManager wm = (WindowManager) BaseApplication.application.getSystemService(Context.WINDOW_SERVICE);

            DisplayMetrics mDisplayMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(mDisplayMetrics);

            // return size in inches
            double x = Math.pow((double) mDisplayMetrics.widthPixels / mDisplayMetrics.xdpi, 2);
            double y = Math.pow((double) mDisplayMetrics.heightPixels / mDisplayMetrics.ydpi, 2);
            // Diagonal in inches from the physical width and height. For example, 1080x2340 px at
            // 400 dpi gives sqrt(2.7² + 5.85²) ≈ 6.44. It is returned as the full double text, and
            // a failure gives "".
            double screenInches = Math.sqrt(x + y);
            return screenInches + "";
        } catch (Exception e) {
            LogHelper.logCaught("", "base", "BaseInfoManager",e);
        }
        return "";
    }

    @NonNull
    public static String getResolution() {
        try {
            WindowManager mWindowManager = (WindowManager) BaseApplication.application.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics outMetrics = new DisplayMetrics();
            mWindowManager.getDefaultDisplay().getMetrics(outMetrics);
            // Height comes first, e.g. "2340*1080".
            return outMetrics.heightPixels + "*" + outMetrics.widthPixels;
        } catch (Exception e) {
            LogHelper.logCaught("", "base", "BaseInfoManager", e);
        }
        return "";
    }

    /**
     * loadDeviceIds runs first so the stored device ids are refreshed before anything reads them.
     * The oaid is not requested for the cloud package.
     */
    public static void initBaseInfo() {
        loadDeviceIds();
        info.appKey = CommonUtil.getOsName();
        info.osName = DeviceInfo3.getOsVersion();
        info.sdkVersion = CommonUtil.getAppName();
        info.buildId = CommonUtil.getVersionName();
        info.androidId = readAndroidId();
        info.uuid = CommonUtil.getUuid();
        info.trackingId = ChannelHelper.getTrackingId();
        info.channel = ChannelManager.getChannelOrDefault();
        initSessionIds();
        // Read back from preferences so that the last saved ids are used when initSessionIds was
        // skipped for lack of network.
        info.sessionId = AppPreferences.getLastUseNetworkIp();
        info.secondSessionId = AppPreferences.getLastUseNetworkType();
        info.language = DeviceInfo3.getModel();
        info.wifiMac = DeviceInfo3.getWifiMac(BaseApplication.application);
        info.screenInches = getScreenDiagonal();
        info.resolution = getResolution();
        info.flagValue = readFlag();
        if (!ChannelManager.isCloudPackage()) {
            requestOaid();
        }
    }

    public static void setTrackingId(String userId) {
        synchronized (BaseInfoManager.class) {
            ChannelHelper.setTrackingId(userId);
            info.trackingId = ChannelHelper.getTrackingId();
        }
    }

    public static void setGlobalMedia(String link) {
        synchronized (BaseInfoManager.class) {
            if (!TextUtils.isEmpty(link)) {
                // The whole link is lowercased before parsing, so the parameter name matches in
                // any case and the stored value is lowercase. An empty or missing value leaves the
                // current one in place.
                String lowercaseLink = link.toLowerCase();
                Uri uri = Uri.parse(lowercaseLink);
                String globalMedia = uri.getQueryParameter("global_media");

                if (!TextUtils.isEmpty(globalMedia)) {
                    info.globalMedia = globalMedia;
                }
            }
        }
    }

    public static void setOrigSessionId(String link) {
        synchronized (BaseInfoManager.class) {
            if (!TextUtils.isEmpty(link)) {
                String lowercaseLink = link.toLowerCase();
                Uri uri = Uri.parse(lowercaseLink);
                // Same lowercasing rule as setGlobalMedia.
                String origSessionId = uri.getQueryParameter("global_orig_session_id");

                if (!TextUtils.isEmpty(origSessionId)) {
                    info.origSessionId = origSessionId;
                }
            }
        }
    }

    public static void clearGlobalMedia() {
        synchronized (BaseInfoManager.class) {
            info.globalMedia = "";
        }
    }

    public static void clearOrigSessionId() {
        synchronized (BaseInfoManager.class) {
            info.origSessionId = "";
        }
    }

    public static synchronized void clearDeviceIdsCache() {
        cachedDeviceIds = null;
    }

    public static String getScreenResolution() {
        return info.resolution;
    }

    public static String getImei() {
        // Read lazily and only while READ_PHONE_STATE is granted. While the value is null, each
        // call retries. This never returns null.
        if (info.imei == null && PermissionChecker.checkSelfPermission(BaseApplication.application, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            info.imei = DeviceInfo3.getSimSerialNumber(BaseApplication.application);
        }
        return info.imei != null ? info.imei : "";
    }

    public static String getImei2() {
        if (info.meid == null && PermissionChecker.checkSelfPermission(BaseApplication.application, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            info.meid = DeviceInfo3.getImsi(BaseApplication.application);
        }
        return info.meid != null ? info.meid : "";
    }

    public static String getUuid() {
        return info.uuid;
    }

    public static String getWifiMac() {
        return info.wifiMac;
    }

    public static String getOsName() {
        return info.osName;
    }

    public static String getSdkVersion() {
        return info.sdkVersion;
    }

    /**
     * Always yields {"style_version":"v12"}.
     */
    public static String getStyleConfig() {
        JSONObject config = new JSONObject();
        try {
            config.put("style_version", "v12");
        } catch (JSONException ignore) {
        }
        return config.toString();
    }

    public static String getTrackingId() {
        synchronized (BaseInfoManager.class) {
            return info.trackingId;
        }
    }

    public static String getSessionId() {
        synchronized (BaseInfoManager.class) {
            return info.sessionId;
        }
    }

    public static String getSecondSessionId() {
        synchronized (BaseInfoManager.class) {
            return info.secondSessionId;
        }
    }

    public static String getChannel() {
        return info.channel;
    }

    public static String getLanguage() {
        return info.language;
    }

    public static String getOrigSessionId() {
        return info.origSessionId;
    }

    public static String getBuildId() {
        return info.buildId;
    }

    public static String getAppKey() {
        return info.appKey;
    }

    public static String getAndroidId() {
        return info.androidId;
    }

    public static String getFlagValue() {
        return info.flagValue;
    }

    public static String getGlobalMedia() {
        return info.globalMedia != null ? info.globalMedia : "";
    }

    @SuppressLint("MissingPermission")
    public static boolean isDebugEnvironment() {
        // Computed once, then cached for the life of the process.
        if (info.debugEnabled == null) {
            info.debugEnabled = DeviceInfo3.isEmulator(BaseApplication.application);
        }

        return info.debugEnabled;
    }

    public static String getOaid() {
        return info.oaid != null ? info.oaid : "";
    }

    // The same values under the names other callers use: uuid is the device's udid, sdkVersion holds the app
    // (product) name and osName the system version (see initBaseInfo).
    public static String getOAId() {
        return getOaid();
    }

    public static String getUdid() {
        return getUuid();
    }

    public static String getProductName() {
        return getSdkVersion();
    }

    public static String getSystemVersion() {
        return getOsName();
    }

    public static String getDeviceId() {
        return getCachedDeviceId();
    }

    /**
     * When READ_EXTERNAL_STORAGE is granted, the cache is cleared so getDeviceIdInfo reloads from
     * storage. The phone lookups run at most once per process and only after READ_PHONE_STATE is
     * granted; while it is denied, they are tried again on the next call.
     */
    public static void loadDeviceIds() {
        if (ContextCompat.checkSelfPermission(BaseApplication.application, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            clearDeviceIdsCache();
        }
        // This is a copy, so the changes below touch only this object until it is saved.
        DeviceIdInfo deviceIdInfo = getDeviceIdInfo();
        if (!deviceIdsLoaded && ContextCompat.checkSelfPermission(BaseApplication.application, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            deviceIdsLoaded = true;
            boolean shouldCache = false;
            // Each id is looked up only when its stored value is empty. Each lookup swallows its
            // own exception, so the others still run.
            if (TextUtils.isEmpty(DeviceIdInfo.getImei(deviceIdInfo))) {
                try {
                    String cardId = DeviceInfo3.getImei(BaseApplication.application);

                    if (!TextUtils.isEmpty(cardId)) {
                        DeviceIdInfo.setImei(deviceIdInfo, cardId);
                        shouldCache = true;
                    }
                    cardId = DeviceInfo3.getImei(BaseApplication.application, 1);

                    if (!TextUtils.isEmpty(cardId)) {
                        DeviceIdInfo.setImei2(deviceIdInfo, cardId);
                        shouldCache = true;
                    }
                } catch (Exception ignore) {
                }
            }

            TelephonyManager telephonyManager = (TelephonyManager) BaseApplication.application.getSystemService(Context.TELEPHONY_SERVICE);

            if (TextUtils.isEmpty(DeviceIdInfo.getMeid(deviceIdInfo))) {
                try {
                    // getMeid needs API 26 (O).
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        String meid = telephonyManager.getMeid();

                        if (!TextUtils.isEmpty(meid)) {
                            DeviceIdInfo.setMeid(deviceIdInfo, meid);
                            shouldCache = true;
                        }
                    }
                } catch (Exception ignore) {
                }
            }

            if (TextUtils.isEmpty(DeviceIdInfo.getDeviceId(deviceIdInfo))) {
                try {
                    String deviceId = telephonyManager.getDeviceId();

                    if (!TextUtils.isEmpty(deviceId)) {
                        DeviceIdInfo.setDeviceId(deviceIdInfo, deviceId);
                        shouldCache = true;
                    }
                } catch (Exception ignore) {
                }
            }

            // Saves only when a new value was found, then drops the cache so the next read returns
            // the saved values.
            if (shouldCache) {
                try {
                    JSONObject jsonObject = JsonUtils3.toJsonObject(deviceIdInfo);
                    if (jsonObject != null) {
                        DeviceInfoStorageUtils.saveDeviceInfo(BaseApplication.application, jsonObject);
                        clearDeviceIdsCache();
                    }
                } catch (Exception ignore) {
                }
            }
        }
    }

    /**
     * Nulls from storage become "", and a failed parse or missing data gives an empty instance.
     * Returns a copy so callers cannot change the cache.
     */
    public static synchronized DeviceIdInfo getDeviceIdInfo() {
        if (cachedDeviceIds == null) {
            JSONObject jsonObject = DeviceInfoStorageUtils.obtainDeviceInfo(BaseApplication.application);
            if (jsonObject != null) {
                try {
                    DeviceIdInfo deviceIds = JsonUtils3.fromJsonClass(DeviceIdInfo.class, jsonObject.toString());
                    DeviceIdInfo.setImei(deviceIds, DeviceIdInfo.getImei(deviceIds) == null ? "" : DeviceIdInfo.getImei(deviceIds));
                    DeviceIdInfo.setImei2(deviceIds, DeviceIdInfo.getImei2(deviceIds) == null ? "" : DeviceIdInfo.getImei2(deviceIds));
                    DeviceIdInfo.setDeviceId(deviceIds, DeviceIdInfo.getDeviceId(deviceIds) == null ? "" : DeviceIdInfo.getDeviceId(deviceIds));
                    DeviceIdInfo.setMeid(deviceIds, DeviceIdInfo.getMeid(deviceIds) == null ? "" : DeviceIdInfo.getMeid(deviceIds));
                    cachedDeviceIds = deviceIds;
                } catch (Exception ignore) {
                }
            }
            if (cachedDeviceIds == null) {
                cachedDeviceIds = new DeviceIdInfo();
            }
        }
        return new DeviceIdInfo(cachedDeviceIds);
    }

    public static String getCachedImei() {
        return DeviceIdInfo.getImei(getDeviceIdInfo());
    }

    public static String getCachedImei2() {
        return DeviceIdInfo.getImei2(getDeviceIdInfo());
    }

    public static String getCachedDeviceId() {
        return DeviceIdInfo.getDeviceId(getDeviceIdInfo());
    }

    public static String getCachedMeid() {
        return DeviceIdInfo.getMeid(getDeviceIdInfo());
    }

    public static class BaseInfo {
        public String appKey = "";
        public String osName = "";
        public String sdkVersion = "";
        public String buildId = "";
        public String uuid = "";
        public String language = "";
        public String trackingId = "";
        public String sessionId = "";
        public String secondSessionId = "";
        public String origSessionId = "";
        public String androidId = "";
        public String channel = "";
        public String screenInches = "";
        public String resolution = "";
        public String wifiMac = "";
        /**
         * null means not read yet; getImei and getImei2 fill these lazily.
         */
        public String imei = null;
        public String meid = null;
        public String flagValue = "";
        public String globalMedia = "";
        public String oaid = "";
        /**
         * null until isDebugEnvironment first computes it.
         */
        public Boolean debugEnabled = null;
    }

    public static class DeviceIdInfo {
        /**
         * These keys name the stored JSON fields. Renaming them would stop previously saved ids
         * from loading.
         */
        @SerializedName("imei")
        private String imei = "";
        @SerializedName("imei2")
        private String imei2 = "";
        @SerializedName("meid")
        private String meid = "";
        @SerializedName("deviceId")
        private String deviceId = "";

        public DeviceIdInfo(DeviceIdInfo ids) {
            imei = ids.imei;
            imei2 = ids.imei2;
            meid = ids.meid;
            deviceId = ids.deviceId;
        }

        public static void setImei(DeviceIdInfo ids, String imei) {
            ids.imei = imei;
        }

        public static void setImei2(DeviceIdInfo ids, String imei2) {
            ids.imei2 = imei2;
        }

        public static void setMeid(DeviceIdInfo ids, String meid) {
            ids.meid = meid;
        }

        public static void setDeviceId(DeviceIdInfo ids, String deviceId) {
            ids.deviceId = deviceId;
        }

        public static String getImei(DeviceIdInfo ids) {
            return ids.imei;
        }

        public static String getImei2(DeviceIdInfo ids) {
            return ids.imei2;
        }

        public static String getMeid(DeviceIdInfo ids) {
            return ids.meid;
        }

        public static String getDeviceId(DeviceIdInfo ids) {
            return ids.deviceId;
        }

        public DeviceIdInfo() {
        }
    }
}
