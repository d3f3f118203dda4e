/*
 * Draws one module row of a lazy list. It looks up the config at the given index and collects that
 * config's module flow as Compose state. It shows ModuleView only once a module is present. Adding
 * the module is sent back to the view model with the same config.
 */
package com.ixterio.cometengine.ui.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import com.ixterio.cometengine.parser.node.composite.ModuleNode
import com.ixterio.cometengine.ui.viewmodel.AddModuleVM
import unnamed.ModuleConfig

class ModuleItemLambda(
    private val items: List<ModuleConfig>,
    private val moduleVm: AddModuleVM
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        val moduleConfig = items[index]
        // collectAsState keeps this item subscribed while it is composed, so the row recomposes on
        // each emission.
        val module: ModuleNode? = moduleConfig.culConfig.moduleFlow.collectAsState().value
        // While the flow holds null, the row draws nothing.
        if (module != null) {
            ModuleView(
                moduleNode = module,
                culVM = moduleConfig.culConfig,
                onModuleAddAction = {
                    moduleVm.onModuleAdd(moduleConfig)
                }
            )
        }
    }
}
