/*
 * Builds and sends operation analytics events. reportOperation and reportSettingPage report only
 * when AppKv.isDemoAccBookMode2 is set, and reportWithTime also reports when forced. These methods
 * build an extra JSON string from the show-book keys of getBookParams. reportByAction then maps
 * the numeric action to view, click or leave. uploadEvent localizes the name, requires a cloud
 * current book and uploads through NLogger. reportWithCorner builds a joined title and goes
 * straight to EventTracker6.
 */
package unnamed

import android.text.TextUtils
import androidx.collection.arrayMapOf
import com.google.gson.Gson
import com.beltezo.biz.analytis.count.data.EventData
import com.beltezo.data.kv.AppKv
import com.ixterio.nlog.NLogger
import org.json.JSONObject

object OperationAnalytics {

    private var settingTitles = arrayListOf("返回", "充值", "成员与角色管理", "增值服务列表", "流水回收站", "封账", "操作日志")

    /**
     * 以账本参数为基础，只写入非空的参数，返回 JSON 字符串：
     * dfrom                来源
     * water_type           流水类型
     * time_op              离开时间
     * page_type            页面类型
     * keyboard_type        键盘类型
     * bill_option          流水操作
     * dc_content           流水内容
     * product_category_1   产品分类1
     * product_category_2   产品分类2
     * robot_status         机器人状态
     * member               成员
     * sourceId             来源ID
     */
    fun buildEventJson(
        dFrom: String? = null,
        waterType: String? = null,
        leaveTime: String? = null,
        pageType: String? = null,
        keyboardType: String? = null,
        billOption: String? = null,
        dcContent: String? = null,
        productCategory1: String? = null,
        productCategory2: String? = null,
        robotStatus: String? = null,
        member: String? = null,
        sourceId: String? = null
    ): String {
        // Starts from the two show_book keys, so they are always present, then adds only non-null
        // arguments; an empty string is still written. Example: buildEventJson(dFrom = "x") yields
        // show_book_market_id, show_book_id and dfrom.
        val jsonObject =
            getBookParams().apply {
                dFrom?.let { put("dfrom", it) }
                waterType?.let { put("water_type", it) }
                leaveTime?.let { put("time_op", it) }
                pageType?.let { put("page_type", it) }
                keyboardType?.let { put("keyboard_type", it) }
                billOption?.let { put("bill_option", it) }
                dcContent?.let { put("dc_content", it) }
                productCategory1?.let { put("product_category_1", it) }
                productCategory2?.let { put("product_category_2", it) }
                robotStatus?.let { put("robot_status", it) }
                member?.let { put("member", it) }
                sourceId?.let { put("sourceId", it) }
            }.toJsonObject()

        return jsonObject.toString()
    }

    /**
     * Returns a fresh mutable map on each call, so callers can add keys with apply without
     * affecting other events. Both keys hold empty strings outside the mode, or when the current
     * book or its fields are null.
     */
    private fun getBookParams(): MutableMap<String, String> {
        if (AppKv.isDemoAccBookMode2) {
            // DemoAccBookActivity switches the demo book in as the current book, so the shown book is the current one.
            val showBook = AccountBookManager.getInstance().currentBook
            return arrayMapOf(
                "show_book_market_id" to (showBook?.storeID ?: ""),
                "show_book_id" to (AccountBookManager.getInstance().currentBook?.bookId ?: "")
            )
        } else {
            return arrayMapOf("show_book_market_id" to "", "show_book_id" to "")
        }
    }

    /**
     * Maps action codes 0, 1 and 3 to view, click and leave; any other code, including 2, sends
     * nothing. The extra JSON goes in as custom1, and the last argument is always empty.
     */
    private fun reportByAction(action: Int, operation: String, extra: String) {
        when (action) {
            0 ->
                uploadEvent(operation, "view", extra, "")

            1 ->
                uploadEvent(operation, "click", extra, "")

            3 ->
                uploadEvent(operation, "leave", extra, "")
        }
    }

