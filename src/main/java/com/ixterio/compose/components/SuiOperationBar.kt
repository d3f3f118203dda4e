/*
 * Wraps a ComposeView and fills it with a themed operation bar when show is called.
 */
package com.ixterio.compose.components

import androidx.compose.ui.platform.ComposeView
import com.pritaro.ui.SCTheme

class SuiOperationBar(val composeView: ComposeView) {

    fun show(
        content: String, subContent: String, isShowForwardArrow: Boolean,
        onClose: (() -> Unit)?, onClick: () -> Unit
    ) {
        // Each call replaces the view's content, so the latest arguments win, and a null onClose
        // is passed on unchanged.
        composeView.setContent {
            SCTheme {
                operationBar(
                    title = content,
                    subTitle = subContent,
                    showForwardIcon = isShowForwardArrow,
                    onClose = onClose,
                    onClick = onClick
                )
            }
        }
    }
}
