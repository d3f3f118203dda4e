/*
 * Reads and writes a Long under one MMKV key, returning defaultValue (0 unless given) when the key
 * is absent.
 */
package unnamed

import com.tencent.mmkv.MMKV

class LongMmkvProperty(key: String, private val defaultValue: Long = 0) :
    MmkvPropertyDelegate<Long>(key) {
    override fun MMKV.readValue(key: String): Long {
        return decodeLong(key, defaultValue)
    }

    override fun MMKV.writeValue(key: String, value: Long) {
        encode(key, value)
    }

}
