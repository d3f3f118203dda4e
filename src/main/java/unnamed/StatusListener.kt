package unnamed

/**
 * Success carries a receipt, while error and cancel each carry a text description.
 */
interface StatusListener {
    fun onSuccess(receipt: String)
    fun onStart()
    fun onFinish()
    fun onError(description: String)
    fun onCancel(description: String)
}
