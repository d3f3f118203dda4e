/*
 * Stores a Boolean property in MMKV under the given key. Reads fall back to defaultValue when that
 * key has no stored value.
 */
package unnamed

import com.tencent.mmkv.MMKV

/**
 * Boolean类型属性代理
 */
class BooleanMmkvDelegate(
    key: String,
    private val defaultValue: Boolean = false,
) : MmkvPropertyDelegate<Boolean>(key) {
    override fun MMKV.writeValue(key: String, value: Boolean) {
        encode(key, value)
    }

    override fun MMKV.readValue(key: String): Boolean {
        return decodeBool(key, defaultValue)
    }
}
