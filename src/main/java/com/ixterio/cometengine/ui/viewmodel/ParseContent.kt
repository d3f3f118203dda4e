/*
 * Parses a book's XML content into an XmlStruct and updates the add-module state by comparing its
 * version with the engine's config version. A newer config sets the upgrade flag, an equal one
 * yields a filtered module list, and an older one shows a toast and sends a back event. The struct
 * is returned in every case.
 */
package com.ixterio.cometengine.ui.viewmodel

import androidx.compose.runtime.toMutableStateList
import com.ixterio.cometengine.core.CulEngine
import com.ixterio.cometengine.ui.screen.XmlStruct
import kotlinx.coroutines.flow.update
import unnamed.CulSummary
import unnamed.ModuleConfig
import org.dom4j.DocumentHelper
import unnamed.compareVersionStrings

internal fun parseContent(content: String, bookId: String, viewModel: AddModuleVM): XmlStruct {
    // Malformed content makes DocumentHelper.parseText throw, so no state is updated.
    val xmlStruct = DocumentHelper.parseText(content).rootElement.let { element ->
        XmlStruct(bookId, element)
    }
    // Only results 1, 0 and -1 are handled; any other value changes no state.
    when (compareVersionStrings(xmlStruct.version, CulEngine.configVersion)) {
        // Config is newer than the engine supports
        1 -> {
            AddModuleVM.stateFlowOf(viewModel).update {
                it.copy(loading = false, needUpgradeApp = true)
            }
        }

        0 -> {
            // Each module gets its summary data, and its node is loaded before the filter reads
            // moduleFlow.
            val configModuleCulList = xmlStruct.modules.map { moduleXml ->
                ModuleConfig(
                    bookId,
                    CulSummary(moduleXml.path),
                    moduleXml.xml
                ).apply {
                    moduleCulVM.setSummaryData(AddModuleVM.moduleUpdateInfoOf(viewModel))
                    moduleCulVM.loadConfig { loadModuleNode(moduleXml.xml) }
                }
            }.filter {
                // Keep modules bound to no book or to the selected book, which cannot be added across books
                val moduleNode = it.moduleCulVM.moduleFlow.value
                val referrenceBookId = moduleNode?.referrenceBookID
                // For example, a module bound to book B passes on while B is selected and is
                // dropped while A is.
                if (!referrenceBookId.isNullOrEmpty()) {
                    if (referrenceBookId != AddModuleVM.selectBookIdOf(viewModel)) {
                        return@filter false
                    }
                }
                // A module whose node failed to load is dropped, as is one that allows cross-book
                // adds.
                moduleNode?.canCrossBookAdd == false
            }.toMutableStateList()
            AddModuleVM.stateFlowOf(viewModel).update {
                it.copy(loading = false, moduleConfigList = configModuleCulList)
            }
        }

        // Book config is older than the engine supports
        -1 -> {
            viewModel.showToast("选择的账本版本太低，暂不支持操作")
            viewModel.sendBackEvent()
        }
    }
    return xmlStruct
}
