/*
 * Resolves a routing request into an account book switch, then navigates to the main page and, if
 * asked, on to a deep link. executeFunction reads string extras from the Postcard and rebuilds
 * allBooks from cached cloud books, local books and shared books. It then tries, in order: a match
 * by bookId, a match by store id or occasion, and a match by the recently used book type. After
 * those it may launch book creation. Every actual switch goes through
 * AccountBookManager.switchBook2 followed by switchOrOpenUrl, and both are skipped when
 * requiredSwitchBook is not "true". allBooks is instance state cleared on each call.
 */
package com.beltezo.biz.main

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.beltezo.book.templatemarket.model.TemplateVo
import com.beltezo.cloud.manager.StoreManager
import com.beltezo.data.kv.AppKv
import com.beltezo.model.AccountBookVo
import com.beltezo.vendor.router.DeepLinkRoute
import com.beltezo.vendor.router.MRouter
import com.beltezo.vendor.router.provider.FunctionService
import java.util.Collections
import java.util.Comparator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.alibaba.android.arouter.facade.Postcard
import unnamed.AccountBookManager
import unnamed.AccountBookService
import unnamed.AccountManager
import unnamed.BaseApplication
import unnamed.EventBus as EventNotifier
import unnamed.GuestIdManager
import unnamed.LogHelper
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import unnamed.ToastUtil

/**
 * 切换账本路由，切换成功后跳转到目标url
 *
 * 跳转账本页路由支持属性：
 * bookId 要切换的账本 id，如果是云账本，则为账本的群 id
 * storeId 云账本的 store id
 * cloudstoreId 云账本 id
 * occasion 记账场景
 * openUrl 切换账本后，需要跳转的页面，若不传入, 则默认跳转到首页
 * requiredVisitorBook 是否需要跳转游客账本，默认为true
 * requiredSyncBook 是否需要同步账本, 默认为true
 *
 * 支持用户最近使用账本类型
 * requiredFetch 默认为true
 * requiredRecentUseBookType 有值时表示根据用户最近使用账本优先打开，默认不处理
 *  0.没有记录，表示不处理最近使用等相关账本逻辑
 *  1.最近一次云账本
 *  2.最近一次本地账本
 *
 * 新建账本相关参数
 * requiredCreate 是否需要新建, 默认为true
 * dfrom: 表示从哪里创建的新账本
 */
class SwitchBookFunctionService : FunctionService {
    companion object {
        /**
         * Orders books by creation time, oldest first; a null book or time counts as 0, so the
         * first match in a sorted scan is the earliest created, e.g. times 300 and 100 are scanned
         * as 100, then 300.
         */
        private val COMPARATOR = Comparator<AccountBookVo> { lhs, rhs ->
            val lhsCreateTime: Long = lhs?.accountBookCreatedTime ?: 0
            val rhsCreateTime: Long = rhs?.accountBookCreatedTime ?: 0
            when {
                lhsCreateTime < rhsCreateTime -> -1
                lhsCreateTime > rhsCreateTime -> 1
                else -> 0
            }
        }
    }

    /**
     * Holds the candidate books for one executeFunction call; it is rebuilt by loadAccountBookList
     * and may contain the same book from more than one source.
     */
    private val allBooks = mutableListOf<AccountBookVo>()

    override fun init(context: Context?) {}

