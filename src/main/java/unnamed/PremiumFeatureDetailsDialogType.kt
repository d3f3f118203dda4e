/*
 * Immutable visibility flags for three dialogs, all hidden by default; change them through copy().
 */
package unnamed

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
data class PremiumFeatureDetailsDialogType(
    val showOpenResultDialog: Boolean = false,
    val showCloseFeatureDialog: Boolean = false,
    val showCloseResultDialog: Boolean = false
) {
    /**
     * True only when all three flags are false, as in the default instance.
     */
    fun isAllDialogsHidden(): Boolean {
        return !isAnyDialogShown()
    }

    fun isAnyDialogShown(): Boolean {
        return showOpenResultDialog || showCloseFeatureDialog || showCloseResultDialog
    }
}
