package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import com.pritaro.ui.foundation.LocalColors

object SCThemeHolder {
    /**
     * Read-only composable getter: it returns the LocalColors value of the calling composition.
     */
    val colors: ThemeState
        @JvmName("currentColors")
        @Composable
        @ReadOnlyComposable
        get() = LocalColors.current

    /** The same colours, in the call form many screens use. */
    @Composable
    @ReadOnlyComposable
    fun getColors(): ThemeState = LocalColors.current
}
