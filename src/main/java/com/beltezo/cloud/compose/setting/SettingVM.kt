/*
 * Holds the state behind the cloud settings page and fills it from a local cache, the repository
 * and several remote calls. The grid, head card, award card and award-tip countdown each live in
 * their own StateFlow or LiveData, and the flows are changed by replacing their value with an
 * edited copy. On creation the last snapshot written by saveCacheData is shown at once. loadData
 * then runs refreshAll, which sets the current book, then the balance and arrears refresh, then
 * the award-notice query, which chains into the ad rule check and the ad config request.
 * synAwardAdRule syncs a reward and stores the award text that showAwardAdTip splits and counts
 * down.
 */
package com.beltezo.cloud.compose.setting

import android.os.CountDownTimer
import android.view.Gravity
import androidx.lifecycle.MutableLiveData
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.biz.adrequester.response.ConfigBean
import com.beltezo.cloud.cache.RxCacheHelper
import com.beltezo.cloud.cache.SettingGridItemCacheData
import com.beltezo.cloud.cache.SettingInfoCacheData
import com.beltezo.cloud.compose.setting.CloudSettingModel.GridItem
import com.beltezo.cloud.domain.QueryOperationSpaceInfoUserCaseEnhance
import com.beltezo.cloud.manager.Option
import com.beltezo.cloud.manager.PermissionManager
import com.beltezo.cloud.manager.StoreManager
import com.beltezo.vendor.thirdad.ThirdAdHelper
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import org.json.JSONObject
import unnamed.AccountManager
import unnamed.AdMasterHelper
import unnamed.AdRequestManager
import unnamed.AwardAdTipState
import unnamed.AwardCardUiState
import unnamed.BaseApplication
import unnamed.CloudAccountBook
import unnamed.CollectionUtils
import unnamed.EventTracker6
import unnamed.HeadCardUiState
import unnamed.LogHelper
import unnamed.NetworkUtils2
import unnamed.OperationApi
import unnamed.StoragePathBuilder
import unnamed.ToastUtils
import unnamed.TopBarItemState
import unnamed.getSuccessData

class SettingVM : BaseViewModel() {

    /**
     * Head card: book name, balance figures, arrears flag and two badge texts. It is seeded from
     * the cache in init and overwritten by updateArrearsAndBananaInfo and updateBadge.
     */
    val infoState = MutableStateFlow(HeadCardUiState())

    /**
     * Starts from the default grid, row and simple items built by CloudSettingControllerCompat.
     * Later refreshes only edit these entries by id or type and never add new ones.
     */
    val gridState = MutableStateFlow(
        SettingItemsUiState(
            gridItems = CloudSettingControllerCompat.buildGridItems(),
            rowItems = CloudSettingControllerCompat.buildRowItems(),
            simpleItems = CloudSettingControllerCompat.buildSimpleItems()
        )
    )

    val memberState = MutableStateFlow(TopBarItemState())

    /**
     * Award card contents, filled by loadAwardAdRuleCheck and reset to the default when the notice
     * query fails or is unsuccessful.
     */
    val awardAdState = MutableStateFlow(AwardCardUiState())

    /**
     * Whether the award card may show. The rule check and the ad config load set it, and it is
     * cleared when there is no account or a load fails.
     */
    var awardAdVisible = MutableStateFlow(false)
    /**
     * Config returned for the award ad position; it is only set when the request yields a non-null
     * config.
     */
    val awardAdConfig = MutableLiveData<ConfigBean>()
    /**
     * Countdown shown after a reward (award name, amount and seconds left), filled by
     * showAwardAdTip and cleared when its timer ends.
     */
    val awardTipState = MutableStateFlow(AwardAdTipState())

    /**
     * Text of the applet-jump notice, posted as an empty string when that notice is absent.
     */
    var awardBitText = MutableLiveData<String>()

