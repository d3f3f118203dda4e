/*
 * Collects view ids of clicked home menu items and routes them: the message button opens the
 * message center, and either search view opens the account book search. Each branch then logs its
 * tracking events. Other ids do nothing.
 */
package com.beltezo.biz.home

import com.beltezo.R
import com.beltezo.biz.home.search.SearchAccountBookActivity
import com.beltezo.vendor.router.MRouter
import kotlinx.coroutines.flow.FlowCollector
import org.json.JSONObject
import unnamed.EventTracker2 as ClickEventTracker
import unnamed.EventTracker

internal class MenuClickHandler(
    private val activity: HomeActivity
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        handleMenuClick(value)
    }

    private suspend fun handleMenuClick(viewId: Int) {
        if (viewId == R.id.fl_message) {
            MRouter.get().build("/message/message_center_v12").navigation()
            val extra = JSONObject()
            // The tracked search_from value is the current tab title.
            extra.put("search_from", HomeActivity.getTabTitle(activity))
            EventTracker.uploadClickEvent("随手记新首页_消息中心", extra.toString())
        } else if (viewId == R.id.ll_search || viewId == R.id.tv_search) {
            SearchAccountBookActivity.launch(HomeActivity.getActivityContext(activity), 2, "账本模板")
            val extra = JSONObject()
            extra.put("search_from", "账本模板")
            EventTracker.logClickWithExtra("随手记新首页_全局搜索框", extra.toString())
            // The label comes out as 账本模板页_全局搜索框, and the params are a hand-built JSON object with
            // the same search_from value.
            val eventLabel = String.format(
                "%s_全局搜索框",
                "账本模板页")
            val eventParams =
                "{\"search_from\":\"" + "账本模板页" + "\"}"
            ClickEventTracker.trackClick(eventLabel, eventParams)
        }
    }
}
