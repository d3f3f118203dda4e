/*
 * Calls the font resolver with normal weight, normal style and full synthesis as defaults, so
 * callers pass only what differs; a null family is passed through as is.
 */
package unnamed

import androidx.compose.runtime.State
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontSynthesis
import androidx.compose.ui.text.font.FontWeight

fun FontFamily.Resolver.resolveWithDefaults(
    fontFamily: FontFamily? = null,
    fontWeight: FontWeight = FontWeight.Normal,
    fontStyle: FontStyle = FontStyle.Normal,
    fontSynthesis: FontSynthesis = FontSynthesis.All
): State<Any> {
    return resolve(fontFamily, fontWeight, fontStyle, fontSynthesis)
}