    /** Query of the applet-jump notice ("AppID=..&Path=..&Deployment=.."), read by the page's award card click. */
    val miniProgramQuery = MutableLiveData<String?>()
    private val repository = CloudSettingRepository()

    /**
     * Set by refreshAll or refreshBookInfo. updateArrearsAndBananaInfo dereferences it with !!, so
     * one of those must run first.
     */
    private var currentBook: CloudAccountBook? = null
    /**
     * Award name from the last sync, in the "name+amount" form that showAwardAdTip splits. Null
     * means the sync found no award, which the tip reports as no tries left.
     */
    private var awardTip: String? = ""
    /**
     * Set to true when a reward was synced without showing the tip, and set back to false when the
     * tip countdown ends.
     */
    var awardTipShown = false
    /**
     * Notice used while ad-watch tries remain; it supplies the card title, the icon and the
     * button-text template.
     */
    private var timesEnoughAward: OperationApi.PageNoticeResp? = null
    /**
     * Notice used when no tries remain; its text, icon and button text fill the card instead.
     */
    private var appletJumpAward: OperationApi.PageNoticeResp? = null
    /**
     * One key, "key_cloud_setting", in this cache holds the whole page snapshot.
     */
    private val cacheHelper = RxCacheHelper(StoragePathBuilder.buildBookPath())

    init {
        // The snapshot only edits the default items by id, so cached entries for ids no longer in
        // the grid are ignored.
        val cacheData: SettingInfoCacheData? = cacheHelper.getValue("key_cloud_setting", SettingInfoCacheData::class.java)
        // Prepares the block states that updateGridItems and updateBookMigration later read by
        // item id.
        CloudSettingControllerCompat.initBlockStates()
        if (cacheData != null) {
            // The grid is only touched when the cache holds item entries, while the head card
            // below is restored whenever any snapshot exists.
            if (CollectionUtils.isNotEmptyMap(cacheData.gridItems)) {
                // update may run its lambda more than once if another writer races it, so the list
                // copy is taken inside the lambda and each attempt starts from the current state.
                gridState.update { currentState ->
                    val items = currentState.gridItems.toMutableList()
                    applyCacheToGrid(items, cacheData)
                    currentState.copy(gridItems = items)
                }
            }

            // Restores every head-card field except the book name, which saveCacheData does not
            // store.
            infoState.update {
                it.copy(
                    totalAmount = cacheData.totalAmount,
                    rechargeAmount = cacheData.rechargeAmount,
                    presentAmount = cacheData.presentAmount,
                    dailySubscriptionCost = cacheData.dailySubscriptionCost,
                    remainingDays = cacheData.remainingDays,
                    isArrears = cacheData.isArrears,
                    bananaBadge = cacheData.bananaBadge,
                    btnBadge = cacheData.btnBadge
                )
            }
        }
    }

    // 缓存使用
    fun saveCacheData() {
        // Builds the snapshot that init reads back: the head card's figures and, per grid id, only
        // the fields that applyCacheToGrid restores. Items of any other type are left out.
        val info = infoState.value
        // Keyed by item id, so two items sharing an id keep only the later one.
        val gridData = HashMap<Int, SettingGridItemCacheData>()
        gridState.value.gridItems.forEach { item ->
            when (item) {
                is GridItem.RoleItem -> {
                    gridData[item.id] = SettingGridItemCacheData(
                        avatar = item.avatar, isShowRedDot = item.isShowRedDot, title = item.title
                    )
                }

                is GridItem.CapacityItem -> {
                    gridData[item.id] = SettingGridItemCacheData(
                        isShowRedDot = item.isShowRedDot,
                        progress = item.progress,
                        title = item.title
                    )
                }

                is GridItem.GridCommonItem -> {
                    // imgData is kept only when it is a String. Any other image source is stored
                    // as null, and the item's built-in image stays after a restore.
                    gridData[item.id] = SettingGridItemCacheData(
                        imgUrl = item.imgData as? String, badgeTitle = item.badgeTitle, title = item.title
                    )
                }

                else -> {}
            }
        }

        val cacheData = SettingInfoCacheData(
            totalAmount = info.totalAmount,
            rechargeAmount = info.rechargeAmount,
            presentAmount = info.presentAmount,
            dailySubscriptionCost = info.dailySubscriptionCost,
            remainingDays = info.remainingDays,
            isArrears = info.isArrears,
            bananaBadge = info.bananaBadge,
            btnBadge = info.btnBadge,
            gridItems = gridData
        )
        // Uses the same key as init, so each save overwrites the previous snapshot.
        cacheHelper.putValue("key_cloud_setting", cacheData)
    }

