package unnamed

import kotlinx.coroutines.flow.Flow

/**
 * Implements Flow for Any without overriding any member.
 */
abstract class DefaultResultHandler:Flow<Any> {
}
