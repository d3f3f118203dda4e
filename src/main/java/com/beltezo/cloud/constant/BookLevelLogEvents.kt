/*
 * Sends analytics events through ZenlanixLogEvents, with or without book details. logClick and
 * logView fix the action type and default every text field to empty. Both then go through
 * logEvent, which chooses the reporting call by whether bookId is empty.
 */
package com.beltezo.cloud.constant

import com.beltezo.biz.analytis.ActionType
import com.beltezo.biz.analytis.ZenlanixLogEvents
import kotlin.jvm.JvmStatic

/**
 * 进行业务性质分账本的埋点工具类
 */
object BookLevelLogEvents {

    /**
     * 记录点击事件
     */
    @JvmStatic
    fun logClick(
        event: String,
        custom: String = "",
        recommenderId: String = "",
        bookId: String = "",
        storeId: String = ""
    ) {
        logEvent(event, ActionType.Click, custom, recommenderId, bookId, storeId)
    }

    /**
     * 记录页面浏览
     */
    @JvmStatic
    fun logView(
        event: String,
        custom: String = "",
        recommenderId: String = "",
        bookId: String = "",
        storeId: String = ""
    ) {
        logEvent(event, ActionType.View, custom, recommenderId, bookId, storeId)
    }

    /**
     * actionType may be null and is passed on unchanged to ZenlanixLogEvents.
     */
    fun logEvent(
        event: String,
        actionType: ActionType?,
        custom: String,
        recommenderId: String,
        bookId: String,
        storeId: String
    ) {
        // storeId is sent only together with a bookId. A call with an empty bookId and storeId
        // "s1" goes to the plain logEvent, and the store id is dropped.
        if (bookId.isEmpty()) {
            // 未传入bookId时不带账本信息上报
            ZenlanixLogEvents.logEvent(event, actionType, custom, recommenderId)
        } else {
            ZenlanixLogEvents.logEventWithBook(event, actionType, custom, recommenderId, bookId, storeId)
        }
    }

}
