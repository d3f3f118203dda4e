/*
 * Reads the current theme colors from LocalCulEngineColors; the getter can only be called from
 * composable code.
 */
package unnamed

import androidx.compose.runtime.Composable
import com.ixterio.cometengine.ui.theme.LocalCulEngineColors

object CulEngineThemeColors {
    val colors: ThemeColors
        @Composable get() =
            LocalCulEngineColors.current
}
