/*
 * Span that fills its characters with a linear gradient from startColor to endColor, rebuilding
 * the shader on every draw-state update.
 */
package com.beltezo.biz.widget

import android.graphics.LinearGradient
import android.graphics.Shader
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance

class LinearGradientFontSpan : CharacterStyle(), UpdateAppearance {

    /**
     * 字体渐变起始颜色
     */
    var startColor: Int = 0

    /**
     * 字体渐变结束颜色
     */
    var endColor: Int = 0

    override fun updateDrawState(tp: TextPaint?) {
        tp?.run {
            // Vertical gradient spanning one line height, descent minus ascent, and repeating
            // beyond it.
            shader = LinearGradient(
                0F,
                0F,
                0F,
                descent() - ascent(),
                startColor,
                endColor,
                Shader.TileMode.REPEAT
            )
        }
    }
}
