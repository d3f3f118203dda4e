package unnamed

/**
 * Implements SimpleFlow for Any without overriding any member.
 */
abstract class DefaultResultHandler:SimpleFlow<Any> {
}
