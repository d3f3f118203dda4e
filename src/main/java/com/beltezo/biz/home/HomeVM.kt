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
import unnamed.AccountBookService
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
import kotlinx.coroutines.withContext as runOnDispatcher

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
            val localBooks = runOnDispatcher(DispatcherProvider.io()) {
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
            unreadCount.value = runOnDispatcher(DispatcherProvider.io()) { unreadMessageCount }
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

    /** 新手引导带来的模板：创建随手记（本地）账本，结束后通知首页关闭创建中的弹窗 */
    fun createSuiBookByTemplateVos(data: List<TemplateVo>) {
        vmLaunchWithFinally(block = {
            com.beltezo.biz.home.createSuiBookByTemplateVos(data)
        }, onError = CreateSuiBookErrorHandler, onFinally = { createBookState.value = 1 })
    }

    /** 新手引导带来的模板：创建云账本，结束后通知首页关闭创建中的弹窗 */
    fun createBooksFromTemplates(data: List<TemplateVo>) {
        vmLaunchWithFinally(block = {
            createCloudBookByTemplateVos(data)
        }, onError = {
            LogHelper.logCaught("", "MyMoney", "HomeVM", it)
        }, onFinally = { createBookState.value = 1 })
    }
}
