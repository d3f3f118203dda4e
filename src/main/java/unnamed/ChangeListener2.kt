package unnamed

/**
 * onChange carries no arguments, so implementers must read any state they need themselves.
 */
interface ChangeListener2 {
    fun onChange()
}
