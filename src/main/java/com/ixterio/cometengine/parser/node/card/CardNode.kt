/*
 * Base class for cards that draw through Compose, load one query result into the inherited
 * jsonDataState, fill `$var.column` placeholders from the first row of that result, report
 * exposure and click events, and write their fields to an Excel sheet. BuildView stores the view
 * model in bindCulVm before anything else, and the reporting, book-id and time-range helpers read
 * it later. The Int half of jsonDataState picks how placeholders resolve: 1 gives empty text, 2
 * gives the raw placeholder, and any other value looks the column up in the first JSON object of
 * the array. Excel export runs fillExportData before the subclass's sheet writer, so TextNode
 * export labels are filled before they are written.
 */
package com.ixterio.cometengine.parser.node.card

import android.content.Context
import android.util.Log

import androidx.annotation.Keep
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier

import com.ixterio.android.libxlsxwriter.CellFormat
import com.ixterio.android.libxlsxwriter.WorkBook
import com.ixterio.android.libxlsxwriter.WorkSheet
import com.ixterio.cometengine.core.CulEngine
import com.ixterio.cometengine.core.runtime.EventReportEffect
import com.ixterio.cometengine.model.query.column.TypedLabel
import com.ixterio.cometengine.model.query.filter.TimeRange
import com.ixterio.cometengine.parser.node.CNode
import com.ixterio.cometengine.parser.node.data.DataSourceNode
import com.ixterio.cometengine.parser.node.widget.ButtonNode
import com.ixterio.cometengine.parser.node.widget.ImageHListNode
import com.ixterio.cometengine.parser.node.widget.ImageNode
import com.ixterio.cometengine.parser.node.widget.ScoreButtonNode
import com.ixterio.cometengine.parser.node.widget.TextJoinedNode
import com.ixterio.cometengine.parser.node.widget.TextNode
import com.ixterio.cometengine.parser.node.widget.WidgetNode
import com.ixterio.cometengine.ui.screen.LocalHideMoney
import com.ixterio.cometengine.ui.viewmodel.BaseCulViewModel
import com.ixterio.cometengine.ui.viewmodel.CulViewModel

import org.json.JSONArray
import org.json.JSONObject
import org.xml.sax.Attributes

import unnamed.CardEngineLogger
import unnamed.CardEngineEventLogger
import unnamed.ExcelExporter
import unnamed.IndicatorButtonNode
import unnamed.Position
import unnamed.CardQueryResult
import unnamed.firstJsonObject
import unnamed.labelValueOrZero
import unnamed.resolveCurrentKey

/**
 * Subclasses supply the card body, the divider, cnName, cloning and the per-sheet export; this
 * class owns data loading, placeholder filling, event reporting and the cell-writing helpers.
 */
@Keep
abstract class CardNode(attributes: Attributes?) : BaseCardNode(attributes), ExcelExporter {

    /**
     * Set on every BuildView call and read by the reporting, click, book-id and time-range code,
     * so those see null until the card has been composed once.
     */
    var bindCulVm: BaseCulViewModel? = null

    // 是否可以上报事件
    var enableEventReport: Boolean = true

    // 卡片在列表中的位置，找不到为-1
    var listPosition = -1

    /**
     * Module and card indexes that become part of the exposure and click event strings.
     */
    var position = Position(0, 0)

    /**
     * True only for list positions above zero; both 0 and the -1 default give false.
     */
    private fun isNonListViewReportNode(): Boolean {
        return listPosition > 0
    }

    /**
     * With no repo config every event type counts as supported; otherwise the click or view flag
     * of the repo decides. A card with an empty cnName never reports.
     */
    open fun isNeedReportCardEvent(clickEvent: Boolean): Boolean {
        val repo = bindCulVm?.repoConfig?.getRepo()
        val repoSupport = if (repo != null) {
            if (clickEvent) {
                repo.enableClickEvent
            } else {
                repo.enableViewEvent
            }
        } else true
        return enableEventReport
                && cnName.isNotEmpty()
                && repoSupport
    }

    @Composable
    private fun ReportCardShow() {
        // Exposure is reported only when reporting is allowed and listPosition is 0 or less.
        if (!(isNeedReportCardEvent(false) && !isNonListViewReportNode())) {
            return
        }
        // Keyed on this node's hashCode, so a given node instance reports its exposure under one
        // key.
        EventReportEffect(hashCode()) {
            // For example, module 2, cnName "Income" and card 1 with no data source give
            // "账本首页_2_Income_无_1_曝光", because getVtableCnName(true) falls back to "无".
            val postionStr =
                "账本首页_${position.modulePosition}_${cnName}_${getVtableCnName(true)}_${position.cardPosition}_曝光"
            CardEngineEventLogger.trackExposure(postionStr, "")
        }
    }


