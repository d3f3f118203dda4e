/*
 * ViewModel for the home screen that publishes recent account books, a paged recommendation feed,
 * a tag selector and a bottom user-info card through LiveData. Login, logout and ad-status events
 * from EventBus call refresh, which resets paging state and starts loadRecommendData; each
 * successful recommendation page then starts loadUserInfoData. Network results are copied into
 * MainRecommendCache and a disk cache, so that startup and failed requests can show earlier data.
 * Paging state, buffers and counters are changed inside vmLaunchOnError blocks, and loadJob keeps
 * recommendation loads from overlapping. Call loadPlaceholdersAndCache first to show the preview
 * items.
 */
package com.beltezo.biz.home.main

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.zenlanix.lib.base.R
import com.google.gson.JsonObject
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.cloud.api.CloudApi
import com.beltezo.cloud.cache.RxCacheHelper
import com.beltezo.cloud.manager.StoreManager
import com.beltezo.data.kv.AccountBookKv
import com.beltezo.data.kv.AppKv
import com.beltezo.model.AccountBookVo
import kotlinx.coroutines.Job
import org.json.JSONArray
import org.json.JSONObject
import unnamed.AccountManager
import unnamed.AppContextHolder
import unnamed.EventBus
import unnamed.EventTracker2
import unnamed.GroupedEventReceiver
import unnamed.Logger2
import unnamed.MainBookItem
import unnamed.MainRecommendCache
import unnamed.MarketService
import unnamed.NetworkUtils2
import unnamed.StoragePathBuilder
import unnamed.SuiBookItem
import unnamed.TimeUtil
import unnamed.ToastUtil
import unnamed.isNotEmptyCollection
import unnamed.toDisplayModel

/**
 * 主页ViewModel
 */
class MainVm : BaseViewModel(), GroupedEventReceiver {

    /**
     * Registration is paired with the unregister call in onCleared.
     */
    init {
        EventBus.register(this)
    }

    // region 依赖
    private val api by lazy { MarketService.api }
    private val accountApi by lazy { CloudApi.getInstance() }
    // endregion

    // region 属性
    private var loadJob: Job? = null
    /**
     * Holds the exclude list the server returned with the last page. It is replaced on each page,
     * sent as excludeIdList with the next request, and cleared by refresh.
     */
    private val loadedIds = ArrayList<Long>()
    /**
     * Becomes false once a page returns fewer than 7 items. loadRecommendData then returns early
     * until refresh sets it back to true.
     */
    private var hasMore = true
    /**
     * Set to true on refresh. After the last page it is true only when the buffer is empty,
     * because hasMore has just been set to false.
     */
    val emptyState = MutableLiveData<Boolean>()
    private var recommendPage = 1
    /**
     * Starts at 1 and advances after each successful tag load. A short page resets it to 0, so the
     * following increment brings it back to 1.
     */
    private var tagPage = 1
    private var shouldRefresh = false
    val tagList = MutableLiveData<List<MainBookItem>>()
    /**
     * Accumulates items across pages, and the same list instance is posted to recommendItems each
     * time.
     */
    private val recommendBuffer = ArrayList<MainRecommendAdapter.RecommendItem>()
    val recommendItems = MutableLiveData<List<MainRecommendAdapter.RecommendItem>>()
    val tagSection = MutableLiveData<MainRecommendAdapter.TagListItem>()
    val tagUpdating = MutableLiveData<Boolean>()
    /** 默认底部行为信息面板（UserInfoBase），null 表示不显示 */
    val userInfoCard = MutableLiveData<MainRecommendAdapter.HomeMainUserInfo?>()
    /**
     * Keeps the last user-info flow response under key_home_main_user_info_flow, so
     * loadPlaceholdersAndCache can show it before the network answers.
     */
    private val cache = RxCacheHelper(StoragePathBuilder.buildAccountPath("UserInfoFlow"), 2 * 1024 * 1024L)
    /**
     * Maps a tag id to the millisecond time of its last successful updateTag.
     * buildSelectedTagsJson writes "0" for tags that are not in the map.
     */
    private val clickTimes = HashMap<String, String>()
    /**
     * Recounted from server data on each successful loadTagData and moved by one on each
     * successful updateTag.
     */
    var selectedTagCount = 0
        private set
    // endregion

