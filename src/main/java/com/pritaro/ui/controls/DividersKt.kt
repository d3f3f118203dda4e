package com.pritaro.ui.controls

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * The hairline of [SuiDivider] under the name the screens call; padding insets both ends.
 */
@Composable
fun Divider(startIndent: Dp = 0.dp, padding: Dp = 0.dp) {
    Box(Modifier.padding(horizontal = padding)) {
        SuiDivider(startIndent = startIndent)
    }
}

/**
 * A dialog's title row with a close icon on the right, as the bottom sheet header draws it.
 */
@Composable
fun DialogTitle(title: String?, closeFun: (() -> Unit)? = null) =
    SuiBottomSheetDialogHeader(title, null, leftClickEvent = null, rightClickEvent = closeFun)
