/*
 * Parses an XML stream with a SAX reader into a tree of CNode objects and returns its root.
 * CMHandler keeps the node being built in currentNode and its open ancestors in nodeStack. Start
 * tags of structure or data source elements push the current node and create a new one, and the
 * matching end tags pop the parent, attach the finished child and make the parent current again.
 * Widgets and data source children are attached at their start tag without being pushed, and
 * unsupported elements inside a Module or List are skipped up to their end tag.
 */
package com.ixterio.cometengine.parser

import com.ixterio.cometengine.core.CulEngine
import unnamed.NodeFactory
import com.ixterio.cometengine.parser.node.CNode
import com.ixterio.cometengine.parser.node.WithDataNode
import com.ixterio.cometengine.parser.node.card.BarItemNode
import com.ixterio.cometengine.parser.node.card.BaseCardNode
import com.ixterio.cometengine.parser.node.card.BottomNavigationBarNode
import com.ixterio.cometengine.parser.node.card.CardNode
import com.ixterio.cometengine.parser.node.card.ContainerNode
import com.ixterio.cometengine.parser.node.card.ListNode
import com.ixterio.cometengine.parser.node.card.NotSupportCardNode
import com.ixterio.cometengine.parser.node.card.TopNavigationBarNode
import com.ixterio.cometengine.parser.node.card.TransactionListCardNode
import com.ixterio.cometengine.parser.node.card.TransactionListSortCardNode
import com.ixterio.cometengine.parser.node.composite.CompositeNode
import com.ixterio.cometengine.parser.node.composite.ModuleNode
import com.ixterio.cometengine.parser.node.data.DataSourceChildNode
import com.ixterio.cometengine.parser.node.data.DataSourceNode
import com.ixterio.cometengine.parser.node.widget.WidgetNode
import unnamed.CardEngineLogger
import java.io.InputStream
import java.io.StringReader
import java.util.LinkedList
import javax.xml.parsers.SAXParserFactory
import org.xml.sax.Attributes
import org.xml.sax.EntityResolver
import org.xml.sax.InputSource
import org.xml.sax.helpers.DefaultHandler

class XmlParse() : Parse<CNode> {

    /**
     * Builds a new parser and handler on every call, so one XmlParse can be reused; exceptions
     * thrown by the reader are not caught and reach the caller.
     */
    override fun parse(inputStream: InputStream): CNode {
        val spf = SAXParserFactory.newInstance()
        // Namespace awareness makes the reader fill localName, which every handler branch depends
        // on; without it localName may be empty.
        spf.isNamespaceAware = true
        val sp = spf.newSAXParser()
        val reader = sp.xmlReader

        // 不加载外部实体
        reader.setEntityResolver(EntityResolver { _, _ -> InputSource(StringReader("")) })

        // 创建一个自定义的处理者类，并准备其对xml进行解析
        val handler = CMHandler()

        // 设置内容处理器
        reader.contentHandler = handler

        // 进行xml解析
        reader.parse(InputSource(inputStream))

        return handler.getResult()
    }

    /**
     * Holds the state of a single document, so each parse needs a new instance.
     */
    class CMHandler : DefaultHandler() {
        /**
         * 当前节点
         */
        private var currentNode: CNode? = null

        /**
         * 数据源
         */
        private var currentDataSource: DataSourceChildNode? = null

        /**
         * Ancestors of currentNode, most recent first; pushes happen only in startElement, pops
         * only in endElement.
         */
        private val nodeStack = LinkedList<CNode>()

        /**
         * Classifies each local name and builds nodes; endElement checks bar item, container,
         * structure and data source in that order, so a name in several categories takes the first
         * match.
         */
        private val resolverRegistry: NodeFactory = CulEngine.getDefaultResolverRegistry()

        /**
         * 当前标签的内容
         */
        private val textBuffer = StringBuilder()

        /**
         * 当前忽略的标签,进而忽略其子节点
         */
        private var ignoredTag = ""

        /**
         * Returns the node that is current after the last end tag, which is the outermost created
         * node when every pop restored its parent, and CNode.EMPTY if no element created a node.
         */
        fun getResult(): CNode {
            return currentNode ?: CNode.EMPTY
        }

