/*
 * Draws a guide overlay over a top board child. For three text rows it draws a string resource
 * with the row number on the left, then a dashed line from that label to the row. On each layout
 * pass it finds the first MainTopBoardViewV12 child, calls markHidden on it, and recomputes the
 * rows' y values and line paths in this view's coordinates. dispatchDraw then paints these over
 * the children. The third row sits below the second at the same spacing as the second below the
 * first. Its line turns down to the middle of the third row's view.
 */
package com.beltezo.biz.main.v12.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import com.beltezo.R
import com.beltezo.model.AccountBookVo
import unnamed.AccountBookManager
import unnamed.AppContextHolder
import unnamed.dimensionToPx

/**
 * v12.0悬浮引导，带有虚线的面板
 *
 */
@StabilityInferred(parameters = 0)
class MainTopBoardPreviewV12 : FrameLayout {

    companion object {}

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
            super(context, attrs, defStyleAttr) {
        initPaints(context)
    }

    var mAccountBookVo: AccountBookVo? = null
        set(value) { field = if (value != null) value else AccountBookManager.getInstance().orLoadCurrentBook }

    var mTemplateId: String? = null

    var topBoardView: MainTopBoardViewV12? = null

    /**
     * Screen y of this view, subtracted from child screen positions to get local y values.
     */
    var topOnScreen = 0f

    lateinit var mDataTextPaint: TextPaint

    lateinit var mDashPaint: Paint

    /**
     * Hold dp values until initPaints converts them to pixels in place.
     */
    var textSize = 12f

    var textStartX = 18f

    var padding = 7f

    /**
     * Parallel with linePaths: index i holds the baseline and dashed line for row i + 1.
     */
    val yPositions = arrayListOf<Int>()

    val linePaths = arrayListOf<Path>()

    /**
     * Does nothing until a top board child has been found. The lists are cleared, not appended to,
     * so repeated layouts do not pile up lines.
     */
    fun computeLines() {
        topBoardView?.run {
            val location = IntArray(2)
            this@MainTopBoardPreviewV12.getLocationOnScreen(location)
            topOnScreen = location[1].toFloat()

            yPositions.clear()
            linePaths.clear()

            // 检查area 字段, 找出需要在旁边画线提示的字段view
            var lineTextView = findViewById<TextView>(R.id.first_content_tv)
            val lineTextView1 = findViewById<TextView>(com.zenlanix.lib.base.R.id.first_content_tv_1)
            val lineLabelView = findViewById<TextView>(R.id.second_label_tv)
            var lineContentView = findViewById<TextView>(R.id.third_content_tv)
            // xor(true) negates the first check. If the first content view is hidden and the
            // alternate is visible, the alternate is used. The non-short-circuit and still applies
            // both !! checks.
            if ((lineTextView!!.visibility == View.VISIBLE).xor(true) and (lineTextView1!!.visibility == View.VISIBLE)) {
                lineTextView = lineTextView1
            }

            // If the third content view is hidden, the third label view is used instead.
            if (lineContentView!!.visibility != View.VISIBLE) {
                lineContentView = findViewById(R.id.third_label_tv)
            }

            val locationViewText = locateOnScreen(lineTextView!!)
            val locationViewLabel = locateOnScreen(lineLabelView!!)
            val locationViewContent = locateOnScreen(lineContentView!!)

            val textBaselineY = lineTextView.baselineY(locationViewText)
            val labelBaselineY = lineLabelView.baselineY(locationViewLabel)
            // 为了好看，强行把第三行的位置设置在第二行的等距
            val contentBaselineY = 2 * labelBaselineY - textBaselineY

            yPositions.add(textBaselineY)
            yPositions.add(labelBaselineY)
            yPositions.add(contentBaselineY)

            mDataTextPaint.run {
                // Measured from a fixed sample label, so all three lines start at the same x.
                val textRight = textStartX + padding + measureText("数据  1")
                // 每条虚线使用各自的Path
                var path = Path()
                path.moveTo(textRight, textBaselineY.toFloat())
                // Ends padding short of the row view's left screen x.
                path.lineTo(locationViewText.x - padding, textBaselineY.toFloat())
                linePaths.add(path)

                path = Path()
                path.moveTo(textRight, labelBaselineY.toFloat())
                path.lineTo(locationViewLabel.x - padding, labelBaselineY.toFloat())
                linePaths.add(path)

                path = Path()
                path.moveTo(textRight, contentBaselineY.toFloat())
                // Integer halving: a width of 75 adds 37.
                val middleOfContent = locationViewContent.x + lineContentView.measuredWidth / 2
                path.lineTo(middleOfContent.toFloat(), contentBaselineY.toFloat())
                // The vertical leg ends padding below the vertical middle of the third row's view.
                path.lineTo(middleOfContent.toFloat(), (locationViewContent.y - topOnScreen)
                        + lineContentView.measuredHeight / 2 + padding)
                linePaths.add(path)

            }

        }
    }

    /**
     * Gives the view's vertical middle in this view's coordinates, shifted by half the difference
     * in top and bottom padding. Example: screen y 300, topOnScreen 100, height 40, paddingTop 4,
     * paddingBottom 0 gives 200 + 22 = 222.
     */
    private fun View.baselineY(location: Point): Int {
        val fontMetrics = Paint.FontMetrics()
        mDataTextPaint.getFontMetrics(fontMetrics)
        return ((location.y - topOnScreen) + (measuredHeight + paddingTop - paddingBottom) / 2).toInt()
    }

    private fun locateOnScreen(view: View): Point {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        return Point().apply {
            x = location[0]
            y = location[1]
        }
    }

    /**
     * Must run before computeLines or dispatchDraw, which use the lateinit paints and the pixel
     * sizes.
     */
    private fun initPaints(context: Context) {
        textStartX = dimensionToPx(context, textStartX).toFloat()
        textSize = dimensionToPx(context, textSize).toFloat()
        padding = dimensionToPx(context, padding).toFloat()

        mDataTextPaint = TextPaint(TextPaint.ANTI_ALIAS_FLAG or TextPaint.DITHER_FLAG).apply {
            textSize = this@MainTopBoardPreviewV12.textSize
            color = Color.WHITE
        }

        mDashPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            color = Color.parseColor("#87FFFFFF")
            strokeWidth = dimensionToPx(this@MainTopBoardPreviewV12.context, 1f).toFloat()
            // Dashes and gaps are 10 pixels each, not scaled for density.
            pathEffect = DashPathEffect(floatArrayOf(10f, 10f), 0f)
        }
    }

    /**
     * Runs after the children are drawn, so the overlay sits on top. Subtracting a third of the
     * negative ascent moves the text down: an ascent of -30 shifts it 10 pixels.
     */
    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)

        for (i in 0 until yPositions.size) {
            val text = AppContextHolder.application.getString(R.string.mymoney_common_res_id_173) +
                    "  " + (i + 1)
            canvas.drawText(text, textStartX, yPositions[i].toFloat() - mDataTextPaint.ascent() / 3, mDataTextPaint)
            val linePath = linePaths[i]
            canvas.drawPath(linePath, mDashPaint)
        }
    }

    /**
     * Lines are recomputed on every layout pass, using only the first matching child.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        for (i in 0 until childCount) {
            if (getChildAt(i) is MainTopBoardViewV12) {
                topBoardView = getChildAt(i) as MainTopBoardViewV12
                topBoardView?.markHidden()
                computeLines()
                break
            }
        }
    }
}
