/*
 * Carries an optional Compose Alignment, null by default and mutable.
 */
package unnamed

import androidx.compose.ui.Alignment

internal data class ScaffoldParentData(var alignment: Alignment? = null)
