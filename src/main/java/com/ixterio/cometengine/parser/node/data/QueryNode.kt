/*
 * Holds a Query element whose data text is a JSON query. It fetches list rows for a vtable by
 * posting that query, optionally with its time range replaced. The query getter parses the data
 * and caches the result in cacheQuery. buildQueryBody reuses that parsed Query, and getListData
 * calls buildQueryBody inside the block it passes to getDataInternal.
 */
package com.ixterio.cometengine.parser.node.data

import androidx.annotation.Keep
import com.ixterio.cometengine.core.CulEngine
import com.ixterio.cometengine.model.query.Query
import com.ixterio.cometengine.model.query.filter.Filter
import com.ixterio.cometengine.model.query.filter.TimeRange
import org.json.JSONArray
import org.xml.sax.Attributes
import unnamed.CabQueryApi
import unnamed.JsonUtils
import unnamed.CardEngineLogger

@Keep
class QueryNode(attributes: Attributes) : DataSourceChildNode(attributes) {
    private var cacheQuery: Query? = null

    companion object {
        private const val TAG = "QueryNode"
    }

    fun buildQueryBody(customTimeRange: TimeRange?): String {
        // Without a custom range, or when the data cannot be parsed, the stored JSON is sent
        // unchanged.
        if (customTimeRange == null) return data
        val oldQuery = query ?: return data
        // Only the range values are replaced. The original range's column is kept, or left empty
        // when none was set. A query without a filter gets a new Filter holding just the range.
        val oldColumns = oldQuery.filter?.timeRange?.column ?: ""
        val newFilter = oldQuery.filter?.copy(
            timeRange = customTimeRange.copy(
                column = oldColumns
            )
        ) ?: Filter(
            timeRange = customTimeRange.copy(
                column = oldColumns
            )
        )
        return JsonUtils.toJson3(oldQuery.copy(filter = newFilter))
    }

    suspend fun getListData(
        isCrossBookQuery: Boolean,
        vtable: String,
        accountBookID: String,
        useCache: Boolean,
        customTimeRange: TimeRange?
    ): Pair<Int, JSONArray> {
        return getDataInternal(
            isCrossBookQuery = isCrossBookQuery,
            vtable = vtable,
            accountBookID = accountBookID,
            useCache = useCache
        ) {
            val api = CulEngine.networkCreator.invoke() as CabQueryApi
            val data = api.query(
                bookId = accountBookID,
                tableName = vtable,
                bodyJson = buildQueryBody(customTimeRange)
            )
                .use { it.string() }
            data
        }
    }

    override fun tagName(): String {
        return "Query"
    }

    override fun toXmlNode(): String {
        TODO("Not yet implemented")
    }

    /**
     * Parses the node data into a [Query] once and caches it; on failure the error is logged and null is returned.
     */
    val query: Query? get() {
        if (cacheQuery == null) {
            data.runCatching {
                JsonUtils.fromJson3(this, Query::class.java)
            }.onSuccess {
                cacheQuery = it
            }.onFailure {
                // The cache stays null after a failure, so the next access parses the data again.
                cacheQuery = null
                CardEngineLogger.d(TAG, it)
            }
        }
        return cacheQuery
    }
}
