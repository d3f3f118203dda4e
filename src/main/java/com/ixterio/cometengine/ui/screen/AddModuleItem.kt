/*
 * Composable list item that draws a BottomActionAddButton with a fixed title. Its action is an
 * AddModuleClick, so a tap calls onBottomAddModule(false) on the shared view model.
 */
package com.ixterio.cometengine.ui.screen

import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ixterio.cometengine.ui.components.BottomActionAddButton
import com.ixterio.cometengine.ui.viewmodel.EditModuleVM

private class AddModuleItem(private val editModuleVM: EditModuleVM) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override operator fun invoke(itemScope: LazyItemScope) {
        BottomActionAddButton(
            modifier = Modifier
                .offset(y = (-4).dp)
                .padding(bottom = 12.dp),
            title = "添加模块",
            onAddAction = AddModuleClick(editModuleVM)
        )
    }
}
