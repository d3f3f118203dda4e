package unnamed

import androidx.compose.ui.graphics.Color

/**
 * Stand-in: light-theme colours of the two bars drawn beside a photo thumbnail when a record holds
 * several photos (back bar, then front bar). The dark theme uses text.primary and 0xFF0F0F0F, the
 * lightness inverse of these.
 */
val photoStackBackColor = Color(0xFF333333)

val photoStackFrontColor = Color(0xFFF0F0F0)
