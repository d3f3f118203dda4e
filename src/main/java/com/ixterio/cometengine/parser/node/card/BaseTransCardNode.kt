/*
 * Base card node for transaction lists. It loads transaction JSON through the data source node
 * into jsonDataState. It turns each JSON item into a CulTransDetail with date display fields, and
 * it writes those details as rows of an Excel sheet. loadData fills the view model's config first
 * if it is absent, then loads the data. exportToExcel reads jsonDataState.value.second as a
 * JSONArray, so it relies on a load having stored an array there.
 */
package com.ixterio.cometengine.parser.node.card

import android.text.TextUtils
import androidx.annotation.Keep
import androidx.compose.runtime.Composable
import com.ixterio.android.libxlsxwriter.WorkBook
import com.ixterio.android.libxlsxwriter.WorkSheet
import com.ixterio.cometengine.core.CulEngine
import com.ixterio.cometengine.model.CulTransDetail
import com.ixterio.cometengine.parser.node.widget.WidgetNode
import com.ixterio.cometengine.ui.viewmodel.BaseCulViewModel
import kotlinx.coroutines.flow.flowOn
import unnamed.AppDispatchers
import unnamed.DateUtil
import unnamed.CardQueryResult as QueryResult
import unnamed.createDefaultFormat
import org.json.JSONArray
import org.xml.sax.Attributes
import java.util.Calendar

@Keep
abstract class BaseTransCardNode(attributes: Attributes): CardNode(attributes) {

    /**
     * Details keep input order. isShowDate is true only when an item's day differs from the
     * previous item's day: items at 2 p.m. and 9 a.m. on one day, then one the day before, give
     * true, false, true. A day that appears again after another day is shown again.
     */
    fun buildTransDetailList(transArray: JSONArray): List<CulTransDetail> {
        var lastDate: String? = null
        val result = mutableListOf<CulTransDetail>()
        val currentYear = DateUtil.getCurrentYear()
        for (i in 0 until transArray.length()) {
            val itemJson = transArray.getJSONObject(i)
            val item = CulTransDetail.fromJson(itemJson)
            val calendar = Calendar.getInstance()
            // Calendar.getInstance uses the default time zone, so the day an item falls on depends
            // on it.
            calendar.timeInMillis = item.tradeTime
            val year = calendar[Calendar.YEAR]
            // Calendar.MONTH is zero-based and the key uses it raw, while dayWithMonth adds one.
            // March 5 gives the key "year-2-5" and the label "3月5日".
            val month = calendar[Calendar.MONTH]
            val day = calendar[Calendar.DAY_OF_MONTH]
            val sDay = day.toString()
            val week = DateUtil.getWeekName(item.tradeTime)
            // Separators keep keys such as year/1/11 and year/11/1 apart
            val newDate = "" + year + "-" + month + "-" + day
            var showDate = true
            val formatDayWithYear = DateUtil.formatDateTimeMinute(item.tradeTime)
            val formatDayWithMonth = DateUtil.formatDate(item.tradeTime, "MM-dd HH:mm")
            if (TextUtils.equals(newDate, lastDate)) {
                showDate = false
            } else {
                lastDate = newDate
            }
            item.dayWithMonth = (month + 1).toString() + "月" + sDay + "日"
            item.dayOfWeek = week
            item.isShowDate = showDate
            // The year is compared with DateUtil.getCurrentYear, read once per call.
            item.isCurrentYear = currentYear == year
            item.formatDayWithYear = formatDayWithYear
            item.formatDayWithMonth = formatDayWithMonth
            result.add(item)
        }
        return result
    }

    @Composable
    override fun BuildDivider() {
    }

    /**
     * The same instance is returned, so a clone shares all state with the original.
     */
    override fun cloneNode(): CardNode {
        return this
    }

    /**
     * Widget nodes added to this card are discarded.
     */
    override fun addWidgetNode(widgetNode: WidgetNode) {
    }

    /**
     * The value is computed once on first access. It falls back to getCurBookId() when there is no
     * embed node or its id is empty, and later changes are not picked up.
     */
    val accountBookId: String by lazy {
        val id = dataSourceNode?.embedDataNode?.accountBookID ?: ""
        if (id.isEmpty()) getCurBookId()
        else id
    }

