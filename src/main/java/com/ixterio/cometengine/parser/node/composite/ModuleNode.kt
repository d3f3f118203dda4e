/*
 * Holds one module of cards and lists parsed from XML attributes, loads its children's data in
 * parallel and reports a module-level error message as Compose-observable state. loadData starts
 * one async load per card or list child, waits for all of them, turns the results into a success
 * flag for the callback, and sets or clears the shared exception message from any cross-book
 * errors. The message stays empty while the module is normal, and isNormal recomposes when it
 * changes.
 */
package com.ixterio.cometengine.parser.node.composite

import androidx.annotation.Keep
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import com.ixterio.cometengine.core.CulEngine
import com.ixterio.cometengine.parser.node.CNode
import com.ixterio.cometengine.parser.node.card.BaseCardNode
import com.ixterio.cometengine.parser.node.card.BaseTransCardNode
import com.ixterio.cometengine.parser.node.card.CardNode
import com.ixterio.cometengine.parser.node.card.FinancialScoreCardNode
import com.ixterio.cometengine.parser.node.card.ListNode
import com.ixterio.cometengine.parser.node.card.SummaryWithBgCardNode
import com.ixterio.cometengine.parser.node.card.WebCardNode
import com.ixterio.cometengine.ui.viewmodel.BaseCulViewModel
import com.ixterio.cometengine.ui.viewmodel.ModuleCulVM
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import org.xml.sax.Attributes
import unnamed.AppLogger
import unnamed.DispatcherProvider
import unnamed.Position
import unnamed.CardQueryResult as QueryResult
import kotlinx.coroutines.flow.flowOn
import unnamed.resolveCurrentKey

@Keep
class ModuleNode(
    children: MutableList<CNode>,
    attributes: Attributes
) : CompositeNode(children, attributes) {
    val id = getAttribute("id")
    val displayName = getAttribute("displayName")
    var separator = getAttribute("separator")

    //跨账本查询配置
    val referrenceBookID = getAttribute("referrenceBookID")
    /**
     * An empty string means normal; any other value is the error text shown for the module.
     */
    private val exceptionMsgState = MutableStateFlow("")

    var showGradientShadow = MutableStateFlow(false)

    private suspend fun fetchTransCellConfig(viewModel: BaseCulViewModel) {
        AppLogger.log(tagName(),"Start fetchTransCellConfig, $viewModel")
        coroutineScope {
            // Passing a fresh Job detaches this async from coroutineScope, so the function returns
            // without waiting for the config flow, and a failure there is only logged.
            async(Job()) {
                runCatching {
                    CulEngine.loadTransConfig(viewModel.resolveCurrentKey(), true).flowOn(DispatcherProvider.background()).collect{
                        viewModel.updateConfig(it)
                    }
                }.onFailure {
                    AppLogger.logError(tagName(), it)
                }
            }
        }
    }

    /**
     * Both lazy flags read the children once, on first access, and do not change afterwards.
     */
    val hasSummaryCard by lazy {  children.any { it is SummaryWithBgCardNode} }

    val canCrossBookAdd by lazy { children.any { it is SummaryWithBgCardNode || it is FinancialScoreCardNode || it is WebCardNode} }

    fun getExceptionMsg() : String = exceptionMsgState.value

    /**
     * Collecting the state makes callers recompose when setException or setNormal changes the
     * message.
     */
    @Composable
    fun isNormal() = exceptionMsgState.collectAsState().value.isEmpty()

    suspend fun loadData(culVm: ModuleCulVM, onLoadFinish: (isSuccess: Boolean) -> Unit) {
        coroutineScope {
            val deferredList = mutableListOf<Deferred<QueryResult>>()
            // Ensures the trans config is fetched at most once, however many BaseTransCardNode
            // children there are.
            var isFetchTransCellConfig = false
            children.forEach { child ->
                if(child is CardNode) {
                    if (child is BaseTransCardNode && !isFetchTransCellConfig) {
                        isFetchTransCellConfig = true
                        fetchTransCellConfig(culVm)
                    }
                    deferredList.add(
                        this.async {
                            child.loadData(culVm, false)
                        }
                    )
                } else if(child is ListNode){
                    deferredList.add(
                        this.async {
                            child.loadData(culVm, false)
                        }
                    )
                }
            }
            // Every child load runs concurrently; awaitAll waits for all of them and keeps the
            // children's order.
            val resultList = deferredList.awaitAll()

            // Empty results are ignored; for example [Empty, Error, Success] gives true, [Error]
            // gives false, and all-Empty or no results gives true.
            val isSuccess = resultList
                .filter { it != QueryResult.EmptyResult }
                .takeIf { it.isNotEmpty() }?.any { it == QueryResult.SuccessResult } ?: true

            var hasCrossBookException = false
            // Only cross-book errors with a non-empty mapped message count; if several match, the
            // last one's message remains.
            resultList.forEach { result ->
                if(result is QueryResult.ErrorResult && result.isCrossBookQuery){ //捕获跨账本异常
                    CulEngine.configSetting.getErrorMessage(result.throwable).takeIf { it.isNotEmpty() }?.let {
                        setException(it)
                        hasCrossBookException = true
                    }
                }
            }
            // Without a cross-book error any earlier message is cleared, so a successful reload
            // restores the normal state.
            if(!hasCrossBookException){
                this@ModuleNode.setNormal()
            }
            onLoadFinish(isSuccess)
        }
    }

    fun setException(exceptionMsg: String) {
        exceptionMsgState.value = exceptionMsg
    }

    fun setModulePosition(position: Int) {
        // Indexes are one-based and count every child, so card and list positions can skip numbers
        // where other node types sit.
        children.forEachIndexed { index, cNode ->
            if (cNode is ListNode) {
                cNode.position = Position(position, index + 1)
            } else if (cNode is CardNode) {
                cNode.position = Position(position, index + 1)
            }
        }
    }

    fun setNormal() {
        exceptionMsgState.value = ""
    }

    override fun tagName(): String = "Module"

    override fun toXmlNode(): String {
        TODO("Not yet implemented")
    }

    /**
     * True when at least one BaseCardNode child reports through isNeeShow that it should be shown.
     */
    @Composable
    fun showModule(viewModel: BaseCulViewModel): Boolean {
        return children.firstOrNull { it is BaseCardNode && it.isNeeShow(viewModel) } != null
    }

}
