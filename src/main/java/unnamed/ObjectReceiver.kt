package unnamed

import kotlinx.coroutines.flow.Flow

/**
 * Declares no members of its own. Behaviour comes entirely from Flow<Any>.
 */
abstract class ObjectReceiver : Flow<Any>
