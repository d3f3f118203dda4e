/*
 * Shows a notification bar inside a ComposeView and keeps, per position ID, a cached list of
 * ConfigBean plans and a record of closed plans as one JSON config in account-book key-value
 * storage. loadVisInfo either reuses that cache or requests up to 5 ads, saves them with
 * saveConfigList, then calls back with the result of getVisibleBean. getVisibleBean returns the
 * first plan whose close record has not yet expired. Each save loads the whole config, changes one
 * entry and writes it all back, and the saves are synchronized on this object.
 */
package com.beltezo.cloud.ui.widget.notificationbar

import android.content.Context
import android.view.View
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.beltezo.biz.adrequester.response.ConfigBean
import com.beltezo.biz.adrequester.response.ResponseBean
import com.beltezo.data.kv.AccountBookKv
import com.pritaro.ui.SuiTheme
import unnamed.AccountBookManager
import unnamed.AdRequestManager
import unnamed.JsonUtils3
import unnamed.LogHelper
import unnamed.NoticeData
import io.reactivex.disposables.Disposable

object NotificationBarHelper {

    /**
     * 直接创建并配置一个 [ComposeView] 用于显示 [NotificationBar]。
     * 调用方负责将返回的 view 添加到视图树中。
     *
     * @param context 上下文
     * @param positionId 广告位 ID
     * @param style 提示栏样式，默认使用 YellowStyle
     */
    fun buildNotificationBar(
        context: Context,
        positionId: String,
        style: NotificationBarStyle = NotificationBarStyle.YellowStyle
    ): ComposeView {
        // The NotificationBar reports whether it has content through onShow, and the visibility
        // change is posted to the view's queue so it is applied outside the composition pass.
        val composeView = ComposeView(context).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                NotificationBar(
                    positionID = positionId,
                    style = style,
                    onShow = {
                        post { visibility = if (it) View.VISIBLE else View.GONE }
                    }
                )
            }
        }
        return composeView
    }

    /**
     * 保存指定 planId 的关闭操作。
     *
     * @param cacheKey 广告位 ID
     * @param actionKey 要关闭的计划的 ID
     */
    @Synchronized
    fun saveCloseAction(cacheKey: String, actionKey: String, expireTime: Long) {
        // Read-modify-write of the whole config; @Synchronized stops two saves on this object from
        // overwriting each other's entries. Example: cacheKey "p1", actionKey "plan9", expireTime
        // 5000 gives closeActionMap["p1"]["plan9"] = 5000, keeping other plans already closed
        // under "p1".
        val config = loadPageConfig()
        val closeActionMap = config.closeActionMap[cacheKey] ?: mutableMapOf()
        closeActionMap[actionKey] = expireTime
        config.closeActionMap[cacheKey] = closeActionMap
        val tempConfig = config
        AccountBookKv.getDefault().pageNotificationBarConfig = JsonUtils3.toJsonString(tempConfig)
    }

    /** 加载当前账本的页面通知栏配置 */
    fun loadPageConfig(): PageNotificationBarConfig {
        val config = PageNotificationBarConfig()
        // Without a current account book, with an empty stored string or with JSON that fails to
        // parse, a fresh config (lastUpdateTime 0, empty maps) is returned, so callers never get
        // null.
        val group = AccountBookManager.getInstance().getCurrentAccountBook()?.group ?: return config
        val jsonString = AccountBookKv.getInstance(group).pageNotificationBarConfig
        if (jsonString.isEmpty()) {
            return config
        }
        return runCatching {
            JsonUtils3.fromJsonClass(PageNotificationBarConfig::class.java, jsonString)
        }.getOrNull() ?: config
    }

    /**
     * 加载可显示的通知栏数据。
     * 内部自动判断是否需要从网络请求，并返回第一个可见条目。
     *
     * @param positionId 广告位 ID
     * @param block 数据回调，返回第一个可见的通知栏数据（可能为 null 表示全部已关闭）
     * @return 网络请求的订阅，直接使用本地缓存时返回 null
     */
    fun loadVisInfo(
        positionId: String,
        block: (NoticeData?) -> Unit
    ): Disposable? {
        val config = loadPageConfig()
        val lastUpdateTime = config.lastUpdateTime
        // The cache is reused only if it was written less than 1000 ms ago. Example: saved at
        // 10,000 and called at 10,400 gives 400, so the cache is used. With lastUpdateTime 0 the
        // difference is the whole current time, so a request is made.
        if (System.currentTimeMillis() - lastUpdateTime < 1000) {
            // 本地有缓存，直接取第一个可见的
            block(getVisibleBean(positionId))
            return null
        }
        // 需要从服务器获取
        val builder = AdRequestManager().buildRequest()
        // Asks for at most 5 results for this single position. The returned Disposable lets the
        // caller cancel the request.
        val adRequest = builder.withProductName("MyMoney")
            .addPositionIndexes(positionId)
            .withResultNum(positionId, 5)
            .requestAdFiltered(true)
        return adRequest.subscribe({ responseBean: ResponseBean ->
            val configList = responseBean.getConfigObject()
            // Data is saved and block is called if either the success flag or a non-empty list is
            // present. Otherwise, and on error, block is never called and errors are only logged.
            if (responseBean.isSuccess() || configList.isNotEmpty()) {
                // Must be saved first, because getVisibleBean reads the list back from storage
                // rather than from this response.
                saveConfigList(positionId, configList)
                block(getVisibleBean(positionId))
            }
        }, { throwable: Throwable ->
            LogHelper.logCaught("广告", "", "NotificationBarHelper", throwable)
        })
    }

    /**
     * 获取第一个可显示的 NoticeData（跳过已被关闭的计划）。
     * 如果所有计划都已被关闭，返回 null。
     *
     * @param positionId 广告位 ID
     * @return 第一个未被关闭的 NoticeData，或 null
     */
    fun getVisibleBean(positionId: String): NoticeData? {
        val config = loadPageConfig()
        val closeActionMap = config.closeActionMap[positionId] ?: emptyMap()
        val configList = config.visBeanMap[positionId] ?: emptyList()
        for (configBean in configList) {
            val planId = configBean.planId
            // 跳过已被关闭的计划
            // A close lasts until the plan's stop time, or for good if it has none (NO_TIME).
            val expireTime = closeActionMap[planId]
            // Example: a close with expireTime 2000 hides the plan at time 1500 and shows it again
            // at 2500; a plan with no close entry is always shown.
            if (expireTime != null && (expireTime == ConfigBean.NO_TIME || System.currentTimeMillis() < expireTime)) {
                continue
            }
            // 返回第一个可见的 ConfigBean
            val items = toViewItems(listOf(configBean))
            return items.firstOrNull()
        }
        // 所有计划都已被关闭
        return null
    }

    /**
     * 保存配置列表到当前账本的本地缓存。
     *
     * @param positionId 广告位 ID
     * @param configList 配置列表
     */
    @Synchronized
    private fun saveConfigList(positionId: String, configList: List<ConfigBean>) {
        val config = loadPageConfig()
        config.lastUpdateTime = System.currentTimeMillis()
        config.visBeanMap[positionId] = configList
        // With no current account book nothing is written and lastUpdateTime stays unchanged, so
        // the next loadVisInfo requests again.
        val group = AccountBookManager.getInstance().getCurrentAccountBook()?.group ?: return
        AccountBookKv.getInstance(group).pageNotificationBarConfig = JsonUtils3.toJsonString(config)
    }

    /**
     * 将 [ConfigBean] 列表转换为 [NoticeData] 列表。
     */
    fun toViewItems(configList: List<ConfigBean>?): List<NoticeData> {
        val items = mutableListOf<NoticeData>()
        configList?.forEach { bean: ConfigBean ->
            val title = bean.title
            val buttonText = bean.buttonCopywriter
            // The button is shown only when gotoUrl is non-empty; the first NoticeData argument is
            // always true.
            val isShowButton = bean.gotoUrl
                .isNotEmpty()
            val noticeItem = NoticeData(true, title!!, isShowButton, buttonText!!, bean)
            items.add(noticeItem)
        }
        return items
    }

    /**
     * 页面通知栏配置数据类。
     *
     * @property lastUpdateTime 上次从服务器更新的时间
     * @property closeActionMap 已被关闭的 planId 集合，key 为 positionId
     * @property visBeanMap 可用的 ConfigBean 列表，key 为 positionId
     */
    data class PageNotificationBarConfig(
        var lastUpdateTime: Long = 0L,
        val closeActionMap: MutableMap<String, MutableMap<String, Long>> = mutableMapOf(),
        val visBeanMap: MutableMap<String, List<ConfigBean>> = mutableMapOf()
    )

    /* 在给定的 ComposeView 中显示通知栏 */
    fun showNotificationBar(composeView: ComposeView, positionId: String) {
        /**
         * Works like buildNotificationBar, but on a view the caller supplies, wrapped in SuiTheme,
         * with YellowStyle fixed.
         */
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed) // 关联 Lifecycle
        composeView.setContent {
            SuiTheme { // 应用主题
                NotificationBar(
                    positionID = positionId,
                    style = NotificationBarStyle.YellowStyle,
                    onShow = { isVisible ->
                        composeView.post { composeView.visibility = if (isVisible) View.VISIBLE else View.GONE }
                    },
                )
            }
        }
    }
}