    // 应用缓存的视图数据
    fun applyCacheToGrid(items: MutableList<GridItem>, cacheData: SettingInfoCacheData) {
        // Replaces entries by index in the caller's list, and items with no cached entry stay as
        // built. A CapacityItem gets back its progress, red dot and title but not its subtitle,
        // which is never cached.
        for (i in items.indices) {
            val item = items[i]
            when (item) {
                is GridItem.RoleItem -> {
                    applyCacheItem(cacheData.gridItems[item.id]) { data ->
                        items[i] = item.copy(
                            avatar = data.avatar,
                            isShowRedDot = data.isShowRedDot,
                            title = data.title
                        )
                    }
                }

                is GridItem.CapacityItem -> {
                    applyCacheItem(cacheData.gridItems[item.id]) { data ->
                        items[i] = item.copy(
                            progress = data.progress,
                            isShowRedDot = data.isShowRedDot,
                            title = data.title
                        )
                    }
                }

                is GridItem.GridCommonItem -> {
                    applyCacheItem(cacheData.gridItems[item.id]) { data ->
                        val imgUrl = data.imgUrl
                        // A null URL leaves the existing image in place instead of clearing it.
                        if (imgUrl != null) {
                            items[i] = item.copy(imgData = imgUrl, badgeTitle = data.badgeTitle, title = data.title)
                        } else {
                            items[i] = item.copy(badgeTitle = data.badgeTitle, title = data.title)
                        }
                    }
                }

                else -> {}
            }
        }
    }

    /**
     * Runs block only for a non-null entry, so an id missing from the cache is a no-op.
     */
    fun applyCacheItem(data: SettingGridItemCacheData?, block: (data: SettingGridItemCacheData) -> Unit) {
        data?.let(block)
    }

    /**
     * 广告位文案
     */
    fun getOperationBitText() {
        // Any exception here resets the award card to its default state and is logged.
        vmLaunchOnError({
            val param = JSONObject()
            StoreManager.getCurrentBook()?.bookId?.let { param.putOpt("bookId", it) }
            // Both award notices are fetched in one call, and the rule check later picks which one
            // the card shows.
            val noticeCodeList = listOf(
                "watch_ads_obtain_award_times_enough",
                "watch_ads_obtain_award_applet_jump"
            )

            val cuc = QueryOperationSpaceInfoUserCaseEnhance(
                pageNoticeCodeList = noticeCodeList,
                extParams = OperationApi.ExtParams(StoreManager.getCurrentBook()?.bookId ?: "")
            )
            val res = cuc(Unit).getSuccessData()

            // Only a response marked succeed with data fills the notices. Otherwise the card is
            // reset and the rule check does not run.
            if (res != null && res.succeed == true && res.data != null) {
                val filterList = res.data?.pageNoticeInfo?.pageNoticeRespList
                    ?.filterNot {
                        it.pageNoticeCode == "watch_ads_obtain_award_times_enough" &&
                            it.pageNoticeCode == "watch_ads_obtain_award_applet_jump"
                    }
                // Codes that are absent leave these null, which later turns into null titles and
                // icons and empty or null button text on the card.
                timesEnoughAward = filterList?.firstOrNull { it.pageNoticeCode == "watch_ads_obtain_award_times_enough" }
                appletJumpAward = filterList?.firstOrNull { it.pageNoticeCode == "watch_ads_obtain_award_applet_jump" }
                // postValue can be called off the main thread, and an absent notice posts an empty
                // string rather than null.
                awardBitText.postValue(appletJumpAward?.text ?: "")
                miniProgramQuery.postValue(appletJumpAward?.url ?: "")
                // Runs only after both notices are stored, because the rule check copies their
                // texts into the card.
                loadAwardAdRuleCheck()
            } else {
                awardAdState.value = AwardCardUiState()
            }
        }) { error ->
            awardAdState.value = AwardCardUiState()
            LogHelper.logException("", "suicloud", "SettingVM", "getOperationBitText", error)
        }
    }

