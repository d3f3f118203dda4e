package unnamed

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.channels.BufferOverflow

/**
 * Upstream plus buffer size, overflow policy and context; carries no logic itself.
 */
internal class BufferedFlow<T>(
    val upstream: SimpleFlow<T>,
    val extraBufferCapacity: Int,
    val onBufferOverflow: BufferOverflow,
    val context: CoroutineContext
)
