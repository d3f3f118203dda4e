package unnamed

import androidx.annotation.Px

import coil.size.Scale

import kotlin.math.max
import kotlin.math.min

/**
 * 图片缩放大小计算器，其中[Scale.FIT]表示完整容纳在目标区域内，[Scale.FILL]表示填满目标区域
 */
object ImageScaleCalculator {
    /**
     * 计算将源图片缩放到目标区域[dstWidth]*[dstHeight]所用的 2 的幂采样大小，结果至少为 1。
     */
    @JvmStatic
    fun computeSampleSize(
        /** 源图片宽度. */
        @Px srcWidth: Int,
        /** 源图片高度. */
        @Px srcHeight: Int,
        /** 要处理的目标宽度. */
        @Px dstWidth: Int,
        /** 要处理的目标高度. */
        @Px dstHeight: Int,
        /** 缩放配置. */
        scale: Scale
    ): Int {
        // Always start with the lowest power of two sample size that produces an image with at least
        // one side larger than the requested size.
        val widthSize: Int = Integer.highestOneBit(srcWidth / dstWidth)
        val heightSize: Int = Integer.highestOneBit(srcHeight / dstHeight)
        // Example: a 4000x3000 source into a 1000x1000 target gives 4 and 2. FILL picks 2 and FIT
        // picks 4. A source smaller than the target makes highestOneBit return 0, which is why the
        // result is raised to 1. A zero target dimension throws ArithmeticException.
        var size: Int = when (scale) {
            Scale.FILL -> min(widthSize, heightSize)
            Scale.FIT -> max(widthSize, heightSize)
        }

        // Ensure the size is at least 1.
        return size.coerceAtLeast(1)
    }

    /** Compute the scale to fit/fill [srcWidth]x[srcHeight] into [dstWidth]x[dstHeight]. */
    @JvmStatic
    fun computeScaleDouble(
        /** 源图片宽度. */
        @Px srcWidth: Double,
        /** 源图片高度. */
        @Px srcHeight: Double,
        /** 要处理的目标宽度. */
        @Px dstWidth: Double,
        /** 要处理的目标高度. */
        @Px dstHeight: Double,
        /** 缩放配置. */
        scale: Scale
    ): Double {
        // Example: a 200x100 source into a 100x100 target gives 0.5 and 1.0. FILL takes 1.0 to
        // cover the target, and FIT takes 0.5 to stay inside it.
        val widthPercent: Double = dstWidth / srcWidth
        val heightPercent: Double = dstHeight / srcHeight
        return when (scale) {
            Scale.FILL -> max(widthPercent, heightPercent)
            Scale.FIT -> min(widthPercent, heightPercent)
        }
    }

    /** Compute the scale to fit/fill [srcWidth]x[srcHeight] into [dstWidth]x[dstHeight]. */
    @JvmStatic
    fun computeScaleInt(
        /** 源图片宽度. */
        @Px srcWidth: Int,
        /** 源图片高度. */
        @Px srcHeight: Int,
        /** 要处理的目标宽度. */
        @Px dstWidth: Int,
        /** 要处理的目标高度. */
        @Px dstHeight: Int,
        /** 缩放配置. */
        scale: Scale
    ): Double {
        // Converting before dividing avoids integer division. A zero source side yields Infinity
        // instead of throwing.
        val widthPercent: Double = dstWidth.toDouble() / srcWidth
        val heightPercent: Double = dstHeight.toDouble() / srcHeight
        return when (scale) {
            Scale.FILL -> max(widthPercent, heightPercent)
            Scale.FIT -> min(widthPercent, heightPercent)
        }
    }
}
