/*
 * Collects three device identifiers, each returned as a string with its own prefix, or as an empty
 * string when the source is missing, fails, or gives a value listed in the constants here as
 * unusable. The Android ID comes from Settings.Secure, the device ID from DeviceInfo3, and the MAC
 * address from the wlan0 network interface, formatted by formatMac. Lookup exceptions are caught,
 * and the getter then returns an empty string.
 */
package com.beltezo.core.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.net.NetworkInterface;
import java.util.Enumeration;

import unnamed.DelegatingLogger;
import unnamed.DeviceInfo3;

/**
 * 生成设备信息的相关方法
 */
public class DeviceInfoUtil {
    private static final String TAG = "DeviceInfoUtil";

    /**
     * Values equal to any of these constants are treated the same as no value and give an empty
     * result.
     */
    private static final String INVALID_DEVICE_ID = "000000000000000";
    private static final String INVALID_ANDROID_ID = "9774d56d682e549c";
    private static final String INVALID_MAC_ADDRESS_1 = "00:00:00:00:00:00";
    private static final String INVALID_MAC_ADDRESS_2 = "02:00:00:00:00:00";

    private static final byte[] HEX_DIGITS = { 48, 49, 50, 51, 52, 53, 54, 55,
            56, 57, 65, 66, 67, 68, 69, 70 };

    private static String formatMac(byte[] mac) {
        if (mac == null || mac.length != 6) {
            return "";
        }

        // Room for 17 bytes: two digits for each of the six bytes plus five separators.
        byte[] buf = new byte[6 * 2 + 5];
        int j = 0;
        for (int i = 0; i <= 5; ++i) {
            byte k = mac[i];
            // Masking with 240 before the shift keeps sign-extended negative bytes in range: for k
            // = -1 the index is (0xFFFFFFFF & 240) >> 4 = 15, and k & 0xF is also 15.
            buf[j] = HEX_DIGITS[((k & 240) >> 4)];
            buf[(j + 1)] = HEX_DIGITS[(k & 0xF)];
            // Only the first five pairs get a separator; at i = 5, j is 15, so the last pair fills
            // indexes 15 and 16 and the buffer ends exactly full.
            if (i != 5) {
                buf[(j + 2)] = 58;
                j += 3;
            }
        }

        return new String(buf);
    }

    /**
     * Returns "aid-" plus the Android ID, or an empty string for a null context, a failed lookup,
     * an empty value or the listed constant.
     */
    public static String getAndroidID(Context context) {
        String androidID = "";
        try {
            if (context != null) {
                androidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }

        } catch (Exception e) {
            e.toString();
        }

        if (TextUtils.isEmpty(androidID) || INVALID_ANDROID_ID.equals(androidID)) {
            return "";
        } else {
            return "aid-" + androidID;
        }
    }

    /**
     * Same pattern as getAndroidID with the "did-" prefix, filtering out empty results and the
     * listed constant.
     */
    public static String getDeviceId(Context context) {
        String deviceId = "";
        try {
            if (context != null) {
                deviceId = DeviceInfo3.getDeviceId(context, "");
            }
        } catch (Exception e) {
            e.toString();
        }

        if (TextUtils.isEmpty(deviceId) || INVALID_DEVICE_ID.equals(deviceId)) {
            return "";
        }

        return "did-" + deviceId;
    }

    public static String getMacAddress(Context context) {
        String address = "";
        // The context only decides whether the lookup runs; getWifiMac does not use it.
        if (context != null) {
            address = getWifiMac();
        }

        if (TextUtils.isEmpty(address) || INVALID_MAC_ADDRESS_1.equals(address)
                || INVALID_MAC_ADDRESS_2.equals(address)) {
            return "";
        }
        return "mac-" + address;
    }

    /**
     * Takes the first interface named exactly wlan0 and stops looking; a null hardware address or
     * one not six bytes long gives an empty string, as do no interfaces or an exception, which is
     * logged.
     */
    public static String getWifiMac() {
        String macStr = "";
        try {
            Enumeration<NetworkInterface> intfs = NetworkInterface.getNetworkInterfaces();
            if (intfs == null) {
                return macStr;
            }

            while (intfs.hasMoreElements()) {
                NetworkInterface intf = intfs.nextElement();
                if (intf.getName().equals("wlan0")) {
                    byte[] mac = intf.getHardwareAddress();
                    macStr = formatMac(mac);
                    break;
                }
            }
        } catch (Exception e) {
            DelegatingLogger.getInstance().logError("tag", e);
        }

        return macStr;
    }
}
