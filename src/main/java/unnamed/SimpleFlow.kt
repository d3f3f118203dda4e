package unnamed

import kotlinx.coroutines.flow.Flow

/**
 * The library's flow: a stream of values of type T, each handed to a collector; collecting may
 * suspend.
 */
typealias SimpleFlow<T> = Flow<T>