    /**
     * First load of the page: the setting items, the head card's balance and the award notices.
     */
    fun loadData() {
        // Order matters: refreshAll sets currentBook, which updateArrearsAndBananaInfo then reads
        // with !!.
        refreshAll()
        updateArrearsAndBananaInfo()
        getOperationBitText()
    }

    /**
     * Re-reads the current book (kept for the balance refresh) and shows its name in the head.
     */
    fun refreshBookInfo() {
        currentBook = StoreManager.getCurrentBook()
        // updateBookName ignores an empty name, so the head keeps its previous name.
        currentBook?.let { updateBookName(it.bookName) }
    }

    /**
     * Re-reads the current book, then refreshes grid visibility, member listeners, capacity,
     * badges, the migration row and invite info. Most of these steps check their own network,
     * account or permission condition and may do nothing.
     */
    fun refreshAll() {
        // Third-party ads are switched on before the award and ad requests that follow.
        ThirdAdHelper.enabled = true
        currentBook = StoreManager.getCurrentBook()

        updateGridItems()
        updateMemberInfo()
        updateCapacity()
        updateBadge()
        updateBookMigration()
        loadInviteActInfo()
    }

    fun loadAwardAdConfig() {
        vmLaunchOnError({
            // Builds a request for the first config of the award ad position.
            val observable = AdRequestManager().buildRequest()
                .withProductName("MyMoney")
                .addPositionIndexes("XJBJLSP")
                .requestFirstConfig()

            // A null config hides the card. A present one shows it, publishes the config and
            // reports its show URL.
            val success: ((ConfigBean?) -> Unit) = { configBean ->
                if (configBean != null) {
                    awardAdVisible.value = true
                    awardAdConfig.value = configBean
                    AdMasterHelper.getInstance().reportDownloadUrls(configBean.showUrl)
                } else {
                    awardAdVisible.value = false
                }
            }

            val failure: ((Throwable) -> Unit) = { error ->
                awardAdVisible.value = false
                LogHelper.logException("", "suicloud", "SettingVM", "loadAdError: XXGDW", error)
            }

            // The subscription is passed to addDisposable instead of being dropped.
            addDisposable(observable.subscribe(success, failure))
        }) { error ->
            LogHelper.logException("", "suicloud", "SettingVM", "loadAdError: XXGDW", error)
        }
    }

    fun loadAwardAdRuleCheck() {
        vmLaunchOnError({
            // Without an account the card is hidden, and neither the rule nor the ad config is
            // loaded.
            if (!AccountManager.hasUserAccount()) {
                awardAdVisible.value = false
                return@vmLaunchOnError
            }
            // -1 means no ad-watch tries remain; any other value is the count shown on the card.
            val times = repository.loadAwardAdRuleCheck()

            if (times != -1) {
                // The ad config is only requested while tries remain.
                loadAwardAdConfig()
                // The button text is the notice's template with the count filled in. For example,
                // a template of "%s left" with times 3 gives "3 left"; a missing notice gives an
                // empty string.
                awardAdState.update {
                    it.copy(
                        isShowCard = true,
                        isEnoughTime = true,
                        title = timesEnoughAward?.text,
                        iconUrl = timesEnoughAward?.iconUrl,
                        rightTv = String.format(timesEnoughAward?.linkBtnText ?: "", times.toString())
                    )
                }
            } else {
                awardAdState.update {
                    it.copy(
                        isShowCard = true,
                        isEnoughTime = false,
                        title = appletJumpAward?.text,
                        iconUrl = appletJumpAward?.iconUrl,
                        rightTv = appletJumpAward?.linkBtnText
                    )
                }
                // The exposure event is logged only for the no-tries, applet-jump state.
                EventTracker6.logViewWithExtra("神象云设置页_充值模块运营位_曝光", appletJumpAward?.text ?: "")
            }
            // Set in both states. A later null or failed result from loadAwardAdConfig can still
            // turn it off.
            awardAdVisible.value = true
        }) { error ->
            awardAdVisible.value = false
            LogHelper.logException("", "suicloud", "SettingVM", "loadAwardAdRuleCheck", error)
        }
    }

