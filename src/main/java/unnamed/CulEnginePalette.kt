package unnamed

import androidx.compose.ui.graphics.Color

/*
 * The card engine's light and dark palettes (com.ixterio.cometengine.ui.theme.LightColors /
 * DarkColors are built from these).
 */
val LightContentColor = Color(0xFF333333)
val LightPopupMenuItemColor = Color(0xFF444444)
val LightAccentColor = Color(0xFF5F8EF4)
val LightAdCardBgColor = Color(0xFFF3F6FE)
val LightAdCrossColor = Color(0xFFAAAAAA)
val LightCreateDmmCardColor = Color(0xFFEAF0FD)
val LightWarningColor = Color(0xFFEA522D)
val LightBorderColor = Color(0xFFE0E1ED)
val LightSeekBarUnloadColor = Color(0xFFDDDDDD)
val LightDialogBgColor = Color(0xFFF8F8FA)
val LightCollapsingBgColor = Color(0xFFF5F5F5)
val LightGreyColor = Color(0xFF888B99)

val DarkBackgroundColor = Color(0xFF17181E)
val DarkSurfaceColor = Color(0xFF222226)
val DarkPopupMenuItemColor = Color(0xFFCCCCCC)
val DarkAccentColor = Color(0xFF6F9BF6)
val DarkAdCardBgColor = Color(0xFF1E1F25)
val DarkAdCrossColor = Color(0xFF808080)
val DarkWarningColor = Color(0xFFFF6D5A)
val DarkButtonBorderColor = Color(0xFF444444)
val DarkSeekBarMainColor = Color(0xFF4A7BE0)
val DarkCollapsingBgColor = Color(0xFF1B1C22)
val DarkSplitBgColor = Color(0xFF2A2B31)

/** Icons of the bottom navigation bar in the dark theme. */
val IconTintDark = Color(0xFFCCCCCC)

/** The close mark of an ad card. */
val closeIconColor = Color(0xFFAAAAAA)

/** Behind a book member's avatar while its picture loads. */
val avatarBackgroundColor = Color(0xFFE0E1ED)
