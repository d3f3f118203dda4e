/*
 * Describes one dialog row: its title, optional tag text, click action and an icon painter
 * produced inside composition.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter

data class RowIconStyleChoiceDialogItem(
    val title: String,
    val icon: @Composable () -> Painter,
    val tagText: String? = null,
    val onClick: () -> Unit
)
