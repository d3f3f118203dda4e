package unnamed

import kotlinx.coroutines.flow.Flow

/**
 * Flow with type Any that declares no members of its own.
 */
abstract class EmptyObjectCallback : Flow<Any>
