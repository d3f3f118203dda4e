/*
 * A community card holding a config item and a selected flag, whose companion fetches recommended
 * threads and sets or cancels a thread's recommendation through BbsApi; in both calls a bad
 * response is thrown inside map, so it reaches subscribers as onError.
 */
package com.beltezo.biz.main.v12.bottomboard.data

import com.beltezo.bbs.api.BbsApi
import com.beltezo.ext.ioToMainFlowable
import org.json.JSONObject
import unnamed.BaseCard
import unnamed.BbsThreadInfo
import unnamed.CardItem
import unnamed.CompositeDisposable2
import unnamed.TypedName as FlowItem
import io.reactivex.Observable
import unnamed.isNotEmptyCollection

class ForumCardData(
    homeFlowConfigBean: FlowItem? = null
) : BaseCard(), CardItem {

    companion object {
        fun loadCardData(groupId: String?): Observable<List<BbsThreadInfo>> {
            // A null or empty groupId fetches the general recommendations; otherwise that group's
            // list is requested.
            val apiSource = if (groupId.isNullOrEmpty()) {
                BbsApi.create().getRecommendThreads()
            } else {
                BbsApi.create().getRecommendThreads("group", "newlist", groupId)
            }
            return apiSource.ioToMainFlowable().map {
                // An empty or missing list fails with the server's errorMsg, or with a default
                // text when that is null.
                if (!it.items.isNotEmptyCollection()) {
                    throw Throwable(it.errorMsg ?: "未获取到帖子内容")
                }
                it.items
            }
        }

        /**
         * 推荐帖子
         * @param tid 帖子id
         * @param cancel 是否是取消推荐
         * */
        fun recommendThread(tid: String, cancel: Boolean): Observable<Int> {
            val apiSource = (if (cancel) {
                BbsApi.create().cancelRecommendThread(tid)
            } else {
                BbsApi.create().recommendThread(tid)
            }).ioToMainFlowable()

            // Status 1 yields the new recommends count, which must be at least 0; any other status
            // passes only with msgtype 3 and yields -1. E.g. status 1 with recommends 5 gives 5,
            // while status 0 with msgtype 2 fails.
            return apiSource.map {
                val json = JSONObject(it.string())
                val data = json.optJSONObject("data")
                val status = json.optInt("status")
                val recommendsCount: Int
                if (status == 1) {
                    // A missing data object or recommends key becomes -1 and so counts as a
                    // failure.
                    recommendsCount = data?.optInt("recommends", -1) ?: -1
                    if (recommendsCount < 0) {
                        throw Throwable("操作失败")
                    }
                } else {
                    val msgType = data?.optInt("msgtype", -1) ?: -1
                    if (msgType != 3) {
                        throw Throwable("操作失败")
                    } else {
                        // msgtype 为 3 时不视为失败，返回 -1
                        recommendsCount = -1
                    }
                }
                recommendsCount
            }
        }
    }

    private var config: FlowItem? = homeFlowConfigBean

    private var selected: Boolean = false

    override fun getConfig(): FlowItem? = config

    override fun setConfig(config: FlowItem?) {
        this.config = config
    }

    override fun getGroup(): String = "社区卡片"

    override fun isSelected(): Boolean = selected

    override fun setSelected(selected: Boolean) {
        this.selected = selected
    }

    override fun getCardType(): Int {
        return 20
    }


    var cardInfo: CompositeDisposable2? = null
}
