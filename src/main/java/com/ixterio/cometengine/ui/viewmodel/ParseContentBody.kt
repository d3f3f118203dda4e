/*
 * Parses the configuration XML, compares its version with the engine's, and then either upgrades
 * the configuration, publishes the parsed modules to the UI state, or flags that the app needs
 * upgrading. The parsed struct is returned whichever branch runs.
 */
package com.ixterio.cometengine.ui.viewmodel

import androidx.compose.runtime.toMutableStateList
import com.ixterio.cometengine.core.CulEngine
import com.ixterio.cometengine.parser.node.card.TopNavigationBarNode
import com.ixterio.cometengine.ui.screen.XmlStruct
import kotlinx.coroutines.flow.update
import unnamed.CulSummary
import unnamed.ModuleConfig
import org.dom4j.DocumentHelper
import com.ixterio.cometengine.util.ext.compareVersion

/**
 * 将 Cul 配置正文解析为 [XmlStruct]，校验版本、按需升级，并填充 UI 状态。
 */
suspend fun EditModuleVM.parseContentBody(bodyText: String): XmlStruct {
    val document = DocumentHelper.parseText(bodyText)
    val struct = XmlStruct(
        bookId = pageBookId,
        rootElement = document.rootElement,
    )
    val version = CulEngine.getConfigVersion()
    var result = struct.version.compareVersion(version)
    // A config newer than the engine is still accepted if it equals 2.5: engine 2.4 with config
    // 2.5 gives 1, then 0, so it is loaded.
    if (result > 0) {
        result = struct.version.compareVersion("2.5")
    }
    when (result) {
        -1 -> upgradeCulConfig(struct.version)
        0 -> {
            // Raw text and struct are stored only on a version match, so later edits such as
            // module removal work on this struct.
            rawXml = bodyText
            xmlStruct = struct
            val newList =
                struct.modules.map { moduleXml ->
                    ModuleConfig(
                        bookId = pageBookId,
                        summary = CulSummary(path = moduleXml.path),
                        xml = moduleXml.xml,
                    ).also {
                        // Each module's VM gets the dialog state and a loader that parses that
                        // module's own XML.
                        it.culVm.setSummaryData(dialogState)
                        it.culVm.loadConfig(
                            ConfigListModuleLoader(moduleXml = moduleXml),
                        )
                    }
                }.toMutableStateList()
            // The navigation bar is parsed by a fresh ModuleCulVM; with no bar in the struct the
            // node stays null.
            val topNavigationBarNode: TopNavigationBarNode? =
                struct.getNavigationBar()?.let {
                    ModuleCulVM().loadTopBarNode(
                        topBarConfig = it.asXML(),
                    )
                }
            _uiStateFlow.update {
                it.copy(
                    moduleConfigList = newList,
                    loading = false,
                    topNavigationBarNode = topNavigationBarNode,
                )
            }
        }
        // A config newer than both the engine and 2.5 is not shown; only the upgrade flag is set
        // and loading ends.
        1 -> {
            _uiStateFlow.update {
                it.copy(needUpgradeApp = true, loading = false)
            }
        }
    }
    return struct
}
