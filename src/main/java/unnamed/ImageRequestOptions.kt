/*
 * Holds one fixed set of options for an image load: bitmap config and colour space, target size
 * and scaling, disk cache key, HTTP headers, tags, parameters, and the memory, disk and network
 * cache policies. copy builds a new instance with only the named options changed. equals and
 * hashCode compare the fields by value, so two separately built instances with the same options
 * are treated as equal.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.ColorSpace
import android.os.Build
import coil.request.CachePolicy
import coil.request.Parameters
import coil.request.Tags
import coil.size.Scale
import coil.size.Size
import okhttp3.Headers

/**
 * 加载图片时使用的一组请求选项
 */
class ImageRequestOptions(
    val context: Context,
    val config: Bitmap.Config,
    val colorSpace: ColorSpace?,
    val size: Size,
    val scale: Scale,
    val allowInexactSize: Boolean,
    val allowRgb565: Boolean,
    val premultipliedAlpha: Boolean,
    val diskCacheKey: String?,
    val headers: Headers,
    val tags: Tags,
    val parameters: Parameters,
    val memoryCachePolicy: CachePolicy,
    val diskCachePolicy: CachePolicy,
    val networkCachePolicy: CachePolicy
) {

    /**
     * Every parameter defaults to the current field, so callers name only what changes. For
     * example, copy(scale = Scale.FIT) keeps the other fourteen values.
     */
    fun copy(
        context: Context = this.context,
        config: Bitmap.Config = this.config,
        colorSpace: ColorSpace? = this.colorSpace,
        size: Size = this.size,
        scale: Scale = this.scale,
        allowInexactSize: Boolean = this.allowInexactSize,
        allowRgb565: Boolean = this.allowRgb565,
        premultipliedAlpha: Boolean = this.premultipliedAlpha,
        diskCacheKey: String? = this.diskCacheKey,
        headers: Headers = this.headers,
        tags: Tags = this.tags,
        parameters: Parameters = this.parameters,
        memoryCachePolicy: CachePolicy = this.memoryCachePolicy,
        diskCachePolicy: CachePolicy = this.diskCachePolicy,
        networkCachePolicy: CachePolicy = this.networkCachePolicy
    ): ImageRequestOptions {
        // Arguments are positional, so their order must match the primary constructor. Swapping
        // two values of the same type, such as the three CachePolicy values or the Boolean flags,
        // still compiles and gives wrong results.
        return ImageRequestOptions(
            context, config, colorSpace, size, scale, allowInexactSize, allowRgb565, premultipliedAlpha,
            diskCacheKey, headers, tags, parameters, memoryCachePolicy, diskCachePolicy, networkCachePolicy
        )
    }

    override fun equals(other: Any?): Boolean {
        // Identity short-circuit skips comparing all fields when an instance is compared with
        // itself.
        if (this === other) return true
        // ColorSpace 仅在 API 26 及以上参与比较
        return other is ImageRequestOptions &&
                context == other.context &&
                config == other.config &&
                (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || colorSpace == other.colorSpace) &&
                size == other.size &&
                scale == other.scale &&
                allowInexactSize == other.allowInexactSize &&
                allowRgb565 == other.allowRgb565 &&
                premultipliedAlpha == other.premultipliedAlpha &&
                diskCacheKey == other.diskCacheKey &&
                headers == other.headers &&
                tags == other.tags &&
                parameters == other.parameters &&
                memoryCachePolicy == other.memoryCachePolicy &&
                diskCachePolicy == other.diskCachePolicy &&
                networkCachePolicy == other.networkCachePolicy
    }

    /**
     * Folds the field hashes in constructor order, each step being 31 times the previous result
     * plus the next hash. For example, field hashes 1 and 2 give 31 * 1 + 2 = 33 after two steps.
     */
    override fun hashCode(): Int {
        var result = context.hashCode()
        result = 31 * result + config.hashCode()
        // A null colorSpace contributes 0 rather than throwing, and diskCacheKey is handled the
        // same way below.
        result = 31 * result + (colorSpace?.hashCode() ?: 0)
        result = 31 * result + size.hashCode()
        result = 31 * result + scale.hashCode()
        result = 31 * result + allowInexactSize.hashCode()
        result = 31 * result + allowRgb565.hashCode()
        result = 31 * result + premultipliedAlpha.hashCode()
        result = 31 * result + (diskCacheKey?.hashCode() ?: 0)
        result = 31 * result + headers.hashCode()
        result = 31 * result + tags.hashCode()
        result = 31 * result + parameters.hashCode()
        result = 31 * result + memoryCachePolicy.hashCode()
        result = 31 * result + diskCachePolicy.hashCode()
        result = 31 * result + networkCachePolicy.hashCode()
        return result
    }
}