    /**
     * 根据行为信息流数据更新底部信息面板
     * @param value 底部行为信息面板数据
     */
    private fun applyUserInfo(value: CloudApi.UserInfoFlowData) {
        // show=false hides the card. An empty data list returns with the card unchanged and
        // uploads no view event.
        if (value.show.not()) {
            userInfoCard.value = null
            return
        }
        if (value.data.isEmpty()) return
        // Only the first entry is displayed.
        val data = value.data[0]
        val track = JsonObject()
        // region 根据不同的类型，组装不同的显示效果
        when (data.style) {
            "default" -> {
                // Any?.toString() turns a missing key into the text "null" rather than an empty
                // string.
                val currentDays = data.styleItemList.firstOrNull { it.key == "accounting_days" }?.value.toString()
                val currentWords = data.styleItemList.firstOrNull { it.key == "first_content" }?.value.toString()
                val nextWords = data.styleItemList.firstOrNull { it.key == "second_content" }?.value.toString()
                val userName = data.styleItemList.firstOrNull { it.key == "nick_name" }?.value.toString()
                // Parsed as a Long and formatted twice, with TimeUtil modes 1 and 2.
                val currentTime = data.styleItemList.firstOrNull { it.key == "current_time" }?.value
                val imageUrl = data.image?.url ?: ""
                val linkUrl = data.link ?: ""
                userInfoCard.value = MainRecommendAdapter.HomeMainUserInfoDefault(
                    userName, currentDays,
                    TimeUtil.formatDate(currentTime!!.toLong(), 1),
                    TimeUtil.formatDate(currentTime.toLong(), 2), currentWords,
                    nextWords,
                    imageUrl, linkUrl)
                track.addProperty("page_type", "默认样式")
            }

            "monthly_card" -> {
                val calendarNum = data.styleItemList.firstOrNull { it.key == "login_days" }?.value.toString()
                val title = data.styleItemList.firstOrNull { it.key == "coin_title" }?.value.toString()
                val buttonText = data.styleItemList.firstOrNull { it.key == "coin_detail" }?.value.toString()
                val linkUrl = data.link ?: ""
                val imageUrl = data.image?.url ?: ""
                userInfoCard.value =
                    MainRecommendAdapter.HomeMainUserInfoMonthCard(calendarNum, title, buttonText, imageUrl, linkUrl)
                track.addProperty("page_type", "月卡样式")
            }

            else -> {
                // An unknown style hides the card, but the view event below is still uploaded with
                // an empty track object "{}". The event name depends on
                // isFirstShowInfoFlowShareTip: when it is false, the share variant is chosen.
                userInfoCard.value = null
            }
        }
        // endregion
        EventTracker2.uploadViewEvent(
            if (!AppKv.instance.isFirstShowInfoFlowShareTip) "随手记新首页_账本推荐_信息流运营位_分享浏览"
            else "随手记新首页_账本推荐_信息流运营位_浏览",
            track.toString())
    }

    /**
     * 加载占位数据
     */
    fun loadPlaceholdersAndCache() {
        // Four preview books with ids "0" to "3" are shown until real data arrives.
        tagList.value = buildList {
            repeat(4) { index ->
                add(MainBookItem(id = index.toString(), isPreview = true))
            }
        }
        // Seven preview items, matching the page size of 7 used by loadRecommendData.
        recommendItems.value = buildList {
            repeat(7) { add(MainRecommendAdapter.RecommendItem(isPreview = true)) }
        }
        // 有缓存数据时直接使用
        cache.getValue("key_home_main_user_info_flow", CloudApi.UserInfoFlowData::class.java)?.apply {
            // The cached flow is applied at once, so the card appears before loadUserInfoData
            // completes.
            applyUserInfo(this)
        }
    }

    override fun getGroup(): String {
        return ""
    }

    override fun getSupportedKeys(): Array<String> {
        return arrayOf(
            "loginMymoneyAccountSuccess",
            "logoutMymoneyAccount",
            "Personalized_Ad_Status_Changed"
        )
    }

    /**
     * All three supported events call refresh with isPullRefresh=false.
     */
    override fun onReceive2(event: String, eventArgs: Bundle) {
        when (event) {
            "loginMymoneyAccountSuccess" -> refresh()
            "logoutMymoneyAccount" -> refresh()
            "Personalized_Ad_Status_Changed" -> refresh()
        }
    }

    /**
     * 刷新
     * @param isPullRefresh 是否为下拉刷新
     */
    fun refresh(isPullRefresh: Boolean = false) {
        // With no network only a toast is shown. The load below still runs, and its onError path
        // falls back to cached data.
        if (!NetworkUtils2.isNetworkAvailable(AppContextHolder.context)) {
            ToastUtil.showToast(R.string.default_net_error_tip)
        }
        recommendPage = 1
        loadedIds.clear()
        recommendBuffer.clear()
        hasMore = true
        emptyState.value = true
        // If an earlier load is still active, this call returns at once. The state just reset then
        // stays until that job writes its own result.
        loadRecommendData(isPullRefresh = isPullRefresh)
    }

