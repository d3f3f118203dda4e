/*
 * Keeps process-wide state for the current business account book in companion-object fields:
 * whether the user is staff, the role permission config, and whether a table card is bound. Each
 * query returns the cached field at once and starts an RxJava request that updates the field
 * later, but only if the same book is still current when the result arrives. refreshRoleConfig
 * either builds a default config for non-staff or feeds the throttled subject that queries the
 * staff config. resetState clears pending subscriptions and reruns both checks, while
 * handleTradeMessage posts refresh events and may announce a payment by voice.
 */
package com.beltezo.helper

import com.beltezo.api.BizShopApi
import com.beltezo.api.BizStaffApi
import com.beltezo.book.bookinvite.MainAccountBookManager
import com.beltezo.data.bean.BeautyRoleConfig
import com.beltezo.data.bean.CheckoutRoleConfig
import com.beltezo.data.bean.RetailRoleConfig
import com.beltezo.data.bean.RoleConfig
import com.beltezo.exception.AccountBookException
import com.beltezo.ext.addTo
import com.beltezo.ext.ioToMainFlowable
import com.beltezo.model.AccountBookVo
import com.beltezo.vendor.rxcache.model.CacheMode
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import unnamed.AccountBookManager
import unnamed.BookSharedPreferences
import unnamed.AccountBookService
import unnamed.AmountChineseFormatter
import unnamed.AppContextHolder
import unnamed.TypedBase
import unnamed.GroupInfo
import unnamed.LogHelper
import unnamed.EventBus as NotificationCenter
import unnamed.RxCacheManager as RxCacheProvider
import unnamed.AccountManager

class BizBookHelper {

