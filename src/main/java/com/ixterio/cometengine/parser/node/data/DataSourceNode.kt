/*
 * Represents a DataSource element built from XML attributes. It holds at most one child of each
 * supported kind and fetches rows through its query child. Attribute values are read into
 * properties at construction, and children are attached afterwards through addNode.
 * getDataFromQuery returns the no-query fallback unless a QueryNode has been attached. The target
 * book is the node's own accountBookID when set, otherwise the caller's book id.
 */
package com.ixterio.cometengine.parser.node.data

import androidx.annotation.Keep
import com.ixterio.cometengine.model.query.filter.TimeRange
import com.ixterio.cometengine.parser.node.AttributeNode
import com.ixterio.cometengine.parser.node.card.BaseCardNode
import org.json.JSONArray
import org.xml.sax.Attributes

@Keep
class DataSourceNode(attributes: Attributes?) : AttributeNode(attributes) {

    override fun tagName(): String = "DataSource"

    override fun toXmlNode(): String = TODO("Not yet implemented")

    /**
     * A later child of the same kind replaces the earlier one, and child types other than these
     * three are ignored.
     */
    fun addNode(node: DataSourceChildNode) {
        if (node is DataNode) {
            dataNode = node
        } else if (node is QueryNode) {
            queryNode = node
        } else if (node is EmbedDataNode) {
            embedDataNode = node
        }
    }


    var id: String =
        getAttribute("id")


    var vtable: String =
        getAttribute("vtable")


    var type: String =
        getAttribute("type")


    var varName: String =
        getAttribute("var")


    var displayName: String =
        getAttribute("displayName")


    var name: String =
        getAttribute("name")


    /**
     * Any value other than a case-insensitive "true" yields false.
     */
    var isCollection =
        getAttribute("is_collection").toBoolean()


    private var accountBookID: String =
        getAttribute("accountBookID")


    val crossBookId: String
        get() = accountBookID


    var dataNode: DataNode? =
        null


    var queryNode: QueryNode? =
        null

    /**
     * Embed Data Mode
     *
     * @see [com.ixterio.cometengine.parser.node.data.DataSourceChildNode]
     */
    var embedDataNode: EmbedDataNode? = null


    // region logic

    /**
     * 请求数据
     */
    suspend fun getDataFromQuery(
        bookId: String,
        useCache: Boolean,
        customTimeRange: TimeRange?
    ): Pair<Int, JSONArray> {
        // An empty accountBookID means the caller's book is used. For example, with accountBookID
        // "" and bookId "b1", the query targets "b1" and isCrossBookQuery reports false.
        val newAccountBookId = accountBookID.ifEmpty { bookId }
        return queryNode?.getListData(
            isCrossBookQuery(),
            vtable,
            newAccountBookId,
            useCache,
            customTimeRange
        ) ?: BaseCardNode.JSON_STATE_NO_QUERY_
    }


    /**
     * Unknown vtable values give an empty label, or a placeholder label when needShadow is true.
     */
    fun getVtableCnName(needShadow: Boolean = false): String {
        return when (vtable) {
            "book" -> "账本统计"
            "statistics-summary" -> "流水统计"
            "chrono-financial-summary" -> "折线图统计"
            "account-summary" -> "账户统计"
            "budget" -> "预算统计"
            "score-card" -> "财务评分"
            "forumCommunity" -> "社区论坛"
            "transaction" -> "日常流水"
            else -> if (needShadow) "无" else ""
        }
    }

    /**
     * This reads the raw attribute again rather than the property, so any non-empty accountBookID
     * marks the source as cross-book.
     */
    fun isCrossBookQuery(): Boolean = getAttribute("accountBookID").isNotEmpty()

    // endregion
}
