/*
 * Returns the blocking loading strategy for any font and ignores its argument.
 */
package unnamed

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontLoadingStrategy

object FontLoadingUtil {
    @JvmStatic
    fun blockingStrategy(font: Font): FontLoadingStrategy {
        return FontLoadingStrategy.Blocking
    }
}
