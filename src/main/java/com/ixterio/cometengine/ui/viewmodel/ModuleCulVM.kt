/*
 * Holds one ModuleNode in a state flow and loads its data off the main thread. loadConfig runs a
 * caller-supplied loader with this view model as receiver and publishes the result. It then
 * launches a coroutine that calls the node's loadData on the IO dispatcher, passing onLoadFinish
 * through.
 */
package com.ixterio.cometengine.ui.viewmodel

import com.ixterio.cometengine.core.CulEngine
import com.ixterio.cometengine.parser.node.composite.ModuleNode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext
import unnamed.BookSource
import unnamed.CardEngineLogger
import unnamed.SummaryCoverPictureData as SummaryCoverPicture

class ModuleCulVM(
    private val bookId: String=CulEngine.configSetting.getCurrentBookId()
): BaseCulViewModel(CulRepo(BookSource(bookId))){
    companion object

    private val moduleState = MutableStateFlow<ModuleNode?>(null)
    val moduleFlow: StateFlow<ModuleNode?> = moduleState
    val nodeFlow: StateFlow<ModuleNode?>
        get() = moduleFlow

    fun updateSummaryPicture(summaryData: SummaryCoverPicture) = setSummaryData(summaryData)

    fun loadConfig(loadModuleNode:ModuleCulVM.()->ModuleNode?,onLoadFinish:(Boolean)->Unit= {}){
        try {
            val loaded:ModuleNode? = loadModuleNode()
            // A null result or a throw from the loader reports false and leaves moduleState as it
            // was.
            if (loaded==null){
                onLoadFinish(false)
                return
            }
            moduleState.value=loaded
            launch {
                withContext(Dispatchers.IO){
                    // The flow is read when the coroutine runs, so a node published by a later
                    // loadConfig is the one loaded.
                    moduleState.value?.loadData(this@ModuleCulVM,onLoadFinish)
                }
            }
        }catch (e:Throwable){
            CardEngineLogger.d("ModuleCulVM", e)
            onLoadFinish(false)
        }
    }
}