    companion object {

        /** 账本是否绑定桌牌 */
        private var tableCardBound = false

        private class TableCardStatusType : TypedBase<BizShopApi.TableCardStatus>()

        /**
         * Maps syncAccountBookID to books that have a special occasion. It is filled only when a
         * trade message misses the cache, and nothing here ever clears it, not even resetState.
         */
        private val accountBookCache = HashMap<Long, AccountBookVo>()

        /**
         * Collects the per-request subscriptions so resetState can drop responses still pending
         * for a previous book. The queryConfigSubject subscription is not added here, so it
         * survives clear().
         */
        private val disposables = CompositeDisposable()
        private val queryConfigSubject: PublishSubject<Long> by lazy {
            PublishSubject.create<Long>().apply {
                // The subject is created on the first refreshRoleConfig call. throttleLast
                // collapses a burst into one query per 300 ms window, so three calls within 300 ms
                // give one queryStaffConfig. The emitted id is ignored, and the current book id is
                // read when the query runs.
                throttleLast(300, TimeUnit.MILLISECONDS)
                    .ioToMainFlowable()
                    .subscribe { queryStaffConfig(getCurrentBookId()) }
            }
        }

        /** 角色配置 */
        private var roleConfig: RoleConfig = RoleConfig()

        @JvmStatic
        fun getRoleConfig(): RoleConfig = roleConfig

        /** 是否是账本员工 */
        private var staff = true

        /**
         * 是否是美业账本
         */
        @JvmStatic
        fun isBeautyBook(): Boolean {
            val book = AccountBookManager.getInstance().currentBook ?: return false
            return book.isOccasionFive
        }

        /**
         * 是否是会员账本
         */
        @JvmStatic
        fun isMemberBook(): Boolean {
            return AccountBookManager.getInstance().currentBook?.isOccasionThree
                ?: false
        }

        @JvmStatic
        fun isBizBook(): Boolean {
            return AccountBookManager.getInstance().currentBook?.hasSpecialOccasion()
                ?: false
        }

        /**
         * 是否是零售账本
         */
        @JvmStatic
        fun isRetailBook(): Boolean {
            val book = AccountBookManager.getInstance().currentBook ?: return false
            return book.isOccasionEight
        }

        /**
         * 是否是员工账本
         */
        @JvmStatic
        fun isStaff(): Boolean {
            // Non-business books are never staff, and they get no cache lookup or fetch.
            if (!isBizBook()) {
                staff = false
                return staff
            }

            val book = AccountBookManager.getInstance().currentBook
            val account = AccountManager.getAccountName()
            // The key combines account name and book group, so different accounts on the same
            // device keep separate membership caches.
            val inviteInfoKey = "$account-${book.group}-inviteInfo"
            val cacheGroup: GroupInfo? = RxCacheProvider.get(inviteInfoKey, GroupInfo::class.java)
            // Gives a synchronous answer from the cached invite info. If the account is missing
            // from the cached members, staff keeps its previous value.
            val me = cacheGroup?.members?.firstOrNull { it.account == account }
            if (me != null) {
                staff = me.role != "owner"
            }

            // Runs even when the cache hit. It fetches and saves the invite info only on a miss,
            // then re-derives the role in the background.
            Observable.create<Boolean> {
                var groupInfo = cacheGroup
                if (groupInfo == null) {
                    groupInfo =
                        MainAccountBookManager.getInstance().fetchInviteInfo(book.syncAccountBookID)
                    RxCacheProvider.save(inviteInfoKey, groupInfo)
                }
                // 是否是员工账本
                val isStaff =
                    groupInfo.members.firstOrNull { it.account == account }?.role != "owner"
                it.onNext(isStaff)
                it.onComplete()
            }
                .ioToMainFlowable()
                .subscribe({
                    // Drops the result if the user switched books while the request ran.
                    if (book.syncAccountBookID == getCurrentBookId()) {
                        staff = it
                    }
                }, {
                    // do noting
                }).let { disposables.add(it) }

            // Returns the cached or previous value; the asynchronous result only affects later
            // calls.
            return staff
        }

        private fun getCurrentBookId(): Long {
            return AccountBookManager.getInstance().currentBook.syncAccountBookID
        }

        private class BeautyRoleConfigType : TypedBase<BeautyRoleConfig>()

        /**
         * Picks the beauty, retail or checkout staff-config API by book type. All three share the
         * "<bookId>-staffConfig" cache key, so the key is per book, not per type.
         */
        private fun queryStaffConfig(queryBookId: Long) {
            BizStaffApi.create().let {
                val observable = when {
                    isBeautyBook() -> {
                        RxCacheProvider.api(it.queryBeautyConfig())
                            .cacheKey("$queryBookId-staffConfig")
                            .cacheMode(CacheMode.CACHEANDREMOTEDISTINCT)
                            .cacheType(BeautyRoleConfigType())
                    }
                    isRetailBook() -> {
                        RxCacheProvider.api(it.queryRetailStaffConfig())
                            .cacheKey("$queryBookId-staffConfig")
                            .cacheMode(CacheMode.CACHEANDREMOTEDISTINCT)
                            .cacheType(RetailRoleConfigType())
                    }
                    else -> {
                        RxCacheProvider.api(it.queryCheckoutConfig())
                            .cacheKey("$queryBookId-staffConfig")
                            .cacheMode(CacheMode.CACHEANDREMOTEDISTINCT)
                            .cacheType(CheckoutRoleConfigType())
                    }
                }

                observable.ioToMainFlowable().subscribe({ config ->
                    if (queryBookId == getCurrentBookId()) {
                        roleConfig = config
                    }
                    // 账本已切换，重新查询当前账本的配置
                    else {
                        // A result for a book that is no longer current is discarded. It triggers
                        // a fresh query for the current book instead of being applied.
                        queryStaffConfig(getCurrentBookId())
                    }
                }, {

                }).let { disposables.add(it) }
            }

        }

        /**
         * Builds the config used when the user is not staff. It starts from the type-specific
         * flags, then sets the four permissions shared by every book type.
         */
        private fun createDefaultRoleConfig(): RoleConfig {
            val roleConfig = when {
                isBeautyBook() -> {
                    BeautyRoleConfig().apply {
                        setModifyServiceFlag("1")
                        setAccountListFlag(true)
                    }
                }
                isRetailBook() -> {
                    RetailRoleConfig().apply {
                        canCheckout = true
                        canBookkeeping = true
                        canManageCoupon = true
                        canManageVip = true
                        canManageRole = true
                        canRefundPurchaseOrder = true
                        canDeletePurchaseOrder = true
                        canPurchase = true
                        canRefundSellOrder = true
                        canDeleteSellOrder = true
                        canManageStaff = true
                        canVisitReport = true
                    }
                }
                else -> {
                    CheckoutRoleConfig().apply {
                        setAccountListFlag(true)
                    }
                }
            }
            // 各类账本共用的默认权限
            roleConfig.let {
                it.canManageCoupon = true
                it.canManageVip = true
                it.canBookkeeping = true
                it.canManageShop = true
            }

            return roleConfig
        }

        /**
         * 刷新配置
         */
        fun refreshRoleConfig(): RoleConfig {
            // The non-staff path replaces the config synchronously. The staff path returns the old
            // config and lets the throttled query replace it later.
            if (!isStaff()) {
                roleConfig = createDefaultRoleConfig()
                return roleConfig
            }

            queryConfigSubject.onNext(getCurrentBookId())
            return roleConfig
        }

        /**
         * 对消息的处理
         */
        @Throws(AccountBookException::class)
        fun handleTradeMessage(msgObj: JSONObject) {
            // optString, optInt and optLong return empty or zero when a key is absent, so a
            // missing field fails the validity check below and the message is logged.
            val tradeAmount: String = msgObj.optString("tradeAmount")
            // 通知类型
            val type: Int = msgObj.optInt("type")
            val status: Int = msgObj.optInt("status")
            // 过期时间时间戳
            val expiredTime: Long = msgObj.optLong("expiredTime")
            // 账本数据id
            val tradingEntity: Long = msgObj.optLong("tradingEntity")

            // 刷新首页
            NotificationCenter.post("biz_home_refresh")
            // 当前账本有收款通知，刷新订单列表
            if (AccountBookService.getCurrentAccountBookId() == tradingEntity) {
                NotificationCenter.post("biz_book_order_change")
            }

            // 收款时语音播报，只有余额有效期范围内、类型情况下才能正常播报
            if (tradeAmount.isNotEmpty() && type > 0 && status == 1 && expiredTime > 0 && tradingEntity > 0) {
                // expiredTime is compared with currentTimeMillis, so it is treated as epoch
                // milliseconds. An expired but otherwise valid message is silently skipped; the
                // else below belongs to the outer check and does not log it.
                if (System.currentTimeMillis() < expiredTime) {
                    // The online list is reloaded only on a cache miss. A tradingEntity that never
                    // matches a special-occasion book misses again, so every such message reloads
                    // the list.
                    if (!accountBookCache.containsKey(tradingEntity)) {
                        val books: List<AccountBookVo> = AccountBookService.getOnlineAccountBookList()
                        books.forEach {
                            if (it.hasSpecialOccasion()) {
                                accountBookCache[it.syncAccountBookID] = it
                            }
                        }
                    }
                    val preference = BookSharedPreferences.getInstance(accountBookCache[tradingEntity])
                    // Playback depends on the per-book shop voice setting, read from that book's
                    // preferences.
                    if (preference.isShopSettingVoiceEnable) {
                        AmountChineseFormatter.playAmountFromString(AppContextHolder.getContext(), tradeAmount, type)
                    }
                }
            } else {
                LogHelper.logDetailed(
                    "生意",
                    "bizbook", "BizBookHelper",
                    "收款参数异常 $msgObj"
                )
            }
        }

        fun resetState() {
            // Cleared first so pending staff, config and table-card results for the previous book
            // cannot overwrite the fresh defaults.
            disposables.clear()
            roleConfig = when {
                isBeautyBook() -> BeautyRoleConfig()
                isRetailBook() -> RetailRoleConfig()
                else -> CheckoutRoleConfig()
            }
            // Setting staff to true before refreshRoleConfig means a business book with no cached
            // membership takes the staff path and queries the server.
            staff = true
            // refreshRoleConfig() checks isStaff() itself.
            refreshRoleConfig()
            // 重置桌牌绑定标识
            tableCardBound = false
            // The return value is ignored; the call only starts the request that updates
            // tableCardBound.
            hasBindTableCard()
        }

        private class RetailRoleConfigType : TypedBase<RetailRoleConfig>()

        private class CheckoutRoleConfigType : TypedBase<CheckoutRoleConfig>()

        /**
         * 是否绑定桌牌
         */
        fun hasBindTableCard(): Boolean {
            val bizShopApi = BizShopApi.create()
            val bookId = getCurrentBookId()
            /**
             * With no valid current book id, it returns false without a request and leaves
             * tableCardBound unchanged.
             */
            if (bookId <= 0L) {
                return false
            }
            RxCacheProvider.api(bizShopApi.queryTableCardStatus(bookId))
                .cacheKey("$bookId-tableCardStatus")
                .cacheMode(CacheMode.CACHEANDREMOTEDISTINCT)
                .cacheType(TableCardStatusType())
                .ioToMainFlowable()
                .subscribe({
                    // Same book-switch guard as the other requests, so a late response never marks
                    // another book as bound.
                    if (bookId == getCurrentBookId()) {
                        // 绑定状态为 2 时视为已绑定
                        tableCardBound = it.bindStatus == 2
                    }
                }, {
                    // do no thing
                }).let { disposables.add(it) }

            return tableCardBound
        }
    }
}
