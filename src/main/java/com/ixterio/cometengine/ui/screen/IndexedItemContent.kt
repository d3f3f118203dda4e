/*
 * Renders one entry of a drag-reorderable lazy list as a ModuleView. The entry at the given index
 * is cast to ModuleConfig. Whether it is being dragged comes from the shared LazyListDragState.
 * The module node shown comes from the config's moduleCulVM node flow. That drag flag drives both
 * the drag offset modifier and the ModuleView.
 */
package com.ixterio.cometengine.ui.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import com.ixterio.cometengine.ui.viewmodel.EditModuleVM
import unnamed.LazyListDragState
import unnamed.ModuleConfig

private class IndexedItemContent(
    private val items: List<Any>,
    private val dragDropListState: LazyListDragState,
    private val editModuleVM: EditModuleVM
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override operator fun invoke(itemScope: LazyItemScope, index: Int) {
        // Throws ClassCastException if the item at this index is not a ModuleConfig.
        val config = items[index] as ModuleConfig
        // The dragged index is shifted down by one. For example, a draggedItemIndex of 3 marks
        // item 2 as selected, and null selects nothing.
        val dragIndex = (dragDropListState.draggedItemIndex?.minus(1))
        val isSelected = dragIndex != null && index == dragIndex
        val modifier = Modifier.composed { DragOffsetModifier(isDragging = isSelected, dragDropListState = dragDropListState)(this) }
        Column(modifier, Arrangement.Top, Alignment.Start) {
            // Nothing is drawn while the node flow holds null, so the column stays empty.
            config.moduleCulVM.nodeFlow.collectAsState().value?.let { moduleInfo ->
                ModuleView(
                    vm = editModuleVM,
                    node = moduleInfo,
                    culVM = config.moduleCulVM,
                    moduleConfig = config,
                    isDragging = isSelected
                )
            }
        }
    }
}
