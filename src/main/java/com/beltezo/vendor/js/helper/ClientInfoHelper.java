/*
 * Builds JSON answers about the device, the signed-in user, client preferences and location state,
 * picked by an info type string. getInfoByType dispatches to one of three builders; the phone and
 * user builders wrap their data in an envelope with message, code (0 success, 1 failure) and, on
 * success, result. The location helpers read permission and provider state; getLocationResult
 * wraps a one-shot location request in an Observable, blocks up to 15 seconds for it, then stops
 * location after success and failure alike. Every read goes through BaseApplication.context, which
 * must be set first.
 */
package com.beltezo.vendor.js.helper;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Proxy;
import android.os.Build;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.zenlanix.tlog.TLog;
import com.google.gson.JsonObject;
import com.beltezo.BaseApplication;
import com.beltezo.biz.analytis.BaseInfoManager;
import com.beltezo.biz.analytis.CashErrorReportEvents;
import com.beltezo.biz.analytis.helper.BaseInfoHelper;
import com.beltezo.biz.manager.GuestAccountManager;
import com.beltezo.biz.manager.MyMoneyAccountManager;
import com.beltezo.data.preference.AccountInfoPreferences;
import unnamed.CommonPreferences;
import com.beltezo.data.preference.GuestAccountPreference;
import com.beltezo.data.preference.MymoneyPreferences;
import com.beltezo.jssdk.LogHelper;
import com.beltezo.utils.AppInfoUtil;
import com.beltezo.utils.ChannelUtil;
import com.beltezo.utils.EncryptUtil;
import com.beltezo.utils.MyMoneyCommonUtil;
import com.beltezo.vendor.lbs.MyMoneyLocationListener;
import com.beltezo.vendor.lbs.MyMoneyLocationManager;
import com.beltezo.vendor.lbs.data.LocationInfo;
import com.ixterio.android.extensions.framework.ContextUtils;
import com.ixterio.android.extensions.framework.DeviceUtils;
import com.ixterio.android.extensions.framework.DimenUtils;
import com.ixterio.android.extensions.framework.NetworkUtils;
import com.ixterio.android.extensions.framework.StatusBarUtils;
import com.ixterio.permission.MPermission;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;

import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 根据参数获取客户端相关信息
 */
public class ClientInfoHelper {

    /**
     * Same checks as hasFineLocationPermission, isGpsEnabled and isNetworkEnabled, under the names
     * used for the location result keys.
     */
    public static boolean isAppLocateEnable() {
        return hasFineLocationPermission();
    }

    public static boolean isGlobalLocateEnable() {
        return isGpsEnabled();
    }

    public static boolean isNetworkLocateEnable() {
        return isNetworkEnabled();
    }

