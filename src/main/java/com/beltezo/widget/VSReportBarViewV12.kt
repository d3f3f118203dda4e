/*
 * Horizontal report bar drawn as a rounded rectangle from the left edge, whose width is progress
 * times the measured width. The setters store progress and colour, then requestLayout. onMeasure
 * recomputes barWidth and, while the one-shot grow animation still exists, restarts it from 0 to
 * barWidth. onDraw advances that animation each frame through invalidate until it ends, then drops
 * it, so later layouts draw the bar statically.
 */
package com.beltezo.widget

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.Transformation
import androidx.annotation.ColorInt
import com.beltezo.trans.R
import unnamed.BarGrowAnimation
import unnamed.LogHelper
import kotlin.math.max

class VSReportBarViewV12(context: Context, attrs: AttributeSet) : View(context, attrs) {

    companion object {
        /**
         * Index of zeroColor in colors, which is transparent.
         */
        private const val ZERO_VALUE_MODE = 3
    }

    private val tagName = "VSReportBarView"

    /**
     * Pixel radius used for both corner axes.
     */
    private val radius = 5

    // 执行动画时间
    private val duration: Long = 1000

    // 能显示的最小进度
    private val minProgress = 0.01f

    private val transformation = Transformation()
    /**
     * One-shot: it is set to null when it finishes or on clearAnimation and is never recreated, so
     * only the first growth animates.
     */
    private var barAnimation: BarGrowAnimation? = BarGrowAnimation()

    private var payoutColor = 0
    private var incomeColor = 0
    private var budgetColor = 0
    private var zeroColor = 0
    /**
     * Ordered payout, income, budget, zero, matching colorIndex.
     */
    private var colors: IntArray? = null
    // 当前颜色模式 ：0：支出 1：收入 2：预算
    private var colorIndex = 0
    var value = 0.0
        private set
    private var viewWidth = 0
    private var viewHeight = 0
    private var progress = 0f
    private var barWidth = 0f

    private lateinit var bgPaint: Paint
    private lateinit var strokePaint: Paint
    private lateinit var highlightPaint: Paint
    private lateinit var rect: RectF

    /**
     * An out-of-range index falls back to index 0; for example, 5 yields payoutColor. It needs
     * colors to be non-null.
     */
    private val bgDrawableByColorIdx: Int
        get() = if (colorIndex >= 0 && colorIndex < colors!!.size) colors!![colorIndex] else colors!![0]

    init {
        val res = context.resources
        try {
            payoutColor = res.getColor(R.color.list_progress_payoutV12)
            incomeColor = res.getColor(R.color.list_progress_incomeV12)
            budgetColor = res.getColor(R.color.list_progress_budgetV12)
            zeroColor = Color.TRANSPARENT
            colors = intArrayOf(payoutColor, incomeColor, budgetColor, zeroColor)
        } catch (e: Resources.NotFoundException) {
            // When a colour resource is missing, colors stays null.
            LogHelper.logCaught("流水", "trans", tagName, e)
        }

        initPaints()
    }

    fun initPaints() {
        bgPaint = Paint().apply { isAntiAlias = true }
        strokePaint = Paint().apply {
            isAntiAlias = true
            color = Color.WHITE
            strokeWidth = 1f
        }
        highlightPaint = Paint().apply { color = Color.WHITE }
        rect = RectF()
    }

    fun setBarProgress(progress: Float, @ColorInt color: Int) {
        // Sets the paint colour directly and leaves colorIndex unchanged, so the zero-mode check
        // in onMeasure uses the previous index.
        this.progress = max(minProgress, progress)
        bgPaint.color = color

        // Triggers onMeasure so barWidth is recomputed and the animation restarts.
        requestLayout()
    }

    /**
     * 为View设置大小及颜色值
     * @param progress 进度值
     * @param color 颜色下标
     */
    fun setBarValues(progress: Float, color: Int, value: Double) {
        // Raises tiny values to a visible floor: 0.003 becomes 0.01.
        this.progress = if (progress >= minProgress) progress else minProgress
        this.colorIndex = color
        this.value = value
        bgPaint.color = bgDrawableByColorIdx

        requestLayout()
    }

    override fun clearAnimation() {
        super.clearAnimation()
        barAnimation?.apply {
            cancel()
            barAnimation = null
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        barAnimation?.run {
            // Before onMeasure initializes the animation, this is false and drawing falls through
            // to the static bar.
            if (isInitialized) {
                val currentTime = AnimationUtils.currentAnimationTimeMillis()

                // While the animation is running, the width comes from currentValue(), truncated
                // to whole pixels.
                if (getTransformation(currentTime, transformation)) {
                    rect.set(
                        0f,
                        0f,
                        currentValue().toInt().toFloat(),
                        viewHeight.toFloat()
                    )
                    canvas.drawRoundRect(
                        rect,
                        radius.toFloat(),
                        radius.toFloat(),
                        bgPaint
                    )

                    // Schedules the next frame; the loop stops once getTransformation returns
                    // false.
                    invalidate()
                    return
                } else {
                    rect.set(
                        0f,
                        0f,
                        barWidth,
                        viewHeight.toFloat()
                    )
                    canvas.drawRoundRect(
                        rect,
                        radius.toFloat(),
                        radius.toFloat(),
                        bgPaint
                    )

                    // The last frame draws the full barWidth, then the animation is discarded.
                    barAnimation = null
                    return
                }
            }
        }

        rect.set(
            0f,
            0f,
            barWidth,
            viewHeight.toFloat()
        )
        canvas.drawRoundRect(
            rect,
            radius.toFloat(),
            radius.toFloat(),
            bgPaint
        )
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        viewWidth = measuredWidth
        viewHeight = measuredHeight
        // For example, progress 0.4 on a 250px view gives a 100px bar.
        barWidth = progress * viewWidth

        barAnimation?.run {
            // 对于无数据的情况，不显示动画
            if (colorIndex != ZERO_VALUE_MODE) {
                reset()
                setStartValue(0.0)
                setEndValue(barWidth.toDouble())
                duration = this@VSReportBarViewV12.duration
                // Sizes are passed as zeros because the start and end values are set explicitly
                // above.
                initialize(0, 0, 0, 0)
                startNow()
            }
        }
    }
}
