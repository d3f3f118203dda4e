/*
 * Backs a theme screen through LiveData fields: it loads banner ads, local and remote themes, the
 * ids of themes the user owns, the VIP level and theme relations. Each load is an Rx stream
 * switched by ioToMainFlowable and registered with addTo(this). A download runs
 * getThemeDownloadUrl, then DownloadClient with this object as progress listener (update), then
 * saves the zip, reloads the local list and calls applyTheme. downloadProgress holds (themeId,
 * percent), and resetDownloadState sets the percent to -1 so that later update callbacks leave it
 * alone. loadThemeData reads adItems.value when its result arrives, so ads loaded earlier appear
 * at the list head; otherwise an empty banner takes that place.
 */
package com.beltezo.biz.main.accountbook.theme

import android.os.Bundle
import android.util.SparseArray
import androidx.lifecycle.MutableLiveData
import com.beltezo.R
import com.beltezo.account.data.api.UserVipManager
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.biz.main.accountbook.theme.data.model.BigThemeVo
import unnamed.GroupThemeVo
import com.beltezo.ext.addTo
import com.beltezo.ext.ioToMainFlowable
import com.beltezo.model.ThemeVo
import me.drakeet.multitype.Items
import unnamed.AccountBookManager
import unnamed.AccountBookThemeManager
import unnamed.AccountManager
import unnamed.BannerAdsVo
import unnamed.BaseApplication
import unnamed.LogHelper
import unnamed.NetworkUtils2
import unnamed.EventBus as NotificationCenter
import io.reactivex.Observable
import unnamed.DownloadClient
import unnamed.ThemeCategory
import com.beltezo.biz.main.accountbook.theme.data.ThemeService
import unnamed.ThemeType
import unnamed.ThemeUtils
import unnamed.ToastUtils
import unnamed.UpdateListener
import io.reactivex.disposables.Disposable

/**
 * 记账本主题列表：加载、下载、分享和应用主题
 */
class ThemeListViewModel : BaseViewModel(), UpdateListener {

    private val themeItems: MutableLiveData<Items> = MutableLiveData()
    private val adItems: MutableLiveData<BannerAdsVo> = MutableLiveData()
    private val userThemeIds: MutableLiveData<Set<Int>> = MutableLiveData()
    /**
     * Theme id paired with percent. A second value of -1 means reset, and update() stops writing
     * once it is negative.
     */
    private val downloadProgress: MutableLiveData<Pair<Int, Int>> = MutableLiveData()
    private val localThemes: MutableLiveData<SparseArray<ThemeVo>> = MutableLiveData()
    private val applyResult: MutableLiveData<Boolean> = MutableLiveData()
    private val selectedTheme: MutableLiveData<ThemeVo> = MutableLiveData()
    /**
     * Theme id paired with the relation check result; it is false when offline or when the check
     * fails.
     */
    private val relationResult: MutableLiveData<Pair<Int, Boolean>> = MutableLiveData()
    /**
     * Holds vipStatus, but loadUserVipLevel overwrites it with 2 when isOpenSyncBook is set.
     */
    private val vipLevel: MutableLiveData<Int> = MutableLiveData()

    private val themeRemote = ThemeService()
    private val skinDownloader = DownloadClient.getInstance()

    /**
     * Replaced with the asset themes each time loadThemeData subscribes.
     */
    private var localThemeCache: SparseArray<ThemeVo> = SparseArray()
    /**
     * The running download, kept so resetDownloadState can dispose it before another download or
     * apply starts.
     */
    private var downloadJob: Disposable? = null

    /**
     * 加载广告
     */
    fun loadAdData() {
        // loadThemeData reads this value when it assembles its list, so load order decides whether
        // the real ads or an empty banner head the list.
        themeRemote.fetchAdConfigs().ioToMainFlowable().subscribe({
            adItems.value = BannerAdsVo(it)

        }) {
            LogHelper.logException("主题", "MyMoney",
                "ThemeListViewModel", "adsLoadError", it)
        }.addTo(this)
    }

    /**
     * 加载本地主题列表
     */
    fun loadDownloadThemeList() {
        // The themes are read inside fromCallable, on the thread that ioToMainFlowable subscribes on.
        Observable.fromCallable { ThemeUtils.getAllThemes() }
            .ioToMainFlowable()
            .subscribe({
                localThemes.value = it
            }) {
                LogHelper.logException("主题", "MyMoney",
                    "ThemeListViewModel", "获取本地主题异常", it)
            }
            .addTo(this)
    }

