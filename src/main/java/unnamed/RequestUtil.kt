/*
 * Builds request metadata: it checks encrypted pairs, produces a device-info JSON string, encrypts
 * the user name and token, and supplies a user agent. The device-info and user-agent strings are
 * cached in volatile fields where empty means not built yet, so concurrent first calls may each
 * build the value and the last write wins.
 */
package unnamed

import org.json.JSONException
import org.json.JSONObject

object RequestUtil {

    @JvmStatic
    fun isValidEncryptPair(encryptPair: CipherUtils.EncryptedPair?): Boolean =
        encryptPair != null &&
            !encryptPair.encryptedKey.isNullOrEmpty() &&
            !encryptPair.encryptedValue.isNullOrEmpty()

    @Volatile
    private var deviceInfoCache: String = ""

    @JvmStatic
    fun getDeviceInfoJson(): String{
        if(deviceInfoCache.isEmpty()){
            try {
                val json = JSONObject()
                val uuid = if ("01" == "01")
                    // device_id holds the Base64 form of CommonUtil.deviceUuid.
                    Base64Utils.encode(CommonUtil.deviceUuid)
                else CommonUtil.deviceUuid
                // Control characters are stripped from the free-text fields; platform, device_id,
                // channel and encrypt go in unchanged.
                json.put("model", StringUtils5.removeControlChars(DeviceInfo3.model))
                json.put("platform", "Android")
                json.put("os_version", StringUtils5.removeControlChars(DeviceInfo3.osVersion))
                json.put("device_id", uuid)
                json.put("product_name", StringUtils5.removeControlChars(CommonUtil.channelName))
                json.put("product_version", StringUtils5.removeControlChars(CommonUtil.versionName))
                json.put("locale", StringUtils5.removeControlChars(DeviceInfo3.getLocale()))
                json.put("time_zone", StringUtils5.removeControlChars(java.util.TimeZone.getDefault().id))
                json.put("channel", ChannelManager.getChannelOrDefault())
                json.put("encrypt", "01")
                // The cache is written only after every put succeeds; on an exception it stays
                // empty, this call returns empty and the next call retries.
                deviceInfoCache = json.toString()
            } catch (e: Exception) {
                LogHelper.logCaught("", "base", "RequestUtil", e)
            }
        }
        return deviceInfoCache
    }

    @JvmStatic
    fun buildUserTokenPair(): CipherUtils.EncryptedPair {
        val userTokenJson = JSONObject()
        try {
            userTokenJson.put("UserName", AccountManager.getAccountName())
            userTokenJson.put("Token", AppPreferences.getAccessToken())
        } catch (e: JSONException) {
            LogHelper.logCaught("", "base", "RequestUtil", e)
        }
        return CipherUtils.createEncryptedPair(userTokenJson.toString())
    }
    @Volatile
    private var userAgentCache: String =""

    fun getUserAgent(): String {
        if (userAgentCache.isEmpty()) {
            userAgentCache = UserAgentFactory.buildUserAgent()
        }
        return userAgentCache
    }
}
