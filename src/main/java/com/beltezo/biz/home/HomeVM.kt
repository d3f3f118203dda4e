package com.beltezo.biz.home

import androidx.lifecycle.MutableLiveData
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.cloud.api.CloudApi
import com.beltezo.cloud.cul.CheckUpdateApi
import com.beltezo.cloud.manager.StoreManager
import com.beltezo.data.kv.AccountKv
import com.beltezo.data.kv.AppKv
import com.beltezo.model.AccountBookVo
import com.beltezo.book.templatemarket.model.TemplateVo
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import com.beltezo.biz.manager.Oauth2Manager
import com.beltezo.cloud.data.PremiumFeature
import unnamed.AccountBookService
import unnamed.AccountInfoPrefs
import unnamed.AppPreferences
import unnamed.EventTracker6
import unnamed.RedPointApi
import unnamed.AccountManager
import unnamed.ChannelManager
import unnamed.DispatcherProvider
import unnamed.LogHelper
import unnamed.MainRecommendCache
import unnamed.MarketService
import unnamed.OperationApi
import unnamed.TransTemplateInfo
import unnamed.checkUpdateWithDefaults
import unnamed.unreadMessageCount
import kotlinx.coroutines.withContext

/**
 * 首页（HomeActivity 及其各 Tab 页）共用的 ViewModel：账本列表、未读消息数、CUL 更新检查、
 * 签到、香蕉贝余额与运营位、月卡、会员与金卡信息、活动中心红点配置。
 */
class HomeVM : BaseViewModel() {

    /** 页面首次创建；HomeActivity 处理完启动 intent 后置为 false */
    var isFirstCreate = true

    /** 首页刷新信号：true 回到顶部并刷新，false 仅在已处于顶部时刷新 */
    val loading = MutableLiveData<Boolean>()

    /** 新手引导的顶部提示是否可见 */
    var isTopTipsVisible = false

    /** 新手引导创建账本的状态（1：创建结束，2：创建结束并进入引导第二步） */
    val createBookState = MutableLiveData<Int>()

    val vipEntranceVisible = MutableLiveData<Boolean>()

    /** 云账本与本地账本 */
    val accountBooks = MutableLiveData<List<AccountBookVo>>()

    val unreadCount = MutableLiveData<Int>()

    /** CUL 版本检查结果，HomeActivity 据此弹出更新提示 */
    val checkUpdateResult = MutableLiveData<CheckUpdateApi.CheckUpdateResp?>()

    val personalBananaAmount = MutableLiveData<CloudApi.BananaConsumeInfo?>()

    /** 香蕉贝顶部运营位 */
    val bananaTopTip = MutableLiveData<OperationApi.PageNoticeResp?>()

    val monthCardInfo = MutableLiveData<CloudApi.MonthCardInfo?>()

    val vipInfo = MutableLiveData<CloudApi.UserVipInfo>()

    /** 头像装饰图标："decIcon" 与 "selectedDecIcon" */
    val vipDecorIcons = MutableLiveData<Map<String, String>?>()

    val goldCardInfo = MutableStateFlow<OperationApi.GoldCardInfo?>(null)

    /** 活动中心红点配置 */
    val redPointConfig = MutableLiveData<OperationApi.OperationData<OperationApi.InviteDataTip>>()

    /** 新建账本浮层的模板列表，HomeActivity 收到后弹出浮层；加载失败时为 null（浮层照常弹出） */
    val templateFlow = MutableSharedFlow<List<TransTemplateInfo>?>()

    /** 首页可展示新手引导（HomeFragment 据此决定是否检查引导；树中没有写入它的地方） */
    val ready = MutableLiveData<Boolean>()

    /** 新手引导类型变化（HomeFragment 写入 AppKv 并重新展示引导；树中没有写入它的地方） */
    val newGuideType = MutableLiveData<Int>()

    /** 新建账本浮层的提示文案（树中没有写入它的地方，HomeActivity 只在非空时展示） */
    val createBookTitle = MutableLiveData<String>()

    /** 同步进行中，账本操作菜单暂不可用 */
    private var needRefresh = false

    fun setNeedRefresh(needRefresh: Boolean) {
        this.needRefresh = needRefresh
    }

    fun isNeedRefresh(): Boolean = needRefresh

    /**
     * 加载云账本与本地账本；isRefresh 为 true 时云账本列表不使用缓存。云账本拉取失败时仍展示本地账本。
     */
    fun loadAccountBooks(isRefresh: Boolean = false) {
        vmLaunchOnError(block = {
            val cloudBooks = runCatching { StoreManager.getCloudBookList("首页", isRefresh) }
                .onFailure { LogHelper.logCaught("", "MyMoney", "HomeVM", it) }
                .getOrDefault(emptyList())
            val localBooks = withContext(DispatcherProvider.io()) {
                AccountBookService.loadAccountBooks() ?: emptyList()
            }
            accountBooks.value = cloudBooks + localBooks
        }, onError = {
            LogHelper.logCaught("", "MyMoney", "HomeVM", it)
        })
    }

