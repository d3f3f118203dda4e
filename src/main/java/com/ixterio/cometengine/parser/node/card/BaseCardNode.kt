/*
 * Abstract base for parsed card nodes. It reads the card id from its attributes and keeps a
 * per-card state flow pairing a state code with a JSONArray. View building, widget collection and
 * data loading are left to subclasses. loadData suspends and returns a CardQueryResult, while
 * BuildView and isNeeShow run as composables against a BaseCulViewModel.
 */
package com.ixterio.cometengine.parser.node.card

import androidx.annotation.Keep
import androidx.compose.runtime.Composable
import com.ixterio.cometengine.model.query.filter.TimeRange
import com.ixterio.cometengine.parser.node.WithDataNode
import com.ixterio.cometengine.parser.node.widget.WidgetNode
import com.ixterio.cometengine.ui.components.preview.isPreviewEnabled
import com.ixterio.cometengine.ui.viewmodel.BaseCulViewModel
import com.ixterio.cometengine.ui.viewmodel.CulViewModel
import org.json.JSONArray
import org.xml.sax.Attributes
import kotlinx.coroutines.flow.MutableStateFlow
import unnamed.CardQueryResult as QueryResult
import unnamed.toStateFlow

@Keep
abstract class BaseCardNode(
    attributes: Attributes?,
) : WithDataNode(attributes) {

    var id: String = getAttribute("id")

    @Composable
    abstract fun BuildView(vm: BaseCulViewModel)

    fun customTimeRange(
        viewModel: BaseCulViewModel,
        dateFormat: String?,
    ): TimeRange? {
        // Only a CulViewModel can build a range; any other BaseCulViewModel yields null.
        return (viewModel as? CulViewModel)?.buildTimeRange(dateFormat)
    }

    @Composable
    open fun isNeeShow(viewModel: BaseCulViewModel) = true

    abstract fun addWidgetNode(widgetNode: WidgetNode)

    // state 1: preview, 2: no_query, 3: no_data, 4: normal
    var jsonDataState: MutableStateFlow<Pair<Int, JSONArray>> =
        (if (isPreviewEnabled()) JSON_STATE_NO_DATA else JSON_STATE_PREVIEW).toStateFlow()

    /**
     * 加载数据
     */
    abstract suspend fun loadData(viewModel: BaseCulViewModel, useCache: Boolean): QueryResult

    companion object {
        /**
         * These codes are the first element of jsonDataState's pair.
         */
        const val STATE_PREVIEW = 1     // preview
        const val STATE_NO_QUERY = 2    // no_query
        const val STATE_NO_DATA = 3     // no_data
        const val STATE_NORMAL = 4      // normal

        /**
         * Each pair is created once, so every card starting in the same state shares one JSONArray
         * instance.
         */
        private val JSON_STATE_PREVIEW = STATE_PREVIEW to JSONArray()
        private val JSON_STATE_NO_QUERY = STATE_NO_QUERY to JSONArray()
        private val JSON_STATE_NO_DATA = STATE_NO_DATA to JSONArray()

        /**
         * Public accessors expose the no-data and no-query pairs and leave the preview pair
         * private.
         */
        val JSON_STATE_NO_DATA_
            get() = JSON_STATE_NO_DATA

        val JSON_STATE_NO_QUERY_
            get() = JSON_STATE_NO_QUERY
    }
}
