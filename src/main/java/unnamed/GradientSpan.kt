/*
 * Character span that fills text with a vertical two-color gradient; both colors are 0 until
 * setColors runs.
 */
package unnamed

import android.graphics.LinearGradient
import android.graphics.Shader
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance

class GradientSpan : CharacterStyle(), UpdateAppearance {
    private var startColor = 0
    private var endColor = 0

    fun setColors(startColor: Int, endColor: Int) {
        this.startColor = startColor
        this.endColor = endColor
    }

    override fun updateDrawState(p: TextPaint?) {
        // The gradient covers one line's height starting at y 0, and REPEAT tiles it down over
        // lower lines.
        p?.shader = LinearGradient(
            0f,
            0f,
            0f,
            p.descent() - p.ascent(),
            startColor,
            endColor,
            Shader.TileMode.REPEAT
        )
    }
}
