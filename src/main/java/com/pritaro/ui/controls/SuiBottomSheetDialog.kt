package com.pritaro.ui.controls

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import unnamed.ColorPalette
import unnamed.SCThemeHolder

/**
 * The bottom sheet with the title header: [onDismiss] is the header's close icon (no icon when
 * null), [desc] the line under the title, [mask] the scrim behind the sheet.
 */
@Composable
fun SuiBottomSheetDialog(
    sheetState: ModalBottomSheetState,
    modifier: Modifier = Modifier,
    title: String? = null,
    desc: String? = null,
    backgroundColor: Color = SCThemeHolder.colors.backgroundColors().surface(),
    onDismiss: (() -> Unit)? = null,
    mask: Color = ColorPalette.paletteColor2.copy(alpha = 0.5f),
    content: @Composable ColumnScope.() -> Unit
) = SuiBottomSheetDialogWithHeader(
    sheetState = sheetState,
    modifier = modifier,
    sheetBackgroundColor = backgroundColor,
    scrimColor = mask,
    title = title,
    desc = desc,
    rightClickEvent = onDismiss,
    dialogContent = content
)
