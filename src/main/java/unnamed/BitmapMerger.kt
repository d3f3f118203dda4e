/*
 * Stacks a list of bitmaps top to bottom into one new ARGB_8888 bitmap. The result is as wide as
 * the widest input and as tall as all heights added together, and it takes the first bitmap's
 * density. Every bitmap is drawn at x = 0, so beside a narrower bitmap the area stays transparent.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
object BitmapMerger {
    /**
     * 合并bitmap
     */
    fun mergeBitmapsVertically(bitmaps: MutableList<Bitmap>): Bitmap? {
        // An empty list yields null instead of a zero-sized bitmap, which createBitmap would
        // reject.
        if (bitmaps.isEmpty()) {
            return null
        }

        // A single bitmap is returned as the same instance, not a copy, so recycling the result
        // also recycles the input.
        if (bitmaps.size == 1) {
            return bitmaps[0]
        }
        // 合并后图片的宽度取各图片宽度的最大值
        var width: Int = bitmaps[0].getWidth()
        // 判断合并后图片的高度
        var height: Int = bitmaps[0].getHeight()
        val density: Int = bitmaps[0].getDensity()
        for (i in 1..<bitmaps.size) {
            if (width < bitmaps[i].getWidth()) {
                width = bitmaps[i].getWidth()
            }
            height += bitmaps[i].getHeight()
        }
        // 创建纵向拼接的空白图片
        var tempBitmap: Bitmap =
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        tempBitmap.setDensity(density)
        // 创建画布
        val canvas1: Canvas = Canvas(tempBitmap)
        // 合成图片
        val paint1: Paint = Paint()
        paint1.setDither(true)
        canvas1.drawBitmap(bitmaps[0], 0f, 0f, paint1)
        var h: Int = 0
        for (j in 1..<bitmaps.size) {
            // Each y offset is the running sum of the heights above it; for example, heights 100,
            // 50 and 80 put the second bitmap at y 100 and the third at y 150.
            h += bitmaps[j - 1].getHeight()
            canvas1.drawBitmap(bitmaps[j], 0f, h.toFloat(), paint1)
        }

        return tempBitmap
    }
}
