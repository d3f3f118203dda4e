package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView
import androidx.annotation.DrawableRes
import coil.ImageLoader
import coil.request.ImageRequest
import coil.size.Size
import coil.transform.Transformation

/**
 * The app's image loading entry: the shared Coil loader, and a small request that loads a url or
 * a drawable resource into an ImageView through it, with a placeholder, a scale type and bitmap
 * transformations.
 */
object ImageLoadHelper {

    @JvmStatic
    fun getInstance(context: Context): ImageLoader = ImageLoaderProvider.get(context)

    @JvmStatic
    fun loadUrl(url: String?): Request = Request(url)

    @JvmStatic
    fun loadResource(@DrawableRes resId: Int): Request = Request(resId)

    class Request internal constructor(private val data: Any?) {
        private var placeholder = 0
        private var scaleType: ImageView.ScaleType? = null
        private val transformations = ArrayList<BitmapTransformation>()

        fun placeholder(@DrawableRes resId: Int): Request = apply { placeholder = resId }

        fun scaleType(type: ImageView.ScaleType): Request = apply { scaleType = type }

        fun transform(transformation: BitmapTransformation): Request = apply { transformations.add(transformation) }

        /** Starts the load; the view shows the placeholder, if any, until the image arrives. */
        fun into(view: ImageView) {
            scaleType?.let { view.scaleType = it }
            val builder = ImageRequest.Builder(view.context).data(data).target(view)
            if (placeholder != 0) builder.placeholder(placeholder)
            if (transformations.isNotEmpty()) builder.transformations(transformations.map { BitmapTransformationAdapter(it) })
            getInstance(view.context).enqueue(builder.build())
        }
    }

    /** Runs one of the app's bitmap transformations as a Coil transformation. */
    private class BitmapTransformationAdapter(private val transformation: BitmapTransformation) : Transformation {
        override val cacheKey: String
            get() = transformation.key()

        override suspend fun transform(input: Bitmap, size: Size): Bitmap = transformation.transform(input)
    }
}
