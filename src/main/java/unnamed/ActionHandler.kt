/*
 * Stable Compose contract for an action that can run and reports whether it is enabled.
 */
package unnamed

import androidx.compose.runtime.Stable

@Stable
interface ActionHandler {

    val isEnabled: Boolean
    fun handleAction()
}
