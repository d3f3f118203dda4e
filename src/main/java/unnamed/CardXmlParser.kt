/*
 * Parses card-layout XML from a stream with SAX into a CNode tree, with a NodeFactory from
 * CulEngine classifying tags and building nodes. XmlHandler keeps the node being filled in
 * currentNode and its open ancestors in nodeStack: a composite, widget or data source start tag
 * pushes currentNode and replaces it, and the matching end tag pops the parent and attaches the
 * finished node to it by type. Widget tags attach straight to the current card, and data tags
 * become data children whose text is set at end tags. An unsupported tag under Module or List is
 * skipped with its whole subtree and replaced by a not-supported placeholder.
 */
package unnamed

import com.ixterio.cometengine.core.CulEngine
import com.ixterio.cometengine.parser.node.CNode
import com.ixterio.cometengine.parser.node.WithDataNode
import com.ixterio.cometengine.parser.node.card.BarItemNode
import com.ixterio.cometengine.parser.node.card.BaseCardNode
import com.ixterio.cometengine.parser.node.card.CardNode
import com.ixterio.cometengine.parser.node.card.ContainerNode
import com.ixterio.cometengine.parser.node.card.ListNode
import com.ixterio.cometengine.parser.node.card.NavigationBarNode
import com.ixterio.cometengine.parser.node.card.NotSupportCardNode
import com.ixterio.cometengine.parser.node.card.TransactionListCardNode
import com.ixterio.cometengine.parser.node.card.TransactionListSortCardNode
import com.ixterio.cometengine.parser.node.composite.CompositeNode
import com.ixterio.cometengine.parser.node.composite.ModuleNode
import com.ixterio.cometengine.parser.node.data.DataSourceChildNode
import com.ixterio.cometengine.parser.node.data.DataSourceNode
import com.ixterio.cometengine.parser.node.widget.WidgetNode
import java.io.InputStream
import java.io.StringReader
import java.util.LinkedList
import javax.xml.parsers.SAXParserFactory
import org.xml.sax.Attributes
import org.xml.sax.EntityResolver
import org.xml.sax.InputSource
import org.xml.sax.helpers.DefaultHandler

class CardXmlParser {

    companion object {
        private const val TAG = "CMParse"
    }

    /**
     * Returns CNode.emptyNode if no composite, widget or data source element was ever opened.
     */
    fun parse(inputStream: InputStream): CNode {
        // Namespace-aware, as Android's parser is by default: only then does a SAX parser report
        // localName, which every tag check below reads.
        val saxParser = SAXParserFactory.newInstance().apply { isNamespaceAware = true }.newSAXParser()
        val xmlReader = saxParser.xmlReader
        // External entities are resolved to empty content
        xmlReader.entityResolver = EntityResolver { _, _ -> InputSource(StringReader("")) }
        // A new handler is made for each call, so each parse starts with an empty stack and no
        // current node.
        val handler = XmlHandler()
        xmlReader.contentHandler = handler
        xmlReader.parse(InputSource(inputStream))
        // This is read after parse returns, when the end tags have unwound the stack and the
        // outermost node is left in currentNode.
        return handler.result()
    }

    class XmlHandler : DefaultHandler() {
        private val nodeFactory: NodeFactory = CulEngine.getDefaultResolverRegistry()
        /**
         * Holds the ancestors of currentNode, innermost at the head: LinkedList push and pop both
         * work on the first element, which gives last-in first-out order.
         */
        private val nodeStack = LinkedList<CNode>()
        /**
         * Stays null until the first composite, widget or data source tag opens; if it never opens
         * one, result() falls back to CNode.emptyNode.
         */
        private var currentNode: CNode? = null
        /**
         * Latest data child; end tags write their trimmed text into it, and it is cleared when a
         * composite or widget tag closes and at document end.
         */
        private var currentDataChild: DataSourceChildNode? = null
        /**
         * Name of the unsupported tag whose subtree is being skipped; the empty string means no
         * skipping is active.
         */
        private var skipTagName = ""
        /**
         * Cleared at every start tag, so at an end tag it holds only the text read since the
         * latest start tag.
         */
        private var textBuffer = StringBuilder()

        override fun startElement(
            uri: String?,
            localName: String?,
            qName: String?,
            attributes: Attributes?
        ) {
            super.startElement(uri, localName, qName, attributes)

            textBuffer.clear()

            log(TAG, "Current localName: $localName, qName:$qName,attributes size:${attributes?.length}")
            // A namespace-unaware parser reports a null localName, and such elements are ignored
            // entirely.
            if (localName == null) {
                log(TAG, "Local name is null")
                return
            }
            // While inside a skipped element no nodes are created, so its whole subtree is
            // dropped.
            if (skipTagName.isNotEmpty()) {
                // This message goes through CardEngineLogger rather than the no-op log().
                CardEngineLogger.log(TAG, "Not support card node,ignore child: $localName")
                return
            }
            // Example: a Card opening while a Module is current pushes the Module and makes the
            // Card current; the Card's end tag pops the Module back.
            if (nodeFactory.isCompositeOrWidgetTag(localName) || nodeFactory.isDataSourceTag(localName)) {
                currentNode?.let {
                    nodeStack.push(it)
                }
                currentNode = nodeFactory.createNode(localName, attributes)
                return
            }
            // Widgets are attached at once and never become currentNode, so their end tags leave
            // the stack alone.
            if (nodeFactory.isWidgetTag(localName)) {
                val newNode = nodeFactory.createNode(localName, attributes)
                if (newNode is WidgetNode) {
                    attachWidget(newNode)
                }
                return
            }
            if (nodeFactory.isDataTag(localName)) {
                val dataNode = nodeFactory.createNode(localName, attributes)
                if (dataNode is DataSourceChildNode) {
                    currentDataChild = dataNode
                    // Under a DataSourceNode the child is appended; under either transaction list
                    // card, each data tag assigns the card a new DataSourceNode with vtable
                    // "_trans_card" that wraps just this child.
                    currentNode?.let {  childNode->
                        if(childNode is DataSourceNode){
                            childNode.addNode(dataNode)
                        }else if(childNode is TransactionListCardNode){
                            val newDsNode = DataSourceNode(null)
                            newDsNode.vtable = "_trans_card"
                            newDsNode.addNode(dataNode)
                            childNode.dataSourceNode = newDsNode
                        }else if(childNode is TransactionListSortCardNode) {
                            val newDsNode = DataSourceNode(null)
                            newDsNode.vtable = "_trans_card"
                            newDsNode.addNode(dataNode)
                            childNode.dataSourceNode = newDsNode
                        }
                    }
                }
                return
            }
            // Unknown tags elsewhere are ignored while their children are still processed;
            // skipping starts only when the current node is a Module or a List.
            log(TAG, "Not support node: $localName")
            currentNode?.let {
                val parentTagName = it.tagName()
                if (parentTagName == "Module" || parentTagName == "List") {
                    skipTagName = localName
                    return
                }
            }
        }