    override suspend fun loadData(
        viewModel: BaseCulViewModel,
        useCache: Boolean
    ): QueryResult {
        var result: QueryResult = QueryResult.EmptyResult
        val dataSourceNode = dataSourceNode ?: return result
        val embedDataNode = dataSourceNode.embedDataNode ?: return result
        try {
            val configFlow = viewModel.configFlow
            // Config is loaded only when configFlow holds null. The flow is collected to
            // completion before the data load, and each emitted config goes to updateConfig.
            val needInit = configFlow.value == null
            if (needInit) {
                val invoke = CulEngine.loadTransConfig(getCurBookId(viewModel), true)
                invoke.flowOn(AppDispatchers.getDefault())
                    .collect{
                        viewModel.updateConfig(it)
                    }
            }
        } catch (e: Throwable) {
            // A failed config load does not stop the data load below
        }

        try {
            // The loaded pair is stored in jsonDataState. Its first value is a type code and its
            // second is the payload that exportToExcel reads.
            jsonDataState.value = embedDataNode.loadData(
                getCurBookId(viewModel),
                dataSourceNode!!.vtable,
                useCache,
                customTimeRange(viewModel, null),
                viewModel.repoConfig.from()
            )
        } catch (e: Throwable) {
            // A load failure becomes ErrorResult, which carries whether the query spans books.
            result = QueryResult.ErrorResult(e, embedDataNode.isCrossBookQuery())
            return result
        }
        val type = jsonDataState.value.first
        // Only type codes 3 and 4 count as success. Any other code yields ErrorResult with "Data
        // is empty".
        result = if (type.toInt() == 3 || type.toInt() == 4) {
            QueryResult.SuccessResult
        } else {
            QueryResult.ErrorResult(IllegalStateException("Data is empty"), embedDataNode.isCrossBookQuery())
        }
        return result
    }

    override fun toXmlNode(): String {
        TODO("Not yet implemented")
    }

    override fun exportToExcel(workBook: WorkBook, sheet: WorkSheet, withTitle: Boolean) {
        // The cast throws if the payload is not a JSONArray.
        val jsonData = jsonDataState.value.second as JSONArray
        val transList = cacheInNode(jsonData) {
            buildTransDetailList(jsonData)
        }
        if (transList.isEmpty()) return
        // The header row is written at the sheet's next write row. Column 0 comes first and the
        // rest follow through nextWriteColumn, in the same order the data cells use below.
        var rowIndex = sheet.nextWriteRow()
        val format = workBook.createDefaultFormat()
        workBook.writeToSheet(rowIndex, 0, "交易类型", format)
        workBook.writeToSheet(rowIndex, sheet.nextWriteColumn(), "日期", format)
        workBook.writeToSheet(rowIndex, sheet.nextWriteColumn(), "分类", format)
        workBook.writeToSheet(rowIndex, sheet.nextWriteColumn(), "账户1", format)
        workBook.writeToSheet(rowIndex, sheet.nextWriteColumn(), "账户2", format)
        workBook.writeToSheet(rowIndex, sheet.nextWriteColumn(), "账户币种", format)
        workBook.writeToSheet(rowIndex, sheet.nextWriteColumn(), "金额", format)
        workBook.writeToSheet(rowIndex, sheet.nextWriteColumn(), "成员", format)
        workBook.writeToSheet(rowIndex, sheet.nextWriteColumn(), "商家", format)
        workBook.writeToSheet(rowIndex, sheet.nextWriteColumn(), "项目", format)
        workBook.writeToSheet(rowIndex, sheet.nextWriteColumn(), "记账人", format)
        workBook.writeToSheet(rowIndex, sheet.nextWriteColumn(), "备注", format)
        var columnIndex = 0
        transList.forEach {
            columnIndex = 0
            // Each transaction takes the row after the previous one, starting just below the
            // header.
            rowIndex++
            workBook.writeToSheet(rowIndex, columnIndex, CulTransDetail.CTradeType.fromValue(it.transType).title)

            workBook.writeToSheet(rowIndex, sheet.nextWriteColumn(), DateUtil.formatMinuteTime(it.tradeTime))
            // Counterparty types leave the category cell empty and put toAccountName in the second
            // account column.
            workBook.writeToSheet(rowIndex, sheet.nextWriteColumn(), if (it.isCounterpartyType()) "" else it.title)
            // accountTag is used when fromAccountName is empty.
            workBook.writeToSheet(rowIndex, sheet.nextWriteColumn(), if (it.fromAccountName.isEmpty()) it.accountTag else it.fromAccountName)
            workBook.writeToSheet(rowIndex, sheet.nextWriteColumn(), if (it.isCounterpartyType()) it.toAccountName else "")
            workBook.writeToSheet(rowIndex, sheet.nextWriteColumn(), it.money.currencyCode)
            val decimalFormat = workBook.createFormat(numFormat = "#,##0.00")
            val convertMoneyBig = it.money.moneyStr
            // Commas are stripped so the amount is written as a number, e.g. "1,234.50" becomes
            // 1234.5 shown with #,##0.00. If parsing fails, the original string is written
            // instead.
            val parseBigMoney = try {
                val renceReplace = convertMoneyBig.replace(",", "")
                renceReplace.toDouble()
            } catch (e: Throwable) {
                convertMoneyBig
            }
            workBook.writeToSheet(rowIndex, sheet.nextWriteColumn(), parseBigMoney, decimalFormat)
            workBook.writeToSheet(rowIndex, sheet.nextWriteColumn(), it.memberTag)
            workBook.writeToSheet(rowIndex, sheet.nextWriteColumn(), it.merchantTag)
            workBook.writeToSheet(rowIndex, sheet.nextWriteColumn(), it.projectTag)
            // A null modifier or remark writes an empty string.
            workBook.writeToSheet(rowIndex, sheet.nextWriteColumn(), it.modifier?.nickName ?: "")
            workBook.writeToSheet(rowIndex, sheet.nextWriteColumn(), it.remark ?: "")
        }
    }

}
