package unnamed

/**
 * Declares no members of its own. Behaviour comes entirely from SimpleFlow<Any>.
 */
abstract class ObjectReceiver : SimpleFlow<Any>