    @Composable
    abstract fun BuildCardView(viewModel: BaseCulViewModel)

    @Composable
    abstract fun BuildDivider()

    open fun addContainerNode(containerNode: ContainerNode) {

    }


    // 渲染入口
    @Composable
    final override fun BuildView(viewModel: BaseCulViewModel) {
        // Assigned before the visibility check, so a hidden card still records its view model.
        bindCulVm = viewModel
        Box(modifier = Modifier.animateContentSize()) {
            // A hidden card leaves an empty Box, which animateContentSize can then resize smoothly
            // when the card appears.
            if (!isNeeShow(viewModel)) {
                return@Box
            }
            ReportCardShow()
            // An exception thrown while building the subclass view is logged with its stack trace
            // and not rethrown.
            kotlin
                .runCatching {
                    BuildCardView(viewModel)
                }
                .onFailure {
                    CardEngineLogger.logError(tagName(), "卡片Builder异常: ${Log.getStackTraceString(it)}")
                }
        }
    }

    override suspend fun loadData(
        viewModel: BaseCulViewModel,
        useCache: Boolean
    ): CardQueryResult {
        // 如果有dataSourceNode，则进行数据获取
        var queryResult: CardQueryResult = CardQueryResult.EmptyResult
        // With no data source the card is treated as static: the state becomes tag 4 with an empty
        // array, and the result is EmptyResult.
        val dsNode =
            dataSourceNode ?: let {
                // 没有数据源，则认为是纯写死数据
                jsonDataState.value = 4 to JSONArray()
                return queryResult
            }
        // The query uses the current book id, the cache flag and the view model's custom time
        // range formatted as "yyyy/MM/dd HH:mm:ss.SSS".
        runCatching {
            jsonDataState.value =
                dsNode.getDataFromQuery(getCurBookId(viewModel), useCache,
                    customTimeRange(viewModel, "yyyy/MM/dd HH:mm:ss.SSS")
                )
        }.onSuccess {
            // 获取数据成功，数据为空则视为错误
            queryResult = if (jsonDataState.value != JSON_STATE_NO_DATA_) {
                // A query that returns the no-data state still counts as a failure, wrapped in an
                // IllegalStateException. Both error paths carry the data source's cross-book flag.
                CardQueryResult.SuccessResult
            } else {
                CardQueryResult.ErrorResult(
                    IllegalStateException("Data is empty"),
                    dsNode.isCrossBookQuery()
                )
            }
        }.onFailure { error ->
            // 获取数据失败，返回错误
            queryResult = CardQueryResult.ErrorResult(
                error,
                dsNode.isCrossBookQuery()
            )
        }
        return queryResult
    }

    /**
     * An explicit view model takes precedence over the bound one; resolveCurrentKey is called on
     * the nullable result.
     */
    fun getCurBookId(culViewModel: BaseCulViewModel? = null): String {
        return (culViewModel ?: bindCulVm).resolveCurrentKey()
    }

    /**
     * Passes the first row of the current data, which may be null, to the detail route.
     */
    fun performClick(context: Context) {
        jsonDataState.value.second.firstJsonObject().let {
            performClick(context, it)
        }
    }

    /**
     * Only a CulViewModel carries a custom range. Its start and end are passed as strings inside
     * an "Absolute" TimeRange with an empty first argument.
     */
    private fun getGlobalTimeRange(): TimeRange? {
        if (bindCulVm !is CulViewModel) {
            return null
        }
        val timeRange =
            (bindCulVm as CulViewModel).customTimeRange.value
        if (timeRange != null) {
            return TimeRange(
                "",
                "Absolute",
                "${timeRange.startTime}",
                "${timeRange.endTime}",
            )
        }
        return null
    }

    /**
     * Does nothing when the card has no data source.
     */
    fun performClick(
        context: Context,
        firstDataJsonObject: JSONObject?
    ) {
        dataSourceNode
            ?.also {
                // 上报点击
                reportCardClick(it)

                // A non-empty crossBookId sends the detail page to that book instead of the
                // current one.
                val targetBookId = it.crossBookId.ifEmpty { getCurBookId() }
                CulEngine.router
                    .openDataDetail(context, targetBookId, it, getGlobalTimeRange(), firstDataJsonObject)
            }

    }

