/*
 * Carries a snapshot of Wi-Fi state for the riskctrl department under business ID
 * device_wifi_list. Callers fill the public fields directly, and isLegal always returns true.
 */
package com.beltezo.biz.analytis.count.data;

import com.google.gson.annotations.SerializedName;
import com.ixterio.nlog.GsonLogEvent;
import com.ixterio.nlog.actlog.ActLogEvent;

/**
 * 设备WiFi打点事件
 */
public class WifiEvent implements ActLogEvent, GsonLogEvent {

    @SerializedName("suid")
    public String suid = "";
    @SerializedName("udid")
    public String udid = "";
    @SerializedName("wifi_ssid")
    public String wifiSsid = "";
    @SerializedName("wifi_bssid")
    public String wifiBssid = "";
    @SerializedName("wifi_rssi")
    public String wifiRssi = "";
    @SerializedName("wifi_mac")
    public String wifiMac = "";
    /**
     * The int flags start at -1 until a caller assigns them. wifiContext and timestamp have no
     * initializer, so they stay null until set.
     */
    @SerializedName("wifi_just_joined")
    public int wifiJustJoined = -1;
    @SerializedName("wifi_scanning")
    public int wifiScanning = -1;  // 正在扫描
    @SerializedName("wifi_connected")
    public int wifiConnected = -1;  // 已经连接
    @SerializedName("wifi_connecting")
    public int wifiConnecting = -1;  // 正在连接
    @SerializedName("wifi_ip")
    public String wifiIp = "";    // 连接ip
    @SerializedName("wifi_is_hidden")
    public int wifiIsHidden = -1;
    @SerializedName("link_speed")
    public String linkSpeed = "";
    @SerializedName("wifi_context")
    public String wifiContext;
    @SerializedName("product_context")
    public String productContext = "app";
    @SerializedName("system_name")
    public String systemName = "Android";
    @SerializedName("product_name")
    public String productName = "ssj";
    @SerializedName("timestamp")
    public String timestamp;

    /**
     * The routing IDs are written inline here rather than held in constants as in LocationEvent.
     */
    @Override
    public String businessID() {
        return "device_wifi_list";
    }

    @Override
    public String departmentID() {
        return "riskctrl";
    }

    @Override
    public boolean isLegal() {
        return true;
    }

    @Override
    public String module() {
        return "act_log";
    }

}
