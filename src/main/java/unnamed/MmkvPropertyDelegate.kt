/*
 * Base for property delegates that keep a value in an MmkvPrefs' store under a fixed key. Every
 * get and set goes straight to MMKV, and subclasses supply the typed readValue and writeValue.
 */
package unnamed

import com.tencent.mmkv.MMKV
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

abstract class MmkvPropertyDelegate<T>(private val key: String) : ReadWriteProperty<MmkvPrefs, T> {

    override fun getValue(thisRef: MmkvPrefs, property: KProperty<*>): T {
        return thisRef.store.readValue(key)
    }

    override fun setValue(thisRef: MmkvPrefs, property: KProperty<*>, value: T) {
        thisRef.store.writeValue(key, value)
    }

    abstract fun MMKV.readValue(key: String): T

    abstract fun MMKV.writeValue(key: String, value: T)
}