    /**
     * Only ScoreButtonNode and IndicatorButtonNode are handled; any other type, or null, returns
     * null. Each of the four fields goes through getValue as its fillHolder, and the results build
     * a new node, so the input node is not changed.
     */
    @Composable
    fun getMultiValue(
        wNode: WidgetNode?,
        isAddColor: Boolean = false
    ): WidgetNode? {
        var titleValue: WidgetNode? = null
        if (wNode is ScoreButtonNode) {
            val name = getValue(wNode, isAddColor, wNode.name)
            val title = getValue(wNode, isAddColor, wNode.title)
            val subtitle = getValue(wNode, isAddColor, wNode.subtitle)
            val url = getValue(wNode, isAddColor, wNode.url)
            titleValue = ScoreButtonNode(name, title, subtitle, url)
        } else if (wNode is IndicatorButtonNode) {
            val name = getValue(wNode, isAddColor, wNode.name)
            val title = getValue(wNode, isAddColor, wNode.title)
            val subtitle = getValue(wNode, isAddColor, wNode.subtitle)
            val url = getValue(wNode, isAddColor, wNode.url)
            titleValue = IndicatorButtonNode(name, title, subtitle, url)
        }
        return titleValue
    }

    // 获取textNode绑定字段名对应的值
    @Composable
    fun getValue(
        wNode: WidgetNode?,
        isAddColor: Boolean = false,
        fillHolder: String = ""
    ): String {
        // Each TextNode copies its securable flag into isPrivate, and only those nodes can be
        // masked later.
        wNode ?: return ""
        // 是否是隐私字段
        var isPrivate = false
        val initValue = when (wNode) {
            is ButtonNode -> wNode.title
            is ImageNode -> wNode.file
            is TextNode -> {
                isPrivate = wNode.securable
                wNode.value
            }

            is ImageHListNode -> {
                wNode.value
            }

            is TextJoinedNode -> {
                // A TextJoinedNode resolves each of its three parts recursively and returns at
                // once. It skips the data-state lookup below and the privacy mask.
                return wNode.formatValue(
                    getValue(wNode.value1),
                    getValue(wNode.value2),
                    getValue(wNode.value3)
                )
            }

            else -> {
                // The fillHolder is used only for node types not listed above.
                fillHolder
            }
        }
        // Reading the flow with collectAsState recomposes the caller each time loadData replaces
        // the data state.
        val jsonDataState by jsonDataState.collectAsState()
        var finalValue = ""
        when (jsonDataState.first) {
            1 -> finalValue = ""
            2 -> {
                finalValue = initValue
            }

            else -> {
                // 填充文本
                val dsNode = dataSourceNode
                if (dsNode != null) {
                    // With varName "num0" the prefix is "$num0.", so "$num0.account" becomes the
                    // column key "account". The key is taken by prefix length, so the placeholder
                    // is expected to start with the prefix.
                    val prefix = "\$${dsNode.varName}."
                    if (initValue.contains(prefix)) {
                        val pairValue = initValue.substring(prefix.length)
                        val query = dsNode.queryNode?.query
                        val column = query?.getColumn(pairValue)
                        val jo = jsonDataState.second.firstJsonObject()
                        if (jo != null) {
                            val qv = query?.queryValue(jo, pairValue)
                            finalValue = qv ?: ""
                        } else {
                            finalValue = ""
                        }
                        // The column is bound even when there is no row to read, so the node keeps
                        // its column metadata while the value is empty.
                        wNode.bindColumn(column)
                        if (isAddColor && wNode is TextNode) {
                            val colorStr = findColorValue(pairValue)
                            // An empty colour string leaves the node's existing colour in place.
                            if (colorStr.isNotEmpty()) {
                                wNode.colorStr = colorStr
                            }
                        }
                    } else {
                        finalValue = initValue

                    }
                } else {
                    finalValue = initValue
                }
            }
        }
        // 隐私字段屏蔽
        if (LocalHideMoney.current && isPrivate && jsonDataState.first != 1) {
            finalValue = "****"
        }
        return finalValue
    }