    fun reload() {
        loadAccountBooks()
    }

    fun loadUnreadMessageCount() {
        vmLaunchOnError(block = {
            unreadCount.value = withContext(DispatcherProvider.io()) { unreadMessageCount }
        }, onError = {
            LogHelper.logCaught("", "MyMoney", "HomeVM", it)
        })
    }

    /**
     * 检查 CUL 版本；上次结果约定的下次检查时间未到时不请求。
     */
    fun checkCulUpdate() {
        if (System.currentTimeMillis() < AppKv.nextCULCheckUpdateTimeInMills) {
            return
        }
        vmLaunchOnError(block = {
            val resp = CheckUpdateApi.createApi().checkUpdateWithDefaults()
            saveCulUpdateInfo(resp)
            checkUpdateResult.value = resp
        }, onError = CheckCulUpdateErrorHandler)
    }

    /**
     * 月卡签到，成功后记录签到时间（首页据此每小时至多签到一次）
     */
    fun signIn() {
        vmLaunchOnError(block = {
            AccountApiProvider().userSignIn()
            AccountKv.getCurrent().accountLastUpdateSignInTime = System.currentTimeMillis()
        }, onError = SIGN_IN_ERROR_LOGGER)
    }

    fun loadPersonalBananaAmount() {
        vmLaunchOnError(block = {
            personalBananaAmount.value = AccountApiProvider().queryPersonalBananaBalance()
        }, onError = {
            LogHelper.logCaught("", "MyMoney", "HomeVM", it)
        })
    }

    fun loadBananaTopTips() {
        val code = OperationApi.getBananaInfoTopKey(true)
        vmLaunchOnError(block = {
            val data = OperationApi.getInstance().queryOperationSpaceInfo(
                OperationApi.OperationQuery(
                    OperationApi.EmptyRequest(),
                    OperationApi.PageNoticeBody(OperationApi.PageNoticeReq(listOf(code)))
                )
            )
            bananaTopTip.value = data.data?.pageNoticeInfo?.pageNoticeRespList?.find {
                it.pageNoticeCode == code
            }
        }, onError = {
            LogHelper.logCaught("", "MyMoney", "HomeVM", it)
        })
    }

    /** 月卡状态；失败时为 null（不展示月卡） */
    fun loadMonthCardInfo() {
        vmLaunchOnError(block = {
            monthCardInfo.value = AccountApiProvider().getMonthCard(ChannelManager.getChannelOrDefault())
        }, onError = {
            monthCardInfo.value = null
            LogHelper.logCaught("", "MyMoney", "HomeVM", it)
        })
    }

    fun loadSuiVipInfo() {
        vmLaunchOnError(block = {
            val info = AccountApiProvider().getUserVipInfo()
            vipInfo.value = info
            vipDecorIcons.value = mapOf("decIcon" to info.decIcon, "selectedDecIcon" to info.selectedDecIcon)
        }, onError = {
            LogHelper.logCaught("", "MyMoney", "HomeVM", it)
        })
    }

    /** 金卡信息；失败时为 null（不展示金卡入口） */
    fun loadUserGoldCardInfo() {
        vmLaunchOnError(block = {
            goldCardInfo.value = OperationApi.getInstance().getGoldCardInfo(
                OperationApi.OperationQuery(OperationApi.EmptyRequest(), OperationApi.EmptyRequest())
            ).data
        }, onError = {
            goldCardInfo.value = null
            LogHelper.logCaught("", "MyMoney", "HomeVM", it)
        })
    }

    /** 活动中心红点配置（按当前账号查询） */
    fun loadRedPointConfig() {
        vmLaunchOnError(block = {
            redPointConfig.value = OperationApi.getInstance().getRedPointConfig(
                OperationApi.OperationQuery(
                    OperationApi.ClientHead(""),
                    OperationApi.SUIDBody(AccountManager.getAccountName())
                )
            )
        }, onError = {
            LogHelper.logCaught("", "MyMoney", "HomeVM", it)
        })
    }

    /**
     * 首页模板（新建账本浮层）：带上推广链接记下的标签、内容、模板与模板分类（MainRecommendCache）
     */
    fun loadTemplates() {
        vmLaunchOnError(block = {
            val templates = MarketService.api.getHomeTemplates(
                MainRecommendCache.getCachedString("tagIds"),
                MainRecommendCache.getCachedString("contentIds"),
                MainRecommendCache.getCachedString("templateIds"),
                MainRecommendCache.getCachedString("templateCategoryIds")
            )
            templateFlow.emit(templates.map { it.toTemplateItem() })
        }, onError = {
            LogHelper.logCaught("", "MyMoney", "HomeVM", it)
            vmScopeLaunch { templateFlow.emit(null) }
        })
    }

