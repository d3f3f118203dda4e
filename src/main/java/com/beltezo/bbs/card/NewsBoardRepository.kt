/*
 * Fetches finance news entries from HiddenBoardDataHelper as an Rx Observable and maps each
 * response into at most ten NewsBoardData entries. The mapper copies each item's fields through
 * convertItem. It then logs one view event whose extra is a JSON-style object keyed position1,
 * position2 and so on. Entries with tid 0 are recorded as "adv_" plus their id, and all others by
 * tid. getSampleBoards builds one fixed local entry and makes no request.
 */
package com.beltezo.bbs.card

import android.annotation.SuppressLint
import com.beltezo.bbs.R
import unnamed.EventTracker6
import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * 资讯板块数据仓库
 *
 * 负责从 HiddenBoardDataHelper 获取资讯数据并转换为 NewsBoardData 列表
 */
object NewsBoardRepository {

    /**
     * 静态内部类 Mapper：将 HiddenBoardResult 映射为 List<NewsBoardData>
     */
    class HiddenBoardMapper : Function<HiddenBoardResult, List<NewsBoardData>> {
        override fun apply(result: HiddenBoardResult): List<NewsBoardData> {
            val resultList = ArrayList<NewsBoardData>()
            val items = result.items
            if (items != null) {
                // Caps the result at ten entries, so 14 items give 10 entries and null items give
                // an empty list.
                for (i in 0 until minOf(10, items.size)) {
                    resultList.add(convertItem(result.items[i]))
                }
            }

            // 埋点：首页_理财资讯_浏览帖子
            val extStrBuilder = StringBuilder()
            // Example: entries (tid 0, id 7) and (tid 42) produce
            // {"position1":"adv_7","position2":"42"}; an empty list produces {} and the event is
            // still logged.
            extStrBuilder.append("{")
            for (i in resultList.indices) {
                val data = resultList[i]
                val tid = data.tid
                val key = "\"position${i + 1}\":\""
                if (tid == 0) {
                    extStrBuilder.append("${key}adv_${data.id}\"")
                } else {
                    extStrBuilder.append("${key}$tid\"")
                }
                // Adds a comma only between entries, never after the last one.
                if (i < resultList.size - 1) {
                    extStrBuilder.append(",")
                }
            }
            extStrBuilder.append("}")
            EventTracker6.logViewWithExtra("首页_理财资讯_浏览帖子", extStrBuilder.toString())

            return resultList
        }
    }

    /**
     * 获取示例静态数据
     */
    fun getSampleBoards(): List<NewsBoardData> {
        val list = mutableListOf<NewsBoardData>()

        val item1 = NewsBoardData()
        item1.title = "靠兼职月入5k?多得是你不知道的开源！"
        item1.tag = "小舟"
        item1.view = "浏览 19283"
        item1.picResId = R.drawable.pic_finance_news_one
        list.add(item1)

        return list
    }

    /**
     * 从服务端获取理财资讯数据
     */
    @SuppressLint("CheckResult")
    fun fetchBoards(): Observable<List<NewsBoardData>> {
        // The mapper runs once per emitted response, and an exception thrown inside it reaches the
        // subscriber as an Rx error.
        return HiddenBoardDataHelper.getInstance()
            .requestHiddenBoard()
            .map(HiddenBoardMapper())
    }

    /**
     * 将 HiddenBoardItem 转换为 NewsBoardData
     */
    private fun convertItem(item: HiddenBoardResult.HiddenBoardItem): NewsBoardData {
        val data = NewsBoardData()
        data.id = item.id
        data.tid = item.tid
        data.url = item.url
        data.icon = item.icon
        data.title = item.title
        data.view = item.view
        data.tag = item.tag
        data.avatar = item.avatar
        // Only the value 1 marks VIP; any other value gives false.
        data.isVip = item.is_vip == 1
        data.ab_plan = item.ab_plan
        return data
    }
}
