/*
 * Keeps a tag-name registry of node classes and builds node instances from tag names by
 * reflection. Every register call puts the class into the general node map. The composite, widget
 * and card calls also record it in their own map, which the matching is...Tag checks query. All
 * maps are ConcurrentHashMaps, so reads and writes may come from different threads. Container,
 * BarItem, Data and DataSource tags are recognised by fixed names only.
 */
package unnamed

import com.ixterio.cometengine.parser.node.CNode
import com.ixterio.cometengine.parser.node.card.BaseCardNode
import com.ixterio.cometengine.parser.node.composite.CompositeNode
import com.ixterio.cometengine.parser.node.widget.WidgetNode
import org.xml.sax.Attributes
import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass

class NodeFactory {
    /**
     * Holds every registered class, including those also in the typed maps; createNode reads only
     * this map.
     */
    private val nodeClasses =
        ConcurrentHashMap<String, KClass<out CNode>>(128)
    private val cardClasses =
        ConcurrentHashMap<String, KClass<out BaseCardNode>>(64)
    private val widgetClasses =
        ConcurrentHashMap<String, KClass<out WidgetNode>>(16)
    private val compositeClasses =
        ConcurrentHashMap<String, KClass<out CompositeNode>>(16)

    fun isContainerTag(tagName: String): Boolean {
        return "Container" == tagName
    }

    fun isBarItemTag(tagName: String) : Boolean{
        return "BarItem" == tagName
    }

    fun isDataTag(tagName: String): Boolean {
        return "Data" == tagName || "Query" == tagName || "EmbedData" == tagName
    }

    fun isDataSourceTag(tagName: String): Boolean {
        return "DataSource" == tagName
    }

    fun isCompositeOrWidgetTag(tagName: String): Boolean {
        return this.isCompositeTag(tagName) || this.isCardTag(tagName)
    }

    fun isCompositeTag(tagName: String): Boolean {
        return this.compositeClasses.containsKey(tagName)
    }

    fun isWidgetTag(tagName: String): Boolean {
        return this.widgetClasses.containsKey(tagName)
    }

    fun isCardTag(tagName: String): Boolean {
        return this.cardClasses.containsKey(tagName)
    }

    /**
     * Returns null for an unregistered tag. Otherwise it tries constructors in this order: (List,
     * Attributes) with a fresh empty list, then (Attributes), then no arguments. If none exists,
     * the last NoSuchMethodException propagates, and exceptions thrown inside a constructor are
     * not caught.
     */
    fun createNode(tagName: String, attributes: Attributes?): CNode? {
        return nodeClasses[tagName]?.let {
            // 依次尝试 (List, Attributes)、(Attributes) 和无参构造函数
            val node: CNode = try {
                val constructor = it.java
                    .getConstructor(
                        List::class.java,
                        Attributes::class.java
                    )

                constructor.newInstance(ArrayList<CNode>(), attributes)
            } catch (e: NoSuchMethodException) {
                try {
                    val constructor = it.java
                        .getConstructor(Attributes::class.java)
                    constructor
                        .newInstance(attributes)
                } catch (e1: NoSuchMethodException) {
                    it.java
                        .getConstructor()
                        .newInstance()
                }
            }

            // This return exits createNode directly from inside let with the built node.
            return node
        }
    }

    fun registerComposite(
        tagName: String,
        compositeClazz: KClass<out CompositeNode>
    ) {
        this.compositeClasses[tagName] = compositeClazz
        this.registerNode(tagName, compositeClazz)
    }

    fun registerWidget(
        tagName: String,
        widgetClazz: KClass<out WidgetNode>
    ) {
        this.widgetClasses[tagName] = widgetClazz
        this.registerNode(tagName, widgetClazz)
    }

    fun registerCard(
        tagName: String,
        cardClazz: KClass<out BaseCardNode>
    ) {
        this.cardClasses[tagName] = cardClazz
        this.registerNode(tagName, cardClazz)
    }

    fun registerNode(
        tagName: String,
        nodeClazz: KClass<out CNode>
    ) {
        // Registering a tag again replaces its earlier class. A tag stays in a typed map even if
        // it is later registered under another kind.
        this.nodeClasses[tagName] = nodeClazz
    }

    companion object
}