    /** 新手引导带来的模板：创建随手记（本地）账本，结束后通知首页关闭创建中的弹窗，并重新加载账本列表（列出新账本） */
    fun createSuiBookByTemplateVos(data: List<TemplateVo>) {
        vmLaunchWithFinally(block = {
            com.beltezo.biz.home.createSuiBookByTemplateVos(data)
        }, onError = CreateSuiBookErrorHandler, onFinally = { createBookState.value = 1; loadAccountBooks() })
    }

    /** 新手引导带来的模板：创建云账本，结束后通知首页关闭创建中的弹窗 */
    fun createBooksFromTemplates(data: List<TemplateVo>) {
        vmLaunchWithFinally(block = {
            createCloudBookByTemplateVos(data)
        }, onError = {
            LogHelper.logCaught("", "MyMoney", "HomeVM", it)
        }, onFinally = { createBookState.value = 1 })
    }

    /**
     * 账本管理页的红点树（根节点下每个子节点的 nodeCode 是账本 id）；在有观察者时加载。
     */
    val redPointInfo: MutableLiveData<RedPointApi.RedPointInfo?> = object : MutableLiveData<RedPointApi.RedPointInfo?>() {
        override fun onActive() {
            vmLaunchOnError(block = {
                value = RED_POINT_API_PROVIDER().loadRedPointInfo(RedPointApi.RedPointReqBody(ACCOUNT_BOOK_RED_POINT_NODE, ""))
            }, onError = UPLOAD_RED_POINT_ERROR_LOGGER)
        }
    }

    /** 账本红点变化后让首页底部 Tab 按当前头像装饰图标重新绘制 */
    fun notifyTabRefreshWithIcons() {
        vipDecorIcons.value = vipDecorIcons.value
    }

    /** 告诉服务端去掉账本的红点，content 是账本 id 与模板 id 的 JSON */
    fun batchRemoveRedPoint(content: String) {
        vmLaunchOnError(block = {
            RED_POINT_API_PROVIDER().uploadRedPointEvent(ACCOUNT_BOOK_RED_POINT_NODE, content)
        }, onError = UPLOAD_RED_POINT_ERROR_LOGGER)
    }

    /** 账本升级为云账本的信息（协议地址）；null 时更多菜单不带协议地址 */
    val accountBookInfoListStatus = MutableLiveData<AccountBookUpgradeInfo?>()

    /**
     * The tree holds no API that answers the upgrade agreement's address, so the menu opens
     * without one (stand-in until that API is known).
     */
    fun requestUpgradeInfo() {
        accountBookInfoListStatus.value = null
    }

    /** 免广告会员状态；失败时不更新 */
    val adFreeVipInfo = MutableLiveData<CloudApi.MonthCardInfo?>()

    fun loadUserAdFreeVip() {
        vmLaunchOnError(block = {
            adFreeVipInfo.value = AccountApiProvider().getUserAdFreeVipInfo(
                ChannelManager.getChannelOrDefault(), PremiumFeature.AD_FREE.code
            )
        }, onError = {
            LogHelper.logCaught("", "MyMoney", "HomeVM", it)
        })
    }

    /** VIP 标识的点击（isClick）或曝光埋点，带上会员状态 */
    fun trackVipStatus(info: CloudApi.UserVipInfo, isClick: Boolean) {
        if (isClick) {
            EventTracker6.logClickWithExtra("个人中心_VIP标识", info.vipStatus)
        } else {
            EventTracker6.logViewWithExtra("个人中心_VIP标识", info.vipStatus)
        }
    }

    /** 用户资料（昵称、头像）更新完成，个人中心据此刷新昵称与头像 */
    val cloudBookState = MutableLiveData<Boolean>()

    /** 拉取当前账号的资料并存入 AccountInfoPrefs；未登录时不请求 */
    fun loadUserInfo() {
        if (!AccountManager.hasUserAccount()) {
            return
        }
        vmLaunchOnError(block = {
            withContext(DispatcherProvider.io()) {
                val info = Oauth2Manager.getInstance().fetchUserInfo(AppPreferences.getZenlanixAuthorization())
                AccountInfoPrefs.setNickName(AccountManager.getAccountName(), info.imageUrl)
                AccountInfoPrefs.setAvatarImage(AccountManager.getAccountName(), info.platform)
            }
            cloudBookState.value = true
        }, onError = {
            LogHelper.logCaught("", "MyMoney", "HomeVM", it)
        })
    }

    /** 升级为云账本的协议信息 */
    data class AccountBookUpgradeInfo(val protocolUrl: String?)
}

/** 账本管理页红点树的根节点（服务端的节点码不在树中，待确认） */
private const val ACCOUNT_BOOK_RED_POINT_NODE = "account_book"
