package com.ixterio.cometengine.ui.viewmodel

import com.ixterio.cometengine.parser.node.composite.ModuleNode
import unnamed.ModuleConfig

/**
 * Resolves the module root node loader for one module.
 */
internal fun moduleNodeLoader(moduleConfig: ModuleConfig): (ModuleCulVM) -> ModuleNode? {
    // Captures the module XML now; the node loads only when the returned function runs.
    return { viewModel -> viewModel.loadModuleNode(moduleConfig.xml) }
}
