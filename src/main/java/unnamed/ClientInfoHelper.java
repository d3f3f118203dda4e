/*
 * Builds JSON payloads describing location settings, the device, the signed-in or guest user and
 * client preferences. Most results share one envelope: a message string, a numeric code of 0 on
 * success or 1 on failure, and the payload under result. getInfoByType picks among the phone, user
 * and preference builders by name. getLocationInfo separately wraps an asynchronous location
 * request in an emitter chain with a fifteen-second argument and releases the location manager
 * afterwards. Context-dependent lookups use the static BaseApplication.context.
 */
package unnamed;

import com.beltezo.utils.AppInfoUtil;
import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Proxy;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.google.gson.JsonObject;
import com.beltezo.jssdk.JsSdkLog;
import com.beltezo.vendor.lbs.MyMoneyLocationManager;

import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class ClientInfoHelper {

    /**
     * These three aliases stand for the permission, GPS and network-provider checks below and feed
     * the location payload.
     */
    public static boolean isAppLocateEnabled() {
        return hasFineLocationPermission();
    }

    public static boolean isGlobalLocateEnabled() {
        return isGpsEnabled();
    }

    public static boolean isNetworkLocateEnabled() {
        return isNetworkProviderEnabled();
    }
    
    /**
     * Checks only the fine location permission; getLocationInfo instead requires both coarse and
     * fine through PermissionHelper.
     */
    public static boolean hasFineLocationPermission() {
        return ContextCompat.checkSelfPermission(BaseApplication.context, 
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isGpsEnabled() {
        return isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Asks the system LocationManager whether the named provider, such as GPS_PROVIDER, is enabled
     * in device settings.
     */
    public static boolean isProviderEnabled(String str) {
        LocationManager locationManager = (LocationManager) BaseApplication.context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(str);
    }

    public static boolean isNetworkProviderEnabled() {
        return isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Writes the three status flags into the caller's object under the same keys the location
     * payload uses; if a put fails, keys already written stay and the error is only logged.
     */
    public static void putLocateStatus(JSONObject JSONObject) {
        try {
            JSONObject.put("globalLocateEnable", isGpsEnabled());
            JSONObject.put("networkLocateEnable", isNetworkProviderEnabled());
            JSONObject.put("appLocateEnable", hasFineLocationPermission());
        } catch (JSONException e) {
            LogHelper.logCaught("", JsSdkLog.logTag, "ClientInfoHelper", e);
        }
    }

    /**
     * Any other type, null included, yields null rather than an error envelope.
     */
    public static JSONObject getInfoByType(String str) {
        if ("phoneInfo".equals(str)) {
            return getPhoneInfo();
        }
        if ("userInfo".equals(str)) {
            return getUserInfo();
        }
        if ("clientPreference".equals(str)) {
            return getClientPreference();
        }
        return null;
    }

    /**
     * No envelope here: the object holds only isFirstInstall as 1 or 0, and stays empty if the put
     * fails.
     */
    public static JSONObject getClientPreference() {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("isFirstInstall", CommonPreferences.isFirstRunning() ? 1 : 0);
        } catch (JSONException unused) {
        }
        return jSONObject;
    }

    /**
     * Returns code 0 with the located fields under result, or code 1 with only the three status
     * flags under result and the throwable's message. Any Throwable thrown while building or
     * running the chain lands in the catch.
     */
    public static JsonObject getLocationInfo() {
        JsonObject JsonObject = new JsonObject();
        try {
            JsonObject.add("result", bg6.n(new ah6<JsonObject>() {
                @Override
                public void subscribe(final mg6<JsonObject> observableEmitter) throws Exception {
                    final JsonObject JsonObject = new JsonObject();
                    // Location is requested only when both coarse and fine permissions are held;
                    // otherwise the emitter fails at once with "no permission".
                    if (PermissionHelper.hasPermissions(BaseApplication.context,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION)) {
                        MyMoneyLocationManager.getInstance().requestLocation(new LoadCallback() {
                            @Override
                            public void onSuccess(LocationInfo locationInfo) {
                                
                                // A null result, or either coordinate equal to Double.MIN_VALUE,
                                // counts as no fix and is emitted as an error instead of a value.
                                if (locationInfo != null && Double.MIN_VALUE != locationInfo.getLatitude() && Double.MIN_VALUE != locationInfo.getLongitude()) {
                                    // The emitted object carries the three settings flags
                                    // alongside the coordinates and address fields, so callers get
                                    // both in one value.
                                    JsonObject.addProperty("globalLocateEnable", isGlobalLocateEnabled());
                                    JsonObject.addProperty("networkLocateEnable", isNetworkLocateEnabled());
                                    JsonObject.addProperty("appLocateEnable", isAppLocateEnabled());
                                    JsonObject.addProperty("altitude", locationInfo.getAltitude());
                                    JsonObject.addProperty("latitude", locationInfo.getLatitude());
                                    JsonObject.addProperty("longitude", locationInfo.getLongitude());
                                    JsonObject.addProperty("city", locationInfo.getCity());
                                    JsonObject.addProperty("district", locationInfo.getDistrict());
                                    JsonObject.addProperty("province", locationInfo.getProvince());
                                    JsonObject.addProperty("street", locationInfo.getStreet());
                                    JsonObject.addProperty("streetNumber", locationInfo.getStreetNumber());
                                    JsonObject.addProperty("cityCode", locationInfo.getCityCode());
                                    observableEmitter.onNext(JsonObject);
                                } else {
                                    LogHelper.logInfo("base", "ClientInfoHelper", "invalid location");
                                    observableEmitter.onError(new Exception("invalid location"));
                                }
                            }
                            @Override
                            public void onError(int code, String msg) {
                                LogHelper.logInfo("base", "ClientInfoHelper", msg);
                                // Provider errors are forwarded with their message only; the
                                // numeric code is not passed on.
                                observableEmitter.onError(new Exception(msg));
                            }
                        });
                    } else {
                        LogHelper.logInfo("base", "ClientInfoHelper", "no permission");
                        observableEmitter.onError(new Exception("no permission"));
                    }
                }
            }).x0(15 * 1000, TimeUnit.MILLISECONDS).a());
            // Reached only when the chain returned without throwing; the message means success.
            JsonObject.addProperty("message", "成功");
            JsonObject.addProperty("code", 0);
        } catch (Throwable th) {
            LogHelper.logThrowable("base", "ClientInfoHelper", "", th);
            // The fallback result still reports the three settings flags, so a disabled provider
            // or missing permission can be told apart from other failures.
            JsonObject JsonObject2 = new JsonObject();
            JsonObject2.addProperty("globalLocateEnable", isGpsEnabled());
            JsonObject2.addProperty("networkLocateEnable", isNetworkProviderEnabled());
            JsonObject2.addProperty("appLocateEnable", hasFineLocationPermission());
            JsonObject.add("result", JsonObject2);
            JsonObject.addProperty("message", th.getMessage());
            JsonObject.addProperty("code", 1);
            // Each failure is also sent as an error report titled as the location service, with
            // the same message.
            ErrorReporter.create("定位服务", th.getMessage(), "").send();
        }
        // Runs after both the success and the failure path, because the catch takes every
        // Throwable.
        MyMoneyLocationManager.getInstance().release();
        return JsonObject;
    }

    @SuppressLint("MissingPermission")
    public static JSONObject getPhoneInfo() {
        JSONObject JSONObject = new JSONObject();
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("appVersion", AppInfoUtil.getVersionName(BaseApplication.context));
            jSONObject.put("appName", "ssj");
            jSONObject.put("packageName", "com.beltezo");
            jSONObject.put("productName", CommonUtil.getAppName());
            jSONObject.put("platform", "Android");
            jSONObject.put("partnerCode", ChannelManager.getChannelOrDefault());
            jSONObject.put("osVersion", DeviceInfo3.getOsVersion());
            jSONObject.put("netWorkType", NetworkUtils2.getNetworkName(BaseApplication.context));
            jSONObject.put("UUID", CommonUtil.getUuid());
            jSONObject.put("vendor", Build.BRAND);
            // Build.MODEL is read once and written under both deviceModel and deviceName.
            String str = Build.MODEL;
            jSONObject.put("deviceModel", str);
            jSONObject.put("pushToken", AppPreferences.getLastSyncSignPushToken());
            jSONObject.put("mac", DeviceInfo3.getWifiMac(BaseApplication.context));
            jSONObject.put("ip", PacketHashGenerator.getIpAddress());
            jSONObject.put("imei", BaseInfoManager.getCachedImei());
            jSONObject.put("idfa", "");
            // Boolean facts are written as 1 or 0 here and for camera, while isEmulator below uses
            // the strings Y and N.
            jSONObject.put("isRoot", DeviceInfo3.isRooted() ? 1 : 0);
            jSONObject.put("idfv", "");
            jSONObject.put("proxy", Proxy.getDefaultHost());
            jSONObject.put("reslution", CommonUtil.getScreenSize());
            jSONObject.put("density", ContextExtKt2.density(BaseApplication.context));
            // The zone's current offset in milliseconds, daylight saving included. For example,
            // UTC+8 gives 28800000.
            jSONObject.put("timezone", Calendar.getInstance().getTimeZone().getOffset(System.currentTimeMillis()));
            jSONObject.put("imsi", DeviceInfo3.getImsi(BaseApplication.context));
            jSONObject.put("operatorname", PacketHashGenerator.getOperatorName());
            jSONObject.put("helicalAccelerator", 0);
            jSONObject.put("camera", DeviceInfo3.hasCamera(BaseApplication.context) ? 1 : 0);
            jSONObject.put("phoneTime", System.currentTimeMillis());
            jSONObject.put("language", Locale.getDefault().getLanguage());
            jSONObject.put("isEmulator", BaseInfoManager.isDebugEnvironment() ? "Y" : "N");
            jSONObject.put("wifiName", DeviceInfo3.getWifiName(BaseApplication.context));
            jSONObject.put("bssid", DeviceInfo3.getWifiBssid(BaseApplication.context));
            jSONObject.put("totalStorage", DeviceInfo3.getExternalStorageTotal());
            jSONObject.put("usedStorage", DeviceInfo3.getExternalStorageUsed());
            jSONObject.put("availableMemery", DeviceInfo3.getAvailableMemory(BaseApplication.context));
            jSONObject.put("factoryTime", "");
            jSONObject.put("deviceName", str);
            jSONObject.put("trueIp", "");
            jSONObject.put("isVpnUsed", "");
            jSONObject.put("iccid", "");
            jSONObject.put("blueMac", DeviceInfo3.getBluetoothAddress(BaseApplication.context));
            jSONObject.put("buildSerial", Build.SERIAL);
            // Sum of the status bar height and the value 45 converted by dimensionToPx, both taken
            // from the application context.
            jSONObject.put("toolBarHeight", StatusBarKt.getStatusBarHeight(BaseApplication.context) + ContextDimensionsKt.dimensionToPx(BaseApplication.context, 45f));
            JSONObject.put("message", "成功").put("code", 0).put("result", jSONObject);
        } catch (Exception unused) {
            // This inner try exists because put itself declares JSONException; a failure here is
            // only logged, and the object may come back empty.
            try {
                JSONObject.put("message", "失败").put("code", 1);
            } catch (JSONException e) {
                LogHelper.logCaught("", "base", "ClientInfoHelper", e);
            }
        }
        return JSONObject;
    }

    /**
     * Chooses the payload by login state: a user account wins over a local guest id, and with
     * neither the envelope carries code 1, a not-logged-in message and no result.
     */
    public static JSONObject getUserInfo() {
        JSONObject userInfoJSONObject = new JSONObject();
        if (AccountManager.hasUserAccount()) {
            JSONObject jSONObject = new JSONObject();
            // The session id fills userid as read and decUserId after CipherUtils.decrypt.
            String sessionId = AccountManager.getSessionId();
            try {
                String accountName = AccountManager.getAccountName();
                
                jSONObject.put("account", accountName);
                jSONObject.put("token", AppPreferences.getAccessToken());
                jSONObject.put("tokenType", AppPreferences.getAccessTokenType());
                jSONObject.put("phone", AccountManager.getPhone());
                jSONObject.put("userid", sessionId);
                jSONObject.put("decUserId", CipherUtils.decrypt(sessionId));
                jSONObject.put("email", AccountManager.getNickName());
                jSONObject.put("nickName", AccountManager.getAlternateLoginKey());
                jSONObject.put("loginFrom", "phone");
                String avatarImage = AccountInfoPrefs.getAvatarImage(accountName);
                jSONObject.put("vipStatus", AccountManager.getAccountType());
                jSONObject.put("avatarUrl", avatarImage);
                // The envelope is written only after every field succeeds; a JSONException above
                // leaves the returned object empty, without message or code.
                userInfoJSONObject.put("message", "成功").put("code", 0).put("result", jSONObject);
            } catch (JSONException e) {
                LogHelper.logCaught("", "base", "ClientInfoHelper", e);
            }
        } else if (GuestIdManager.hasLocalGuestId()) {
            JSONObject jSONObject2 = new JSONObject();
            try {
                jSONObject2.put("token", GuestAccountStore.getGuestAccessToken());
                jSONObject2.put("tokenType", GuestAccountStore.getGuestAccessTokenType());
                jSONObject2.put("guestAccount", GuestAccountStore.getGuestAccount());
                jSONObject2.put("loginFrom", "guest");
                userInfoJSONObject.put("message", "成功").put("code", 0).put("result", jSONObject2);
            } catch (JSONException e2) {
                LogHelper.logCaught("", "base", "ClientInfoHelper", e2);
            }
        } else {
            try {
                userInfoJSONObject.put("message", "未登录").put("code", 1);
            } catch (JSONException e3) {
                LogHelper.logCaught("", "base", "ClientInfoHelper", e3);
            }
        }
        return userInfoJSONObject;
    }
}
