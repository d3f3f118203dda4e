package unnamed;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.beltezo.biz.analytis.count.data.LocationEvent;
import com.beltezo.biz.analytis.count.data.WifiEvent;
import com.beltezo.vendor.lbs.MyMoneyLocationManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class WifiRiskCollector {

    /**
     * Result sink for reportLocation: onLocationReady gets the assembled event, and onError covers
     * both a failed location request and an exception while building the event.
     */
    public interface LocationCallback {
        void onLocationReady(LocationEvent event);

        void onError();
    }

    /**
     * Returns the saved network configurations, or a new empty list when the permission check
     * fails, the system returns null or the call throws, so callers can iterate the result without
     * a null check.
     */
    @SuppressLint("MissingPermission")
    public static List<WifiConfiguration> getConfiguredWifiList(Context context) {
        List<WifiConfiguration> configuredList = null;
        try {
            if (PermissionHelper.hasPermissions(context, Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.ACCESS_FINE_LOCATION)) {
                configuredList = ((WifiManager) BaseApplication.application.getSystemService(Context.WIFI_SERVICE)).getConfiguredNetworks();
            }
        } catch (Exception e) {
            // 获取失败时返回空列表
        }
        return configuredList == null ? new ArrayList<WifiConfiguration>() : configuredList;
    }

    /**
     * 获取wifi连接信息
     *
     * @param context 上下文
     * @return Wifi连接信息
     */
    public static WifiInfo getConnectionInfo2(Context context) {
        try {
            // Returns null unless the Wi-Fi state check passes and at least one of the two
            // location checks passes; an exception while reading the connection also yields null.
            if (!PermissionHelper.hasPermission(context, Manifest.permission.ACCESS_WIFI_STATE)
                    || (!(PermissionHelper.hasPermissions(context, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                    || PermissionHelper.hasPermissions(context, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)))) {
                return null;
            }
            return ((WifiManager) BaseApplication.application.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 上报位置信息
     *
     * @param locationContext 位置上下文
     */
    public static void reportLocation(final Context context, final String locationContext, final LocationCallback callback) {
        // Without a callback, or when the location permission check fails, the method returns at
        // once and no callback fires.
        if (callback == null || !PermissionHelper.hasPermissions(context, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
            return;
        }
        MyMoneyLocationManager.getInstance().requestLocation(new LoadCallback() {
            @Override
            public void onSuccess(LocationInfo locationInfo) {
                // A null location is ignored, so neither callback method runs for it.
                if (locationInfo != null) {
                    try {
                        LocationEvent locationEvent = new LocationEvent();
                        locationEvent.suid = AccountManager.getAccountName();
                        locationEvent.systemName = "Android";
                        // Timestamp, latitude and longitude are stored as strings; the timestamp
                        // is epoch milliseconds.
                        locationEvent.timestamp = String.valueOf(System.currentTimeMillis());
                        locationEvent.udid = CommonUtil.getUuid();
                        locationEvent.locationContext = locationContext;
                        locationEvent.latitude = String.valueOf(locationInfo.getLatitude());
                        locationEvent.longitude = String.valueOf(locationInfo.getLongitude());
                        if (callback != null) {
                            callback.onLocationReady(locationEvent);
                        }
                    } catch (Exception e) {
                        // Any exception while filling the event is logged and then reported to the
                        // callback as onError.
                        LogHelper.logCaught("", "", "RiskControlUploadHelper", e);
                        if (callback != null) {
                            callback.onError();
                        }
                    }
                }
            }

            @Override
            public void onError(int i, String str) {
                if (callback != null) {
                    callback.onError();
                }
            }
        });
    }

    /**
     * 将整形的ip转换为字符串形式的ip
     */
    public static String intToIp(int ipInt) {
        // Writes the lowest byte first. Example: 0x0100A8C0 gives 192.168.0.1.
        StringBuffer sb = new StringBuffer();
        sb.append(((ipInt >> 0) & 0xff) + ".");
        sb.append(((ipInt >> 8) & 0xff) + ".");
        sb.append(((ipInt >> 16) & 0xff) + ".");
        sb.append((ipInt >> 24) & 0xff);
        return sb.toString();
    }

    /**
     * wifi热点扫描结果
     */
    public static List<ScanResult> getScanResults2(Context context) {
        List<ScanResult> results = null;
        try {
            // Same gate as getConnectionInfo2; a failed check or an exception leaves the result as
            // an empty list rather than null.
            if (PermissionHelper.hasPermission(context, Manifest.permission.ACCESS_WIFI_STATE) && (PermissionHelper.hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) || PermissionHelper.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION))) {
                results = ((WifiManager) BaseApplication.application.getSystemService(Context.WIFI_SERVICE)).getScanResults();
            }
        } catch (Exception e) {
            // 获取失败时返回空列表
        }
        return results == null ? new ArrayList<ScanResult>() : results;
    }

    /**
     * 判断某个ssid是否在已保存的wifi配置中
     */
    public static boolean isConfiguredSsid(List<WifiConfiguration> list, String str) {
        // An empty name or a null list means no match.
        if (TextUtils.isEmpty(str) || list == null) {
            return false;
        }
        Iterator<WifiConfiguration> it = list.iterator();
        WifiConfiguration wifiConfiguration;
        do {
            if (!it.hasNext()) {
                return false;
            }
            wifiConfiguration = it.next();
            if (wifiConfiguration == null) {
                continue;
            }
        } while (!str.equals(wifiConfiguration.SSID));
        return true;
    }

    /**
     * Removes one pair of surrounding double quotes, so "\"home\"" becomes home; a null,
     * one-character or unquoted value is returned unchanged.
     */
    private static String stripQuotes(String ssid) {
        if (ssid != null && ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /**
     * Returns -1 for a null name, and 0 for a null or empty list or when nothing matches. It
     * returns 1 as soon as a non-null scan entry's SSID equals the name exactly; null entries and
     * null SSIDs are skipped.
     */
    public static int getScanState(String str, List<ScanResult> list) {
        if (str != null) {
            if (list != null && !list.isEmpty()) {
                Iterator<ScanResult> it = list.iterator();
                ScanResult scanResult;
                do {
                    if (!it.hasNext()) {
                        return 0;
                    }
                    scanResult = it.next();
                } while (scanResult == null || scanResult.SSID == null || !str.equals(scanResult.SSID));
                return 1;
            }
            return 0;
        }
        return -1;
    }

    /**
     * 搜集Wi-Fi相关事件
     */
    public static List<WifiEvent> collectWifiEvents(Context context, String udid, String suid, String wifiContext) {
        List<WifiEvent> arrayList = new ArrayList<>();
        // If the location permission check fails, an empty list is returned.
        if (PermissionHelper.hasPermissions(context, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
            List<ScanResult> scanResults2 = getScanResults2(context);
            WifiInfo connectionInfo2 = getConnectionInfo2(context);
            List<WifiConfiguration> configuredWifiList = getConfiguredWifiList(context);
            // One timestamp is shared by every event from this call.
            long currentTimeMillis = System.currentTimeMillis();
            // Without connection info no events are produced at all, even when scan results exist.
            if (connectionInfo2 != null && scanResults2 != null) {
                String SSID = connectionInfo2.getSSID();
                // 去掉SSID两端的引号
                if (!(SSID == null || !SSID.startsWith("\"") || !SSID.endsWith("\""))) {
                    if (SSID.length() == 2) {
                        SSID = "";
                    } else if (SSID.length() > 2) {
                        char[] cArr = new char[(SSID.length() - 2)];
                        System.arraycopy(SSID.toCharArray(), 1, cArr, 0, SSID.length() - 2);
                        SSID = new String(cArr);
                    }
                }
                WifiEvent wifiEvent = new WifiEvent();
                wifiEvent.udid = udid;
                wifiEvent.suid = suid;
                wifiEvent.wifiSsid = SSID;
                wifiEvent.wifiBssid = connectionInfo2.getBSSID();
                // Signal strength and link speed carry unit suffixes: for example, -55 becomes
                // -55dBm and 72 becomes 72Mbps.
                wifiEvent.wifiRssi = String.valueOf(connectionInfo2.getRssi()) + "dBm";
                wifiEvent.wifiMac = connectionInfo2.getMacAddress();
                wifiEvent.wifiScanning = 1;
                // Compares the still-quoted getSSID value, not the stripped SSID above, against
                // the saved configuration SSIDs.
                wifiEvent.wifiConnected = isConfiguredSsid(configuredWifiList, connectionInfo2.getSSID()) ? 1 : 0;
                wifiEvent.wifiConnecting = 1;
                // Only the connection event carries IP, MAC and link speed; wifiConnecting 1 marks
                // it as the current link.
                wifiEvent.wifiIp = intToIp(connectionInfo2.getIpAddress());
                wifiEvent.wifiIsHidden = connectionInfo2.getHiddenSSID() ? 1 : 0;
                wifiEvent.linkSpeed = String.valueOf(connectionInfo2.getLinkSpeed()) + "Mbps";
                wifiEvent.wifiContext = wifiContext;
                wifiEvent.timestamp = String.valueOf(currentTimeMillis);
                arrayList.add(wifiEvent);
                // Adds one event per non-null scan result, with an empty MAC and wifiConnecting 0.
                Iterator<ScanResult> it = scanResults2.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    ScanResult scanResult = it.next();
                    if (scanResult == null) {
                        continue;
                    } else {
                        WifiEvent wifiEvent2 = new WifiEvent();
                        wifiEvent2.udid = udid;
                        wifiEvent2.suid = suid;
                        wifiEvent2.wifiSsid = scanResult.SSID;
                        wifiEvent2.wifiBssid = scanResult.BSSID;
                        wifiEvent2.wifiRssi = String.valueOf(scanResult.level) + "dBm";
                        wifiEvent2.wifiMac = "";
                        wifiEvent2.wifiConnected = isConfiguredSsid(configuredWifiList, connectionInfo2.getSSID()) ? 1 : 0;
                        wifiEvent2.wifiConnecting = 0;
                        wifiEvent2.wifiScanning = 1;
                        wifiEvent2.wifiContext = wifiContext;
                        wifiEvent2.timestamp = String.valueOf(currentTimeMillis);
                        arrayList.add(wifiEvent2);
                    }
                }
                // Adds one event per non-null saved configuration, each with wifiConnected set to
                // 1.
                Iterator<WifiConfiguration> it2 = configuredWifiList.iterator();
                while (true) {
                    if (!it2.hasNext()) {
                        break;
                    }
                    WifiConfiguration wifiConfiguration = it2.next();
                    if (wifiConfiguration == null) {
                        continue;
                    } else {
                        WifiEvent wifiEvent3 = new WifiEvent();
                        wifiEvent3.udid = udid;
                        wifiEvent3.suid = suid;
                        wifiEvent3.wifiSsid = wifiConfiguration.SSID;
                        wifiEvent3.wifiBssid = wifiConfiguration.BSSID;
                        wifiEvent3.wifiConnected = 1;
                        // Quotes are stripped before matching against scan results, so a saved
                        // "\"home\"" counts as seen when a scan entry reads home.
                        wifiEvent3.wifiScanning = getScanState(stripQuotes(wifiConfiguration.SSID), scanResults2);
                        // wifiConnecting is 1 only when the saved SSID equals the current
                        // connection's raw SSID string.
                        wifiEvent3.wifiConnecting = wifiConfiguration.SSID.equals(connectionInfo2.getSSID()) ? 1 : 0;
                        wifiEvent3.wifiIsHidden = wifiConfiguration.hiddenSSID ? 1 : 0;
                        wifiEvent3.wifiContext = wifiContext;
                        wifiEvent3.timestamp = String.valueOf(currentTimeMillis);
                        arrayList.add(wifiEvent3);
                    }
                }
            }
            return arrayList;
        }
        return arrayList;

    }
}
