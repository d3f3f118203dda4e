/*
 * Hosts a main title button and a smaller corner mark button, and places the mark on a circle
 * around the title using ConstraintLayout circular positioning. Each constructor inflates the
 * layout and binds both buttons before anything else runs. onLayout posts an update that waits
 * until the buttons have widths. The update turns the angle, the gap and both widths into a circle
 * radius through cosineFactor, then writes the angle and radius into the mark's layout params.
 */
package com.beltezo.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.beltezo.R
import com.ixterio.ui.btn.SuiButton
import kotlin.math.abs
import kotlin.math.cos
import unnamed.dipToPx

class CornerMarkView : FrameLayout {
    lateinit var mainTitleBtn: SuiButton
        private set
    lateinit var cornerMarkBtn: SuiButton
        private set

    //角标旋转的角度
    private var angle: Float = 80f

    //标题和角标之间的外间距
    private var gap = 0

    companion object {
        /**
         * The half-widths and the gap are added as integers before the division. For example,
         * widths 100 and 40 with a gap of 8 give 78. At the default 80 degrees the factor is cos
         * 10°, about 0.985, so the radius is about 79.2 and is stored as 79.
         */
        fun updateCornerMarkPosition(cornerMarkView: CornerMarkView) {
            //圆心到角标的中心点
            val radius: Float =
                abs((cornerMarkView.mainTitleBtn.width / 2
                        + cornerMarkView.cornerMarkBtn.width / 2
                        + cornerMarkView.gap)
                        / cornerMarkView.cosineFactor)
            // This cast needs the mark button's parent in corner_mark_layout to be a
            // ConstraintLayout; otherwise it throws ClassCastException.
            val layoutParams: ConstraintLayout.LayoutParams =
                cornerMarkView.cornerMarkBtn.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.circleAngle = cornerMarkView.angle
            layoutParams.circleRadius = radius.toInt()
            cornerMarkView.cornerMarkBtn.layoutParams = layoutParams
        }
    }

    /**
     * All three constructors repeat this setup. Both lateinit buttons must be found here because
     * every other method reads them.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(getContext()).inflate(R.layout.corner_mark_layout, this, true)
        mainTitleBtn = findViewById(R.id.mainTitleBtn)
        cornerMarkBtn = findViewById(R.id.cornerMarkBtn)
        mainTitleBtn.isClickable = false
        cornerMarkBtn.isClickable = false
        gap = context.dipToPx(4f)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.corner_mark_layout, this, true)
        mainTitleBtn = findViewById(R.id.mainTitleBtn)
        cornerMarkBtn = findViewById(R.id.cornerMarkBtn)
        mainTitleBtn.isClickable = false
        cornerMarkBtn.isClickable = false
        gap = context.dipToPx(4f)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        LayoutInflater.from(getContext()).inflate(R.layout.corner_mark_layout, this, true)
        mainTitleBtn = findViewById(R.id.mainTitleBtn)
        cornerMarkBtn = findViewById(R.id.cornerMarkBtn)
        mainTitleBtn.isClickable = false
        cornerMarkBtn.isClickable = false
        gap = context.dipToPx(4f)
    }

    fun postUpdatePosition() {
        // Posting runs the update after the current layout pass, when the buttons have been
        // measured; if it ran at once, their widths could still be zero.
        post {
            updateCornerMarkPosition(this)
        }
    }

    //cos(angle)的值
    val cosineFactor: Float
        get() {
            // Each quarter is folded to an angle under 90: the first quarter uses 90 minus the
            // angle, and the others subtract 90, 180 or 270, so 80 becomes 10 and 135 becomes 45.
            // A value in no listed range uses 0, which gives a factor of 1.
            val degree = when (angle) {
                in 0f..90f -> 90 - angle
                in 91f..180f -> angle - 90
                in 181f..270f -> angle - 180
                in 271f..360f -> angle - 270
                else -> 0f
            }
            val result = cos(Math.toRadians(degree.toDouble())).toFloat()
            // A zero cosine is replaced by 1, so the radius division never divides by zero.
            return if (result == 0f) {
                1f
            } else {
                result
            }
        }

    /**
     * A null or empty main title keeps the current text. A null or empty mark title hides the mark
     * with GONE, and any other value shows it.
     */
    fun setTitles(mainTitle: String?, cornerMarkTitle: String?) {
        if (!mainTitle.isNullOrEmpty()) {
            mainTitleBtn.text = mainTitle
        }
        if (cornerMarkTitle.isNullOrEmpty()) {
            cornerMarkBtn.visibility = View.GONE
        } else {
            cornerMarkBtn.visibility = View.VISIBLE
            cornerMarkBtn.text = cornerMarkTitle
        }
    }

    fun setTextSizes(mainTextSize: Int = 14, cornerMarkTextSize: Int = 10) {
        mainTitleBtn.textSize = mainTextSize.toFloat()
        cornerMarkBtn.textSize = cornerMarkTextSize.toFloat()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        postUpdatePosition()
    }

    fun setCornerMarkTitleColor(color: String) {
        cornerMarkBtn.setTextColor(Color.parseColor(color))
    }

    fun setCornerMarkVisibility(falling: Boolean) {
        if (falling) {
            cornerMarkBtn.visibility = View.VISIBLE
        } else {
            cornerMarkBtn.visibility = View.GONE
        }
    }

    fun setMainTitleColor(color: String) {
        mainTitleBtn.setTextColor(Color.parseColor(color))
    }

}