    fun loadInviteActInfo() {
        val context = BaseApplication.application
        // Returns silently when offline.
        if (!NetworkUtils2.isNetworkAvailable(context)) return

        vmScopeLaunch {
            repository.getInviteActInfo()
        }
    }

    /**
     * Shows the outcome of the last reward sync. A null awardTip gives a no-tries toast; otherwise
     * a received toast is shown, followed by a four-second countdown for a "name+amount" tip.
     */
    fun showAwardAdTip() {
        // The toast is centred with no offset.
        ToastUtils.showAtPosition(Gravity.CENTER, 0.0f, 0.0f)

        if (awardTip == null) {
            ToastUtils.show("今天次数已用完，明天再来哦~")
            return
        }

        ToastUtils.show("奖励已到账，$awardTip")

        // For example, "coins+10" splits into ["coins", "10"]. A tip without "+" stops after the
        // toast, with no countdown.
        val value = awardTip!!.split("+")
        if (value.size < 2) {
            return
        }

        // An empty amount, as in "coins+", also skips the countdown.
        if (value[1].isNotEmpty()) {
            // Ticks once a second for four seconds. showTime holds the whole seconds left, rounded
            // down, so 2600 ms shows "2".
            object : CountDownTimer(4000L, 1000L) {
                override fun onTick(millisUntilFinished: Long) {
                    awardTipState.update { state ->
                        state.copy(
                            awardName = value[0],
                            awardNum = value[1],
                            showTime = (millisUntilFinished / 1000).toString()
                        )
                    }
                }

                /**
                 * Clears the tip fields and resets awardTipShown, so a later sync can set it
                 * again.
                 */
                override fun onFinish() {
                    awardTipState.update { state ->
                        state.copy(
                            awardName = "",
                            awardNum = "",
                            showTime = ""
                        )
                    }
                    awardTipShown = false
                }
            }.start()
        }
    }

    /**
     * Syncs the reward after an ad. With isShowTip true the tip is shown at once; with false, only
     * awardTipShown is set.
     */
    fun synAwardAdRule(isShowTip: Boolean) {
        vmLaunchOnError({
            ThirdAdHelper.enabled = true
            if (!AccountManager.hasUserAccount()) {
                return@vmLaunchOnError
            }
            val result = repository.fetchAwardAdRule()
            if (result.succeed) {
                // A reward counts only when the response succeeded, result is true, and both the
                // outer code and the inner resultCode are "000000". The first award's name then
                // becomes the tip.
                if (result.data?.result == true && result.code == "000000" && result.data!!.resultCode == "000000") {
                    awardTip = result.data!!.userDrawAwardList[0].awardName
                    if (isShowTip) {
                        // Refreshes the notices and the card before the tip is shown, and
                        // refreshes the balance 300 ms after it.
                        getOperationBitText()
                        showAwardAdTip()
                        delay(300)
                        updateArrearsAndBananaInfo()
                    } else {
                        awardTipShown = true
                    }
                } else {
                    // Any other outcome clears the tip, so showAwardAdTip then reports no tries
                    // left.
                    awardTip = null
                }
            } else {
                awardTip = null
            }
        }) { error ->
            ToastUtils.showAtPosition(Gravity.CENTER, 0.0f, 0.0f)
            ToastUtils.show("今天次数已用完，明天再来哦~")
            LogHelper.logException("", "suicloud", "SettingVM", "synAwardAdRule", error)
        }
    }

