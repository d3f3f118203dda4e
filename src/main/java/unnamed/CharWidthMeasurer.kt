/*
 * Builds a string one character at a time, taking characters from text in the order given by
 * charPosition and summing their laid-out widths. A caller checks getTotalWidthWithNext to see
 * whether the next character fits, then calls appendNextChar.
 */
package unnamed

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.text.TextLayoutResult

class CharWidthMeasurer(
    private val text: String,
    private val textLayoutResult: TextLayoutResult,
    private val charPosition:(Int) -> Int
) {

    var totalWidth = 0f
        private set

    fun getTotalWidthWithNext(): Float = totalWidth + measureNextCharWidth()

    /**
     * Width of the next character, cached until appendNextChar consumes it.
     */
    private var cachedCharWidth: Float? = null

    private var charIndex: Int = 0

    var builtText = ""
        private set

    fun appendNextChar() {
        // Measures before clearing the cache, so a width already computed by getTotalWidthWithNext
        // is reused.
        builtText += text[charPosition(builtText.length)]
        totalWidth += measureNextCharWidth()
        cachedCharWidth = null
    }

    fun measureNextCharWidth(): Float {
        return cachedCharWidth ?: run {
            var rect: Rect
            charIndex--
            // Advance past positions whose box ends at 0
            do {
                charIndex++
                rect = textLayoutResult.getBoundingBox(charPosition(builtText.length + charIndex))
            } while (rect.right == 0f)
            rect.width.also { cachedCharWidth = it }
        }
    }
}
