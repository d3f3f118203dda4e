/*
 * Renders one card layout repeatedly, once per element of a JSON array, using a single CardNode
 * template and per-index clones. loadData fills jsonDataState from the data source node; BuildView
 * and exportToExcel then read that state and hand each row card a one-element array. Row cards are
 * cached by index, so later recompositions and exports reuse the same card objects. The template
 * cardNode must be assigned before building, or nothing is drawn.
 */
package com.ixterio.cometengine.parser.node.card

import android.util.SparseArray

import androidx.annotation.Keep
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier

import com.ixterio.android.libxlsxwriter.WorkBook
import com.ixterio.cometengine.parser.node.widget.WidgetNode
import com.ixterio.cometengine.ui.components.card.FoldExpandListCard
import com.ixterio.cometengine.ui.viewmodel.BaseCulViewModel

import org.json.JSONArray
import org.xml.sax.Attributes

import unnamed.ExcelExporter
import unnamed.Position
import unnamed.CardQueryResult as QueryResult
import unnamed.isNonModule
import unnamed.resolveCurrentKey

@Keep
class ListNode(attributes: Attributes) : BaseCardNode(attributes), ExcelExporter {

    companion object {
        /**
         * Number of rows shown while the list is folded; it is also the length above which the
         * fold toggle can appear.
         */
        const val FOLD_SHOW_MAX = 5
    }

    var name = getAttribute("name")

    var foreach = getAttribute("foreach")

    var item = getAttribute("item")

    var position: Position = Position(0, 0)

    var maxShowCount: Int = getIntAttribute("maxShowCount")

    lateinit var cardNode: CardNode

    var showLastDivider = false

    /**
     * Widget children are ignored, because rows come only from the cardNode template.
     */
    override fun addWidgetNode(widgetNode: WidgetNode) {
    }

    private val cacheCardNode = SparseArray<CardNode>()

    /**
     * On first use, the template gets this list's data source node, with its variable name set to
     * item, and is cached as index 0. So row 0 is the template itself, and each other index gets a
     * clone made once and then reused.
     */
    private fun generateCardNode(listPosition: Int): CardNode {
        if (cardNode.dataSourceNode == null) {
            cardNode.dataSourceNode = dataSourceNode
            cardNode.dataSourceNode?.varName = item
            cardNode.position = Position(position.modulePosition,position.cardPosition)
            cardNode.listPosition = 0
            cacheCardNode.put(0, cardNode)
        }
        var currentCardNode = cacheCardNode[listPosition]
        if (currentCardNode == null) {
            currentCardNode = cardNode.cloneNode()
            currentCardNode.listPosition = listPosition
            currentCardNode.position = Position(position.modulePosition,position.cardPosition)
            cacheCardNode.put(listPosition, currentCardNode)
        }
        return currentCardNode
    }


    @Composable
    override fun BuildView(viewModel: BaseCulViewModel) {
        if (!isValid()) return
        val jsonState = jsonDataState.collectAsState()
        var isFold by rememberSaveable { mutableStateOf(true) }
        Column(Modifier.animateContentSize()) {
            // With state code 1, only the template is drawn, with event reporting off. Codes 2 and
            // 3 draw nothing.
            if (jsonState.value.first == 1) {
                val cardNode = generateCardNode(0)
                cardNode.enableEventReport = false
                cardNode.BuildView(viewModel)
            } else if (jsonState.value.first == 2 || jsonState.value.first == 3) {
            } else {
                // The flag is set on the template field, which is also row 0, not on each clone.
                cardNode.enableEventReport = true
                val length = jsonState.value.second.length()
                // For example, with 8 elements and the list folded, 5 rows are drawn; when
                // expanded, all 8 are drawn.
                val realLength =
                    if (isFold && length > FOLD_SHOW_MAX) FOLD_SHOW_MAX else length
                repeat(realLength) {
                    val jsonValue = jsonState.value.second[it]
                    val cardNode = generateCardNode(it)
                    cardNode.jsonDataState.value = 4 to JSONArray().apply {
                        put(jsonValue)
                    }
                    cardNode.BuildView(viewModel)
                    // Dividers go between rows. The fold toggle and the optional trailing divider
                    // only follow the last drawn row.
                    if (it < realLength - 1) {
                        cardNode.BuildDivider()
                    } else {
                        // The toggle appears only when there are more than 5 elements and the view
                        // model reports isNonModule.
                        if (length > FOLD_SHOW_MAX && viewModel.isNonModule) {
                            FoldExpandListCard(isFold) {
                                isFold = !isFold
                            }
                        }
                        if (showLastDivider) {
                            cardNode.BuildDivider()
                        }
                    }

                }
            }
        }
    }


    override fun exportToExcel(workBook: WorkBook, needsHeader: Boolean) {
        val jsonState = jsonDataState.value
        // Export runs only for state code 4. Otherwise nothing is written.
        if (jsonState.first == 4) {
            val list = mutableListOf<CardNode>()
            repeat(jsonState.second.length()) {
                val jsonValue = jsonState.second[it]
                val cardNode = generateCardNode(it)
                cardNode.jsonDataState.value = 4 to JSONArray().apply {
                    put(jsonValue)
                }
                list.add(cardNode)
            }
            val size = list.size
            for (i in 0 until size) {
                // Only the first card writes a header, so all rows share one header.
                list[i].exportToExcel(workBook, i == 0)
            }
        }
    }

    fun getVtableCnName(): String {
        return dataSourceNode?.getVtableCnName() ?: ""
    }


    override fun tagName(): String {
        return "List"
    }

    override fun toXmlNode(): String {
        TODO("Not yet implemented")
    }

    /**
     * BuildView returns early until cardNode has been assigned.
     */
    fun isValid(): Boolean {
        return ::cardNode.isInitialized
    }

    @Composable
    override fun isNeeShow(viewModel: BaseCulViewModel): Boolean {
        val jsonState = jsonDataState.collectAsState()
        // The list is shown for state code 1, or whenever the array has at least one element.
        return jsonState.value.first == 1 || jsonState.value.second.length() > 0
    }

    override suspend fun loadData(viewModel: BaseCulViewModel, useCache: Boolean): QueryResult {
        var queryResult: QueryResult = QueryResult.EmptyResult
        // Without a data source node, the list reports an empty result and its state stays
        // unchanged.
        val dataNode = dataSourceNode ?: return queryResult
        try {
            jsonDataState.value = dataNode.getDataFromQuery(viewModel.resolveCurrentKey(), useCache, customTimeRange(viewModel, "yyyy/MM/dd HH:mm:ss.SSS"))
            queryResult = QueryResult.SuccessResult
        } catch (t: Throwable) {
            // Any failure is caught and jsonDataState keeps its previous value. The error result
            // records whether the query was cross-book.
            queryResult = QueryResult.ErrorResult(t, dataNode.isCrossBookQuery())
        }
        return queryResult
    }
}