    /**
     * Refreshes arrears and balance for currentBook, and is skipped while offline.
     */
    fun updateArrearsAndBananaInfo() {
        val context = BaseApplication.application
        if (!NetworkUtils2.isNetworkAvailable(context)) return

        vmLaunchOnError({
            // The two calls run one after the other in the same coroutine. If either throws, the
            // state is not updated and the error is only logged.
            val isDebit = repository.checkArrearsStatus(currentBook!!.bookId)
            val bananaInfo = repository.getBananaMoney()

            // Without balance data only the arrears flag changes, and a null arrears result counts
            // as not in arrears.
            if (bananaInfo != null) {
                infoState.update { state ->
                    state.copy(
                        totalAmount = bananaInfo.totalAmount,
                        rechargeAmount = bananaInfo.rechargeAmount,
                        presentAmount = bananaInfo.presentAmount,
                        dailySubscriptionCost = bananaInfo.dailySubscriptionCost,
                        remainingDays = bananaInfo.remainingDays,
                        isArrears = isDebit ?: false
                    )
                }
            } else {
                infoState.update { state ->
                    state.copy(isArrears = isDebit ?: false)
                }
            }
        }) { error ->
            LogHelper.logException("", "suicloud", "SettingVM", "updateArrearsAndBananaInfo", error)
        }
    }

    /**
     * Fetches badge texts keyed by item id. A null map leaves all badges as they were; it is
     * skipped while offline.
     */
    fun updateBadge() {
        val context = BaseApplication.application
        if (!NetworkUtils2.isNetworkAvailable(context)) return

        vmLaunchOnError({
            val badgeMap = repository.getBadgeInfo()

            if (badgeMap != null) {
                // Keys 19 and 18 feed the head card's two badges, and missing keys become empty
                // strings.
                infoState.update { state ->
                    state.copy(
                        bananaBadge = badgeMap[19] ?: "",
                        btnBadge = badgeMap[18] ?: ""
                    )
                }

                // Each GridCommonItem takes its badge from its own id, so an id absent from the
                // map clears its old badge.
                gridState.update { state ->
                    val newGrid = state.gridItems.toMutableList()
                    for (i in newGrid.indices) {
                        val item = newGrid[i]
                        if (item is GridItem.GridCommonItem) {
                            val badgeValue = badgeMap[item.id]
                            newGrid[i] = item.copy(badgeTitle = badgeValue ?: "")
                        }
                    }
                    state.copy(gridItems = newGrid)
                }
            }
        }) { error ->
            LogHelper.logException("", "suicloud", "SettingVM", "updateBadge", error)
        }
    }

    /**
     * Runs only when online and the permission code is allowed. A null migration status leaves the
     * rows unchanged.
     */
    fun updateBookMigration() {
        val context = BaseApplication.application
        if (NetworkUtils2.isNetworkAvailable(context) && PermissionManager.isAllowed("05000105")) {
            vmLaunchOnError({
                val desc = repository.getBookMigrationStatus() ?: return@vmLaunchOnError
                gridState.update { state ->
                    val newRowList = state.rowItems.toMutableList()
                    for (i in newRowList.indices) {
                        val item = newRowList[i]
                        // Only the first row with id 23 changes. It takes the status as its target
                        // and its visibility from the block states, and is hidden when that id has
                        // no entry.
                        if (item.id == 23) {
                            val block = CloudSettingControllerCompat.getBlockStates()[item.id]
                            newRowList[i] = item.copy(
                                targetUrl = desc,
                                isShow = block?.isShow ?: false
                            )
                            break
                        }
                    }
                    state.copy(rowItems = newRowList)
                }
                // Re-applies grid visibility from the block states after the row update.
                updateGridItems()
            }) { error ->
                LogHelper.logException("", "suicloud", "SettingVM", "updateBookMigration", error)
            }
        }
    }