    fun reportOperation(
        action: Int,
        operation: String,
        dFrom: String? = null,
        waterType: String? = null,
        leaveTime: String? = null
    ) {
        if (AppKv.isDemoAccBookMode2) {
            val extra = buildEventJson(dFrom = dFrom, waterType = waterType, leaveTime = leaveTime)
            reportByAction(action, operation, extra)
        }
    }

    fun reportSettingPage(title: String) {
        // Only titles in settingTitles are reported, as a click whose event name is the fixed
        // prefix plus the title; any other title is dropped.
        if (AppKv.isDemoAccBookMode2 && settingTitles.contains(title)) {
            val event = "神象云账本设置页_$title"
            val bookParams = getBookParams().toJsonObject().toString()
            reportByAction(1, event, bookParams)
        }
    }

    fun reportWithTime(
        action: Int,
        operation: String,
        leaveTime: String = "",
        forceReport: Boolean = false
    ) {
        // forceReport bypasses the mode check; an empty leaveTime leaves time_op out rather than
        // writing an empty value.
        if (AppKv.isDemoAccBookMode2 || forceReport) {
            val bookParams = getBookParams().apply {
                if (leaveTime.isNotEmpty()) {
                    put("time_op", leaveTime)
                }
            }.toJsonObject().toString()

            reportByAction(action, operation, bookParams)
        }
    }

    fun reportWithCorner(
        action: Int,
        operation: String,
        title: String,
        subTitle: String,
        cornerMarkTitle: String = ""
    ) {
        // Example: title "A" and subTitle "B" give "A_B"; adding cornerMarkTitle "C" gives
        // "A_B_C".
        val event = buildString {
            append(title + "_" + subTitle)
            if (cornerMarkTitle.isNotEmpty()) {
                append("_$cornerMarkTitle")
            }
        }
        // Uses the same action codes as reportByAction, but sends through EventTracker6 with no
        // mode gate or book checks; other codes send nothing.
        when (action) {
            0 ->
                EventTracker6.logViewWithExtra(operation, event)

            1 ->
                EventTracker6.logClickWithExtra(operation, event)

            3 ->
                EventTracker6.logEvent(operation, "leave", event, "")
        }
    }

    // 仅在当前账本为云账本、且展示账本为空或同为云账本时上报
    private fun uploadEvent(bookName: String, action: String, custom1: String?, extra: String) {
        val operation = EventTracker6.localizeBookName(bookName)
        val customContent = custom1 ?: ""

        // Returns silently when the localized name or the action is empty, or when there is no
        // current book.
        if (!TextUtils.isEmpty(operation) && !TextUtils.isEmpty(action)) {
            if (AccountBookManager.getInstance().currentBook == null) return
            val book = AccountBookManager.getInstance().currentBook!!
            // Only a cloud current book produces an event; the book id and store id fall back to
            // empty strings.
            if (book.isCloudBook) {
                if (AccountBookManager.getInstance().currentBook != null && !AccountBookManager.getInstance().currentBook!!.isCloudBook) {
                    return
                }
                val pageEvent = EventData.EventBuilder("mymoney", "operations")
                    .setEtype(action)
                    .setTitle(operation)
                    .setCustom1(customContent)
                    .setRecommenderId(
                        EventTracker6.toExtraJson(extra)
                    )
                    .setFunctionType(BaseInfoManager.getStyleConfig())
                    .setBookId(AccountBookManager.getInstance().currentBook?.bookId ?: "")
                    .setStoreId(AccountBookManager.getInstance().currentBook?.storeID ?: "")
                    .build()
                // Events that EventData does not report as legal are dropped without upload.
                if (pageEvent.isLegal) {
                    NLogger.upload(pageEvent)
                }
            }
        }
    }

    /**
     * Serializes the map to a JSON string with Gson and parses it back into a JSONObject; an empty
     * map becomes an empty object.
     */
    fun Map<String, String>.toJsonObject(): JSONObject =
        JSONObject(Gson().toJson(this))
}