    /**
     * Same resolution as getValue for a bare placeholder string, but with no column binding,
     * colour or masking. When no row exists it returns the placeholder itself, where getValue
     * returns an empty string.
     */
    @Composable
    fun getValueDirect(fillHolder: String): String {
        val jsonDataState by jsonDataState.collectAsState()
        when (jsonDataState.first) {
            1 -> return ""
            2 -> {
                return fillHolder
            }

            else -> {
                // 填充文本
                val dsNode = dataSourceNode
                if (dsNode != null) {
                    val prefix = "\$${dsNode.varName}."
                    if (fillHolder.contains(prefix)) {
                        /**
                         * $var.offset 获取单值
                         */
                        val pairValue = fillHolder.substring(prefix.length)
                        val query = dsNode.queryNode?.query
                        val jo = jsonDataState.second.firstJsonObject()
                        if (jo != null) {
                            val qv = query?.queryValue(jo, pairValue)
                            return qv ?: ""
                        }
                    }
                }
                return fillHolder
            }
        }
    }

    /**
     * Income columns map to one colour and expense columns to another. Every other column returns
     * an empty string, which callers treat as "no change".
     */
    private fun findColorValue(colString: String): String =
        when (colString) {
            "sum_income", "income" -> {
                "#EA522D"
            }

            "sum_expense", "expense" -> {
                "#2E869A"
            }

            else -> {
                ""
            }
        }

    /**
     * False when there is no data source or no bound view model, or when the repo config does not
     * accept the source.
     */
    fun enableClick(): Boolean {
        return dataSourceNode?.let {
            bindCulVm?.repoConfig?.acceptsDataSource(it) == true
        } ?: false
    }

    /**
     * embedNode上区分是否跨账本查询
     */
    fun isCrossBookQuery(): Boolean {
        // Reads the cross-book flag from the embedded data node, and defaults to false when either
        // node is absent.
        return dataSourceNode?.embedDataNode?.isCrossBookQuery() ?: false
    }

    fun getVtableCnName(needShadow: Boolean = false): String {
        // When there is no vtable name, the shadow form returns "无", which is the form used in
        // event strings; the plain form returns an empty string.
        return dataSourceNode?.getVtableCnName(needShadow)
            ?: if (needShadow) {
                "无"
            } else {
                ""
            }
    }

    abstract val cnName: String

    // 获取克隆的node
    abstract fun cloneNode(): CardNode

    // 获取克隆的CardNode
    fun cloneCardNode(): CardNode = cloneNode()

    /**
     * 卡片的点击上报，如果viewModel提供了retry则直接调用retry函数，否则走点击上报
     */
    fun reportCardClick(node: DataSourceNode) {
        // The click check uses the repo's click flag, not the view flag used for exposure.
        if (!isNeedReportCardEvent(true)) {
            return
        }
        // A retry action on the view model replaces the click event completely, so nothing is
        // tracked in that case.
        val retry = bindCulVm?.retryAction
        if (retry != null) {
            retry()
        } else {
            val positionStr =
                "账本首页_${position.modulePosition}_${cnName}_${jsonDataState.value.second.firstJsonObject()?.optString("group_name", "无")?:"无"}_${node.getVtableCnName(true)}_${position.cardPosition}_点击"
            CardEngineEventLogger.trackClick(positionStr)
        }
    }

    companion object {
        /**
         * Equals the default of listPosition, meaning the card was not found in a list.
         */
        const val NON_LIST_POSITION = -1
    }

    // 导出到Excel
    override fun exportToExcel(
        workBook: WorkBook,
        recursive: Boolean
    ) {
        // Without a current sheet nothing is filled or written.
        val workSheet = workBook.curSheet ?: return
        // 填充数据
        fillExportData()
        // 导出到Excel
        exportToExcel(workBook, workSheet, recursive)
    }

    /**
     * 填充exportLabel
     */
    open fun fillExportData() {

    }

    /**
     * Null nodes are skipped. Each remaining node gets its value resolved through fillHolderData
     * and stored as the export label that writeNodeToSheet reads.
     */
    fun fillTextNodeData(vararg textNodes: TextNode?) {
        for (node in textNodes.filterNotNull()) {
            node.exportLabel = fillHolderData(node.value)
        }
    }

    abstract fun exportToExcel(
        workBook: WorkBook,
        excelSheet: WorkSheet,
        recursive: Boolean
    )

    fun writeToSheet(
        workBook: WorkBook,
        row: Int,
        col: Int,
        data: Any,
        format: CellFormat? = null
    ) {
        // Silently writes nothing when the workbook has no current sheet.
        workBook.curSheet?.write(row, col, data, format)
    }

