package unnamed

import androidx.annotation.MainThread
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult

/**
 * @see [ImageRequest.Listener.onStart]
 */
@Suppress("EXTENSION_SHADOWED_BY_MEMBER")
@MainThread
public inline fun ImageRequest.Listener.onStart(request: ImageRequest): Unit {}

/**
 * @see [ImageRequest.Listener.onError]
 */
@Suppress("EXTENSION_SHADOWED_BY_MEMBER")
@MainThread
public inline fun ImageRequest.Listener.onError(request: ImageRequest, result: ErrorResult): Unit {}

/**
 * @see [ImageRequest.Listener.onCancel]
 */
@Suppress("EXTENSION_SHADOWED_BY_MEMBER")
@MainThread
public inline fun ImageRequest.Listener.onCancel(request: ImageRequest): Unit {}

/**
 * @see [ImageRequest.Listener.onSuccess]
 */
@Suppress("EXTENSION_SHADOWED_BY_MEMBER")
@MainThread
public inline fun ImageRequest.Listener.onSuccess(request: ImageRequest, result: SuccessResult): Unit {}