        /**
         * SAX may split text into several chunks, so the chunks are appended as they are and the
         * whole text is trimmed when it is applied.
         */
        override fun characters(ch: CharArray?, start: Int, length: Int) {
            ch?.let {
                textBuffer.append(String(it, start, length))
            }
        }



        override fun endElement(uri: String?, localName: String?, qName: String?) {
            super.endElement(uri, localName, qName)
            log(TAG, "End localName: $localName")
            if (localName == null) {
                log(TAG, "Local name is null")
                return
            }
            // End tags nested inside a skipped element are ignored, and so is the text step below.
            if (skipTagName.isNotEmpty() && localName != skipTagName) {
                return
            }
            // Closing the skipped tag puts a placeholder where the unsupported content was: as the
            // List's card or as a child of the Module.
            if (localName == skipTagName) {
                currentNode?.let {
                    if (it is ListNode) {
                        it.cardNode = NotSupportCardNode.getNotSupportCardNode()
                    } else if (it is ModuleNode) {
                        it.addChild(NotSupportCardNode.getNotSupportCardNode())
                    }
                }
                skipTagName = ""
            } else if (nodeFactory.isBarItemTag(localName)) {
                if(nodeStack.isNotEmpty()) {
                    val parentNode = nodeStack.pop()
                    if (parentNode is NavigationBarNode) {
                        (currentNode as? BarItemNode)?.let {
                            parentNode.addBarItem(it)
                        }
                        currentNode = parentNode
                    }
                }
            } else if(nodeFactory.isContainerTag(localName)) {
                if(nodeStack.isNotEmpty()) {
                    val parentNode = nodeStack.pop()
                    if (parentNode is CardNode) {
                        (currentNode as? ContainerNode)?.let {
                            parentNode.addContainerNode(it)
                        }
                        currentNode = parentNode
                    }
                }
            } else if (nodeFactory.isCompositeOrWidgetTag(localName)) {
                // This is cleared before the text step below, so text around a closing composite
                // is not written into a data child it contained.
                currentDataChild = null
                // An empty stack means the root itself is closing, and it stays in currentNode for
                // result().
                if(nodeStack.isNotEmpty()) {
                    val parentNode = nodeStack.pop()
                    if (parentNode is CompositeNode) {
                        currentNode?.let { parentNode.addChild(it) }
                        currentNode = parentNode
                    } else if (parentNode is ListNode) {
                        // The cast throws ClassCastException if the node closed under a List is
                        // not a CardNode.
                        currentNode?.let { parentNode.cardNode = it as CardNode }
                        currentNode = parentNode
                    }
                }
            } else if (nodeFactory.isDataSourceTag(localName)) {
                if(nodeStack.isNotEmpty()) {
                    val parentNode = nodeStack.pop()
                    // A closed data source becomes the dataSourceNode of a parent that is a
                    // WithDataNode.
                    if (parentNode is WithDataNode) {
                        (currentNode as? DataSourceNode)?.let {
                            parentNode.dataSourceNode = it
                        }
                        currentNode = parentNode
                    }
                }
            }
            // Whitespace-only text is ignored; otherwise the trimmed text goes to the latest data
            // child, e.g. "  42 " becomes "42".
            if (textBuffer.isNotBlank()) {
                log(TAG, "data: $textBuffer")
                currentDataChild?.data = textBuffer.toString().trim()
            }
        }

        fun result(): CNode {
            return currentNode ?: CNode.emptyNode
        }

        override fun startDocument() {
            super.startDocument()
            log(TAG, "startDocument")
        }

        override fun endDocument() {
            super.endDocument()
            currentDataChild = null
            log(TAG, "endDocument")
        }

        /**
         * Adds the widget only when the current node is a BaseCardNode. With no current node, as
         * for a widget that comes before any composite tag, parsing fails with
         * IllegalArgumentException.
         */
        fun attachWidget(widgetNode: WidgetNode) {
            currentNode?.let {
                if(it is BaseCardNode) {
                    it.addWidgetNode(widgetNode)
                }
            } ?: throw IllegalArgumentException("Widget node:${widgetNode.tagName()} must have parent")
        }

        @Suppress("unused")
        fun log(tag: String, message: String) {
            // Logging is disabled
        }
    }
}
