package unnamed

/**
 * Declares no members of its own. Behaviour comes entirely from SimpleFlow<Any>.
 */
class ObjectReceiver : SimpleFlow<Any>
