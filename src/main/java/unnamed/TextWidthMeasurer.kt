/*
 * Measures text width for three roles: header, first column and body. Each role has its own
 * anti-aliased Paint, whose text size is converted from sp once, at construction. Every measure
 * method adds 1 px to the measured width, rounds it to an integer and converts the pixels to a Dp.
 */
package unnamed

import android.content.Context
import android.graphics.Paint
import androidx.compose.ui.unit.Dp
import kotlin.math.roundToInt

/**
 * 使用原生Paint测量文本宽度
 */
class TextWidthMeasurer(
    private val context: Context,
    private val headTextSize: Float = 10F,
    private val firstColumnTextSize: Float = 12F,
    private val bodyTextSize: Float = 14F,
) {
    /**
     * 表头字号
     */
    private val headPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        // By default the sizes are 10 sp for the header, 12 sp for the first column and 14 sp for
        // the body.
        textSize = context.spToPx(headTextSize)
    }

    /**
     * 首列字号
     */
    private val firstColumnPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = context.spToPx(firstColumnTextSize)
    }

    /**
     * 表体字号
     */
    private val bodyPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = context.spToPx(bodyTextSize)
    }

    /**
     * 测量表体文本宽度
     */
    fun measureBodyWidth(text: String): Dp {
        // For example, a measured width of 41.3 px becomes 42.3, rounds to 42 px, and that integer
        // is passed to pxToDip.
        return Dp(
            context.pxToDip(
                bodyPaint
                    .measureText(text)
                    .plus(1)
                    .roundToInt()
            )
        )
    }

    /**
     * 测量首列文本宽度
     */
    fun measureFirstColumnWidth(text: String): Dp {
        return Dp(
            context.pxToDip(
                firstColumnPaint
                    .measureText(text)
                    .plus(1)
                    .roundToInt()
            )
        )
    }

    /**
     * 测量表头文本宽度
     */
    fun measureHeadWidth(text: String): Dp {
        return Dp(
            context.pxToDip(
                headPaint
                    .measureText(text)
                    .plus(1)
                    .roundToInt()
            )
        )
    }
}
