package unnamed

import kotlinx.coroutines.flow.Flow

/**
 * Flow specialised to Int. It declares no members of its own.
 */
abstract class IntegerComparer : Flow<Int>
