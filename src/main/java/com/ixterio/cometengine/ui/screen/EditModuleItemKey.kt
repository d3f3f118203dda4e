/*
 * Key function for list items. It combines module.key() with module.hashCode() and ignores the
 * index argument.
 */
package com.ixterio.cometengine.ui.screen

import unnamed.ModuleConfig

internal object EditModuleItemKey : (Int, ModuleConfig) -> Any {
    override fun invoke(index: Int, module: ModuleConfig): Any =
        module.key() + module.hashCode()
}
