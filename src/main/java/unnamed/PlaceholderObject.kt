package unnamed

import kotlinx.coroutines.flow.Flow

/**
 * Declares no members of its own; everything comes from Flow<Any?>.
 */
abstract class PlaceholderObject : Flow<Any?>
