/*
 * Implements the CloudBookProvider contract by handing each call to cloud-side managers, stores,
 * APIs and screens, and keeps no state of its own. The invite flow first runs a login and phone
 * check. It then queries membership and invite details in parallel, and either switches to a book
 * the user already belongs to or opens the accept-invite screen. Navigation helpers build page
 * URLs and route them through MRouter, mostly to "/finance/web". Several methods read the current
 * book from StoreManager, and the guest backup writes a token and book id into shared stores.
 */
package com.beltezo.cloud.provider

import android.app.Activity
import android.app.Application
import android.content.Context
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.beltezo.base.provider.CloudBookProvider
import com.beltezo.biz.setting.bean.SettingConfig
import com.beltezo.cloud.api.MemberInvite
import com.beltezo.cloud.constant.CloudURLConfig
import com.beltezo.cloud.helper.ServiceHealthHelper
import com.beltezo.cloud.manager.CloudBookConfigManager
import com.beltezo.cloud.manager.PermissionManager
import com.beltezo.cloud.manager.PersonalPermissionManager
import com.beltezo.cloud.manager.StoreManager
import com.beltezo.cloud.ui.error.PrivateZoneErrorActivity
import com.beltezo.cloud.ui.invite.CloudAcceptInviteActivity
import com.beltezo.cloud.ui.invite.bookkeeper.BookKeeperListActivity
import com.beltezo.cloud.ui.invite.repository.InviteMemberRepository
import com.beltezo.cloud.ui.setting.CloudSettingConfig
import com.beltezo.cloud.utils.CloudGuestCheckHelper
import com.beltezo.data.kv.AppKv
import com.beltezo.helper.ActivityNavHelper
import com.beltezo.vendor.router.MRouter
import com.ixterio.cometengine.core.CulEngine
import com.ixterio.compose.components.coil.CoilInitHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import unnamed.CloudAccountBook
import unnamed.AccountBookManager
import unnamed.AccountBookUtils
import unnamed.ActivityStack
import unnamed.BookMarketApi
import unnamed.CapacityApi
import unnamed.CapacitySharedStatus
import unnamed.CloudPageUrls
import unnamed.ErrorMessage
import unnamed.GuestIdManager
import unnamed.GuestAccountStore
import unnamed.SpaceDialogs
import com.zenlanix.tlog.TLog
import unnamed.TitleStore
import unnamed.ToastUtil
import unnamed.compareVersionStrings

/**
 * Has no fields and an empty init, so all shared state lives in the delegated managers and stores.
 */
class CloudBookProviderImpl : CloudBookProvider {
    override fun init(context: Context) {}

    override fun navByCloudInviteCode(
        activity: FragmentActivity,
        inviteCode: String,
        onInviteCodeError: () -> Unit
    ) {
        // The callback gets whether the check passed, and launchWhenResumed holds the work until
        // the activity is resumed.
        CloudGuestCheckHelper.checkLoginAndBindPhone(activity, action = {
            activity.lifecycleScope.launchWhenResumed {
                if (it) {
                    goAcceptInvite(activity, inviteCode, onInviteCodeError)
                } else {
                    // A failed check closes the entry activity instead of leaving it open and
                    // empty.
                    activity.finish()
                }
            }
        })
    }

