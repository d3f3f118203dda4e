package unnamed

/**
 * Process-wide registry that passes enabled and amount changes to every listener in the order they
 * were added. A listener added twice is notified twice, and one removal drops only one of its
 * entries. Listeners stay referenced until they are removed.
 */
object RechargeListenerManager {
    private val rechargeListeners: ArrayList<RechargeListener> = ArrayList()

    fun addRechargeListener(listener: RechargeListener) {
        rechargeListeners.add(listener)
    }

    fun removeRechargeListener(listener: RechargeListener) {
        if (rechargeListeners.size != 0) {
            rechargeListeners.remove(listener)
        }
    }

    fun notifyEnabledChanged(enabled: Boolean) {
        if (rechargeListeners.size == 0) return
        for (listener in rechargeListeners)
            listener.onEnabledChanged(enabled)
    }

    fun notifyAmountChanged(amount: Int) {
        if (rechargeListeners.size == 0) return
        for (listener in rechargeListeners)
            listener.onAmountChanged(amount)
    }

    interface RechargeListener {
        fun onEnabledChanged(enabled: Boolean)
        fun onAmountChanged(amount: Int)
    }
}
