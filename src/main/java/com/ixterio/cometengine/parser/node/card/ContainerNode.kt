/*
 * Gathers a container's widget children into a map keyed by each widget's realName. Loading this
 * node returns an empty result and queries nothing.
 */
package com.ixterio.cometengine.parser.node.card

import androidx.annotation.Keep
import androidx.compose.runtime.Composable
import com.ixterio.cometengine.parser.node.widget.WidgetNode
import com.ixterio.cometengine.ui.viewmodel.BaseCulViewModel
import org.xml.sax.Attributes
import unnamed.CardQueryResult as QueryResult

@Keep
class ContainerNode(attributes: Attributes) : BaseCardNode(attributes) {
    var name: String = getAttribute("name")

    val widgetMap = mutableMapOf<String, WidgetNode>()

    @Composable
    override fun BuildView(viewModel: BaseCulViewModel) {
        TODO("Not yet implemented")
    }

    override fun tagName(): String {
        return "Container"
    }

    override fun toXmlNode(): String {
        TODO("Not yet implemented")
    }

    override fun addWidgetNode(widgetNode: WidgetNode) {
        // If a second widget has the same realName, it replaces the first one in the map.
        widgetMap[widgetNode.realName] = widgetNode
    }

    /**
     * Returns EmptyResult whatever the view model or useCache value is.
     */
    override suspend fun loadData(viewModel: BaseCulViewModel, useCache: Boolean): QueryResult {
        return QueryResult.EmptyResult
    }
}
