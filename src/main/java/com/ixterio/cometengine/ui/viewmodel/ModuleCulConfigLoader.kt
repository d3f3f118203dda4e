package com.ixterio.cometengine.ui.viewmodel

import com.ixterio.cometengine.core.cache.CulCacheRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import unnamed.CardEngineLogger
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
        CardEngineLogger.info("AddModuleViewModel", "Start load config, path: ${moduleConfig.path}")
        val cacheKey = CulCacheRepository.buildCacheKey(bookId, moduleConfig.path)
        // SupervisorJob() gives each task its own parent, so one failed load leaves the other
        // loads running. It is a child of the scope's job, so cancelling the scope cancels the
        // load, and it is completed at once, so it ends with its load.
        val parent = SupervisorJob(scope.coroutineContext[Job])
        jobs += scope.async(parent) {
            // Writing by index keeps results in list order whatever the completion order.
            configList[index] = loadModuleCulConfigItem(cacheKey, bookId, moduleConfig)
        }
        parent.complete()
    }
}
