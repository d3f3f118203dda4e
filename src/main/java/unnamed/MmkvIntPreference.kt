/*
 * Reads and writes an Int under a key in MMKV through the delegate's hooks. A missing key reads as
 * defaultValue.
 */
package unnamed

import com.tencent.mmkv.MMKV

// 以 Int 类型读写 MMKV 中的键值
class MmkvIntPreference(key: String, val defaultValue: Int = 0) : MmkvPropertyDelegate<Int>(key) {
    override fun MMKV.readValue(key: String): Int {
        return decodeInt(key, defaultValue)
    }

    override fun MMKV.writeValue(key: String, value: Int) {
        encode(key, value)
    }

}
