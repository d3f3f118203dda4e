/*
 * Turns a book cover image into a masked cover thumbnail. transform decodes the mask drawable,
 * whose size sets the output size. It crops the input either centred to the mask's aspect ratio
 * (custom pictures) or by trimming fixed side margins (skin covers), scales the crop to the mask
 * size, and passes it to createTransformedBitmap. That method clips the image to a white rounded
 * shape with separate left and right radii and draws the mask on top. equals, hashCode and
 * cacheKey are all derived from the three constructor values.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF

import androidx.annotation.Px

import coil.size.Size

import com.zenlanix.lib.base.R

import kotlin.math.ceil

class BookCoverTransformation(
    private val isCustomPic: Boolean,
    @Px
    private val leftCornerRadius: Int,
    @Px
    private val rightCornerRadius: Int
) : BitmapTransformer {
    override suspend fun transform(input: Bitmap, size: Size): Bitmap {

        // 1.获取蒙层
        val maskBitmap =
            BitmapFactory.decodeResource(AppContextHolder.context.resources, R.drawable.pic_book_cover_mask_v12)

        // 2.定义大小
        val targetWidth = maskBitmap.width
        val targetHeight = maskBitmap.height

        // 3.裁剪
        val inputWidth = input.width
        val inputHeight = input.height
        val cropBitmap: Bitmap
        if (isCustomPic) {
            // 自定义图片按蒙层宽高比居中裁剪
            val scaleX: Float
            val scaleY: Float
            val cropWidth: Int
            val cropHeight: Int
            // Aspect ratios are compared by cross-multiplying in Long so large sizes cannot
            // overflow Int. Example: a 2000x1000 input against a 300x400 mask gives 2000*400 >
            // 1000*300, so the input is wider; scale = 1000/400 = 2.5, crop width = 750, height
            // 1000, starting at x = 625.
            if (inputWidth.toLong() * targetHeight > inputHeight.toLong() * targetWidth) {
                scaleX = inputHeight.toFloat() / targetHeight.toFloat()
                scaleY = inputHeight.toFloat() / targetHeight.toFloat()
                cropWidth = (targetWidth * scaleX).toInt()
                cropHeight = inputHeight
            } else {
                scaleX = inputWidth.toFloat() / targetWidth.toFloat()
                scaleY = inputWidth.toFloat() / targetWidth.toFloat()
                cropWidth = inputWidth
                cropHeight = (targetHeight * scaleY).toInt()
            }
            cropBitmap = Bitmap.createBitmap(
                input,
                (inputWidth - cropWidth) / 2,
                (inputHeight - cropHeight) / 2,
                cropWidth,
                cropHeight
            )
        } else {
            // 除去皮肤封面左右间距
            val leftSpace = ceil(inputWidth * 0.0287f).toInt()
            val rightSpace = ceil(inputWidth * 0.1149f).toInt()
            cropBitmap = Bitmap.createBitmap(input, leftSpace, 0, inputWidth - leftSpace - rightSpace, inputHeight)
        }

        // 4.缩放图片
        val scaledBitmap = Bitmap.createScaledBitmap(cropBitmap, targetWidth, targetHeight, false)

        // 5.结合蒙层
        return createTransformedBitmap(scaledBitmap, maskBitmap)
    }

    /**
     * 定制化的转换：左右两侧分别使用不同的圆角半径，并结合蒙层
     */
    fun createTransformedBitmap(bitmap: Bitmap, maskBitmap: Bitmap): Bitmap {
        val reWidth = bitmap.width
        val reHeight = bitmap.height

        // space 皮肤封面与裁剪图的间距（针对蒙层）
        val leftSpace = ceil(reWidth * 0.0172f).toInt()
        val rightSpace = ceil(reWidth * 0.9827f).toInt()

        val transformedBitmap = Bitmap.createBitmap(reWidth, reHeight, Bitmap.Config.ARGB_8888)
        transformedBitmap.density = bitmap.density
        val canvas = Canvas(transformedBitmap)

        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.color = Color.WHITE

        // 1. 先以右侧圆角半径绘制整个 **圆角矩形**
        val rightRadiusRect = Rect(leftSpace, 0, rightSpace, reHeight)
        val rightRectF = RectF(rightRadiusRect)
        canvas.drawRoundRect(rightRectF, rightCornerRadius.toFloat(), rightCornerRadius.toFloat(), paint)

        // 2. 再以左侧圆角半径绘制左半部分的 **圆角矩形**，覆盖左侧的圆角
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)
        // This shape ends at half of rightSpace and shares the left edge with the first one;
        // because both white shapes are unioned, the left corners show the smaller of the two
        // radii.
        val leftRadiusRect = Rect(leftSpace, 0, rightSpace / 2, reHeight)
        val leftRectF = RectF(leftRadiusRect)
        canvas.drawRoundRect(leftRectF, leftCornerRadius.toFloat(), leftCornerRadius.toFloat(), paint)

        // 3. 裁剪掉多余的部分
        // 使用 SRC_IN 模式只保留图片与圆角矩形重叠的部分
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        // The image is drawn full size at the origin, so it must already match the canvas size,
        // which transform ensures by scaling to the mask size.
        canvas.drawBitmap(bitmap, 0f, 0f, paint)

        // 重置 paint 的 Xfermode，并绘制蒙层
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)
        // The mask is drawn without a paint, at full size over the clipped image.
        canvas.drawBitmap(maskBitmap, 0f, 0f, null)
        return transformedBitmap
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        // Equality uses the same three values as hashCode and cacheKey, keeping cache lookups
        // consistent.
        return (other is BookCoverTransformation) && (isCustomPic == other.isCustomPic &&
                leftCornerRadius == other.leftCornerRadius &&
                rightCornerRadius == other.rightCornerRadius)
    }

    override val cacheKey: String get() {
        // Example key: custom true, right 12, left 8 gives
        // BookCoverThumbnailCoilTransformation-true-12-8, with the right radius before the left.
        return ("BookCoverThumbnailCoilTransformation" + "-" + isCustomPic + "-" + rightCornerRadius + "-" + leftCornerRadius)
    }

    override fun hashCode(): Int {
        var result = isCustomPic.hashCode()
        result = 31 * result + leftCornerRadius
        result = 31 * result + rightCornerRadius
        return result
    }

    companion object {

    }
}
