/*
 * Holds one bar entry, a title text, an icon image and a navigation target with its key. Navigate
 * and navigateKey are read from parsed attributes, and addWidgetNode fills the title and icon from
 * child widgets by type and name. create builds an entry in code by overriding those attribute
 * values and adding the two widgets.
 */
package com.ixterio.cometengine.parser.node.card

import androidx.annotation.Keep
import androidx.compose.runtime.Composable
import com.ixterio.cometengine.model.BarItemNotice
import com.ixterio.cometengine.parser.node.widget.ImageNode
import com.ixterio.cometengine.parser.node.widget.TextNode
import com.ixterio.cometengine.parser.node.widget.WidgetNode
import com.ixterio.cometengine.ui.viewmodel.BaseCulViewModel
import org.xml.sax.Attributes
import org.xml.sax.helpers.AttributesImpl
import unnamed.toStateFlow

/**
 * tab信息实体类
 */
@Keep
class BarItemNode(attributes: Attributes?) : FixedCardNode(attributes) {

    /**
     * title() throws if no TextNode named "title" was ever added, because this field is lateinit.
     */
    lateinit var titleNode: TextNode

    lateinit var iconNode: ImageNode

    /**
     * Read from attributes when the node is constructed; create overwrites it afterwards.
     */
    var navigate: String = getAttribute("navigate")

    var navigateKey: String = getAttribute("navigateKey")

    fun title(): String {
        return titleNode.value
    }

    fun key(): String {
        return navigateKey
    }

    override fun tagName(): String {
        return "BarItem"
    }

    /**
     * Notice state for this entry, starting from a default BarItemNotice.
     */
    var noticeState = toStateFlow(BarItemNotice())

    override fun toXmlNode(): String {
        TODO("Not yet implemented")
    }

    /**
     * A child is taken only when both type and name match; any other child is dropped without
     * error.
     */
    override fun addWidgetNode(widgetNode: WidgetNode) {
        if (widgetNode is TextNode && widgetNode.name == "title") {
            titleNode = widgetNode
        } else if (widgetNode is ImageNode && widgetNode.name == "icon") {
            iconNode = widgetNode
        }
    }

    @Composable
    override fun BuildView(viewModel: BaseCulViewModel) {
        TODO("Not yet implemented")
    }

    companion object {
        fun create(
            title: String,
            imageName: String,
            navigation: String = "",
            key: String = ""
        ): BarItemNode {
            // The apply block runs after the property initializers, so the given navigation and
            // key replace the values read from the empty AttributesImpl.
            val itemImpl = BarItemNode(AttributesImpl()).apply {
                this.navigate = navigation
                this.navigateKey = key
            }
            // Goes through addWidgetNode, so the names "icon" and "title" must match exactly for
            // the lateinit fields to be set.
            itemImpl.addWidgetNode(
                ImageNode("icon", imageName)
            )
            itemImpl.addWidgetNode(TextNode("title", title))
            return itemImpl
        }
    }
}
