/*
 * Keeps a JSON object of device info in every registered storage provider, encoded by a codec and
 * then URL-encoded. Saving first reads what is stored and lays the new keys over it, so old keys
 * survive unless they are overwritten. Reading decodes each provider's data and keys the parsed
 * objects by provider id, in provider order. sourceSelector then picks one of those objects. A
 * failure in one provider is skipped so the others still run, and any outer failure ends in a
 * silent no-op or a null result.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import java.net.URLDecoder
import java.net.URLEncoder
import org.json.JSONException
import org.json.JSONObject

class DeviceInfoStorageUtils {

    companion object {

        /**
         * Only this companion can replace the codec. saveDeviceInfo encodes with it and
         * obtainDeviceInfo decodes with it, so the two methods must stay exact inverses.
         */
        var aesCipher: ConfigCodec = object : ConfigCodec {

            override fun encode(config: String): String {
                return CipherUtils.encryptDefault(config)
            }

            override fun decode(config: String): String {
                return CipherUtils.decrypt(config)
            }
        }
            private set

        /**
         * The selector is given a LinkedHashMap, so the first entry comes from the earliest
         * provider in list order that gave parseable data.
         */
        var sourceSelector: JsonSourceMerger = object : JsonSourceMerger {

            // Uses the first stored source, if any.
            override fun merge(source: Map<String, JSONObject>): JSONObject? {
                val iterator = source.entries.iterator()
                if (iterator.hasNext()) {
                    return iterator.next().value
                }
                return null
            }
        }
            private set

        /**
         * Only one provider is registered, so saving writes one copy and the selector sees at most
         * one source.
         */
        private val storageProviders: List<ChannelInfo> = ArrayList<ChannelInfo>().apply {
            add(DeviceInfoFileStore())
        }

        /**
         * This is a shallow copy: keys already in target are replaced, and nested objects are
         * shared by reference rather than cloned.
         */
        @Throws(JSONException::class)
        fun copyJson(src: JSONObject, target: JSONObject) {
            val keys = src.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                target.put(key, src.opt(key))
            }
        }

        /**
         * Returns true when at least one non-empty key holds a value that is not an empty string.
         * For example, {"a":""} gives false and {"a":0} gives true. An explicit JSON null comes
         * back as JSONObject.NULL, which counts as content.
         */
        fun hasValidContent(json: JSONObject?): Boolean {
            if (json == null) {
                return false
            }
            val keys = json.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                if (TextUtils.isEmpty(key)) continue
                val value = json.opt(key)
                if (value != null && (value !is String || value.isNotEmpty())) {
                    return true
                }
            }
            return false
        }

        @JvmStatic
        fun saveDeviceInfo(context: Context?, deviceInfo: JSONObject?) {
            if (context != null && deviceInfo != null && hasValidContent(deviceInfo)) {
                try {
                    val existing = obtainDeviceInfo(context)
                    val merged = JSONObject()
                    if (existing != null) {
                        copyJson(existing, merged)
                    }
                    // The new keys are copied last so they win over the stored ones.
                    copyJson(deviceInfo, merged)
                    val encoded = aesCipher.encode(merged.toString())
                    val encodedUtf8 = URLEncoder.encode(encoded, "UTF-8")
                    if (encodedUtf8 != null) {
                        for (provider in storageProviders) {
                            // Each provider write has its own try, so one failing write does not
                            // stop the rest.
                            try {
                                val saved = provider.isEnabledForConfig(context, encodedUtf8)
                                LogHelper.logDebug("DeviceInfoStorageUtils", "save device info , result $saved")
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                } catch (_: Exception) {
                }
            }
        }

        @JvmStatic
        fun obtainDeviceInfo(context: Context?): JSONObject? {
            if (context != null) {
                try {
                    val sourceMap = LinkedHashMap<String, JSONObject>()
                    for (provider in storageProviders) {
                        try {
                            val channelData = provider.getChannelName(context)
                            if (channelData.isNotEmpty()) {
                                val decoded = aesCipher.decode(URLDecoder.decode(channelData, "UTF-8"))
                                if (!TextUtils.isEmpty(decoded)) {
                                    val json = JSONObject(decoded)
                                    sourceMap[provider.getChannelId()] = json
                                }
                            }
                        } catch (_: Exception) {
                        }
                    }
                    val merged = sourceSelector.merge(sourceMap)
                    // A selected object with no real content is treated as absent.
                    if (merged != null && !hasValidContent(merged)) {
                        return null
                    }
                    LogHelper.logDebug("DeviceInfoStorageUtils", "obtain device info  $merged")
                    return merged
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            LogHelper.logDebug("DeviceInfoStorageUtils", "obtain device info to null")
            return null
        }
    }
}
