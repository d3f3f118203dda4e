package unnamed

import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Response

suspend fun Call.await(): Response = suspendCancellableCoroutine { continuation ->
    // The callback resumes the continuation and also handles its cancellation
    val callback = ContinuationCallback(this, continuation)
    enqueue(callback)
    // Registered after enqueue, so cancelling the coroutine reaches the callback for the already
    // queued call.
    continuation.invokeOnCancellation(callback)
}
