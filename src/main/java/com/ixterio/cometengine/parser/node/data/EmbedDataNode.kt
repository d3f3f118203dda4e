/*
 * Turns an embedded JSON query, stored in the node's data, into a transaction request and loads
 * its result rows. The query text is parsed on first use of query, accountBookID or queryFilter.
 * buildQueryBody converts the query's filter, page size and ordering into a JSON body. loadData
 * picks an endpoint and resolves the target book. It then hands a network block to getDataInternal
 * together with the cross-book flag and the cache choice.
 */
package com.ixterio.cometengine.parser.node.data

import androidx.annotation.Keep
import com.ixterio.cometengine.core.CulEngine
import com.ixterio.cometengine.model.query.EmbedDataQuery
import com.ixterio.cometengine.model.query.filter.Filter
import com.ixterio.cometengine.model.query.filter.SortOrder
import com.ixterio.cometengine.model.query.filter.TimeRange
import com.ixterio.cometengine.model.query.filter.TransSortType
import com.ixterio.cometengine.ui.viewmodel.CulRepoFrom
import org.json.JSONArray
import org.json.JSONObject
import org.xml.sax.Attributes
import unnamed.CabQueryApi
import unnamed.JsonUtils

@Keep
class EmbedDataNode(attributes: Attributes) : DataSourceChildNode(attributes) {

    override fun tagName(): String {
        return "EmbedData"
    }

    override fun toXmlNode(): String {
        TODO("Not yet implemented")
    }

    /**
     * Parsed on first access, then reused for every later read.
     */
    private val query by lazy {
        val queryStr = data
        JsonUtils.fromJson3(queryStr, EmbedDataQuery::class.java)
    }

    val accountBookID by lazy {
        query.accountBookID ?: ""
    }

    val queryFilter: Filter? get() = query.filter

    /**
     * Builds the JSON request body (query, sort and page) for the transaction query.
     */
    fun buildQueryBody(globalTimeRange: TimeRange?): String {
        val queryJson = JSONObject()
        val sortJson = JSONObject()
        val pageJson = JSONObject()
        runCatching {
            // With no filter, or when the conversion yields null, the query object stays empty.
            queryFilter?.convertToCTransFilter(
                "build-in-this-month",
                globalTimeRange
            )?.also {
                queryJson.put("start_time", it.startTime)
                queryJson.put("end_time", it.endTime)
                queryJson.put("remark", it.remark)
                val minAmount = it.minAmount
                // Blank or missing amount bounds are left out instead of being sent as values.
                if (null != minAmount && !minAmount.isBlank()) {
                    queryJson.put("min_amount", minAmount.toDouble())
                }
                val maxAmount = it.maxAmount
                if (null != maxAmount && !maxAmount.isBlank()) {
                    queryJson.put("max_amount", maxAmount.toDouble())
                }
                queryJson.put("business_types", getJsonArray(it.businessTypes))
                queryJson.put("account_ids", getJsonArray(it.accountIds))
                queryJson.put("first_category_ids", getJsonArray(it.firstCategoryIds))
                queryJson.put("category_ids", getJsonArray(it.categoryIds))
                queryJson.put("project_ids", getJsonArray(it.projectIds))
                queryJson.put("member_ids", getJsonArray(it.memberIds))
                queryJson.put("merchant_ids", getJsonArray(it.merchantIds))
                queryJson.put("creator_ids", getJsonArray(it.creatorIds))
            }

            //page
            pageJson.put("page_offset", 0)
            pageJson.put("page_size", query.maxShowCount)

            //sort
            val orderBy = queryFilter?.orderBy
            // The first column selects the sort field and the second the direction. With fewer
            // than two entries, the default is time, descending. For example, ["income", "desc"]
            // gives INCOME descending, and ["date", "asc"] gives TIME ascending, because an
            // unknown field falls back to time.
            if (null != orderBy && orderBy.columns.size > 1) {
                val column = orderBy.columns[0]
                val sortBy = when (column) {
                    "income" -> TransSortType.INCOME.value
                    "expense" -> TransSortType.EXPENSE.value
                    else -> TransSortType.TIME.value
                }
                val order = if (orderBy.columns[1] == "desc") {
                    SortOrder.DESC
                } else {
                    SortOrder.ASC
                }
                sortJson.put("sort_by", sortBy)
                sortJson.put("order_by", order.value)
            } else {
                sortJson.put("sort_by", TransSortType.TIME.value)
                sortJson.put("order_by", SortOrder.DESC.value)
            }
        }


        val finalJson = JSONObject()
        finalJson.put("query", queryJson)
        finalJson.put("sort", sortJson)
        finalJson.put("page", pageJson)
        return finalJson.toString()
    }

    private fun getJsonArray(dataList: ArrayList<String>): JSONArray {
        val array = JSONArray()
        for (id in dataList) {
            array.put(id)
        }
        return array
    }

    suspend fun loadData(
        bookId: String,
        vtable: String,
        useCache: Boolean,
        globalTimeRange: TimeRange?,
        from: CulRepoFrom
    ): Pair<Int, JSONArray> {
        // A book id set inside the embedded query wins over the caller's bookId.
        val newAccountBookId = accountBookID.ifEmpty { bookId }
        // CUL_ANNUAL requests go to the annual book transactions endpoint, and every other source
        // uses the v2 statistics endpoint.
        val path = when (from) {
            CulRepoFrom.CUL_ANNUAL -> "/cab-query-ws/v1/annual/book/transactions"
            else -> "/cab-query-ws/v2/statistics/transactions"
        }

        return getDataInternal(
            isCrossBookQuery = isCrossBookQuery(),
            vtable = vtable,
            accountBookID = newAccountBookId,
            useCache = useCache
        ) {
            // The body is rebuilt on each call, so the current globalTimeRange is applied.
            val api = CulEngine.networkCreator.invoke() as CabQueryApi
            val data = api.queryTransaction(
                queryPath = path,
                bookId = newAccountBookId,
                bodyJson = buildQueryBody(globalTimeRange)
            ).string()

            // The block yields the JSON text of the response's data array. It yields an empty
            // string when the response is empty or has no data array.
            if (data.isNotEmpty()) {
                JSONObject(data).optJSONArray("data")?.toString() ?: ""
            } else {
                ""
            }
        }
    }

    /**
     * Unlike DataSourceNode, the flag comes from the embedded query's own book id, not from an XML
     * attribute.
     */
    fun isCrossBookQuery(): Boolean = query.accountBookID?.isNotEmpty() == true
}
