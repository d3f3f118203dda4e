/*
 * Pairs a collapsing toolbar's state with a Compose-observable vertical offset; reading offsetY
 * during composition subscribes to its changes.
 */
package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf
import me.onebone.toolbar.CollapsingToolbarState

@Stable
class ToolbarOffsetState(
    val toolbarState: CollapsingToolbarState,
    initialOffsetY: Int = 0
) {
    val offsetYState: MutableState<Int> = mutableStateOf(initialOffsetY)
    val offsetY: Int get() = offsetYState.value
}
