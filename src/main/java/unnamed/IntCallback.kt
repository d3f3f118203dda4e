package unnamed

/**
 * Receives a single Int value through onValue.
 */
interface IntCallback {
    fun onValue(value: Int)
}
