/*
 * Serves as the BookService, as one shared object that answers a card and bar engine with data
 * from app preferences, key-value stores, the book store, permission checks and remote APIs. Most
 * methods read local state directly. The suspending methods call network APIs and turn failures
 * into empty or default results. Bar badges follow two steps: getBarItemNotice builds a notice for
 * a node key, and updateBarItemNotice, called on a click, either marks the merchant badge read or
 * sets the member-click flag that stops the account-avatar fallback. The cover-picture flow keeps
 * its latest value in one state flow that every book and call shares.
 */
package com.beltezo.biz.main.cul

import android.app.Activity
import android.view.Gravity
import androidx.fragment.app.FragmentActivity
import com.beltezo.cloud.api.MemberInvite
import com.beltezo.cloud.api.YunCoverPictureApi
import com.beltezo.cloud.api.YunRoleApi
import com.beltezo.cloud.cache.RxCacheHelper
import com.beltezo.cloud.cul.CheckUpdateApi
import com.beltezo.cloud.helper.ServiceHealthHelper
import com.beltezo.cloud.manager.ConfigManager
import com.beltezo.cloud.manager.PermissionManager
import com.beltezo.cloud.manager.StoreManager
import com.beltezo.cloud.repo.LoadMode
import com.beltezo.cloud.ui.bananabill.data.BookUserType
import com.beltezo.cloud.ui.invite.repository.InviteMemberRepository
import com.beltezo.data.CloudConfigKeyLevel
import com.beltezo.data.kv.AccountBookKv
import com.beltezo.data.kv.AppKv
import com.beltezo.http.ApiError
import com.beltezo.utils.AppCommentUtil
import com.ixterio.cometengine.model.BarItemNotice
import com.ixterio.cometengine.parser.node.card.BarItemNode
import retrofit2.HttpException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.updateAndGet
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Response
import unnamed.AccountBookManager
import unnamed.AccountInfoPrefs
import unnamed.AccountManager
import unnamed.AppContextHolder3
import unnamed.AppPreferences
import unnamed.BaseApplication
import unnamed.BookService
import unnamed.DateUtil
import unnamed.EventBus
import unnamed.LogHelper
import unnamed.MerchantBadgeManager
import unnamed.NetworkUtils2
import unnamed.StoragePathBuilder
import unnamed.SummaryCoverPictureData as SummaryCoverPicture
import unnamed.ToastUtils
import unnamed.WidgetManager

object CulConfigSetting : BookService {
    /**
     * 设置是否隐藏首页金额
     */
    override fun setSyncEnabled(z: Boolean) {
        // The flag is stored before the event is posted, so a listener that reads isLoggedIn() on
        // that event sees the new value.
        AppPreferences.setMainActivityMoneyHidden(z)
        EventBus.post("hide_main_activity_money")
    }

    /**
     * 首页金额是否已隐藏
     */
    override fun isLoggedIn(): Boolean {
        return AppPreferences.isMainActivityMoneyHidden()
    }

    /**
     * 是否有首页积分卡片
     */
    override fun isSyncing(): Boolean {
        // Returns the inverse of hideScoreCard, so after refresh() sets that flag this returns
        // false.
        return !AccountBookKv.getDefault().hideScoreCard
    }

    /**
     * 权限校验
     */
    override fun checkPermission(code: String): Boolean = PermissionManager.isAllowed(code)

    override fun isCloudEnabled(): Boolean {
        return BaseApplication.sInitialized
    }

    /**
     * 弹出提示，17 时居中显示
     */
    override fun recordEvent(msg: String, i: Int) {
        // The gravity is set to centered with zero offsets only when i is 17; any other value
        // leaves gravity untouched here.
        if (i == 17) {
            ToastUtils.setGravity(Gravity.CENTER, 0f, 0f)
        }
        ToastUtils.show(msg)
    }

    /**
     * 获取当前账本ID
     */
    override fun getCurrentBookId(): String {
        // Returns an empty string when no current book is set.
        return AccountBookManager.getInstance().currentBook?.bookId ?: ""
    }

    /**
     * 所有账本ID
     */
    override fun getBookIds(filterAbnormalBook: Boolean): List<String> {
        // A null book list counts as empty. With filterAbnormalBook, only books whose isNormal is
        // true keep their IDs, in list order.
        var list = (StoreManager.bookList ?: emptyList())
        if (filterAbnormalBook) {
            list = list.filter { it.isNormal }
        }
        return list.map { it.bookId }
    }

    /**
     * 流水单元格展示配置
     */
    override suspend fun getBookInfo(bookId: String, userCache: Boolean): Flow<String> {
        val mode = if (userCache) LoadMode.ONLY_CACHE else LoadMode.CACHE_FIRST
        return ConfigManager.loadConfig(
            bookId,
            "SuperTransaction.setting.cellPresentation",
            CloudConfigKeyLevel.BOOK_USER,
            mode
        )
    }

