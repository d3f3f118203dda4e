package unnamed

import com.beltezo.data.kv.AppKv

/**
 * The bottom bar's add-transaction entrance: its configured icon URL and title, kept in the
 * app-wide key-value store beside AccessibilityEntrySettings' switch; empty when none is set, and
 * the home screen then shows the default title.
 */
class EntranceSettings private constructor() {

    fun getAddTransIcon(): String = AppKv.mmkv.decodeString(KEY_ICON, "") ?: ""

    fun getAddTransTitle(): String = AppKv.mmkv.decodeString(KEY_TITLE, "") ?: ""

    companion object {
        private const val KEY_ICON = "add_trans_entrance_icon"
        private const val KEY_TITLE = "add_trans_entrance_title"
        private val instance = EntranceSettings()

        @JvmStatic
        fun getInstance(): EntranceSettings = instance

        /** The add-transaction button's own label (MainAddTransBtn's default text), for every layout type. */
        fun getDefaultTitle(layoutType: Int): String = "记一笔"
    }
}