    private suspend fun goAcceptInvite(
        activity: FragmentActivity,
        inviteCode: String,
        onInviteCodeError: () -> Unit
    ) {
        // Any throwable from the queries or from the non-null assertions below ends up in the
        // catch block.
        try {
            val inviteRepo = InviteMemberRepository()
            var existInBook: MemberInvite.ExistInBook? = null
            var inviteInfo: MemberInvite.InviteInfo? = null
            var bookBgUrl = ""
            // Each async gets its own SupervisorJob as parent, so withContext hands back the
            // Deferred without waiting for it. Both queries therefore run on IO at the same time
            // and are joined only by awaitAll.
            val queryJobs = listOf(
                withContext(Dispatchers.IO) {
                    async(SupervisorJob()) {
                        existInBook = inviteRepo.checkExistInBook(inviteCode)
                    }
                },
                withContext(Dispatchers.IO) {
                    async(SupervisorJob()) {
                        // 邀请信息
                        val info = inviteRepo.getInvitationInfo(inviteCode)
                        inviteInfo = info

                        // 获取账本背景
                        kotlin.runCatching {
                            // Takes the URL of the first template image whose type is "share", or
                            // an empty string if there is none.
                            bookBgUrl = BookMarketApi.createApi().getTemplateInfo(
                                info.bookInfo.templateId
                            ).imageList
                                ?.firstOrNull { it.type == "share" }?.url ?: ""
                        }
                    }
                }
            )
            // awaitAll rethrows the first failure. For example, if getInvitationInfo throws, the
            // whole flow falls to the catch block.
            queryJobs.awaitAll()

            // "existed" means the user is already a member: show a toast, switch to the matching
            // cached cloud book if one is found, then close the activity either way.
            if (existInBook!!.status == "existed") {
                ToastUtil.show("您已加入该账本")
                val bookList = StoreManager.getCloudBookList()
                bookList.firstOrNull { it.bookId == existInBook!!.book?.bookId }?.let {
                    AccountBookManager.getInstance().switchBook2(it)
                    ActivityNavHelper.openMain(activity)
                }
                activity.finish()
                return
            }
            // Both results are non-null here because awaitAll returned normally.
            CloudAcceptInviteActivity.start(activity, inviteInfo!!, existInBook!!, bookBgUrl)
            activity.finish()
        } catch (throwable: Throwable) {
            TLog.e("神象云账本", "suicloud", "goAcceptInvite", throwable)

            // A user-facing message is toasted and ends handling; onInviteCodeError runs only when
            // ErrorMessage returns null.
            val string = ErrorMessage.toastMessage(throwable)
            if (string != null) {
                ToastUtil.show(string)
                return
            }
            onInviteCodeError()
        }
    }

    override fun navigationToLoanCenter(context: Context) {
        val url = CloudPageUrls.debitCreditPage

        MRouter.get().build("/finance/web")
            .withString("url", url)
            .navigation(context)
    }

    /**
     * Each key and value is Uri-encoded and joined with "&", and the trailing "&" is cut off. For
     * example, {a:"1 2", b:"x"} gives "a=1%202&b=x&", which becomes "a=1%202&b=x". The query is
     * then joined with "&" if the URL already has a "?", otherwise with "?".
     */
    override fun navigationToBudget(context: Context, i: Int, params: Map<String, String>) {
        var url = CloudPageUrls.budgetPage
        if (params.isNotEmpty()) {
            var param = ""
            for ((key, value) in params) {
                val nextKey = Uri.encode(key)
                val nextValue = Uri.encode(value)
                param = "$param$nextKey=$nextValue&"
            }
            param = param.substring(0, param.length - 1)

            url = if (url.contains("?")) {
                url + "&" + param
            } else {
                url + "?" + param
            }
        }
        // Only an Activity can receive a result, so only Activity contexts pass the request code
        // i.
        if (context is Activity) {
            MRouter.get().build("/finance/web")
                .withString("url", url)
                .navigation(context, i)
        } else {
            MRouter.get().build("/finance/web")
                .withString("url", url)
                .navigation(context)
        }
    }

    override fun handleCapacityStatusForNormalBook(
        scope: CoroutineScope,
        dialogContext: Context,
        block: () -> Unit
    ) {
        // Starts on Main so the dialog and block run on the UI thread, while the network call
        // moves to IO.
        scope.launch(Dispatchers.Main) {
            val capacitySharedStatus = try {
                withContext(Dispatchers.IO) {
                    CapacityApi.createApi().getCapacitySharedInfo(
                        AccountBookUtils.getCurrentBookName()
                    )
                }
            } catch (e: Exception) {
                TLog.e("", "suicloud", "CloudBookProviderImpl", e)
                // On failure a default-constructed status is used, so the check below decides from
                // its defaults instead of aborting.
                CapacitySharedStatus()
            }
            // Only a free space with the "normal" share type shows the upgrade dialog and skips
            // block; every other combination runs block.
            if (capacitySharedStatus.spaceShareType == "normal" && capacitySharedStatus.spaceType == "free") {
                SpaceDialogs.showUpgradeDialog(dialogContext)
            } else {
                block.invoke()
            }
        }
    }

