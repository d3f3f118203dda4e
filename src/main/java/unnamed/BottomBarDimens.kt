package unnamed

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Sizes of the card engine's bottom navigation bar. */
object BottomBarDimens {
    /** The whole bar: its 54dp strip plus room for the raised centre item above it. */
    val height: Dp = 64.dp
}
