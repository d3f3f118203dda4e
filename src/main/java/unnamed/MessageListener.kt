package unnamed

/**
 * Callbacks for incoming text, alone or paired with a user id.
 */
interface MessageListener {
    fun onTextReceived(text: String)
    fun onTextPairReceived(userId: String, text: String)
    fun dispose()
}