    override fun backupGuestAccountInfo() {
        // A guest with a local id has its authorization saved as the guest token. The current
        // book's id is cached only when the cached book list is non-empty and that book is a cloud
        // book. Without a guest id, both values are cleared.
        if (GuestIdManager.hasLocalGuestId()) {
            AppKv.instance.suiCloudGuestToken = GuestAccountStore.getAuthorization()
            val list = StoreManager.loadCachedBookList()
            if (!list.isNullOrEmpty()) {
                AccountBookManager.getInstance().currentBook?.takeIf { it.isCloudBook }
                    ?.let { vo ->
                        CloudGuestCheckHelper.cachedDfrom = vo.bookId
                    }
            }
        } else {
            AppKv.instance.suiCloudGuestToken = ""
            CloudGuestCheckHelper.cachedDfrom = ""
        }
    }

    override fun checkPermission(code: String): Boolean {
        return PermissionManager.isAllowed(code)
    }

    override fun needUpgradeCul(isReportHome: Boolean): Boolean {
        // Returns false when there is no current book or it has no template version.
        val bookVo = StoreManager.getCurrentBook()
        val templateVersion = bookVo?.templateVersion
        return if (templateVersion != null) {
            if (isReportHome) {
                // The inner expression picks "2.0" if compareVersionStrings ranks it above "1.0",
                // otherwise "1.0". The result is true when the book's version ranks below that
                // target.
                templateVersion.compareVersionStrings(
                    if ("2.0".compareVersionStrings("1.0") > 0) "2.0" else "1.0"
                ) < 0
            } else {
                // Outside the report home, the target is the version reported by CulEngine.
                templateVersion.compareVersionStrings(CulEngine.getConfigVersion()) < 0
            }
        } else {
            false
        }
    }

    override fun getMigrateProtocolUrl() = CloudPageUrls.upgradeProtocolPage

    override fun privateZoneErrorHandle() {
        // Returns early while PrivateZoneErrorActivity.exitPending is set, so no second error page
        // is opened.
        if (PrivateZoneErrorActivity.exitPending) {
            return
        }
        //当前账本信息
        val currentBook: CloudAccountBook? = StoreManager.getCurrentBook()
        val bookName = currentBook?.bookName ?: return
        val mainActivityPresent = ActivityStack.getInstance()
            .hasActivity("MainActivityV12")
        val activity = ActivityStack.getInstance()
            .getTopActivity(false)
        // Navigates only when "MainActivityV12" is in the stack. The error page opens from the top
        // activity with the offline URL and the book name as its title.
        if (!mainActivityPresent) {
            return
        }
        val offlineUrl = CloudPageUrls.offlinePage
        MRouter.get().build("/cloudbook/private_zone_error")
            .withString("url", offlineUrl)
            .withString("title", bookName)
            .navigation(activity)
    }

    override fun getSuiCloudHost(): String = CloudURLConfig.SuiCloudHost.url

    override fun initCoilImageLoader(context: Application, okHttpClient: OkHttpClient) {
        CoilInitHelper.instance.initImageLoader(context, okHttpClient)
    }

    override fun checkLoginAndBindPhone(
        activity: FragmentActivity,
        dfrom: String,
        action: (Boolean) -> Unit
    ) {
        // Same check as in navByCloudInviteCode, but with a caller-supplied dfrom.
        return CloudGuestCheckHelper.checkLoginAndBindPhone(activity, dfrom, action)
    }

    override fun navForgetPassword() {
        val url = CloudPageUrls.forgotPasswordPage
        // Navigates without a context argument.
        MRouter.get().build("/finance/web").withString("url", url).navigation()
    }

    override fun getBookCanMigrate(bookId: String): Boolean {
        val bookIds = StoreManager.getBookIds()

        // A null id list counts as not migratable.
        return bookIds != null && bookIds.contains(bookId)
    }

    override fun updateLoginProfile(s: String?) {
        // The profile string, which may be null, is passed on with postValue.
        TitleStore.title.postValue(s)
    }

    override fun getCloudSettingConfig(): SettingConfig {
        return CloudSettingConfig.getCloudBookConfig()
    }

    override fun loadPersonalPermissionConfig() {
        PersonalPermissionManager.loadPermissionConfigs()
    }

    override fun loadPermissionConfig() {
        CloudBookConfigManager.loadPermissionConfigs()
    }

    override fun initServiceHealthStatus() {
        ServiceHealthHelper.initData()
    }

    override fun navigationToMemberInvest(context: Activity, i: Int) {
        // Passes a fixed 1 together with the caller's request code i.
        BookKeeperListActivity.startForResult(context, 1, i)
    }

    override fun switchBook(bookId: String): Boolean {
        // Returns StoreManager's result unchanged.
        return StoreManager.switchBook(bookId)
    }
}
