/*
 * Supplies a lazy-list entry made of a BottomActionAddButton with a fixed title, pushed 24 dp down
 * by top padding; the button's action is its only link back to the CulViewModel.
 */
package com.ixterio.cometengine.ui.screen

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ixterio.cometengine.ui.components.BottomActionAddButton
import com.ixterio.cometengine.ui.viewmodel.CulViewModel

/**
 * Renders as a lazy-list item through invoke on LazyItemScope. Clicking only delegates to
 * viewModel.navEditModule.
 */
class ContentListCustomHomeItem(private val viewModel: CulViewModel) {

    /**
     * As an extension on LazyItemScope, it can only be called from inside a lazy list item block.
     */
    @Composable
    operator fun LazyItemScope.invoke() {
        BottomActionAddButton(
            modifier = Modifier.padding(top = 24.dp),
            title = "自定义首页",
            onAddAction = { viewModel.navEditModule() },
        )
    }
}
