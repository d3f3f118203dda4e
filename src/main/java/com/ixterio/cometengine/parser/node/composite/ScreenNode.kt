/*
 * Loads a screen's data and reports the outcome to the view model. A subclass's startLoadData
 * passes nodes to a callback, which starts one async query for each card or list child of a module
 * and loads fold nodes in place. Once every query has returned, each module is either set normal
 * or given an error message, and onFinishDataLoad gets a single success flag. The first trans card
 * found also starts a one-time config fetch that runs alongside the queries and never fails the
 * load.
 */
package com.ixterio.cometengine.parser.node.composite

import com.ixterio.cometengine.core.CulEngine
import com.ixterio.cometengine.parser.node.CNode
import com.ixterio.cometengine.parser.node.card.BaseTransCardNode
import com.ixterio.cometengine.parser.node.card.CardNode
import com.ixterio.cometengine.parser.node.card.FoldNode
import com.ixterio.cometengine.parser.node.card.ListNode
import com.ixterio.cometengine.ui.viewmodel.CulViewModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.flowOn
import org.xml.sax.Attributes
import unnamed.CardEngineLogger
import unnamed.CardQueryResult
import unnamed.resolveCurrentKey

abstract class ScreenNode(children: MutableList<CNode>, attributes: Attributes) :
    CompositeNode(children, attributes) {

    companion object {
        private const val TAG = "ScreenNode"
    }

    /**
     * Subclasses choose which nodes reach loadChildData; async calls made inside that callback
     * become children of loadData's coroutineScope, so they all belong to one load.
     */
    abstract suspend fun startLoadData(loadChildData: suspend (CNode) -> Unit)

    /**
     * 加载界面数据，屏幕所有节点的数据请求在此发起
     */
    open suspend fun loadData(culViewModel: CulViewModel, useCache: Boolean) = coroutineScope {
        val asyncArr = mutableListOf<Deferred<Pair<ModuleNode, CardQueryResult>>>()
        // Local to each loadData call, so the config fetch starts at most once per load even when
        // several modules hold trans cards.
        var hasFetchTransCellConfig = false
        startLoadData { node ->
            when (node) {
                is ModuleNode -> {
                    node.children.forEach {
                        if (it is CardNode) {
                            if (it is BaseTransCardNode && !hasFetchTransCellConfig) {
                                hasFetchTransCellConfig = true
                                fetchTransCellConfig(culViewModel, useCache)
                            }
                            asyncArr.add(async { node to it.loadData(culViewModel, useCache) })
                        } else if (it is ListNode) {
                            asyncArr.add(async { node to it.loadData(culViewModel, useCache) })
                        }
                    }
                }

                is FoldNode -> {
                    // A fold node is loaded inline inside the callback, so it adds nothing to
                    // results and has no effect on globalSuccess.
                    node.loadData(culViewModel, useCache)
                }
            }
        }
        val exceptionModules = mutableSetOf<ModuleNode>()
        val errorModules = mutableListOf<ModuleNode>()
        val results = asyncArr.awaitAll()
        // Empty results are ignored. For example, [Empty, Error] filters to [Error], which has no
        // Success, so the flag is false. [Empty, Empty] filters to nothing, so the flag is true.
        val globalSuccess = results.filter { it.second != CardQueryResult.EmptyResult }
            .let {
                it.isEmpty() || it.any { it.second == CardQueryResult.SuccessResult }
            }
        results.forEach {
            val node = it.first
            val result = it.second
            // Each module that returned a result is added here; the set keeps a module with
            // several cards only once, while errorModules may list it more than once.
            exceptionModules.add(node)
            if (result is CardQueryResult.ErrorResult) {
                //只处理跨书查询返回的失败结果
                if (result.isCrossBookQuery) {
                    // Other errors, and cross-book errors with no message, still leave the module
                    // set normal below.
                    val msg = CulEngine.configSetting.getErrorMessage(result.throwable)
                    if (!msg.isNullOrEmpty()) {
                        node.setException(msg)
                        errorModules.add(node)
                    }
                }
            }
        }
        //移除失败的模块，其余模块恢复为正常状态
        errorModules.forEach { exceptionModules.remove(it) }
        exceptionModules.forEach { it.setNormal() }
        // Runs only after every module's state has been set.
        culViewModel.onFinishDataLoad(globalSuccess)
    }

    /**
     * 重新加载数据
     */
    suspend fun refreshData(culViewModel: CulViewModel, useCache: Boolean) {
        CardEngineLogger.info(TAG, "Start refreshData, useCache: $useCache")
        loadData(culViewModel, useCache)
    }

    /**
     * 加载 TransCell 配置，并将结果更新到 culViewModel，失败时只记录日志
     */
    private suspend fun fetchTransCellConfig(culViewModel: CulViewModel, useCache: Boolean) {
        CardEngineLogger.info(TAG, "Start fetchTransCellConfig, useCache: $useCache")
        val parentJob = currentCoroutineContext()[Job]
        coroutineScope {
            // Passing SupervisorJob makes it the parent instead of the scope's job, so
            // coroutineScope returns without waiting and a failure cannot cancel loadData.
            // The SupervisorJob is a child of the caller's job, so cancelling loadData cancels it,
            // and the caller's job completes only once the fetch has ended.
            val supervisor = SupervisorJob(parentJob)
            async(supervisor) {
                runCatching {
                    // Resolving the key inside runCatching means a failure here is logged rather
                    // than thrown to loadData.
                    val cacheKey = resolveCurrentKey(culViewModel)
                    CulEngine.loadTransConfig(cacheKey, useCache)
                        .flowOn(Dispatchers.IO)
                        .collect(culViewModel::updateConfig)
                }.onFailure {
                    // Cancellation is rethrown so that cancelling loadData stops the collect
                    // instead of being logged as an error.
                    if (it is CancellationException) throw it
                    CardEngineLogger.error(TAG, it)
                }
            }
            // Without complete(), the supervisor would stay active after its child ended and the
            // caller's job could never finish.
            supervisor.complete()
        }
    }
}