    override fun executeFunction(postcard: Postcard?): Boolean {
        if (postcard == null) {
            return false
        }

        // url 相关属性
        val targetBookId = postcard.extras?.getString("bookId") ?: ""
        val targetStoreId = postcard.extras?.getString("storeId") ?: ""
        val targetOpenUrl = postcard.extras?.getString("openUrl") ?: ""
        val targetOccasionStr = postcard.extras?.getString("occasion")
        // Occasion is null only when the extra is absent; "5" gives 5, while "abc", an empty
        // string or a digit string too large for Int all give 0, which checkAccountBook treats as
        // matching any book when both store ids are empty.
        val targetOccasion = targetOccasionStr?.let {
            return@let if (TextUtils.isDigitsOnly(targetOccasionStr)) targetOccasionStr.toIntOrNull() ?: 0 else 0
        }
        // These flags default to true when absent; any present value other than "true" in any
        // case, such as "1", gives false.
        val targetRequiredVisitorBook = postcard.extras?.getString("requiredVisitorBook")?.equals("true", true) ?: true
        val targetRequiredSyncBook = postcard.extras?.getString("requiredSyncBook")?.equals("true", true) ?: true

        val targetRequiredFetch = postcard.extras?.getString("requiredFetch")?.equals("true", true) ?: true
        // 是否需要新建账本
        val targetRequiredCreate = postcard.extras?.getString("requiredCreate")?.equals("true", true) ?: true
        // 是否需要切换账本
        val targetRequiredSwitchBook = postcard.extras?.getString("requiredSwitchBook")?.equals("true", true) ?: true

        val targetDfrom = postcard.extras?.getString("dfrom") ?: ""
        val path = postcard.uri?.path

        val targetCloudStoreId = postcard.extras?.getString("cloudstoreId") ?: ""
        // 最近一次使用账本类型
        val recentUseBookType = postcard.extras?.getString("requiredRecentUseBookType")?.takeIf { TextUtils.isDigitsOnly(it) }?.toIntOrNull() ?: 0

        loadAccountBookList()

        val currentAccountBook = AccountBookManager.getInstance().currentBook

        var nearestAccountBook: AccountBookVo? = null

        // bookId takes precedence, so store ids, occasion and recent-use type are ignored whenever
        // bookId is non-empty.
        if (targetBookId.isNotEmpty()) { // 根据 bookId 切换账本

            // The target is already current, so only navigation is needed.
            if (currentAccountBook?.bookId == targetBookId) {
                switchOrOpenUrl(targetOpenUrl, targetRequiredSwitchBook)
                return true
            } else {
                // Checks the locally known books first, matching either bookId or group against
                // the requested id.
                val mathAccountBook = matchSwitchBook(allBooks, targetBookId, targetRequiredSwitchBook, targetOpenUrl)
                if (mathAccountBook) {
                    return true
                }

                // 已登录或有游客 id 时，拉取云账本列表后再匹配
                if (AccountManager.hasUserAccount() || GuestIdManager.hasLocalGuestId()) {
                    // The cloud fetch runs without being awaited, so execution falls through to
                    // the creation check below while the fetch is still in progress; a failure is
                    // only logged.
                    GlobalScope.launch(Dispatchers.IO) {
                        try {
                            val cloudBookList = StoreManager.getCloudBookList()
                            withContext(Dispatchers.Main) {
                                if (!matchSwitchBook(cloudBookList, targetBookId, targetRequiredSwitchBook, targetOpenUrl)) {
                                    Handler(Looper.getMainLooper()).post {
                                        ToastUtil.show("账本不存在或已删除")
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            LogHelper.logCaught("", "MyMoney", "SwitchBookFuncationService", e)
                        }
                    }
                }
            }
        } else if (targetCloudStoreId.isNotEmpty() || targetStoreId.isNotEmpty() || targetOccasion != null) { // 根据 (storeId, occasion) or occasion 切换账本

            // 如果当前已经是了，直接跳转
            if (currentAccountBook != null && checkAccountBook(targetCloudStoreId, targetStoreId, targetOccasion, currentAccountBook)) {
                switchOrOpenUrl(targetOpenUrl, targetRequiredSwitchBook)
                return true
            }

            if (allBooks.isNotEmpty()) {
                // The sort mutates allBooks in place, which is harmless because the list is
                // rebuilt on the next call.
                Collections.sort(allBooks, COMPARATOR)
                for (bookVo in allBooks) {
                    if (checkAccountBook(targetCloudStoreId, targetStoreId, targetOccasion, bookVo)) {
                        nearestAccountBook = bookVo
                        break
                    }
                }
            }

            if (nearestAccountBook != null) {
                // A match with requiredSwitchBook false still returns true, but no switch and no
                // navigation happen.
                if (targetRequiredSwitchBook) {
                    AccountBookManager.getInstance().switchBook2(nearestAccountBook)
                    switchOrOpenUrl(targetOpenUrl, targetRequiredSwitchBook)
                }
                return true
            }
        } else if (recentUseBookType != 0) { // 根据上一次使用本地、云端账本打开
            // Only 1 (cloud) and 2 (local) are acted on; any other non-zero value finds nothing
            // and falls through to the creation check.
            if (currentAccountBook != null && recentUseBookType == 1 && currentAccountBook.isCloudBook) {
                switchOrOpenUrl(targetOpenUrl, targetRequiredSwitchBook)
                return true
            } else if (currentAccountBook != null && recentUseBookType == 2 && !currentAccountBook.isCloudBook) {
                switchOrOpenUrl(targetOpenUrl, targetRequiredSwitchBook)
                return true
            }
            if (allBooks.isNotEmpty()) {
                Collections.sort(allBooks, COMPARATOR)
                for (bookVo in allBooks) {
                    if (bookVo?.isCloudBook == true && recentUseBookType == 1) {
                        nearestAccountBook = bookVo
                        break
                    } else if (bookVo?.isCloudBook == false && recentUseBookType == 2) {
                        nearestAccountBook = bookVo
                        break
                    }
                }
            }
            if (nearestAccountBook != null) {
                if (targetRequiredSwitchBook) {
                    AccountBookManager.getInstance().switchBook2(nearestAccountBook)
                    switchOrOpenUrl(targetOpenUrl, targetRequiredSwitchBook)
                }
                return true
            }
        }

        // 需要新建且带有 cloudstoreId 或 storeId 时新建相应套账
        if (targetRequiredCreate && (targetCloudStoreId.isNotEmpty() || targetStoreId.isNotEmpty())) {

            val callback = CreateBookResultHandler(targetOpenUrl, this, targetRequiredSwitchBook)
            CreateBookLoadingActivity.launch(BaseApplication.application, targetCloudStoreId, targetStoreId, targetRequiredFetch, targetRequiredVisitorBook, targetRequiredSyncBook, targetRequiredSwitchBook, targetDfrom, callback)

            return true
        }
        return true
    }

    /**
     * Returns on the first non-null book in list order whose bookId or group equals the target,
     * and reports true even when no switch was requested.
     */
    private fun matchSwitchBook(bookList: List<AccountBookVo?>, targetBookId: String, targetRequiredSwitchBook: Boolean, targetOpenUrl: String): Boolean {
        for (bookVo in bookList) {
            if (bookVo != null && (bookVo.bookId == targetBookId || bookVo.group == targetBookId)) {
                if (targetRequiredSwitchBook) { // 需要切换账本
                    AccountBookManager.getInstance().switchBook2(bookVo)
                    switchOrOpenUrl(targetOpenUrl, targetRequiredSwitchBook)
                }
                return true
            }
        }
        return false
    }

    /**
     * Order is cached cloud books, then local, then shared; a failure reading the cache is logged
     * and the local and shared lists are still added.
     */
    private fun loadAccountBookList() {
        allBooks.clear()

        try {
            allBooks += StoreManager.loadCachedBookList().map { it.toAccountBookVo() }
        } catch (e: Exception) {
            LogHelper.logCaught("", "MyMoney", "HomeVM", e)
        }

        AccountBookService.getLocalBookList()?.let {
            allBooks.addAll(it)
        }

        AccountBookService.getSharedBookList()?.let {
            allBooks.addAll(it)
        }
    }

    /**
     * Conditions are tested in order: cloud store id equals storeID; no store ids with occasion 0
     * matches any book; store id equals storeID; occasion equals the book's occasion. The occasion
     * test also runs when a store id was given but did not match, e.g. storeId "a" with occasion 3
     * matches a book whose storeID is "b" and occasion is 3.
     */
    private fun checkAccountBook(targetCloudStoreId: String, targetStoreId: String, targetOccasion: Int?, accountBook: AccountBookVo?): Boolean {
        if (accountBook == null) {
            return false
        }
        if (targetCloudStoreId.isNotEmpty() && targetCloudStoreId == accountBook.storeID) {  // 云套账
            return true;
        } else if (targetCloudStoreId.isEmpty() && targetStoreId.isEmpty() && targetOccasion != null && targetOccasion == 0) {
            return true;
        } else if (targetStoreId.isNotEmpty() && targetStoreId == accountBook.storeID) { // 云套账
            return true;
        } else if (targetOccasion != null && targetOccasion == accountBook.occasion) {
            return true
        }
        return false
    }

    /**
     * With no switch requested nothing is opened; a public deep link is opened only after the main
     * page arrives, so the target page ends up above main.
     */
    private fun switchOrOpenUrl(openUrl: String, requiredSwitchBook: Boolean) {
        if (!requiredSwitchBook) {
            return
        }
        if (openUrl.isNotEmpty() && DeepLinkRoute.isPublicDeepLink(openUrl)) { // 需要跳转目标页面
            MRouter.get().build("/main/v12_main")
                    .navigation(BaseApplication.application, DeepLinkArrivalCallback(openUrl))
        } else {
            MRouter.get().build("/main/v12_main").navigation(BaseApplication.application)
        }
    }

    /**
     * Receives the outcome of the book-creation screen and decides where to navigate afterwards.
     */
    class CreateBookResultHandler(private val openUrl: String, private val service: SwitchBookFunctionService, private val requiredSwitchBook: Boolean) : CreateBookLoadingActivity.TemplateCallback {

        override fun onSuccess(templateVo: TemplateVo?) {
            // The deep link path goes through switchOrOpenUrl and so does nothing when
            // requiredSwitchBook is false, while the other path below navigates to main regardless
            // of that flag.
            if (openUrl.isNotEmpty() && DeepLinkRoute.isPublicDeepLink(openUrl)) {
                service.switchOrOpenUrl(openUrl, requiredSwitchBook)
            } else {
                // newGuideType is set to 4 only when homeGuideState is 1, before navigating to
                // main with redirect_main.
                if (AppKv.instance.homeGuideState == 1) {
                    AppKv.instance.newGuideType = 4
                }
                MRouter.get().build("/main/v12_main").withBoolean("redirect_main", true).navigation()
            }
        }

        override fun onError(e: Exception) {
            // On failure no navigation happens; only a guide type update of 9 is broadcast under
            // "new_guide_type_update".
            val bundle = Bundle()
            bundle.putInt("extra_key_home_new_guide_type", 9)
            EventNotifier.post("new_guide_type_update", bundle)
        }
    }

    /**
     * Opens the stored URL as a second navigation once the main page route has arrived; the other
     * callbacks do nothing.
     */
    class DeepLinkArrivalCallback(private val openUrl: String) : NavigationCallback {
        override fun onFound(postcard: Postcard?) {
        }

        override fun onLost(postcard: Postcard?) {
        }

        override fun onArrival(postcard: Postcard?) {
            MRouter.get().build(Uri.parse(openUrl)).navigation(BaseApplication.application)
        }

        override fun onInterrupt(postcard: Postcard?) {
        }
    }
}
