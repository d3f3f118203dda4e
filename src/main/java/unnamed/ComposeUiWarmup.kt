/*
 * Calling the empty warmUp initializes this object, whose init touches ComposeUiNode.Companion and
 * so loads that class early.
 */
package unnamed

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.node.ComposeUiNode

object ComposeUiWarmup {
    init {
        ComposeUiNode.Companion
    }

    @ExperimentalComposeUiApi
    @JvmStatic
    fun warmUp() {
        // intentionally empty
    }
}
