package unnamed

import kotlinx.coroutines.flow.Flow

/**
 * Declares no members of its own; all behaviour comes from Flow<Any>.
 */
abstract class PlaceholderObjectTask : Flow<Any>
