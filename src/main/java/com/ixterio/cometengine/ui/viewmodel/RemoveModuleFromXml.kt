/*
 * Removes the module at the given index from the XML struct and logs an error with the module's id
 * when removal fails.
 */
package com.ixterio.cometengine.ui.viewmodel

import unnamed.AppLogger
import unnamed.ModuleConfig

internal fun EditModuleVM.removeModuleFromXml(
    moduleIndex: Int,
    moduleConfig: ModuleConfig,
) {
    val removeSuccess = xmlStruct.removeModule(moduleIndex)
    if (removeSuccess.not()) {
        AppLogger.error("EditModuleVM", "Remove module failed, module: ${moduleConfig.id}")
    }
}
