/*
 * Pass-through font resolution helpers. Each returns its font argument unchanged and never reads
 * the PlatformResolveInterceptor, so family, style, synthesis and weight resolve exactly as
 * requested.
 */
package unnamed

import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontSynthesis
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.font.PlatformResolveInterceptor

/**
 * Returns the same FontFamily instance it receives.
 */
fun interceptFontFamily(interceptor: PlatformResolveInterceptor, fontFamily: FontFamily): FontFamily {
	return fontFamily
}

fun interceptFontStyle(interceptor: PlatformResolveInterceptor, fontStyle: FontStyle): FontStyle {
	return fontStyle
}

fun interceptFontSynthesis(interceptor: PlatformResolveInterceptor, fontSynthesis: FontSynthesis): FontSynthesis {
	return fontSynthesis
}

fun interceptFontWeight(interceptor: PlatformResolveInterceptor, fontWeight: FontWeight): FontWeight {
	return fontWeight
}