    /**
     * 加载主题数据
     */
    fun loadThemeData() {
        // combineLatest runs the combiner once both sources have emitted. The local source emits
        // once, so each emission of fetchThemeTypes rebuilds the whole list.
        Observable.combineLatest(
            Observable.create<SparseArray<ThemeVo>> {
                // Asset themes load inside create, so they are read at subscription time on the
                // thread ioToMainFlowable assigns.
                val local = ThemeUtils.loadAssetThemes()
                localThemeCache = local
                it.onNext(local)
                it.onComplete()
            },
            themeRemote.fetchThemeTypes()
        ) { localThemeList, remoteThemeTypes ->
            val themeItems = Items()                    // 所有分类标题和主题组成的结果
            val combineItems = Items()                  // 扁平的远程所有主题（远程主题列表合并结果）
            // ThemeTypeComparator compares o2 with o1, so sections run by descending sort: sorts
            // 3, 1, 2 give 3, 2, 1.
            remoteThemeTypes.sortedWith(ThemeTypeComparator()).forEach {
                // The preview is capped at firstShowNum and laid out by showWay. The full copy
                // uses -1 (no cap) and type 1, which falls into the plain ThemeVo branch.
                val remoteItems = buildThemeItems(it.themeList.orEmpty(), it.firstShowNum, it.showWay)
                val combineRemoteItems = buildThemeItems(it.themeList.orEmpty(), -1, 1)
                // A section with no preview items gets no header. For example, firstShowNum 0
                // hides the section, yet its themes still reach the flattened list.
                if (remoteItems.isNotEmpty()) {
                    val header = ThemeCategory(it.title.orEmpty())
                    header.setChildren(combineRemoteItems)
                    // Example: 5 themes with firstShowNum 3 gives hasMore true; 3 themes gives
                    // false.
                    header.hasMore = combineRemoteItems.size > it.firstShowNum
                    themeItems.add(header)
                    themeItems.addAll(remoteItems)
                }
                combineItems.addAll(combineRemoteItems)
            }

            // The all-themes header is always added, even when no remote themes exist.
            themeItems.add(ThemeCategory("全部主题"))
            if (combineItems.size > 1) {
                // ModifyTimeComparator puts the newest modifyTime first.
                combineItems.sortWith(ModifyTimeComparator())
            }

            for (index in 0 until localThemeList.size()) {  // 写入本地主题
                // Each insert goes to index 0, so local themes precede remote ones in reverse
                // SparseArray order: valueAt(0), valueAt(1) end up as [v1, v0, …].
                combineItems.add(0, localThemeList.valueAt(index))
            }
            themeItems.addAll(combineItems)
            themeItems
        }
            .ioToMainFlowable()
            .subscribe({ itemList ->
                itemList.add(0, adItems.value ?: BannerAdsVo(emptyList()))
                // The banner was just put at index 0, ahead of every header.
                themeItems.value = itemList

            }) {
                errorLiveData.value = it.message
            }.addTo(this)
    }

    /**
     * 加载用户已拥有的主题
     */
    fun loadUserThemes() {
        // Offline or without an account this does nothing, and userThemeIds keeps its previous
        // value.
        if (NetworkUtils2.isNetworkAvailable(BaseApplication.application)
                && AccountManager.getCurrentAccount().isNotEmpty()
        ) {
            themeRemote.fetchUserThemeIds().ioToMainFlowable()
                .subscribe({
                    // LinkedHashSet keeps the server order and drops repeated ids.
                    val ids = LinkedHashSet<Int>()
                    it.forEach { themeId ->
                        ids.add(themeId)
                    }
                    userThemeIds.value = ids
                }) {
                    LogHelper.logCaught("", "MyMoney", "ThemeListViewModel", it)
                }
                .addTo(this)
        }
    }

    /**
     * 加载用户VIP等级
     */
    fun loadUserVipLevel() {
        UserVipManager.instance.getVipInfo()
            .subscribe {
                vipLevel.value = it.vipStatus
                // Observers receive vipStatus first and then 2 when sync books are open.
                if (it.isOpenSyncBook) {
                    vipLevel.value = 2
                }
            }
            .addTo(this)
    }

    /**
     * 重置下载状态
     */
    fun resetDownloadState() {
        // Cancels any running download, so its progress and result callbacks stop.
        downloadJob?.dispose()
        val old = downloadProgress.value
        old?.let {
            // The theme id is kept and the percent becomes -1, marking that item as reset. If no
            // download ever started, the value is null and nothing is posted.
            downloadProgress.value = Pair(it.first, -1)
        }
    }

