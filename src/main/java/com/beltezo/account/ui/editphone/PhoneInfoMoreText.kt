/*
 * Renders the label 更多 with title2 in the theme's action text colour. Click handling is left to
 * NoRippleClickableModifier, which is given the caller's coroutine scope and sheet state.
 */
package com.beltezo.account.ui.editphone

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import com.pritaro.ui.controls.title2
import kotlinx.coroutines.CoroutineScope
import unnamed.SCThemeHolder

@Composable
internal fun RowScope.PhoneInfoMoreText(
    scope: CoroutineScope,
    sheetState: ModalBottomSheetState
) {
    title2(
        text = "更多",
        modifier = Modifier.NoRippleClickableModifier(
            true,
            true,
            scope,
            sheetState = sheetState
        ),
        style = TextStyle(
            color = SCThemeHolder.colors.text.action
        )
    )
}
