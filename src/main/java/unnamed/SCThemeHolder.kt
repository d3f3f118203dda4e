package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import com.pritaro.ui.foundation.LocalColors

object SCThemeHolder {
    /**
     * Read-only composable getter: it returns the LocalColors value of the calling composition.
     */
    val colors: ThemeState
        @Composable
        @ReadOnlyComposable
        get() = LocalColors.current
}
