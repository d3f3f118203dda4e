/*
 * Stacks the optional footer above a spacer that fills the gap the toolbar offset leaves, but only
 * when collapsing is disabled.
 */
package com.ixterio.cometengine.ui.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import unnamed.pxToDp

internal class CulPageWithTimeCardFooter(
    private val footerContent: @Composable (() -> Unit)?,
    private val collapseEnable: Boolean,
    private val bottomOffsetState: MutableState<Int>,
) : (@Composable () -> Unit) {

    @Composable
    override fun invoke() {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            footerContent?.invoke()
            // updateBottomOffset sets the offset to -1 when the list's last item is visible, so in
            // that case no spacer is added.
            if (!collapseEnable && bottomOffsetState.value >= 0) {
                // The height is 56dp minus the offset converted by pxToDp, so an offset that
                // converts to 20.dp gives a 36.dp spacer and an offset of 0 gives the full 56.dp.
                Spacer(
                    modifier = Modifier.height(
                        height = 56.dp - bottomOffsetState.value.pxToDp(),
                    ),
                )
            }
        }
    }

}
