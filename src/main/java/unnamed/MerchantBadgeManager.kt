package unnamed

import com.beltezo.cloud.manager.PermissionManager
import com.tencent.mmkv.MMKV

/**
 * The badge on the merchant entry of the book's top and bottom bars: whether the user has
 * already opened the entry from each bar. The flags are kept on the device.
 */
object MerchantBadgeManager {

    class State(private var topBarRead: Boolean, private var bottomBarRead: Boolean) {
        fun isTopBarRead(): Boolean = topBarRead
        fun isBottomBarRead(): Boolean = bottomBarRead
        fun setTopBarRead(read: Boolean) { topBarRead = read }
        fun setBottomBarRead(read: Boolean) { bottomBarRead = read }
    }

    private val store by lazy { MMKV.mmkvWithID("merchant_badge") }

    private fun load() = State(store.decodeBool("top_bar_read", false), store.decodeBool("bottom_bar_read", false))

    /**
     * Hands the badge state to [callback] at once, only when the merchant function [code] is open
     * to the user; otherwise no badge is shown and the callback is not run.
     */
    fun query(code: String, callback: (State) -> Unit) {
        if (PermissionManager.isAllowed(code)) {
            callback(load())
        }
    }

    /** Changes the badge state through [block] and keeps the result. */
    fun update(block: (State) -> Unit) {
        val state = load()
        block(state)
        store.encode("top_bar_read", state.isTopBarRead())
        store.encode("bottom_bar_read", state.isBottomBarRead())
    }
}