    fun setRefreshFlag(refresh: Boolean) {
        shouldRefresh = refresh
    }

    /**
     * 优化最近使用
     *
     * @param bookList 账本列表
     */
    fun optRecentBooks(bookList: List<AccountBookVo>) {
        val displayList = ArrayList<MainBookItem>()
        // After the guide (state 3), up to four books are taken in list order. count = min(3,
        // size-1), so 2 books give indices 0..1 and 10 books give 0..3.
        if (AppKv.instance.homeGuideState == 3 && bookList.isNotEmptyCollection()) {
            val count = minOf(3, bookList.size - 1)
            // 构建显示列表
            for (i in 0..count) {
                // Stamping the time now means these books pass the nonzero-time filter in the
                // other branch later.
                AccountBookKv.getOrCreate(bookList[i].group).lastUseTime = System.currentTimeMillis()
                displayList.add(bookList[i].toDisplayModel())
            }
            // 发送给UI刷新
            tagList.value = displayList
        } else {
            // Keeps books with a nonzero lastUseTime (a null store also passes) and sorts them
            // newest first. compareValues is given (b, a), so entries with a null store sort last.
            bookList.asSequence()
                .filter {
                    val accountBookKv = AccountBookKv.getOrCreate(it.group)
                    return@filter accountBookKv?.lastUseTime != 0L
                }
                .sortedWith { a, b ->
                    // 按照上次使用时间降序排序
                    return@sortedWith compareValues(
                        AccountBookKv.getOrCreate(b.group)?.lastUseTime,
                        AccountBookKv.getOrCreate(a.group)?.lastUseTime
                    )
                }
                .forEach {
                    // 构建显示列表
                    displayList.add(it.toDisplayModel())
                }
            // The most recent book goes to StoreManager, and the list shown below is cut to at
            // most 4 items.
            if (displayList.isNotEmptyCollection()) {
                val firstBook = displayList.first()
                StoreManager.updateSuiBookItem(SuiBookItem(firstBook))
            }
            // 发送给UI刷新
            tagList.value = displayList.subList(0, minOf(displayList.size, 4))
        }
    }

    fun loadRecommendData(isPullRefresh: Boolean = false) {
        // Skips the call while a load is running or after the last page has arrived.
        if (loadJob?.isActive == true || hasMore.not()) return
        loadJob = vmLaunchOnError(
            block = {
                val response =
                    api.getRecommendList(
                        MarketService.RecommendReqBody(page = recommendPage, size = 7, excludeIdList = loadedIds)
                    )
                if (recommendPage == 1) {
                    // The buffer is cleared only after page 1 has been fetched, so old items stay
                    // visible until new ones replace them.
                    recommendBuffer.clear()
                }
                loadedIds.clear()
                loadedIds.addAll(response.excludeIds)
                val newItems = response.contentList.map { it.toMainItem() }
                recommendBuffer.addAll(newItems)
                recommendItems.value = recommendBuffer
                if (response.contentList.size < 7) {
                    hasMore = false
                    emptyState.value = hasMore || recommendBuffer.isEmpty()
                }
                // 前两页加载时，把推荐内容缓存起来
                if (recommendPage <= 2) {
                    // 取前14个数据（2页）或所有可用数据
                    val subList = recommendBuffer.subList(0, minOf(recommendBuffer.size, 14))
                    // Only pages 1 and 2 update the cache, with at most 14 items. After two full
                    // pages that is 7+7=14.
                    MainRecommendCache.setRecommendations(subList)
                }
                recommendPage++
                // 拉到推荐列表数据的时候，再去加载行为信息流数据
                loadUserInfoData()
                if (isPullRefresh) {
                    EventTracker2.logClickWithExtra("随手记新首页_下拉刷新", "成功")
                }
            },
            onError = {
                if (recommendPage == 1 && recommendBuffer.isEmpty()) {
                    // The fallback is used only when the first page failed and nothing is shown
                    // yet. recommendPage is not advanced on error, so the next call retries the
                    // same page.
                    MainRecommendCache.getRecommendations()?.let {
                        recommendBuffer.clear()
                        recommendBuffer.addAll(it)
                    }
                }
                recommendItems.value = recommendBuffer
                Logger2.logCaught("", "MyMoney", "MainVm", it)
                if (isPullRefresh) {
                    EventTracker2.logClickWithExtra("随手记新首页_下拉刷新", "失败")
                }
            }
        )
    }