    /**
     * 账本币种
     */
    override fun getBookName(bookId: String): String {
        // Returns the book's currency code, or an empty string when the book or its currency info
        // is missing.
        return StoreManager.findBookById(bookId)?.currencyInfo?.currencyCode ?: ""
    }

    /**
     * 请求权限，成功后回调
     */
    override fun showBookSwitchDialog(activity: FragmentActivity, code: String, sourceFrom: String, onSuccess: () -> Unit) {
        PermissionManager.requestPermission(
            activity = activity,
            code = code,
            sourceFrom = sourceFrom,
            onSuccess = onSuccess
        )
    }

    override fun openBookManager(activity: Activity) {
        AppCommentUtil.openMarketDetails(activity)
    }

    /**
     * 网络是否可用
     */
    override fun isNewUser(): Boolean {
        return NetworkUtils2.isNetworkAvailable(AppContextHolder3.context)
    }

    override fun getBookType(bookId: String): Int {
        // A book that cannot be found is reported as having one member.
        return StoreManager.findBookById(bookId)?.memberCount ?: 1
    }

    /**
     * 账本成员头像列表
     */
    override suspend fun getAllBookIds(): List<String> {
        // When the service health check fails, no request is made and the list is empty.
        if(!ServiceHealthHelper.isStatusOk) return emptyList()
        val memberInvite = MemberInvite.create()
        val resp = memberInvite.getBookManagerMembers()
        return ArrayList<String>().apply {
            // Only accepted members are read. Members without a user, image or URL are skipped, so
            // the list can be shorter than the member count.
            resp.acceptedList.forEach { member ->
                member.user?.image?.url?.let {
                    add(it)
                }
            }
        }
    }

    /**
     * 账本名称
     */
    override fun getBookOwner(bookId: String): String {
        // An empty ID means the current book from AccountBookManager. A non-empty ID first checks
        // StoreManager's current book, then searches the store, and falls back to an empty name.
        if (bookId.isEmpty()) {
            return AccountBookManager.getInstance().currentBook?.accountBookName ?: ""
        }
        val book = StoreManager.currentBook
        if (book != null && book.bookId == bookId) {
            return book.bookName
        }
        return StoreManager.findBookById(bookId)?.bookName ?: ""
    }

    /**
     * The three clients are created on first use and then reused by every call on this object.
     */
    private val inviteRepo: InviteMemberRepository by lazy { InviteMemberRepository() }

    private val coverPictureApi: YunCoverPictureApi by lazy { YunCoverPictureApi.createApi() }

    private val roleApi: YunRoleApi by lazy { YunRoleApi.getApi() }

    /**
     * Holds the last cover-picture result. Every emission of getBookDetail goes through
     * updateAndGet, so fields not set in that step keep their previous value, even from another
     * book.
     */
    private val summaryState = MutableStateFlow(SummaryCoverPicture(null))

    /**
     * Returns the user with the latest join time, or null for an empty list.
     */
    private fun pickLatestUser(userList: List<MemberInvite.UserData>): MemberInvite.UserData? {
        if (userList.isEmpty()) {
            return null
        }
        if (userList.size == 1) {
            return userList[0]
        }
        var pickUser = userList[0]
        // A join time that cannot be parsed counts as 0, so that user is picked only if no other
        // time is later. The comparison is strict, so ties keep the earlier entry: times 5, 9, 9
        // pick index 1.
        var pickTime = DateUtil.parseDate(pickUser.joinTime, "yyyy-MM-dd'T'HH:mm:ss.SSSZ")?.time ?: 0L

        for (i in 1 until userList.size) {
            val user = userList[i]
            val joinTime = DateUtil.parseDate(user.joinTime, "yyyy-MM-dd'T'HH:mm:ss.SSSZ")?.time ?: 0L
            if (pickTime < joinTime) {
                pickUser = user
                pickTime = joinTime
            }
        }
        return pickUser
    }