        /**
         * SAX may deliver one text run in several chunks, so they are appended; a null array is
         * ignored.
         */
        override fun characters(ch: CharArray?, start: Int, length: Int) {
            ch ?: return
            textBuffer.append(String(ch, start, length))
        }

        override fun endDocument() {
            super.endDocument()

            currentDataSource = null
            log("CMParse", "endDocument")

        }

        override fun endElement(uri: String?, localName: String?, qName: String?) {
            super.endElement(uri, localName, qName)

            log("CMParse", "End localName: $localName")

            if (localName == null){
                log("CMParse", "Local name is null")
                return
            }

            //如果父标签是不支持的节点，忽略其子节点
            if (ignoredTag.isNotEmpty() && localName != ignoredTag) {
                // Inside a skipped subtree every end tag other than the skipped one is dropped,
                // text included.
                return
            }

            val isIgnoredTag = localName == ignoredTag
            if (isIgnoredTag) {
                // When the skipped element closes, a List or Module current node receives a
                // NotSupportCardNode in its place; other node types receive nothing.
                when (currentNode) {
                    is ListNode -> {
                        (currentNode as ListNode).setCardNode(NotSupportCardNode.create())
                    }
                    is ModuleNode -> {
                        (currentNode as ModuleNode).addChild(NotSupportCardNode.create())
                    }
                }
                ignoredTag = ""
            } else if (resolverRegistry.isBarItemNode(localName)) {
                //先将父节点取出
                if (nodeStack.isNotEmpty()) {
                    // The popped parent becomes current again only when it is a top or bottom
                    // navigation bar; a BarItemNode is flagged true for top and false for bottom
                    // before being added.
                    val parent = nodeStack.pop()
                    //父节点是导航栏节点，当前节点是BarItem节点时加入导航栏
                    if (parent is TopNavigationBarNode) {
                        if (currentNode is BarItemNode) {
                            val barItemNode = currentNode as BarItemNode
                            barItemNode.setTopBar(true)
                            parent.addBarItem(barItemNode)
                        }
                        currentNode = parent
                    } else if (parent is BottomNavigationBarNode) {
                        if (currentNode is BarItemNode) {
                            val barItemNode = (currentNode as BarItemNode)
                            barItemNode.setTopBar(false)
                            parent.addBarItem(barItemNode)
                        }
                        currentNode = parent
                    }
                }
            } else if (resolverRegistry.isContainerNode(localName)) {
                //先将父节点取出
                if (nodeStack.isNotEmpty()) {
                    // The popped parent is restored only if it is a CardNode, and only a
                    // ContainerNode child is added to it.
                    val parent = nodeStack.pop()

                    //父节点是卡片节点，并且当前节点是容器节点
                    if (parent is CardNode) {
                        when (currentNode) {
                            is ContainerNode -> {
                                parent.addContainerNode(currentNode as ContainerNode)
                            }
                        }

                        currentNode = parent
                    }
                }
            } else if (resolverRegistry.isStructureNode(localName)) {
                // Clearing the text target here keeps later text from reaching the previous data
                // source child.
                currentDataSource = null
                //先将父节点取出
                if (nodeStack.isNotEmpty()) {
                    val parent = nodeStack.pop()

                    //父节点是组合节点，将当前节点加为子节点
                    if (parent is CompositeNode) {
                        currentNode?.let {
                            parent.addChild(it)
                        }
                        currentNode = parent
                    } else if (parent is ListNode) {
                        currentNode?.let {
                            // The cast requires the closed child to be a CardNode; any other node
                            // type makes it throw ClassCastException.
                            parent.setCardNode(it as CardNode)
                        }
                        currentNode = parent
                    }
                }
            } else if (resolverRegistry.isDataSourceNode(localName)) {
                //先将父节点取出
                if (nodeStack.isNotEmpty()) {
                    val parent = nodeStack.pop()

                    //父节点是带数据的节点，并且当前节点是数据源节点
                    if (parent is WithDataNode) {
                        // Only a DataSourceNode child is attached, and only a WithDataNode parent
                        // is restored as current.
                        when (currentNode) {
                            is DataSourceNode -> {
                                parent.setDataSourceNode(currentNode as DataSourceNode)
                            }
                        }
                        currentNode = parent
                    }
                }
            }

            // textBuffer is cleared only at start tags, so here it holds all text since the latest
            // start tag; an element whose content is " abc " gives the latest data source child
            // "abc", and a parent end tag right after it passes that same trimmed text again.
            if (textBuffer.isNotBlank()) {
                log("CMParse", "data: $textBuffer")
                currentDataSource?.setData(textBuffer.toString().trim())
            }

        }