    fun updateBookName(bookName: String) {
        if (bookName.isNotEmpty()) {
            infoState.update { it.copy(bookName = bookName) }
        }
    }

    /**
     * Runs only with module permission. A null capacity leaves the grid unchanged.
     */
    fun updateCapacity() {
        if (PermissionManager.hasModulePermission()) {
            vmLaunchOnError({
                val capacity = repository.getCapacity()

                if (capacity != null) {
                    gridState.update { state ->
                        val newGrid = state.gridItems.toMutableList()
                        for (i in newGrid.indices) {
                            val item = newGrid[i]
                            // Only the first CapacityItem is updated.
                            if (item is GridItem.CapacityItem) {
                                newGrid[i] = item.copy(
                                    subTitle = capacity.subTitle,
                                    progress = capacity.progress,
                                    isShowRedDot = capacity.isShowRedDot
                                )
                                break
                            }
                        }
                        state.copy(gridItems = newGrid)
                    }
                }
            }) { error ->
                LogHelper.logException("", "suicloud", "SettingVM", "updateCapacity", error)
            }
        }
    }

    /**
     * Synchronous and network-free: visibility comes from the block states by item id, and the
     * role item's invitation flag comes from the ADD_SUB record permission.
     */
    fun updateGridItems() {
        val map = CloudSettingControllerCompat.getBlockStates()

        gridState.update { state ->
            val newGrid = state.gridItems.toMutableList()
            for (i in newGrid.indices) {
                val item = newGrid[i]
                when (item) {
                    is GridItem.RoleItem -> {
                        newGrid[i] = item.copy(isShowInvitation = PermissionManager.checkRecordPermission(Option.ADD_SUB))
                    }

                    is GridItem.CapacityItem -> {
                        // An id with no block state keeps its current visibility.
                        val block = map[item.id]
                        if (block != null) {
                            newGrid[i] = item.copy(isShow = block.isShow)
                        }
                    }

                    is GridItem.GridCommonItem -> {
                        val block = map[item.id]
                        if (block != null) {
                            newGrid[i] = item.copy(isShow = block.isShow)
                        }
                    }

                    else -> {}
                }
            }
            state.copy(gridItems = newGrid)
        }
    }

    /**
     * Needs an account and a network. It registers two callbacks with the repository, and each
     * edits the first RoleItem whenever it fires.
     */
    fun updateMemberInfo() {
        if (AccountManager.hasUserAccount()) {
            val context = BaseApplication.application
            if (NetworkUtils2.isNetworkAvailable(context)) {
                repository.registerRefreshListener(
                    { newAvatar: List<String> ->
                        gridState.update { state ->
                            val newGrid = state.gridItems.toMutableList()
                            for (i in newGrid.indices) {
                                val item = newGrid[i]
                                if (item is GridItem.RoleItem) {
                                    // Replaces the whole avatar list.
                                    newGrid[i] = item.copy(avatar = newAvatar)
                                    break
                                }
                            }
                            state.copy(gridItems = newGrid)
                        }
                    }, { pendingAudit: Boolean ->
                        gridState.update { state ->
                            val newGrid = state.gridItems.toMutableList()
                            for (i in newGrid.indices) {
                                val item = newGrid[i]
                                if (item is GridItem.RoleItem) {
                                    // The red dot needs both a pending audit and the EXAMINE
                                    // record permission.
                                    newGrid[i] = item.copy(
                                        isShowRedDot = pendingAudit && PermissionManager.checkRecordPermission(Option.EXAMINE)
                                    )
                                    break
                                }
                            }
                            state.copy(gridItems = newGrid)
                        }
                    })
            }
        }
    }

    companion object {}
}
