package unnamed

/**
 * Implements SimpleFlow for Any without overriding any member.
 */
class DefaultResultHandler:SimpleFlow<Any> {
}