        override fun startDocument() {
            super.startDocument()
            log("CMParse", "startDocument")
        }

        override fun startElement(
            uri: String?,
            localName: String?,
            qName: String?,
            attributes: Attributes?
        ) {
            super.startElement(uri, localName, qName, attributes)

            textBuffer.clear()
            log(
                "CMParse",
                "Current localName: $localName, qName:$qName,attributes size:${attributes?.length}"
            )

            if (localName == null){
                log("CMParse", "Local name is null")
                return
            }

            //如果父标签是不支持的节点，忽略其子节点
            if (ignoredTag.isNotEmpty()) {
                // While an unsupported element is skipped, every nested start tag is dropped
                // regardless of category.
                CardEngineLogger.d("CMParse", "Not support card node,ignore child: $localName")
                return
            }

            if (resolverRegistry.isStructureNode(localName) || resolverRegistry.isDataSourceNode(localName)) {
                // The current node is saved as the parent before the new node replaces it; the
                // first such element has nothing to push and becomes the root.
                currentNode?.let { nodeStack.push(it) }
                currentNode = resolverRegistry.createNode(localName, attributes)
            } else if (resolverRegistry.isWidgetNode(localName)) {
                //是一个Widget节点
                val widget = resolverRegistry.createNode(localName, attributes)
                // Widgets are attached at once and never pushed, so nested widget elements also
                // attach to the enclosing card; a created node that is not a WidgetNode is
                // dropped.
                if (widget is WidgetNode) {
                    addWidget(widget)
                    return
                }
            } else if (resolverRegistry.isDataSourceChildNode(localName)) {
                //数据源子节点，加入当前数据源或为交易列表卡片创建数据源
                val data = resolverRegistry.createNode(localName, attributes)

                if (data is DataSourceChildNode) {
                    // This child stays the text target until the next data source child, a
                    // structure end tag or the document end.
                    currentDataSource = data

                    when (currentNode) {

                        is DataSourceNode -> {
                            (currentNode as DataSourceNode).addNode(data)
                        }

                        is TransactionListCardNode -> {
                            // Under a transaction list card the child is wrapped in a new
                            // DataSourceNode with vtable _trans_card and set on the card directly;
                            // each child builds its own wrapper.
                            val dataSourceNode =
                                DataSourceNode(null).apply {
                                    setVtable("_trans_card")
                                    addNode(data)
                                }

                            if (currentNode is TransactionListCardNode) {
                                (currentNode as TransactionListCardNode).setDataSourceNode(
                                    dataSourceNode
                                )
                            }
                        }

                        is TransactionListSortCardNode -> {
                            // Same wrapping as above, for TransactionListSortCardNode.
                            val dataSourceNode =
                                DataSourceNode(null).apply {
                                    setVtable("_trans_card")
                                    addNode(data)
                                }

                            if (currentNode is TransactionListSortCardNode) {
                                (currentNode as TransactionListSortCardNode).setDataSourceNode(
                                    dataSourceNode
                                )
                            }
                        }
                    }

                    return
                }
            } else {
                //不支持的节点，忽略其子节点
                log("CMParse", "Not support node: $localName")
                //仅当当前节点是 Module 或 List 时忽略其子节点
                when (currentNode?.tagName()) {
                    "Module", "List" -> {
                        // Skipping starts only under a Module or List, which later receive a
                        // NotSupportCardNode; elsewhere the unknown element is ignored but its
                        // children are still processed.
                        ignoredTag = localName
                    }
                }
            }

        }

        /**
         * Throws IllegalArgumentException when no node is open, such as a widget as the document
         * root; a current node that is not a BaseCardNode leaves the widget unattached.
         */
        fun addWidget(cNode: WidgetNode) {
            val currentNode = currentNode
                ?: throw IllegalArgumentException("Widget node:" + cNode.tagName() + " must have parent")
            if (currentNode is BaseCardNode) {
                (currentNode).addWidgetNode(cNode)
            }
        }

        // 日志输出已关闭
        private fun log(tag: String, msg: String) {
        }
    }

    companion object


}
