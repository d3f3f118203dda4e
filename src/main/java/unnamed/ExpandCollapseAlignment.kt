/*
 * Pairs a collapsed and an expanded Alignment, and hands the progress listener to
 * ExpandCollapseValue.
 */
package unnamed

import androidx.compose.ui.Alignment

internal class ExpandCollapseAlignment(val whenCollapsed: Alignment, val whenExpanded: Alignment, progressListener: ProgressListener2) : ExpandCollapseValue(
    progressListener)