    /**
     * Only ACCESS_FINE_LOCATION is checked, so a grant of coarse location alone reports false.
     */
    public static boolean hasFineLocationPermission() {
        return ContextCompat.checkSelfPermission(BaseApplication.context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isGpsEnabled() {
        return isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Looks up the system LocationManager on each call; provider is a LocationManager provider
     * name such as GPS_PROVIDER or NETWORK_PROVIDER.
     */
    public static boolean isProviderEnabled(String provider) {
        LocationManager lm = (LocationManager) BaseApplication.context.getSystemService(Context.LOCATION_SERVICE);
        return lm.isProviderEnabled(provider);

    }

    public static boolean isNetworkEnabled() {
        return isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Writes the three location flags into the caller's object in place; if a put fails, keys
     * written before it remain and the error is only logged.
     */
    public static void putLocateStatus(JSONObject object) {
        try {
            object.put("globalLocateEnable", isGpsEnabled());
            object.put("networkLocateEnable", isNetworkEnabled());
            object.put("appLocateEnable", hasFineLocationPermission());
        } catch (JSONException e) {
            TLog.logException("", LogHelper.logTag, "ClientInfoHelper", e);
        }
    }

    /**
     * Matches the exact, case-sensitive type string; any other value, including null, returns
     * null, so callers must handle a missing answer.
     */
    @Nullable
    public static JSONObject getInfoByType(String infoType) {
        if ("phoneInfo".equals(infoType)) {
            // 获取手机信息
            return getPhoneInfo();
        } else if ("userInfo".equals(infoType)) {
            // 获取用户信息
            return getUserInfo();
        } else if ("clientPreference".equals(infoType)) {
            // 获取客户端设置信息
            return getClientPreference();
        } else {
            return null;
        }
    }

    /**
     * 客户端偏好设置
     */
    public static JSONObject getClientPreference() {
        JSONObject object = new JSONObject();
        try {
            // Stored as 1 or 0 rather than a boolean; a JSONException is ignored, leaving an empty
            // object without an envelope.
            object.put("isFirstInstall", CommonPreferences.isFirstInstall() ? 1 : 0);
        } catch (JSONException e) {
        }
        return object;
    }




    /**
     * On success result holds the flags, coordinates and address fields with code 0; on failure
     * result holds only the three flags, with code 1 and the exception message.
     */
    public static JsonObject getLocationResult() {
        JsonObject jsonObject = new JsonObject();
        try {
            //设置定位的超时时间
            Observable<JsonObject> observable = Observable.create(new ObservableOnSubscribe<JsonObject>() {
                @Override
                public void subscribe(@NonNull final ObservableEmitter<JsonObject> emitter) throws Exception {
                    final JsonObject jsonObject = new JsonObject();
                    // Coarse and fine location are checked before requesting; without them the
                    // stream fails at once with "no permission".
                    if (MPermission.hasPermissions(BaseApplication.context,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION)) {
                        MyMoneyLocationManager.getInstance().requestLocation(new MyMoneyLocationListener() {
                            @Override
                            public void onLocationReceived(LocationInfo locationInfo) {
                                // A null info, or a latitude or longitude equal to
                                // Double.MIN_VALUE, is treated as no fix and reported as an error
                                // instead of a result.
                                if (locationInfo == null || (Double.MIN_VALUE == locationInfo.getLatitude()) || (Double.MIN_VALUE == locationInfo.getLongitude())) {
                                    TLog.log("base", "ClientInfoHelper", "invalid location");
                                    emitter.onError(new Exception("invalid location"));
                                } else {
                                    // The flags are read again at delivery time and sent next to
                                    // the coordinates and address fields.
                                    jsonObject.addProperty("globalLocateEnable", ClientInfoHelper.isGlobalLocateEnable());
                                    jsonObject.addProperty("networkLocateEnable", ClientInfoHelper.isNetworkLocateEnable());
                                    jsonObject.addProperty("appLocateEnable", ClientInfoHelper.isAppLocateEnable());

                                    jsonObject.addProperty("altitude", locationInfo.getAltitude());
                                    jsonObject.addProperty("latitude", locationInfo.getLatitude());
                                    jsonObject.addProperty("longitude", locationInfo.getLongitude());
                                    jsonObject.addProperty("city", locationInfo.getCity());
                                    jsonObject.addProperty("district", locationInfo.getDistrict());
                                    jsonObject.addProperty("province", locationInfo.getProvince());
                                    jsonObject.addProperty("street", locationInfo.getStreet());
                                    jsonObject.addProperty("streetNumber", locationInfo.getStreetNumber());
                                    jsonObject.addProperty("cityCode", locationInfo.getCityCode());
                                    // Only onNext is sent; blockingFirst takes this first item, so
                                    // no completion signal is needed.
                                    emitter.onNext(jsonObject);
                                }
                            }

                            @Override
                            public void onError(int code, String msg) {
                                TLog.log("base", "ClientInfoHelper", msg);
                                // Provider failures become an exception carrying the provider's
                                // message; the numeric code is not passed on.
                                emitter.onError(new Exception(msg));
                            }
                        });
                    } else {
                        TLog.log("base", "ClientInfoHelper", "no permission");
                        emitter.onError(new Exception("no permission"));
                    }
                }
            }).timeout(15, TimeUnit.SECONDS);
            // Blocks the calling thread until the first item, an error or the timeout, so the
            // caller's thread can be held for up to 15 seconds.
            jsonObject.add("result", observable.blockingFirst());
            jsonObject.addProperty("message", "成功");
            jsonObject.addProperty("code", 0);
        } catch (Throwable e) {
            TLog.logError("base", "ClientInfoHelper", "", e);
            JsonObject jsonObjectError = new JsonObject();
            jsonObjectError.addProperty("globalLocateEnable", ClientInfoHelper.isGpsEnabled());
            jsonObjectError.addProperty("networkLocateEnable", ClientInfoHelper.isNetworkEnabled());
            jsonObjectError.addProperty("appLocateEnable", ClientInfoHelper.hasFineLocationPermission());
            jsonObject.add("result", jsonObjectError);
            jsonObject.addProperty("message", e.getMessage());
            jsonObject.addProperty("code", 1);
            CashErrorReportEvents.create("定位服务", e.getMessage(), "").report();
        }
        // Runs after both branches, so location is stopped even when the request failed or timed
        // out.
        MyMoneyLocationManager.getInstance().stopLocation();
        return jsonObject;
    }


    /**
     * 获取手机常用信息
     */
    @SuppressLint("MissingPermission")
    public static JSONObject getPhoneInfo() {
        // fPhoneInfo is the envelope; phoneInfo is attached as result only after every field has
        // been written.
        JSONObject fPhoneInfo = new JSONObject();
        JSONObject phoneInfo = new JSONObject();
        try {
            phoneInfo.put("appVersion", AppInfoUtil.getVersionName(BaseApplication.context));
            phoneInfo.put("appName", "ssj");
            phoneInfo.put("packageName", "com.beltezo");
            phoneInfo.put("productName", MyMoneyCommonUtil.getProductName());
            phoneInfo.put("platform", "Android");
            phoneInfo.put("partnerCode", ChannelUtil.getPartnerCode());
            phoneInfo.put("osVersion", DeviceUtils.getOsVersion());
            phoneInfo.put("netWorkType", NetworkUtils.getNetworkType(BaseApplication.context));
            phoneInfo.put("UUID", MyMoneyCommonUtil.getUUID());
            phoneInfo.put("vendor", Build.BRAND);
            phoneInfo.put("deviceModel", Build.MODEL);
            phoneInfo.put("pushToken", MymoneyPreferences.getLastSyncSignPushToken());
            phoneInfo.put("mac", DeviceUtils.getMacAddress(BaseApplication.context));
            phoneInfo.put("ip", BaseInfoHelper.getIpAddress());
            phoneInfo.put("imei", BaseInfoManager.getImei());
            // Several keys are sent as fixed empty strings or 0, so they are always present but
            // carry no device data.
            phoneInfo.put("idfa", "");
            phoneInfo.put("isRoot", DeviceUtils.isRooted() ? 1 : 0);
            phoneInfo.put("idfv", "");
            phoneInfo.put("proxy", Proxy.getDefaultHost());
            phoneInfo.put("reslution", MyMoneyCommonUtil.getResolution());
            phoneInfo.put("density", ContextUtils.getDensity(BaseApplication.context));
            // Offset from UTC in milliseconds at the current instant, daylight saving included;
            // for UTC+8 this is 28800000.
            phoneInfo.put("timezone", Calendar.getInstance().getTimeZone().getOffset(System.currentTimeMillis()));
            phoneInfo.put("imsi", "");
            phoneInfo.put("operatorname", BaseInfoHelper.getOperatorName());
            phoneInfo.put("helicalAccelerator", 0);
            phoneInfo.put("camera", DeviceUtils.hasCamera(BaseApplication.context) ? 1 : 0);
            phoneInfo.put("phoneTime", System.currentTimeMillis());
            phoneInfo.put("language", Locale.getDefault().getLanguage());
            phoneInfo.put("isEmulator", BaseInfoManager.isEmulator() ? "Y" : "N");
            phoneInfo.put("wifiName", DeviceUtils.getWifiName(BaseApplication.context));
            phoneInfo.put("bssid", DeviceUtils.getBssid(BaseApplication.context));
            phoneInfo.put("totalStorage", DeviceUtils.getTotalStorage());
            phoneInfo.put("usedStorage", DeviceUtils.getUsedStorage());
            phoneInfo.put("availableMemery", DeviceUtils.getAvailableMemory(BaseApplication.context));
            phoneInfo.put("factoryTime", "");
            phoneInfo.put("deviceName", Build.MODEL);
            phoneInfo.put("trueIp", "");
            phoneInfo.put("isVpnUsed", "");
            phoneInfo.put("iccid", "");
            phoneInfo.put("blueMac", DeviceUtils.getBluetoothMac(BaseApplication.context));
            phoneInfo.put("buildSerial", Build.SERIAL);
            // Status bar height in pixels plus 45 dp converted to pixels; at density 3.0, 45 dp is
            // 135 px, so a 72 px status bar gives 207.
            phoneInfo.put("toolBarHeight", StatusBarUtils.getStatusBarHeight(BaseApplication.context) + DimenUtils.dp2px(BaseApplication.context, 45.0F));
            fPhoneInfo.put("message", "成功").put("code", 0).put("result", phoneInfo);
        } catch (Exception e) {
            try {
                fPhoneInfo.put("message", "失败").put("code", 1);
            } catch (JSONException e1) {
                TLog.logException("", "base", "ClientInfoHelper", e1);
            }
        }
        return fPhoneInfo;
    }

    /**
     * 获取用户信息
     */
    public static JSONObject getUserInfo() {
        // Three outcomes: a registered account gives loginFrom phone, a guest account gives
        // loginFrom guest, and neither gives code 1 with message 未登录 and no result; a registered
        // account wins over a guest one.
        JSONObject fuserInfo = new JSONObject();
        if (MyMoneyAccountManager.hasAccount()) {
            JSONObject userInfo = new JSONObject();
            // The encrypted token is read once and sent both as userid and, decrypted, as
            // decUserId.
            String token = MyMoneyAccountManager.getEncryptedToken();
            try {
                String account = MyMoneyAccountManager.getCurrentAccount();
                userInfo.put("account", account);
                userInfo.put("token", MymoneyPreferences.getZenlanixAccessToken());
                userInfo.put("tokenType", MymoneyPreferences.getZenlanixAccessTokenType());
                userInfo.put("phone", MyMoneyAccountManager.getPhone());
                userInfo.put("userid", token);
                userInfo.put("decUserId", EncryptUtil.decrypt(token));
                userInfo.put("email", MyMoneyAccountManager.getEmail());
                userInfo.put("nickName", MyMoneyAccountManager.getDefaultAccount());
                userInfo.put("loginFrom", "phone");
                String avatarUrl = AccountInfoPreferences.getAvatarUrl(account);
                userInfo.put("vipStatus", MyMoneyAccountManager.getAccountType());
                userInfo.put("avatarUrl", avatarUrl);
                fuserInfo.put("message", "成功").put("code", 0).put("result", userInfo);
            } catch (JSONException e) {
                TLog.logException("", "base", "ClientInfoHelper", e);
            }
        } else if (GuestAccountManager.hasGuestAccount()) {
            // Guest sessions send only their token, token type and guest account name.
            JSONObject userInfo = new JSONObject();
            try {
                userInfo.put("token", GuestAccountPreference.getToken());
                userInfo.put("tokenType", GuestAccountPreference.getTokenType());
                userInfo.put("guestAccount", GuestAccountPreference.getGuestAccount());
                userInfo.put("loginFrom", "guest");
                fuserInfo.put("message", "成功").put("code", 0).put("result", userInfo);
            } catch (JSONException e) {
                TLog.logException("", "base", "ClientInfoHelper", e);
            }
        } else {
            try {
                fuserInfo.put("message", "未登录").put("code", 1);
            } catch (JSONException e) {
                TLog.logException("", "base", "ClientInfoHelper", e);
            }
        }
        return fuserInfo;
    }

}
