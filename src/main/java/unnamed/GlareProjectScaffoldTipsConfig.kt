/*
 * Holds one composable slot for each page state: no network, no permission, loading, empty and
 * error. Each slot defaults to an empty lambda that draws nothing.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable

@Stable
data class GlareProjectScaffoldTipsConfig(
    val noNetwork: @Composable () -> Unit = {},
    val noPermission: @Composable () -> Unit = {},
    val loading: @Composable () -> Unit = {},
    val empty: @Composable () -> Unit = {},
    val error: @Composable () -> Unit = {},
) {
    override fun toString(): String {
        return "GlareProjectScaffoldTipsPageConfig(" +
            "noNetwork=$noNetwork, " +
            "noPermission=$noPermission, " +
            "loading=$loading, " +
            "empty=$empty, " +
            "error=$error" +
            ")"
    }
}