    /**
     * 应用主题换肤效果
     */
    fun applyTheme(themeVo: ThemeVo, selectForNewBook: Boolean) {
        // Also reached after a finished download, which turns its progress into (id, -1).
        resetDownloadState()
        val presentBook = AccountBookManager.getInstance().getOrLoadCurrentBook()
        // Themes that belong to the user can only be applied to a synced book that is not a guest
        // book; a syncAccountBookID of 0 or less counts as a local book.
        if (themeVo.isBelongToUser() && (presentBook.syncAccountBookID <= 0L || presentBook.isGuestAccountBook)) {
            // 当前账本为本地账本或游客账本
            errorLiveData.value = BaseApplication.application.getString(R.string.account_can_use_charge_theme)
            return
        }

        if (selectForNewBook) { // 选择主题给新账本使用
            // For a new book the theme is only published; nothing is applied here.
            selectedTheme.value = themeVo
        } else {    // 只给当前账本使用
            messageLiveData.value = BaseApplication.application.getString(R.string.use_theme_process)
            Observable.create<Boolean> {
                try {
                    // Runs inside create on the worker thread. On success the applyThemeSkin event
                    // is sent with the theme in a bundle before true is emitted. A false result or
                    // an exception becomes onError and lands in the error handler below.
                    val success = AccountBookThemeManager.getInstance().applyTheme(presentBook, themeVo)
                    if (success) {
                        val bundle = Bundle()
                        bundle.putSerializable("themeVo", themeVo)
                        NotificationCenter.notify("", "applyThemeSkin", bundle)
                        it.onNext(success)
                        it.onComplete()
                    } else {
                        it.onError(Throwable("apply theme fail"))
                    }
                } catch (e: Exception) {
                    it.onError(e)
                }
            }
                .ioToMainFlowable()
                .subscribe({
                    // Clears the in-progress message that was set before applying.
                    messageLiveData.value = ""
                    if (it) {
                        ToastUtils.show(R.string.use_theme_success)
                        applyResult.value = true
                    } else {
                        errorLiveData.value = BaseApplication.application.getString(R.string.use_theme_fail)
                    }
                }) {
                    // Every failure, thrown or returned false, ends here with the generic failure
                    // text.
                    errorLiveData.value = BaseApplication.application.getString(R.string.use_theme_fail)
                    LogHelper.logCaught("", "MyMoney", "ThemeListViewModel", it)
                }
                .addTo(this)
        }
    }

    /**
     * 下载主题，下载地址取自主题本身或由远程获取
     */
    fun downloadTheme(themeVo: ThemeVo, selectForNewBook: Boolean) {
        resetDownloadState()
        // Set after the reset, so the percent starts at 0 and update() accepts new values.
        downloadProgress.setValue(themeVo.id.toInt() to 0)

        val result = getThemeDownloadUrl(themeVo)
            .flatMap {
                // This view model receives progress through update(). The response body is saved,
                // and its Boolean result drives the subscriber.
                skinDownloader.withProgressListener(this).download(it)
                    .map { body -> ThemeUtils.saveDownloadedZip(body, themeVo) }
            }
        // Stored so a later resetDownloadState or another download disposes it.
        downloadJob = result.ioToMainFlowable()
            .subscribe({
                if (it) { // download success
                    // The local list is reloaded first, then applyTheme either applies the theme
                    // or only selects it, depending on selectForNewBook.
                    loadDownloadThemeList()     // 更新本地主题列表
                    applyTheme(themeVo, selectForNewBook)

                } else {
                    errorLiveData.value = "主题下载失败，请重试"
                    // Both failure paths reset the progress to -1 so the item stops showing a
                    // download.
                    resetDownloadState()
                }
            }) {
                errorLiveData.setValue("主题下载失败，请重试")
                resetDownloadState()
            }.addTo(this)
    }

    /**
     * 分享皮肤，下载，使用
     */
    fun finishShare2(themeVo: ThemeVo, selectForNewBook: Boolean) {
        // The download starts only when the share call returns true; false ends silently with no
        // message.
        val shareObservable = themeRemote.shareTheme(themeVo.id.toInt())
        val result = shareObservable.ioToMainFlowable()
        result.subscribe({
            if(it) {
                downloadTheme(themeVo, selectForNewBook)
            }
        }) {
            errorLiveData.value = "分享失败，请稍后重试"
        }.addTo(this)
    }

