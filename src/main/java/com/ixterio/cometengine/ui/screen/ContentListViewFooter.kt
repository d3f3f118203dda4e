/*
 * Adapts a plain composable into a lazy-list item lambda by ignoring the LazyItemScope and running
 * the stored content.
 */
package com.ixterio.cometengine.ui.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class ContentListViewFooter(
    private val content: @Composable () -> Unit,
) : (@Composable (LazyItemScope) -> Unit) {

    @Composable
    override fun invoke(
        item: LazyItemScope,
    ) {
        content()
    }

}
