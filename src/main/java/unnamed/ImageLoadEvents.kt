/*
 * Holds static hooks for the stages of a Coil image request, from start, key and mapping through
 * fetch, decode and transform to completion, error or cancel. Every body is empty, so calling any
 * hook has no effect. The thread annotations record where each hook is expected to run, but they
 * are not enforced at runtime.
 */
package unnamed

import android.graphics.Bitmap

import androidx.annotation.MainThread
import androidx.annotation.WorkerThread

import coil.ImageLoader
import coil.decode.Decoder
import coil.fetch.Fetcher
import coil.request.ImageRequest
import coil.size.Size

object ImageLoadEvents {
    /**
     * The decode hooks run on a worker thread and bracket the decoder's work; the end hook also
     * receives the decoded drawable.
     */
    @JvmStatic
    @WorkerThread
    fun onDecodeStart(imageLoader: ImageLoader, request: ImageRequest, decoder: Decoder, options: ImageRequestOptions) {
    }

    @JvmStatic
    @WorkerThread
    fun onDecodeEnd(imageLoader: ImageLoader, request: ImageRequest, decoder: Decoder, options: ImageRequestOptions, drawable: SampledDrawable) { }


    /**
     * The fetch hooks mirror the decode pair, with the end hook receiving the fetch result.
     */
    @JvmStatic
    @WorkerThread
    fun onFetchStart(imageLoader: ImageLoader, request: ImageRequest, fetcher: Fetcher, options: ImageRequestOptions) { }

    @JvmStatic
    @WorkerThread
    fun onFetchEnd(imageLoader: ImageLoader, request: ImageRequest, fetcher: Fetcher, options: ImageRequestOptions, result: DefaultBase) { }


    /**
     * The mapping start hook gets the mapped data as a String, while the end hook gets it as Any.
     */
    @JvmStatic
    @MainThread
    fun onMapStart(imageLoader: ImageLoader, request: ImageRequest, mappedData: String) { }

    @JvmStatic
    @MainThread
    fun onMapEnd(imageLoader: ImageLoader, request: ImageRequest, mappedData: Any) { }


    @JvmStatic
    @MainThread
    fun onKeyStart(imageLoader: ImageLoader, request: ImageRequest, key: Any) { }

    @JvmStatic
    @MainThread
    fun onKeyEnd(imageLoader: ImageLoader, request: ImageRequest, key: Any) {}


    @JvmStatic
    @MainThread
    fun onStart(imageLoader: ImageLoader, request: ImageRequest) { }

    @JvmStatic
    @MainThread
    fun onTransitionStart(imageLoader: ImageLoader, request: ImageRequest, result: ErrorResult) { }

    @JvmStatic
    @MainThread
    fun onCancel(imageLoader: ImageLoader, request: ImageRequest) { }

    @JvmStatic
    @MainThread
    fun onError(imageLoader: ImageLoader, request: ImageRequest, result: DrawableResult) { }

    @JvmStatic
    @MainThread
    fun onSizeResolved(imageLoader: ImageLoader, request: ImageRequest, size: Size) { }

    @JvmStatic
    @MainThread
    fun onCompleted(imageLoader: ImageLoader, request: ImageRequest) { }

    /**
     * The transform hooks see the bitmap before and after transformation, on a worker thread.
     */
    @JvmStatic
    @WorkerThread
    fun onTransformStart(imageLoader: ImageLoader, request: ImageRequest, bitmap: Bitmap) { }

    @JvmStatic
    @WorkerThread
    fun onTransformEnd(imageLoader: ImageLoader, request: ImageRequest, bitmap: Bitmap) { }

    /**
     * The placeholder may be null, so any body added here must handle a null argument.
     */
    @JvmStatic
    @MainThread
    fun onPlaceholderStart(imageLoader: ImageLoader, request: ImageRequest, placeholder: ImagePlaceholder?) { }

    @JvmStatic
    @MainThread
    fun onPlaceholderEnd(imageLoader: ImageLoader, request: ImageRequest, placeholder: ImagePlaceholder?) { }
}
