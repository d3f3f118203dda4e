/*
 * String delegate backed by MMKV. It returns defaultValue when the key is absent or decodes to
 * null.
 */
package unnamed

import com.tencent.mmkv.MMKV

class StringPreference(key: String, private val defaultValue: String = "") :
    MmkvPropertyDelegate<String>(key) {
    override fun MMKV.readValue(key: String): String =
        decodeString(key, defaultValue) ?: defaultValue

    override fun MMKV.writeValue(key: String, value: String) {
        encode(key, value)
    }
}
