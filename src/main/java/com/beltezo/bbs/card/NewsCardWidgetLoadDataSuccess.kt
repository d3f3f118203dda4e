/*
 * An Rx success callback. An empty list shows the empty state; otherwise it shows the list and
 * hands the data to the adapter. When AppKv.pageNumStorageTime is 0, it logs an A-group or B-group
 * view.
 */
package com.beltezo.bbs.card

import android.text.TextUtils
import com.beltezo.data.kv.AppKv
import unnamed.EventTracker6

/**
 * 资讯卡片加载数据成功回调
 */
class NewsCardWidgetLoadDataSuccess(private val widget: NewsCardWidget) : (List<NewsBoardData>) -> Unit {

    override fun invoke(dataList: List<NewsBoardData>) {
        if (dataList.isEmpty()) {
            widget.showEmpty()
        } else {
            widget.showContent()
            val adapter = widget.getAdapter()
            adapter.setBoardList(dataList)
            // 埋点：曝光两组中的一组
            if (AppKv.pageNumStorageTime == 0L) {
                // Only the last entry's ab_plan is checked; any other value, null included, counts
                // as group B.
                if (TextUtils.equals(dataList[dataList.size - 1].ab_plan, "a")) {
                    EventTracker6.logView("首页_信息流_流量分发_A组")
                } else {
                    EventTracker6.logView("首页_信息流_流量分发_B组")
                }
            }
        }
    }
}
