package unnamed

import androidx.annotation.IntRange
import androidx.compose.ui.graphics.ImageBitmap

/**
 * 默认读取完整的图片
 * 默认stride是width，意味着
 * 像素行在缓冲区中是密集连接的
 */
fun ImageBitmap.readPixels(
    buffer: IntArray,
    startX: Int = 0,
    startY: Int = 0,
    width: Int = this.width,
    height: Int = this.height,
    @IntRange(from = 0) offset: Int = 0,
    @IntRange(from = 0) stride: Int = width
) = readPixels(buffer, startX, startY, width, height, offset, stride)