    fun loadTagData(isRefresh: Boolean) {
        // When refreshing with all 8 tags already selected, no new page is fetched. A null section
        // compares unequal, so loading proceeds.
        if (isRefresh && tagSection.value?.tags?.filter { it.isSelected }?.size == maxTagCount) {
            ToastUtil.showToast("需取消任一选择，才可新增")
            return
        }
        vmLaunchOnError(
            block = {
                val buffer = ArrayList<MainRecommendAdapter.HomeMainTag>()
                selectedTagCount = 0
                val tagData = api.getTagList(page = tagPage, size = maxTagCount)
                tagData.data.forEach {
                    // Counts the server's selected flags. The counter was reset above, before the
                    // request.
                    if (it.isSelected) selectedTagCount++
                    buffer.add(MainRecommendAdapter.HomeMainTag(id = it.id, name = it.name, isSelected = it.isSelected))
                }
                if (buffer.size < 8) {
                    // 标签不足8个时，用当前的标签列表补足，并从第一页重新开始
                    tagPage = 0
                    // Fills a short page with tags from the currently shown section, skipping id
                    // "0" and tags already present. If the server returns 5, up to 3 old tags are
                    // kept.
                    tagSection.value?.tags?.toList()?.forEach { tag ->
                        if (buffer.size < 8 && tag.id != "0" && !buffer.contains(tag)) {
                            buffer.add(tag)
                        }
                    }
                }
                tagSection.value = MainRecommendAdapter.TagListItem(tags = buffer)
                tagPage++
                EventTracker2.logViewWithExtra(
                    "随手记新首页_账本推荐_标签选择器_浏览", buildSelectedTagsJson()
                )
                MainRecommendCache.setTags(buffer)
            },
            onError = {
                MainRecommendCache.getTags()?.let {
                    // Logged-out users see the cached tags with every tag deselected. The cached
                    // objects themselves are changed.
                    if (AccountManager.hasUserAccount().not()) {
                        it.forEach { tag -> tag.isSelected = false }
                    }
                    tagSection.value = MainRecommendAdapter.TagListItem(tags = it)
                }
                Logger2.logCaught("", "MyMoney", "MainVm", it)
            })
    }

    /**
     * On success the response is cached first, then displayed. On failure a default
     * UserInfoFlowData is applied.
     */
    fun loadUserInfoData() {
        vmLaunchOnError(
            block = {
                val value = accountApi.loadUserInfoFlow()
                cache.putValue("key_home_main_user_info_flow", value)
                applyUserInfo(value)
            },
            onError = {
                applyUserInfo(CloudApi.UserInfoFlowData())
                Logger2.logCaught("", "MyMoney", "MainVm", it)
            })
    }

    /**
     * The counter, tagUpdating and clickTimes change only after the server call succeeds. The
     * isSelected flags in tagSection are not changed here.
     */
    fun updateTag(tagId: String, isSelected: Boolean) {
        vmLaunchOnError(
            block = {
                api.updateTagStatus(tagId = tagId, body = hashMapOf("is_selected" to isSelected))
                if (isSelected) selectedTagCount++ else selectedTagCount--
                tagUpdating.value = true
                clickTimes[tagId] = System.currentTimeMillis().toString()
                val jsonString = buildSelectedTagsJson()
                EventTracker2.logClickWithExtra("随手记新首页_账本推荐_标签选择器_点击", jsonString)
                EventTracker2.logViewWithExtra("随手记新首页_账本推荐_标签选择器_浏览", jsonString)
            },
            onError = {
                Logger2.logCaught("", "MyMoney", "MainVm", it)
                tagUpdating.value = false
            })
    }

    /**
     * adapterPosition must be a valid index into recommendBuffer, so the adapter's order must
     * mirror the buffer's order.
     */
    fun removeRecommendItem(adapterPosition: Int) {
        recommendBuffer.removeAt(adapterPosition)
        recommendItems.value = recommendBuffer
    }

    override fun onCleared() {
        EventBus.unregister(this)
        super.onCleared()
    }

    /**
     * Builds a JSON array with one object per shown tag, holding remark, select_status
     * ("on"/"off") and click_time.
     */
    private fun buildSelectedTagsJson(): String {
        val jsonString = JSONArray().apply {
            tagSection.value?.tags?.forEach {
                put(
                    JSONObject().apply {
                        put("remark", it.name)
                        put("select_status", if (it.isSelected) "on" else "off")
                        if (clickTimes.containsKey(it.id)) {
                            put("click_time", clickTimes[it.id])
                        } else {
                            put("click_time", "0")
                        }
                    })
            }
        }.toString()
        return jsonString
    }

    companion object {
        /**
         * Used both as the tag page size and as the selection limit checked in loadTagData.
         */
        const val maxTagCount = 8
    }
}