    /**
     * 首页卡片封面图，先发缓存，再发接口结果
     */
    override suspend fun getBookDetail(bookId: String): Flow<SummaryCoverPicture> {
        return withContext(Dispatchers.IO){
            // The flow is cold: the cache read and both requests run only when it is collected,
            // and again on every collection.
            flow {
                val rxCache = RxCacheHelper(StoragePathBuilder.buildBookPath(bookId))
                val homeCardSummary = rxCache.getValue(
                    key = "key_cover_picture_home_card",
                    clazz = String::class.java
                )
                // The cached URL, possibly null, is emitted before any network call.
                emit(summaryState.updateAndGet { it.copy(picUrl = homeCardSummary) })
                val (userType, resp) = coroutineScope {
                    val resultJob = async(Dispatchers.IO) {
                        coverPictureApi.getSceneCoverPicture(bookId, "home_card")
                    }
                    val isShowJob = async(Dispatchers.IO) {
                        val resp = roleApi.getBookUserType(bookId)
                        BookUserType.isManagerType(resp.userType)
                    }
                    // Both requests are already running, so they overlap. Either failure cancels
                    // the other request and ends the flow after the cached emission.
                    isShowJob.await() to resultJob.await()
                }
                // An empty list keeps the cached URL but still updates isShow from the role
                // request.
                if (resp.list.isNotEmpty()) {
                    var summaryUrl: String? = null
                    // Only home_card entries count, and the last one wins; if the list has none,
                    // the emitted picUrl is null. A non-empty dynamic image URL is preferred over
                    // the static image URL, and the chosen value is written back to the cache for
                    // the next first emission.
                    resp.list.forEach {
                        when (it.useScene) {
                            "home_card" -> {
                                summaryUrl = if (it.dynamicImage?.url.isNullOrEmpty()) it.image?.url else it.dynamicImage?.url
                                rxCache.putValue(
                                    key = "key_cover_picture_home_card",
                                    value = summaryUrl
                                )
                            }
                        }
                    }
                    emit(summaryState.updateAndGet { it.copy(picUrl = summaryUrl, isShow = userType) })
                } else {
                    emit(summaryState.updateAndGet { it.copy(picUrl = homeCardSummary, isShow = userType) })
                }
            }
        }
    }
    
    /**
     * 底部导航角标和头像
     */
    override suspend fun getBarItemNotice(
        barItemNode: BarItemNode,
        isTopBar: Boolean,
    ): BarItemNotice {
        // Only the merchant and member keys get computed notices; any other key gets a default
        // notice.
        when (barItemNode.key()) {
            BarNavigate.Merchant.navigateKey -> {
                return onShowMerchantBarItem(isTopBar)
            }
            BarNavigate.MemberAndRole.navigateKey -> {
                return onShowMemberBarItem(isTopBar)
            }
            else -> {
                return BarItemNotice()
            }
        }
    }

    private suspend fun onShowMemberBarItem(isTopBar: Boolean): BarItemNotice {
        var barItemNotice = BarItemNotice()
        // The top bar never shows a member badge.
        if (isTopBar) {
            return barItemNotice
        } else {
            var avatar = ""
            var tip = ""
            // Without a user account no request is made, and only the avatar fallback below can
            // apply.
            if (AccountManager.hasUserAccount()) {
                try {
                    val resp=inviteRepo.queryNewBookUsers()
                    // Users allowed to update the subscription see the newest pending user with
                    // the pending-review tip. If no pending avatar is found, the newest joined
                    // user is used instead.
                    if (PermissionManager.canUpdateSubscription()) {
                        tip = "待审核"
                        avatar = pickLatestUser(resp.pendingUsers)?.icon?.getUrl() ?: ""
                    }
                    if (avatar.isEmpty()) {
                        val token = AccountManager.getEncryptedToken()
                        // Users whose userId equals the encrypted token are left out of the avatar
                        // choice, but the tip counts all new users: three new users, one of them
                        // matching, give the tip +3.
                        val newAddUsers = resp.newJoinUsers.filter { it.userId != token }
                        avatar = pickLatestUser(newAddUsers)?.icon?.getUrl() ?: ""
                        tip = "+" + resp.newJoinUsers.size
                    }
                    // A type 2 notice is built only when the avatar is non-empty.
                    if (avatar.isNotEmpty()) {
                        barItemNotice = BarItemNotice(2, avatar, tip)
                    }
                } catch (e: Throwable) {
                    // Other failures are logged and leave the default notice in place.
                    if (e !is CancellationException) {
                        LogHelper.logCaught("神象云账本", "MyMoney", "CulConfigSetting", e)
                    }
                }
            }
            // 未点过成员导航时，用当前账号头像提示
            if (barItemNotice.isTypeZero() && !AppKv.hasClickedMemberNaviItem) {
                // The stored avatar for the current account name is used only when it is
                // non-empty. Once updateBarItemNotice sets hasClickedMemberNaviItem, this branch
                // no longer runs.
                val aliUrl = AccountInfoPrefs.getAvatarImage(AccountManager.getAccountName())
                if (aliUrl.isNullOrEmpty().not()) {
                    barItemNotice = BarItemNotice(2, aliUrl, avatar)
                }
            }
            return barItemNotice
        }
    }

