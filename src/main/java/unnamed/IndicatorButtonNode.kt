/*
 * Represents an IndicatorButton widget node whose name, title, subtitle and url come either from
 * XML attributes or from four strings passed directly. Cloning copies those four strings. The
 * empty state clears everything but name, which also serves as realName.
 */
package unnamed

import com.ixterio.cometengine.parser.node.widget.WidgetNode
import org.xml.sax.Attributes

class IndicatorButtonNode(attributes: Attributes?) : WidgetNode(attributes) {

    var name: String = getAttribute("name")
    var title: String = getAttribute("title")
    var subtitle: String = getAttribute("subtitle")
    var url: String = getAttribute("url")

    /**
     * Passes null attributes to the primary constructor, then overwrites the four values set by
     * the property initializers.
     */
    constructor(name: String, title: String, subtitle: String, url: String) : this(null) {
        this.name = name
        this.title = title
        this.subtitle = subtitle
        this.url = url
    }

    override val realName: String
        get() = name

    override fun tagName(): String {
        return "IndicatorButton"
    }

    override fun toXmlNode(): String {
        TODO("Not yet implemented")
    }

    override fun setEmptyState() {
        title = ""
        subtitle = ""
        url = ""
    }

    override fun cloneNode(): IndicatorButtonNode {
        return IndicatorButtonNode(name, title, subtitle, url)
    }

    override fun toString(): String {
        return "ScoreButtonNode(name = '$name', title = '$title', subtitle = '$subtitle', url = '$url')"
    }

}
