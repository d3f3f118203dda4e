/*
 * Removes a module from the UI list in the caller's context, then removes it from the XML struct
 * on the IO dispatcher.
 */
package com.ixterio.cometengine.ui.viewmodel

import kotlinx.coroutines.withContext
import unnamed.ModuleConfig
import unnamed.AppDispatchers

/**
 * 删除模块：先从 UI 列表移除，再从 [XmlStruct] 移除。
 */
suspend fun EditModuleVM.onRemoveModuleConfig(moduleConfig: ModuleConfig) {
    onPrepareRemove(null)
    val uiList = uiStateFlow.value.moduleConfigList
    // The index is taken before removal so the XML removal targets the module's former position; a
    // module not in the list gives -1.
    val moduleIndex = uiList.indexOf(moduleConfig)
    uiList.remove(moduleConfig)
    withContext(AppDispatchers.io()) {
        removeModuleFromXml(moduleIndex, moduleConfig)
    }
}
