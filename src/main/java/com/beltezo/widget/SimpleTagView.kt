/*
 * Shows a tag as a name label next to an operation label whose background and text colour are set
 * at runtime. The constructor inflates the layout and sets a 1 dp stroke and 4 dp corner radius in
 * pixels. applyColors reads strokeWidth and cornerRadius when it runs, so changes to them only
 * take effect on the next call.
 */
package com.beltezo.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.zenlanix.lib.base.R
import java.util.concurrent.TimeUnit
import unnamed.dipToPx
import com.jakewharton.rxbinding2.view.RxView

class SimpleTagView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {
    private val tagNameView: TextView
    private val operationView: TextView
    private val contentLayout: LinearLayout
    /**
     * Stroke width in pixels; a value of zero makes applyColors draw no border.
     */
    var strokeWidth: Int = 0
    var cornerRadius: Float = 0f

    init {
        LayoutInflater.from(context).inflate(R.layout.item_simple_tag_content, this)
        contentLayout = findViewById(R.id.simple_tag_content_ll)
        tagNameView = findViewById(R.id.tag_name_tv)
        operationView = findViewById(R.id.operation_tag_tv)
        strokeWidth = dipToPx(context, 1.0f)
        cornerRadius = dipToPx(context, 4.0f).toFloat()
    }

    /**
     * Restyles only when all three strings start with '#', and otherwise leaves the view
     * unchanged; Color.parseColor throws IllegalArgumentException for a string that starts with
     * '#' but is not a valid colour.
     */
    fun applyColors(strokeColor: String, backgroundColor: String, textColor: String) {
        if (strokeColor.startsWith("#") && backgroundColor.startsWith("#") && textColor.startsWith("#")) {
            val drawable = GradientDrawable().apply {
                orientation = GradientDrawable.Orientation.LEFT_RIGHT
                // Both gradient stops use the background colour, so the fill is solid.
                setColors(
                    intArrayOf(
                        Color.parseColor(backgroundColor),
                        Color.parseColor(backgroundColor)
                    )
                )
                if (strokeWidth != 0) {
                    setStroke(strokeWidth, Color.parseColor(strokeColor))
                }
                setCornerRadius(this@SimpleTagView.cornerRadius)
            }
            operationView.background = drawable
            operationView.setTextColor(Color.parseColor(textColor))
        }
    }

    fun useOperationView(block: (tv: TextView) -> Unit) =
        block(operationView)

    fun setTagContentListener(onClick: () -> Unit) {
        // Only the first click in each one-second window reaches onClick; every call adds another
        // subscription rather than replacing the previous one.
        RxView.clicks(contentLayout).throttleFirst(1, TimeUnit.SECONDS).subscribe { onClick() }
    }

    fun setTagName(text: String) {
        tagNameView.text = text
    }
}