    /**
     * Order: the stored downloadUrl, then a URL fetched via attachDownload, otherwise an error
     * that downloadTheme reports as a failed download. The fetched URL is written back into
     * themeVo, so a retry takes the first branch.
     */
    fun getThemeDownloadUrl(themeVo: ThemeVo) : Observable<String> {
        val remoteDownloadUrl = themeVo.downloadUrl
        val attachDownload = themeVo.attachDownload
        if (remoteDownloadUrl != null && remoteDownloadUrl.isNotEmpty()) {
            return Observable.just(remoteDownloadUrl)
        } else if (attachDownload != null && attachDownload.isNotEmpty()) {
            return themeRemote.fetchDownloadUrl(attachDownload).doOnNext {
                themeVo.downloadUrl = it
            }
        } else {
            return Observable.error(Throwable("theme download url is null"))
        }
    }

    /**
     * 获取用户与主题的关系
     */
    fun loadThemeRelation(themeVo: ThemeVo) {
        // Offline, the relation is reported as false without contacting the server.
        if (!NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
            relationResult.setValue(themeVo.id.toInt() to false)
            return
        }
        themeRemote.checkUserRelation(themeVo.id.toInt(), themeVo.usableType)
            .ioToMainFlowable()
            .subscribe({
                relationResult.setValue(themeVo.id.toInt() to it)
            }) {
                relationResult.setValue(themeVo.id.toInt() to false)
                LogHelper.logException("", "MyMoney", "ThemeListViewModel", "getThemeRelation", it)
            }.addTo(this)
    }

    /**
     * 将主题列表转换为列表数据项，maxItems 小于 0 时不限数量，type 决定展示方式
     */
    fun buildThemeItems(themeVoList: List<ThemeVo>, maxItems: Int, type: Int) : Items {
        // The cap counts themes, not list items. Example with 5 themes and maxItems 3: type 2
        // gives one GroupThemeVo holding 3 themes, type 3 gives 3 BigThemeVo, and other types give
        // 3 ThemeVo. maxItems 0 gives an empty list.
        val items = Items()
        var displayItemCount = 0
        var index = 0
        while ((maxItems < 0 || displayItemCount < maxItems) && index < themeVoList.size) {
            val destVo = themeVoList[index++]
            displayItemCount++
            when (type) {
                2 -> {
                    if (items.isEmpty()) {
                        items.add(GroupThemeVo(arrayListOf(), 0))
                    }
                    (items[0] as GroupThemeVo).themes.add(destVo)
                }
                3 -> { items.add(BigThemeVo(destVo)) }
                else -> items.add(destVo)
            }
        }

        return items
    }

    // 下载进度回调；进度为负时表示下载已重置，不再更新
    override fun update(current: Long, total: Long, isDone: Boolean) {
        // Example: current 500 with total 2000 gives 25.
        val percent = Math.round(current * 100f / total)
        // Does nothing when no download was started or after a reset set the percent to -1.
        downloadProgress.value?.run {
            if (second >= 0) {
                downloadProgress.value = first to percent
            }
        }
    }

    /**
     * The getters hand out the mutable LiveData itself, not a read-only view.
     */
    val vipLevelLiveData: MutableLiveData<Int> get() = vipLevel

    val themeItemsLiveData: MutableLiveData<Items> get() = themeItems

    val adItemsLiveData: MutableLiveData<BannerAdsVo> get() = adItems

    val userThemeIdsLiveData: MutableLiveData<Set<Int>> get() = userThemeIds

    val progressLiveData: MutableLiveData<Pair<Int, Int>> get() = downloadProgress

    val localThemesLiveData: MutableLiveData<SparseArray<ThemeVo>> get() = localThemes

    val applyResultLiveData: MutableLiveData<Boolean> get() = applyResult

    val selectedThemeLiveData: MutableLiveData<ThemeVo> get() = selectedTheme

    val relationLiveData: MutableLiveData<Pair<Int, Boolean>> get() = relationResult

    /**
     * Sorts by descending modifyTime. Items that are not ThemeVo count as 0, so they sort after
     * themes with positive times.
     */
    class ModifyTimeComparator : Comparator<Any> {
        override fun compare(o1: Any?, o2: Any?): Int {
            return compareValues(
                if (o2 is ThemeVo) o2.modifyTime else 0L,
                if (o1 is ThemeVo) o1.modifyTime else 0L
            )
        }
    }

    /**
     * Sorts by descending sort. Any element that is not a ThemeType throws ClassCastException.
     */
    class ThemeTypeComparator : Comparator<Any> {

        override fun compare(o1: Any, o2: Any): Int {
            return compareValues(
                (o2 as ThemeType).sort,
                (o1 as ThemeType).sort
            )
        }
    }

    companion object
}