    private fun onShowMerchantBarItem(isTopBar: Boolean): BarItemNotice {
        var barItemNotice = BarItemNotice()
        // The callback writes into a local that is returned right after query returns, so the
        // result reflects the callback only if it has run by then. An unread badge for the given
        // bar side yields a type 1 notice.
        MerchantBadgeManager.query("02000408") {
            val isRead = if (isTopBar) it.isTopBarRead() else it.isBottomBarRead()
            if (!isRead) {
                barItemNotice = BarItemNotice(1)
            }
        }
        return barItemNotice
    }
    /**
     * 获取CUL兼容版本
     */
    override fun getCurrentUserId(): String {
        // The version is 2.4 only when the config JSON has a version of exactly 2.4. A missing or
        // empty config, any other version, or a parse error gives 2.5; for example
        // {"version":"2.3"} returns 2.5.
        val configValue = WidgetManager.getInstance().getConfig("cul_compatibility_mode")
        return try {
            val version = if(configValue.isNullOrEmpty()) "" else JSONObject(configValue).optString("version")
            if (version != "2.4") "2.5" else "2.4"
        } catch (e: Throwable) {
            LogHelper.logCaught("神象云账本", "MyMoney", "CulConfigSetting", e)
            "2.5"
        }
    }
    /**
     * 获取升级记录
     */
    override suspend fun fetchCulUpgradeLog(
        fromCulVersion: String,
        toCulVersion: String,
    ): Response<ResponseBody> {
        // The current book ID is sent, and toCulVersion is passed both as the target and as the
        // end of the range.
        return CheckUpdateApi.createApi().update(
            bookId = getCurrentBookId(),
            targetCulVersion = toCulVersion,
            fromCulVersion = fromCulVersion,
            toCulVersion = toCulVersion
        )
    }

    /**
     * 底部导航menu点击
     */
    override suspend fun updateBarItemNotice(
        barItemNode: BarItemNode,
        oldItemNotice: BarItemNotice,
        isTopBar: Boolean,
    ): BarItemNotice {
        when (barItemNode.key()) {
            BarNavigate.Merchant.navigateKey -> {
                // Only the side that was clicked is marked read, so the other bar can keep its
                // badge.
                MerchantBadgeManager.update {
                    if (isTopBar) {
                        it.setTopBarRead(true)
                    } else {
                        it.setBottomBarRead(true)
                    }
                }
                return BarItemNotice()
            }
            BarNavigate.MemberAndRole.navigateKey -> {
                // The flag is saved before the pause, so a notice rebuilt during the one-second
                // delay already skips the account-avatar fallback.
                AppKv.hasClickedMemberNaviItem = true
                delay(1000)
                return BarItemNotice()
            }
            else -> {
                // Other keys keep the notice they already had.
                return oldItemNotice
            }
        }
    }

    override fun getErrorMessage(throwable: Throwable): String {
        // Maps HTTP codes 400, 404 and 403 to messages saying that the module's data comes from
        // another book: one the user has not joined, one that was deleted, or one where the user
        // has no bookkeeping permission. Any other code maps to an empty string.
        val getMsgByCode: (Int) -> String = {
            when (it) {
                400 -> {
                    "此模块数据引用自其他账本，您未加入该账本"
                }

                404 -> {
                    "此模块数据引用自其他账本，该账本已被删除"
                }

                403 -> {
                    "此模块数据引用自其他账本，您未获得记账权限"
                }

                else -> {
                    ""
                }
            }
        }
        // Only ApiError and retrofit HttpException carry a code; any other throwable gives an
        // empty message.
        return when (throwable) {
            is ApiError -> {
                getMsgByCode(throwable.httpCode)
            }

            is HttpException -> {
                getMsgByCode(throwable.code())
            }

            else -> {
                ""
            }
        }
    }

    override suspend fun checkSyncPending(): Boolean {
        // The result is true only when the customize config has enable equal to 1 and the role API
        // reports a manager type for the current book. An empty config, another enable value, or
        // any exception leaves it false.
        var canCustomCloudMain=false
        withContext(Dispatchers.IO){
            val config = WidgetManager.getInstance().getConfig("cloudbook_customize_config")
            try {
                if(!config.isNullOrEmpty()){
                    val enable = JSONObject(config).optInt("enable",0)
                    if(enable==1){
                        val resp = roleApi.getBookUserType(getCurrentBookId())
                        canCustomCloudMain = BookUserType.isManagerType(resp.userType)
                    }
                }
            } catch(e:Throwable){
                if (e !is CancellationException) {
                    LogHelper.logCaught("神象云账本", "MyMoney", "CulConfigSetting", e)
                }
            }
        }
        return canCustomCloudMain
    }

    override fun refresh() {
        // Hides the score card by setting the flag that isSyncing() reads.
        AccountBookKv.getDefault().hideScoreCard = true
    }

    /**
     * The app reads the engine's assets from the default OSS host.
     */
    override fun useAlternateOssHost(): Boolean = false

    /**
     * The score card may be closed: closing it hides it through refresh().
     */
    override val defaultCanCreateLimit: Boolean
        get() = true
}
