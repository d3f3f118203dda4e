package com.ixterio.cometengine.ui.viewmodel

import com.ixterio.cometengine.core.cache.CulCacheRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import unnamed.AppLogger3
import unnamed.ModuleConfig

/**
 * Loads CUL config for every parsed module.
 */
internal fun AddModuleVM.loadModuleCulConfigs(
    scope: CoroutineScope,
    configList: MutableList<ModuleConfig>,
    bookId: String,
    jobs: MutableList<Deferred<Any>>
) {
    configList.forEachIndexed { index, moduleConfig ->
        AppLogger3.info("AddModuleViewModel", "Start load config, path: ${moduleConfig.path}")
        val cacheKey = CulCacheRepository.buildCacheKey(bookId, moduleConfig.path)
        // SupervisorJob() gives each task its own parent, so one failed load leaves the other
        // loads running.
        jobs += scope.async(SupervisorJob()) {
            // Writing by index keeps results in list order whatever the completion order.
            configList[index] = loadModuleCulConfigItem(cacheKey, bookId, moduleConfig)
        }
    }
}
