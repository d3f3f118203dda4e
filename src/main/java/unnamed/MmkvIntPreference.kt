package unnamed

import com.tencent.mmkv.MMKV

// 以 Int 类型读写 MMKV 中的键值
class MmkvIntPreference(key: String, val defaultValue: Int = 0) : MmkvPreference<Int>(key) {
    override fun readValue(mmkv: MMKV, key: String): Int {
        // Returns defaultValue when the key was never stored.
        return mmkv.decodeInt(key, defaultValue)
    }

    override fun writeValue(mmkv: MMKV, key: String, value: Int) {
        mmkv.encode(key, value)
    }

}
