package unnamed

import android.content.Context
import com.tencent.mmkv.MMKV

/**
 * A typed key/value preferences accessor backed by MMKV.
 *
 * Concrete implementations override [store]. The helpers taking an Int key
 * tag the value type in the high bits of the key; the helpers taking a
 * String key use it unchanged.
 */
abstract class MmkvPrefs(private val context: Context? = null) {

    /**
     * The MMKV instance used to back every property exposed by this instance. Subclasses give it
     * as store, store() or mmkv; with none of them the default MMKV instance is used.
     */
    open val store: MMKV
        get() = store()

    open fun store(): MMKV = mmkv

    open val mmkv: MMKV
        get() = MMKV.defaultMMKV()

    /** Boolean property; the key is tagged with 0x10000. */
    fun boolPref(key: Int): MmkvPropertyDelegate<Boolean> =
        BooleanMmkvDelegate((key or 0x10000).toString())

    /** Int property; the key is tagged with 0x20000. */
    fun intPref(key: Int): MmkvPropertyDelegate<Int> =
        MmkvIntPreference((key or 0x20000).toString())

    /** Long property; the key is tagged with 0x40000. */
    fun longPref(key: Int): MmkvPropertyDelegate<Long> =
        LongMmkvProperty((key or 0x40000).toString())

    /** String property; the key is tagged with 0x60000. */
    fun stringPref(key: Int): MmkvPropertyDelegate<String> =
        StringPreference((key or 0x60000).toString())

    /**
     * Long property stored under an explicit MMKV key.
     */
    fun longPrefNamed(
        key: String,
        defaultValue: Long = LONG_DEFAULT
    ): MmkvPropertyDelegate<Long> = LongMmkvProperty(key, defaultValue)

    /**
     * String property stored under an explicit MMKV key.
     */
    fun stringPrefNamed(
        key: String,
        defaultValue: String = STRING_DEFAULT
    ): MmkvPropertyDelegate<String> = StringPreference(key, defaultValue)

    /**
     * Tag example: intPref(5) is stored under "131077" (5 or 0x20000). Int keys must stay below
     * 0x10000 so the type bits never mix with the key.
     */
    companion object {
        // Defaults used when the named helpers get no explicit value.
        private const val LONG_DEFAULT = 0L
        private const val STRING_DEFAULT = ""
    }

    // 初始化mmkv
    init {
        // MMKV must be initialised before any delegate reads store. A non-null root directory
        // means it is already initialised, so initialize is skipped.
        if (MMKV.getRootDir() == null) {
            MMKV.initialize(context ?: BaseApplication.application)
        }
        if (MMKV.getRootDir() == null) {
            MMKV.initialize(BaseApplication.application)
        }
    }

}
