package unnamed

import kotlinx.coroutines.flow.Flow

/**
 * Declares no members; all behavior comes from Flow<Any>.
 */
internal abstract class EmptyValueHolder : Flow<Any>
