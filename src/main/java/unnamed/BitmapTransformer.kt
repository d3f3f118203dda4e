package unnamed

import android.graphics.Bitmap

import coil.size.Size
import coil.transform.Transformation

/**
 * 对[Bitmap]进行变换的接口 (Coil's Transformation, so an ImageRequest takes it).
 */
interface BitmapTransformer : Transformation {

    /** 此变换的缓存键。 */
    override val cacheKey: String

    /**
     * 对[input]执行变换并返回结果位图。
     *
     * @param input 要变换的[Bitmap]。
     * @param size 请求的[Size]尺寸。
     */
    override suspend fun transform(input: Bitmap, size: Size): Bitmap
}
