/*
 * Percent input field: onTextChanged trims bad edits, stores the typed number divided by 100 in
 * rate, notifies rateChangedListener and redraws, and onDraw paints rate with two decimals and a
 * percent sign. Each correcting setText runs onTextChanged again, and that nested call updates
 * rate.
 */
package com.beltezo.biz.investment.newer.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import com.zenlanix.lib.base.R
import java.math.BigDecimal
import unnamed.dipToPx

/**
 * 设置年化率的自定义输入框，可以检测非法的字符串
 * 在输入框后面加一个 %
 * **/
class PercentEditText : AppCompatEditText {

    private var rate: Double = 0.0//保存年华率
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    //用户计算结果改变
    var rateChangedListener: ((rate: Double) -> Unit)? = null

    //用户输入的结果大于了 100%
    var rateOverListener: ((type: Int) -> Unit)? = null

    constructor(context: Context) : super(context) {
        initPaint()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initPaint()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initPaint()
    }

    private fun initPaint() {
        paint.color = context.resources.getColor(R.color.color_r)
        paint.textSize = context.resources.getDimension(R.dimen.font_sui_list_txt_a2)
        super.getPaint().color = ContextCompat.getColor(context, com.beltezo.widget.R.color.color_on_surface)
    }

    fun formatRate(rate: Double): String {
        // The fraction is scaled to percent first, so 0.0525 gives "5.25%".
        return String.format("%.2f%%", rate * 100)
    }

    override fun onDraw(canvas: Canvas) {
        // super.onDraw is not called, so only the formatted rate is painted, at the left edge; the
        // field paint supplies the font metrics for the baseline, which is then raised by 3dp.
        var text = formatRate(rate)
        val y = (height + paint.fontMetrics.descent - paint.fontMetrics.ascent) / 2
        val x = 0
        canvas.drawText(text, x.toFloat(), y - dipToPx(context, 3f), super.getPaint())
    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        if (text != null) {
            // More than two digits after the point, e.g. "1.234", drops the last character to give
            // "1.23".
            if (text.indexOf(".") != -1 && text.lastIndex - text.indexOf(".") > 2) {
                setText(text.subSequence(0, text.lastIndex).toString())
                setSelection(length())
                return
            } else if (text.indexOf(".") == text.lastIndex && lengthBefore - lengthAfter == 1) {
                if (text.lastIndex > 0) {
                    setText(text.subSequence(0, text.lastIndex).toString())
                    setSelection(length())
                } else {
                    setText("")
                }
                return
            } else if (text.length == 1 && text.indexOf(".") == text.lastIndex && lengthBefore - lengthAfter == -1) {
                //如果是第一次输入, 自动填充0.
                setText("0.")
                setSelection(text.length + 1)
                return
            } else if (text.length > 2 && text.toString().toDouble() >= 100) {
                // A value of 100 or more with over two characters, e.g. "100", is cut to "10" and
                // rateOverListener receives 1.
                setText(text.subSequence(0, text.lastIndex).toString())
                setSelection(length())
                rateOverListener?.invoke(1)
                return
            }
        }
        // Empty text gives 0; otherwise decimals are cut toward zero at two places, so "5.25"
        // stores 0.0525.
        rate = if (TextUtils.isEmpty(text)) {
            BigDecimal("0").divide(BigDecimal.ONE, 2).toDouble() / 100
        } else {
            BigDecimal(text.toString()).divide(BigDecimal.ONE, 2, BigDecimal.ROUND_DOWN).toDouble() / 100
        }
        rateChangedListener?.invoke(rate)
        invalidate()
    }

    fun setRate(rate: Double) {
        // Zero clears the field; otherwise the fraction is shown as percent, e.g. 0.5 becomes
        // "50.0", and onTextChanged recomputes rate.
        if (rate == 0.0) {
            setText("")
        } else {
            setText((rate * 100).toString())
        }
    }

}
