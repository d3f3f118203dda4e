/*
 * Moves a chosen module config out of the UI list and into the view model's pending list for
 * cross-book adds, or into its current list otherwise, as a ModuleXml.
 */
package com.ixterio.cometengine.ui.viewmodel

import com.ixterio.cometengine.ui.screen.XmlStruct
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.ModuleConfig

internal suspend fun onModuleAdd(
    viewModel: AddModuleVM,
    item: ModuleConfig
) {
    // The removal runs on the caller's context before the switch to Default.
    viewModel.uiState.value.moduleConfigList.remove(item)
    withContext(Dispatchers.Default) {
        val list = if (viewModel.isCrossBook()) viewModel.pendingModules else viewModel.currentModules
        val moduleNode = item.moduleCulVM.moduleFlow.value
        list.add(
            XmlStruct.ModuleXml(
                item.id,
                item.xml,
                moduleNode?.referrenceBookID ?: "",
                -1
            )
        )
    }
}
