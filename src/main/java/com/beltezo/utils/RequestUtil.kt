/*
 * Builds and caches the identifying strings attached to requests: a JSON device description and a
 * user agent. It also checks an encryption key pair. Each string is built on first use and kept in
 * a volatile field. An empty cached value means "not built yet", so a failed or empty build is
 * tried again on the next call.
 */
package com.beltezo.utils

import android.text.TextUtils
import com.zenlanix.tlog.TLog
import unnamed.UserAgentFactory
import com.ixterio.android.extensions.encrypt.Base64
import com.ixterio.android.extensions.framework.DeviceUtils
import kotlin.jvm.JvmStatic
import org.json.JSONObject
import java.util.TimeZone

object RequestUtil {

    @JvmStatic
    fun isEncryptPairValid(mEncryptPair: EncryptUtil.EncryptPair?): Boolean {
        // TextUtils.isEmpty treats null and "" alike, so the pair passes only when it exists and
        // both halves hold text.
        return mEncryptPair != null && !TextUtils.isEmpty(mEncryptPair.first) && !TextUtils.isEmpty(mEncryptPair.second)
    }

    //缓存device info
    @Volatile
    private var deviceInfoCache = ""

    @JvmStatic
    fun getDeviceInfo(): String {

        if (deviceInfoCache.isEmpty()) {
            try {
                val json = JSONObject()
                val encryptMode = "01"
                var deviceId = MyMoneyCommonUtil.getDeviceId()
                // The mode is fixed at "01", so the device id is always Base64-encoded, and the
                // same value is written to the "encrypt" field below.
                if (encryptMode == "01") { //需要Base64编码
                    deviceId = Base64.encode(deviceId)
                }
                json.put("model", DeviceUtils.getModel().orEmpty())
                json.put("platform", "Android")
                json.put("os_version", DeviceUtils.getOsVersion().orEmpty())
                json.put("device_id", deviceId)
                json.put("product_name", MyMoneyCommonUtil.getProductName().orEmpty())
                json.put("product_version", MyMoneyCommonUtil.getProductVersion().orEmpty())
                json.put("locale", DeviceUtils.getLocale().orEmpty())
                json.put("time_zone", TimeZone.getDefault().id.orEmpty())
                json.put("channel", ChannelUtil.getChannel())
                json.put("encrypt", encryptMode)
                deviceInfoCache = json.toString()
            } catch (e: Exception) {
                // On failure nothing is cached, so this call returns an empty string and the next
                // call rebuilds the JSON.
                TLog.error("", "base", "RequestUtil", e)
            }
        }
        return deviceInfoCache
    }

    //缓存ua
    @Volatile
    private var userAgentCache = ""
    fun getUserAgent(): String {
        // If buildUserAgent returns an empty string, it is called again next time.
        if (userAgentCache.isEmpty()) {
            userAgentCache = UserAgentFactory.buildUserAgent()
        }
        return userAgentCache
    }
}