    fun writeNodeToSheet(
        workBook: WorkBook,
        row: Int,
        col: Int,
        value: TextNode?,
        format: CellFormat? = null
    ) {
        // Writes an empty string when the node or its export label is null, because
        // extractFormatWithData maps a null label to "".
        val holder = value?.exportLabel
        writeLabelToSheet(workBook, row, col, holder, format)
    }

    fun writeLabelToSheet(
        workBook: WorkBook,
        row: Int,
        col: Int,
        label: TypedLabel?,
        format: CellFormat? = null
    ) {
        val pair = extractFormatWithData(workBook, format, label)
        writeToSheet(workBook, row, col, pair.second, pair.first)
    }

    // The same writes in the receiver form the card nodes call (workBook.writeToSheet(...)).
    @JvmName("writeToSheetOn")
    fun WorkBook.writeToSheet(row: Int, col: Int, data: Any, format: CellFormat? = null) =
        this@CardNode.writeToSheet(this, row, col, data, format)

    @JvmName("writeNodeToSheetOn")
    fun WorkBook.writeNodeToSheet(row: Int, col: Int, value: TextNode?, format: CellFormat? = null) =
        this@CardNode.writeNodeToSheet(this, row, col, value, format)

    @JvmName("writeLabelToSheetOn")
    fun WorkBook.writeLabelToSheet(row: Int, col: Int, label: TypedLabel?, format: CellFormat? = null) =
        this@CardNode.writeLabelToSheet(this, row, col, label, format)

    // WriteToSheet提取给固定格式化
    private fun extractFormatWithData(
        workBook: WorkBook,
        format: CellFormat?,
        label: TypedLabel?
    ): Pair<CellFormat?, Any> {
        // A derived format applies only when the caller passed none. An explicit format writes
        // label.label as text unchanged.
        return if (format == null && label != null) {
            runCatching<Pair<CellFormat?, Any>> {
                // The label type picks the cell's number format and turns the label into a number,
                // so the sheet holds numeric cells instead of text.
                when (label.type) {
                    "double" -> {
                        workBook.createFormat(numFormat = "") to label.labelValueOrZero()
                    }

                    "percentage" -> {
                        workBook.createFormat(numFormat = "0.00%") to label.percentageToDoubleCompat(label.labelOrEmpty())
                    }

                    "currency" -> {
                        workBook.createFormat(numFormat = "#,##0.00") to label.labelValueOrZero()
                    }

                    "integer" -> {
                        // A label such as "12.5" fails toInt here and falls through to getOrElse,
                        // which writes it as plain text without a format.
                        workBook.createFormat(numFormat = "") to label.labelOrEmpty().toInt()
                    }

                    else -> {
                        null to label.labelOrEmpty()
                    }
                }
            }.getOrElse {
                // Any conversion or format error falls back to the label text with no format.
                null to label.labelOrEmpty()
            }
        } else {
            format to (label?.label ?: "")
        }
    }

    /**
     * 字段，直接去数据配置字段->再取数据
     * $num0.account -> 取1条数据
     */
    private fun fillHolderData(holder: String): TypedLabel {
        // Non-composable variant for export: it reads the current state value once instead of
        // collecting it.
        val jsonDataState = jsonDataState.value

        var finalValue = ""
        var finalType = ""
        var finalLabel = ""
        when (jsonDataState.first) {
            1 -> finalValue = ""
            2 -> {
                finalValue = holder
            }

            else -> {
                // 填充文本
                val dsNode = dataSourceNode
                if (dsNode != null) {
                    val prefix = "\$${dsNode.varName}."
                    if (holder.contains(prefix)) {
                        val pairValue = holder.substring(prefix.length)
                        val query = dsNode.queryNode?.query
                        // When the query knows the column, its type and label feed the TypedLabel,
                        // which lets extractFormatWithData choose a number format. Unknown columns
                        // leave the type empty and are written as text.
                        val column = query?.getColumn(pairValue)
                        if (column != null) {
                            finalType = column.type
                            finalLabel = column.label ?: ""
                        }
                        val jo = jsonDataState.second.firstJsonObject()
                        if (jo != null) {
                            val qv = query?.queryValue(jo, pairValue)
                            finalValue = qv ?: ""
                        }
                    } else {
                        finalValue = holder
                    }
                } else {
                    finalValue = holder
                }
            }
        }
        // In the loading state (tag 1) the result has empty value, type and label.
        return TypedLabel(finalValue, finalType, relateColumnLabel = finalLabel)
    }
}
