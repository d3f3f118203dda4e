package unnamed

import com.tencent.mmkv.MMKV

/**
 * Each property reads and writes its fixed key in thisRef.store. The property itself is ignored.
 */
abstract class MmkvPropertyDelegate<T>(private val key: String) : be7<MmkvPrefs, T> {

    override fun a(thisRef: MmkvPrefs, property: tw4<*>): T {
        return readValue(thisRef.store, key)
    }

    override fun c(thisRef: MmkvPrefs, property: tw4<*>, value: T) {
        writeValue(thisRef.store, key, value)
    }

    abstract fun readValue(mmkv: MMKV, key: String): T

    abstract fun writeValue(mmkv: MMKV, key: String, value: T)
}
