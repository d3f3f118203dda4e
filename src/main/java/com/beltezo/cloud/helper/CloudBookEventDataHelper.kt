/*
 * Builds JSON parameter strings for analytics events and sends them as view, click or leave
 * events. Most entry points act only in demo mode. They take a fresh map from buildCommonParams,
 * add optional fields, serialize it and pass it to logOperation, which maps the numeric type to an
 * event type for uploadEvent. uploadEvent then drops the event unless the current book exists and
 * is a cloud book, and any shown book is also a cloud book. logZenlanixEvent instead composes a
 * title and hands it straight to ZenlanixLogEvents.
 */
package com.beltezo.cloud.helper

import android.text.TextUtils
import androidx.collection.arrayMapOf
import com.google.gson.Gson
import com.beltezo.biz.analytis.ActionType
import com.beltezo.biz.analytis.BaseInfoManager
import com.beltezo.biz.analytis.ZenlanixLogEvents
import com.beltezo.biz.analytis.count.data.EventData
import com.beltezo.cloud.cache.DemoAccBookCache
import com.beltezo.data.kv.AppKv
import com.ixterio.nlog.NLogger
import org.json.JSONObject

//神象云账本事件数据
object CloudBookEventDataHelper {

    //需要上报点击事件的设置页标题
    private var pageTitles = arrayListOf("返回", "充值", "成员与角色管理", "增值服务列表", "流水回收站", "封账", "操作日志")

    /**
     * 构造事件参数
     *
     * @param dFrom 入口
     * @param waterType 流水类型
     * @param leaveTime 停留时长
     */
    fun buildEventParams(
        dFrom: String? = null, waterType: String? = null, leaveTime: String? = null, keyboardType: String? = null,
        billOption: String? = null, dcContent: String? = null, productCategory1: String? = null, productCategory2: String? = null,
        robotStatus: String? = null, member: String? = null, sourceId: String? = null, content: String? = null
    ) : String {
        // Only non-null arguments are added, and some go under keys that differ from their
        // parameter names, such as leaveTime written as time_op.
        val map = buildCommonParams()
        dFrom?.let { map["dfrom"] = it }
        waterType?.let { map["water_type"] = it }
        leaveTime?.let { map["time_op"] = it }
        keyboardType?.let { map["keyboard_type"] = it }
        billOption?.let { map["bill_option"] = it }
        dcContent?.let { map["dc_content"] = it }
        productCategory1?.let { map["product_category_1"] = it }
        productCategory2?.let { map["product_category_2"] = it }
        robotStatus?.let { map["robot_status"] = it }
        member?.let { map["member"] = it }
        sourceId?.let { map["sourceId"] = it }
        content?.let { map["content"] = it }
        return map.toJsonObject().toString()
    }

    /**
     * show_book_market_id	展示的账本市场的id
     * show_book_id  	展示的账本id
     */
    private fun buildCommonParams() : MutableMap<String,String> {
        // Both keys are always present; outside demo mode, or when no book is shown, their values
        // are empty strings. A new mutable map is returned on each call, so callers can add keys
        // to it.
        return if (AppKv.isDemoMode) {
            arrayMapOf(
                "show_book_market_id" to (DemoAccBookCache.showBook?.marketId ?: ""),
                "show_book_id" to (DemoAccBookCache.showBook?.bookId ?: ""),
            )
        } else {
            arrayMapOf(
                "show_book_market_id" to "",
                "show_book_id" to "",
            )
        }
    }

    // 0: view, 1: click, 3: leave
    fun logOperation(operation: Int, eventName: String, dataJson: String) {
        // Any operation other than 0, 1 or 3 is dropped without logging.
        when (operation) {
            0 -> uploadEvent(eventName, "view", dataJson, "")
            1 -> uploadEvent(eventName, "click", dataJson, "")
            3 -> uploadEvent(eventName, "leave", dataJson, "")
        }
    }

