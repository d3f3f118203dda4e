package unnamed

/**
 * onChange carries no arguments, so implementers must read any state they need themselves.
 */
interface SupportHideListener {
    fun onChange()
}
