/*
 * Sends ad event beacons (show, click, close) for a splash ad to every tracking URL the ad
 * carries. The public report methods pick a URL list from the ad and hand it to reportAction.
 * reportAction skips emulators, takes one DeviceInfo snapshot and enqueues one Retrofit GET per
 * non-empty URL, then logs the outcome asynchronously. DeviceInfo collects OS, IMEI, MAC, current
 * IP, timestamp, model and a Wi-Fi flag, falling back to empty strings where a lookup throws. The
 * IP helper chooses mobile or Wi-Fi addressing from the active network type.
 */
package com.ixterio.android.splash;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;
import unnamed.NetworkUtils2;
import unnamed.CollectionUtilsKt;
import retrofit2.Retrofit;
import retrofit2.Call;
import unnamed.DeviceInfo3;
import retrofit2.Callback;
import unnamed.SplashAdData;

public class AdReporter {

    /**
     * 返回当前活动的网络Ip地址 <br/>
     * 当用户在使用数据流量时返回运营商下发的ip地址 <br/>
     * 当用户在使用WIFI时返回内网ip地址 <br/>
     * 以上情况不包含代理情况 <br/>
     * 若用户处于关闭网络状态时返回空字符串
     */
    private static String getActiveIp(Context context) {
        // The empty default is returned when there is no ConnectivityManager, no active network,
        // or a network type other than mobile or Wi-Fi.
        String result = "";
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return result;
        }
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo == null) {
            return result;
        }
        int type = networkInfo.getType();
        switch (type) {
            // On mobile data the address comes from scanning all interfaces, not from the cellular
            // network object itself.
            case ConnectivityManager.TYPE_MOBILE:
                result = getLocalIpv4();
                break;
            case ConnectivityManager.TYPE_WIFI:
                result = AdReporter.getWifiIp(context);
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Returns the first non-loopback IPv4 address in interface enumeration order, or "" when none
     * is found. A null enumeration or any other exception is swallowed by the catch and also
     * yields "".
     */
    private static String getLocalIpv4() {
        try {
            Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
            while (nis.hasMoreElements()) {
                NetworkInterface ni = nis.nextElement();
                if (ni != null) {
                    Enumeration<InetAddress> inetAddresses = ni.getInetAddresses();
                    while (inetAddresses.hasMoreElements()) {
                        InetAddress ip = inetAddresses.nextElement();
                        // The instanceof check skips IPv6 addresses, so a device with only IPv6
                        // gets "".
                        if (ip != null && !ip.isLoopbackAddress() && ip instanceof Inet4Address) {
                            return ip.getHostAddress();
                        }

                    }
                }
            }
        } catch (Exception e) {

        }
        return "";

    }

    /**
     * 获取内网ip地址
     */
    private static String getWifiIp(Context context) {
        String windIp = "";
        WifiManager wifiService = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiService == null) {
            return windIp;
        }
        WifiInfo connectionInfo = wifiService.getConnectionInfo();
        if (connectionInfo == null) {
            return windIp;
        }
        // The int holds the first octet in its lowest byte, e.g. 0x0101A8C0 gives 192.168.1.1. The
        // & 0xff masks keep each octet in 0..255 even though >> sign-extends, and a value of 0
        // formats as 0.0.0.0.
        int ipAddress = connectionInfo.getIpAddress();
        windIp = String.format("%d.%d.%d.%d", (ipAddress & 0xff), (ipAddress >> 8 & 0xff),
                (ipAddress >> 16 & 0xff), (ipAddress >> 24 & 0xff));
        return windIp;
    }


    /**
     * Each report method returns silently for a null ad or an empty URL list before anything is
     * collected or sent.
     */
    public static void reportClick(Context context, SplashAdData adSource){
        if (adSource == null || CollectionUtilsKt.isEmptyCollection(adSource.clickUrl)) {
            return;
        }
        reportAction(context,"click", adSource, adSource.clickUrl);
    }

    public static void reportClose(Context context,SplashAdData adSource) {
        if (adSource == null || CollectionUtilsKt.isEmptyCollection(adSource.closeUrl)) {
            return;
        }
        reportAction(context,"close", adSource, adSource.closeUrl);
    }

    public static void reportShow(Context context ,SplashAdData adSource) {
        if (adSource == null || CollectionUtilsKt.isEmptyCollection(adSource.showUrl)) {
            return;
        }
        reportAction(context,"show", adSource, adSource.showUrl);
    }

    /**
     * Sends the ad's single button link with the same "click" type as reportClick. A null or empty
     * link still reaches reportAction, where the per-URL isEmpty check skips it.
     */
    public static void reportClickUrl(Context context ,SplashAdData adSource) {
        ArrayList<String> urls = new ArrayList<>();
        urls.add(adSource.adBtnLink);

        if (CollectionUtilsKt.isEmptyCollection(urls)) {
           return;
        }
        reportAction(context,"click", adSource, urls);
    }


    /**
     * One snapshot is built per reportAction call and shared by every URL, so all beacons of one
     * event carry the same timestamp and device values.
     */
    private static class DeviceInfo {
        private String os;
        private String imei;
        private String idfa;
        private String mac;
        private String ip;
        private String timestamp;
        private String terminal;
        private String wifi;

        @SuppressLint("MissingPermission")
        DeviceInfo(Context context) {
            // OS is always sent as "0" and IDFA as an empty string.
            os = "0";
            idfa = "";
            try {
                imei = DeviceInfo3.getDeviceImei(context);
            } catch (Exception e) {
                imei = "";
            }
            try {
                // A null MAC makes toUpperCase throw, which the catch turns into "".
                mac = DeviceInfo3.getWifiMac(context).toUpperCase();
            } catch (Exception e) {
                mac = "";
            }
            try {
                ip = AdReporter.getActiveIp(context).toUpperCase();
            } catch (Exception e) {
                ip = "";
            }
            // Milliseconds since the epoch, sent as a decimal string.
            timestamp = System.currentTimeMillis() + "";
            String model = Build.MODEL;
            terminal = model != null ? model : "";
            wifi = NetworkUtils2.isWifiConnected(context) ? "1" : "0";
        }
    }

    @SuppressLint("MissingPermission")
    private static void reportAction(Context context, final String type, final SplashAdData adSource, List<String> url) {
        if (url == null || url.isEmpty()) {
            return;
        }
        try {
            // Nothing is reported on an emulator, and also nothing when the emulator check itself
            // throws.
            if (DeviceInfo3.isEmulator(context)) {
                return;
            }
        } catch (Exception e) {
            return;
        }
        final DeviceInfo info = new DeviceInfo(context);
        try {
            for (final String eachUrl : url) {
                if (TextUtils.isEmpty(eachUrl)) {
                    continue;
                }
                Uri uri = Uri.parse(eachUrl);
                // Only scheme and host form the base URL; the port, path and query stay in
                // eachUrl, which @Url sends as is. A URL that yields an invalid base makes the
                // builder throw, and because the try wraps the whole loop, the remaining URLs are
                // then not sent.
                String baseUrl = uri.getScheme() + "://" + uri.getHost();
                Retrofit retrofit = new Retrofit.Builder().baseUrl(baseUrl).build();
                AdReportService reportService = retrofit.create(AdReportService.class);
                Call<ResponseBody> report = reportService.report(eachUrl,
                        info.os,
                        info.imei,
                        info.idfa,
                        info.mac,
                        info.ip,
                        info.timestamp,
                        info.terminal,
                        info.wifi);
                // Each request runs asynchronously; its outcome is only logged, with no retry.
                report.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        SplashLog.createError().setThrowable(t).appendExtra("PlanId", adSource.planId).appendExtra("Url", eachUrl).log();
                    }
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // A non-2xx status takes the "fail" branch, the same as a null response.
                        if (response != null && response.isSuccessful()) {
                            SplashLog.createInfo().appendBody("report ad action success").appendExtra("PlanId", adSource.planId).appendExtra("Type", type).appendExtra("Url", eachUrl).log();
                        } else {
                            SplashLog.createInfo().appendBody("report ad action fail").appendExtra("PlanId", adSource.planId).appendExtra("Type", type).appendExtra("Url", eachUrl).log();
                        }
                    }
                });
            }
        } catch (Exception e) {
            SplashLog.createError().setThrowable(e).log();
        }
    }

}
