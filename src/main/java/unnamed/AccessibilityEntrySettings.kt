package unnamed

import com.beltezo.data.kv.AppKv

/**
 * The add-transaction button's long-press entry (无障碍_长按记一笔): the voice add-transaction switch
 * that the default payout/income settings show and save, and the page a long press opens when
 * voice is off. The first commit calls it under five names (FeatureConfig, VoiceAddTransManager,
 * StateProvider, AddTransConfig and this one, the fullest); its callers are pointed here. The
 * switch lives in the app-wide key-value store beside AppKv's other voice-bill flags.
 */
object AccessibilityEntrySettings {
    private const val KEY_VOICE_SWITCH = "add_trans_voice_entry_switch"
    private const val KEY_LONG_PRESS_URL = "add_trans_long_press_url"

    /** Type 1: the voice add-transaction switch (the only type the settings save). */
    const val TYPE_VOICE = 1

    @Volatile
    private var voiceSwitchOn: Boolean? = null

    @JvmStatic
    fun getInstance(): AccessibilityEntrySettings = this

    /** Whether the voice switch is offered (the voice bill screens ship in this build). */
    fun isAvailable(): Boolean = true

    /** The stored state of the voice switch; on until the user turns it off. */
    fun getState(): Boolean {
        return voiceSwitchOn ?: AppKv.mmkv.decodeBool(KEY_VOICE_SWITCH, true).also { voiceSwitchOn = it }
    }

    /** Saves a switch of the given type; a null state counts as off. */
    fun saveSwitchState(type: Int, on: Boolean?) {
        if (type == TYPE_VOICE) {
            val state = on == true
            AppKv.mmkv.encode(KEY_VOICE_SWITCH, state)
            voiceSwitchOn = state
        }
    }

    /** Re-reads the stored settings (the home page calls it when it starts). */
    fun refresh() {
        voiceSwitchOn = null
        getState()
    }

    /** A long press on the add button starts voice bookkeeping. */
    fun isVoiceEnabled(): Boolean = isAvailable() && getState()

    /** The page a long press opens when voice is off; empty when none is set. */
    fun getLongPressUrl(): String = AppKv.mmkv.decodeString(KEY_LONG_PRESS_URL, "") ?: ""

    fun isLongPressEnabled(): Boolean = getLongPressUrl().isNotEmpty()

    /** Whether the add button takes a long press at all. */
    fun isLongClickEnabled(): Boolean = isVoiceEnabled() || isLongPressEnabled()
}