    fun logEvent(type: Int, operation: String, dFrom: String? = null, waterType: String? = null, leaveTime: String? = null) {
        if (AppKv.isDemoMode) {
            val dataJson = buildEventParams(dFrom, waterType, leaveTime)
            logOperation(type, operation, dataJson)
        }
    }

    /**
     * 云账本设置点击事件
     */
    fun logSettingsTitleClick(title: String) {
        if (AppKv.isDemoMode) {
            // Only titles listed in pageTitles are logged, each under an event name made from the
            // settings-page prefix followed by the title.
            if (pageTitles.contains(title)) {
                logOperation(1, "神象云账本设置页_${title}", buildCommonParams().toJsonObject().toString())
            }
        }
    }

    fun logZenlanixEvent(type: Int, operation: String, title: String, subTitle: String, cornerMarkTitle: String = "") {
        // Example: title "A" and subTitle "B" give "A_B"; adding cornerMarkTitle "C" gives
        // "A_B_C". Unlike the other logging methods, this one is not gated on demo mode.
        var resTitle = "$title" + "_$subTitle"
        if (cornerMarkTitle.isNotEmpty()) {
            resTitle = "${resTitle}_$cornerMarkTitle"
        }
        when (type) {
            0 -> ZenlanixLogEvents.logView(operation, resTitle)
            1 -> ZenlanixLogEvents.logClick(operation, resTitle)
            3 -> ZenlanixLogEvents.logAction(operation, ActionType.Leave, resTitle, "")
        }
    }

    /**
     * Upload MyMoney event
     * @param event event name
     * @param evtype event type
     * @param custom1 custom1
     */
    private fun uploadEvent(event: String?, evtype: String, custom1: String?, recommenderId: String) {
        var custom1 = custom1
        val eventName = ZenlanixLogEvents.getEventId(event)
        if (custom1 == null) {
            custom1 = ""
        }
        if (TextUtils.isEmpty(eventName) || TextUtils.isEmpty(evtype)) {
            return
        }
        // The checks run in order: unknown event id, missing current book, non-cloud current book,
        // then a shown book that is not a cloud book; any one of them ends the upload silently.
        if (DemoAccBookCache.currentBook == null) {
            return
        }
        if (!DemoAccBookCache.currentBook!!.isCloudBook) {
            return
        }
        if (DemoAccBookCache.showBook != null && !DemoAccBookCache.showBook!!.isCloudBook) {
            return
        }
        // bookId and marketId come from the current book; the shown book's ids travel only inside
        // custom1 through the common params.
        val data = EventData.Builder("mymoney", "operations")
            .eventType(evtype).eventId(eventName).custom1(custom1).recommender(ZenlanixLogEvents.getRecommenderInfo(recommenderId))
            .baseInfo(BaseInfoManager.getBaseInfo())
            .bookId(DemoAccBookCache.currentBook?.bookId ?:"")
            .marketId(DemoAccBookCache.currentBook?.marketId ?: "")
            .build()
        // Only events that pass isLegal are uploaded.
        if (data.isLegal()) {
            NLogger.upload(data)
        }
    }

    /**
     * 打点日志上传
     * @param type 0.view事件,1.click事件,3.离开事件
     * @param operation  对应FeideeLogEvents里的事件ID
     * @param leaveTime  停留时长
     * */
    fun logWithLeaveTime(type: Int, operation: String,leaveTime: String="", isDisEnableDemoMode:Boolean=false) {
        // Setting isDisEnableDemoMode lets callers log outside demo mode; an empty leaveTime
        // leaves time_op out of the map.
        if (AppKv.isDemoMode || isDisEnableDemoMode) {
            val map = buildCommonParams()
            if (leaveTime.isNotEmpty()) {
                map["time_op"] = leaveTime
            }
            logOperation(type, operation, map.toJsonObject().toString())
        }
    }

    private fun Map<String, String>.toJsonObject(): JSONObject {
        // Gson serializes the map to a JSON string, which JSONObject then parses back into an
        // object.
        val tempJson = Gson().toJson(this)
        return JSONObject(tempJson)
    }

}
