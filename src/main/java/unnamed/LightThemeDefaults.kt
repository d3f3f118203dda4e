package unnamed

import com.pritaro.ui.foundation.colors
import com.pritaro.ui.foundation.darkColors

/** The light theme's colours (com.pritaro.ui.foundation.colors()). */
object LightThemeDefaults {
    fun createTheme(): ThemeState = colors()
}

/** The dark theme's colours (com.pritaro.ui.foundation.darkColors()). */
object ThemeDefaults {
    fun createTheme(): ThemeState = darkColors()
}
