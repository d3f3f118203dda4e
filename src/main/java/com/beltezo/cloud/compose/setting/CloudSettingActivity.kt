/*
 * Hosts a Compose settings screen for the current cloud book. SettingUI draws from SettingVM and
 * sends every item click back to onItemClick. onItemClick debounces the click and logs it, then
 * runs special handlers for a few item ids. Next it applies per-item block rules for demo books,
 * missing network and login. Last it falls back to built-in ids or the item URL. LiveData
 * observers cache the mini program query and the reward-ad config for those handlers, and
 * onActivityResult refreshes parts of the view model after pages opened from here return.
 */
package com.beltezo.cloud.compose.setting

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.material.ExperimentalMaterialApi
import com.zenlanix.lib.base.R.anim
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseActivity
import com.beltezo.biz.adrequester.response.ConfigBean
import com.beltezo.cloud.R
import com.beltezo.cloud.helper.InviteCreateMemberClickHelper
import com.beltezo.cloud.manager.CloudBookConfigManager
import com.beltezo.cloud.manager.Option
import com.beltezo.cloud.manager.PermissionManager
import com.beltezo.cloud.manager.StoreManager
import com.beltezo.cloud.ui.bananabill.BananaBillDetailActivity
import com.beltezo.cloud.ui.invite.CloudInviteMemberActivity
import com.beltezo.cloud.utils.CloudGuestCheckHelper
import com.beltezo.data.kv.AppKv
import com.beltezo.helper.CustomerServiceVisBmsConfigHelper
import com.beltezo.vendor.router.MRouter
import com.beltezo.vendor.thirdad.ThirdAdHelper
import com.pritaro.ui.suiTheme
import java.net.URLDecoder
import org.json.JSONObject
import unnamed.AdMasterHelper
import unnamed.AppContextHolder3
import unnamed.CloudPageUrls
import unnamed.CustomerServiceHelper
import unnamed.CustomerServiceConfigHelper
import unnamed.EventTracker2
import unnamed.ItemBlockState
import unnamed.NetworkUtils2
import unnamed.OperationAnalytics
import unnamed.RechargeListenerManager
import unnamed.SaveEvent
import unnamed.StringUtils2
import unnamed.ToastUtils
import unnamed.WidgetManager
import unnamed.WxMiniProgramHelper

@Suppress("unused")
class CloudSettingActivity : BaseActivity() {
    /**
     * Obtained through ViewModelUtil and also passed to SettingUI in onCreate, so the screen and
     * these click handlers share one instance's state.
     */
    private val settingViewModel: SettingVM by ViewModelUtil.activityViewModel(this, SettingVM::class)
    /**
     * Epoch millis of the last accepted click. onItemClick drops any click within 1000 ms of it,
     * so clicks at 5000 and 5800 keep only the first. It starts at 0, so the first click always
     * passes.
     */
    private var lastClickTime: Long = 0
    /**
     * Latest reward-ad config from the awardAdConfig observer. While it is null, item 25 only
     * marks the click as used.
     */
    private var adConfig: ConfigBean? = null
    /**
     * Query text from miniProgramQuery in key=value&key=value form. It is parsed again on each
     * click of item 28 and stays empty until the observer fires.
     */
    private var pageQuery: String = ""

    /**
     * Refreshes arrears and balance info only when success is reported; amount changes are
     * ignored. It is added in onCreate and removed in onDestroy.
     */
    private val rechargeListener = object : RechargeListenerManager.RechargeListener {
        override fun onEnabledChanged(success: Boolean) {
            if (success) {
                settingViewModel.updateArrearsAndBananaInfo()
            }
        }

        override fun onAmountChanged(status: Int) {}
    }

    override fun onPreCreate() {
        super.onPreCreate()
        stateHelper.setEnabled(false)
    }

    /**
     * Called on every resume. When third-party ads are enabled, it reloads balance info and the ad
     * config. If a reward was granted, it syncs the award once and clears the flag, so a later
     * resume does not sync again.
     */
    private fun refreshAdOnResume() {
        if (ThirdAdHelper.enabled) {
            settingViewModel.updateArrearsAndBananaInfo()
            settingViewModel.loadAwardAdConfig()
            if (settingViewModel.awardTipShown) {
                settingViewModel.synAwardAdRule(true)
                settingViewModel.awardTipShown = false
            }
        }
    }

    /**
     * Handles ids that need no URL: 20 opens book info sliding in from the bottom, and -1 acts as
     * back. It returns false for any other id, so the caller may fall back to the item URL.
     */
    private fun handleItemId(id: Int): Boolean {
        return when (id) {
            20 -> {
                val intent = Intent(this, CloudBookInfoActivity::class.java)
                startActivity(intent)
                overridePendingTransition(
                    anim.slide_in_from_bottom_2,
                    anim.slide_do_nothing
                )
                true
            }

            -1 -> {
                onBackPressed()
                true
            }

            else -> {
                false
            }
        }
    }

    /**
     * Builds the event name from a fixed prefix, a group tag for type 0 or 1 (other types get
     * none), the title and, if present, "_" plus the description. For example, type 1 with title A
     * and desc B ends in "A_B".
     */
    private fun trackItemClick(itemData: SaveEvent) {
        val builder = StringBuilder()
        builder.append("神象云设置页_")
        if (itemData.type == 0) {
            builder.append("增值功能_")
        } else if (itemData.type == 1) {
            builder.append("基础功能_")
        }
        builder.append(itemData.title)
        if (!StringUtils2.isBlank(itemData.desc)) {
            builder.append("_" + itemData.desc)
        }
        // OperationAnalytics gets only the title, while EventTracker2 gets the full built name.
        OperationAnalytics.reportSettingPage(itemData.title)
        EventTracker2.logClickEvent(builder.toString())
    }

    /**
     * Target of the login check, and it does nothing unless access was allowed. Ids 5 and 3 open
     * web pages with codes 2 and 3, id 2 opens member invest with 1, and id 23 opens the item's
     * own url as a web page. Any other id opens its url only if the url is not blank.
     */
    private fun handleItemAction(id: Int, isAllow: Boolean, url: String) {
        if (!isAllow) {
            return
        }
        when (id) {
            5 -> {
                MRouter.get()
                    .build("/finance/web")
                    .withString("url", CloudPageUrls.cloudIndexPage)
                    .navigation(mContext, 2)
            }
            2 -> {
                WidgetManager.getInstance().navigationToMemberInvest(this, 1)
            }
            3 -> {
                MRouter.get()
                    .build("/finance/web")
                    .withString("url", CloudPageUrls.premiumFeaturesPage)
                    .navigation(mContext, 3)
            }
            18 -> {
                MRouter.get().build("/cloudbook/cloud_recharge").withString("dfrom", "APP原生_账本设置页充值按钮").navigation()
            }
            19 -> {
                // Reads the info snapshot at click time. The bill screen gets 1 when the book is
                // not in arrears and 0 when it is.
                val itemBlock = settingViewModel.infoState.value
                BananaBillDetailActivity.startWithDetails(
                    mContext, "0",
                    CustomerServiceConfigHelper.getCustomerServiceConfig().second, itemBlock.totalAmount,
                    itemBlock.rechargeAmount, itemBlock.presentAmount, if (!itemBlock.isArrears) 1 else 0,
                    itemBlock.dailySubscriptionCost, itemBlock.remainingDays, 4
                )
            }
            22 -> {
                CloudInviteMemberActivity.start(this)
            }
            23 -> {
                MRouter.get()
                    .build("/finance/web")
                    .withString("url", url)
                    .navigation(mContext, 3)
            }
            else -> {
                if (!StringUtils2.isBlank(url)) {
                    CustomerServiceHelper.openUrl(mContext, url)
                }
            }
        }
    }

    /**
     * Order matters. Ids 25 and 27 set isUsed, which skips the block checks and both fallbacks.
     * Ids 28 and 4 leave isUsed unchanged, so those clicks still go through the block checks and
     * the URL fallback below.
     */
    private fun onItemClick(itemData: SaveEvent) {
        val time = System.currentTimeMillis()
        if (time - lastClickTime < 1000) {
            return
        }
        lastClickTime = time

        if (!StringUtils2.isBlank(itemData.title)) {
            trackItemClick(itemData)
        }

        var blockState: ItemBlockState? = null
        // Block rules keyed by item id. An id with no entry skips the demo, network and login
        // checks.
        val configList = CloudSettingControllerCompat.getBlockStates()
        configList[itemData.id]?.let { blockState = it }

        var isUsed = false

        if (itemData.id == 28) {
            // Splits on & and then =. A pair without = maps to an empty value, and a later
            // duplicate key replaces an earlier one. For example,
            // "AppID=x&Path=p%2Fq&Deployment=0" launches with path "p/q" and deployment 0. An
            // empty query yields only an empty key, so nothing launches.
            val map = pageQuery.split("&")
                .map {
                    it.split("=")
                }.associate { it[0] to it.getOrElse(1) { "" } }
            if (!map["AppID"].isNullOrEmpty() && !map["Path"].isNullOrEmpty() && !map["Deployment"].isNullOrEmpty()) {
                WxMiniProgramHelper.launchMiniProgram(
                    mContext,
                    map["AppID"]!!,
                    URLDecoder.decode(map["Path"], "UTF-8"),
                    map["Deployment"]?.toInt()
                )
            }
            "onItemClick: $map"
        }

        // Reward-ad item. Every callback below shares one extraJson, so fields added in onError or
        // onAdShow also appear in any later event for the same load.
        if (itemData.id == 25) {
            val config = adConfig
            if (config != null) {
                // Start time of the load. It is used to compute time_op as the elapsed millis when
                // the ad shows or fails.
                val loadingStartTime = System.currentTimeMillis()
                val extraJson = JSONObject().apply {
                    putOpt("position_id", config.getPositionId())
                    putOpt("request_id", config.getRequestId())
                }
                EventTracker2.logViewWithExtra(
                    "神象云设置页_${config.getAdPlatform().strVal}_接口请求", extraJson.toString()
                )
                // 上报广告点击监测点
                AdMasterHelper.getInstance().reportClickUrls(config.getClickUrl())
                ThirdAdHelper.loadRewardAd(mContext, config, object : ThirdAdHelper.RewardAdListener {
                    // 发放奖励
                    override fun onReward(rewardAmount: Int?, rewardName: String?) {
                        super.onReward(rewardAmount, rewardName)
                        // Only marks that a reward was granted. The sync happens in onAdClose, or
                        // on the next resume if that comes first.
                        settingViewModel.awardTipShown = true
                        EventTracker2.logViewWithExtra(
                            "神象云设置页_${config.getAdPlatform().strVal}_请求奖励接口",
                            extraJson.toString()
                        )
                    }

                    // 广告加载失败
                    override fun onError(msg: String?) {
                        super.onError(msg)
                        // 上报接口请求时长
                        extraJson.putOpt("time_op", System.currentTimeMillis() - loadingStartTime)
                        extraJson.putOpt("ad_id", config.getCodeBitId())
                        extraJson.putOpt("content", msg)
                        EventTracker2.logViewWithExtra(
                            "神象云设置页_${config.getAdPlatform().strVal}_接口请求_请求时长",
                            extraJson.toString()
                        )
                    }

                    // 广告展示
                    override fun onAdShow() {
                        super.onAdShow()
                        // 上报接口请求时长
                        extraJson.putOpt("time_op", System.currentTimeMillis() - loadingStartTime)
                        extraJson.putOpt("ad_id", config.getCodeBitId())
                        extraJson.putOpt("content", "success")
                        EventTracker2.logViewWithExtra(
                            "神象云设置页_${config.getAdPlatform().strVal}_接口请求_请求时长",
                            extraJson.toString()
                        )
                    }

                    // 广告关闭
                    override fun onAdClose() {
                        super.onAdClose()
                        // 只有在获取到奖励后才会发起接口调用
                        if (settingViewModel.awardTipShown) {
                            settingViewModel.synAwardAdRule(true)
                            settingViewModel.awardTipShown = false
                        }
                        // Reloads the config after every close, rewarded or not, so the observer
                        // can supply a fresh adConfig for the next click.
                        settingViewModel.loadAwardAdConfig()
                    }
                })
            }

            // Set even when adConfig was null, so item 25 never reaches the block checks or the
            // URL fallback.
            isUsed = true
        }

        // The link is opened in a callback. This branch does not set isUsed, so item 4 can still
        // reach the checks and fallback below.
        if (!isUsed && itemData.id == 4) {// 客服入口
            CustomerServiceVisBmsConfigHelper.loadVisOrBMSConfig(
                "BSXJYSJKF",
                "search_page_customer_service_config"
            ) { _, link, _ ->
                CustomerServiceHelper.openUrl(mContext, link)
            }
        }

        if (itemData.id == 27) {
            EventTracker2.logClickWithExtra("神象云设置页_充值模块运营位_点击", itemData.desc)
            // Opening add-member needs the ADD_SUB record permission; without it, only a toast is
            // shown.
            if (PermissionManager.checkRecordPermission(Option.ADD_SUB)) {
                InviteCreateMemberClickHelper.openAddMember(this)
            } else {
                ToastUtils.show("无成员邀请权限，请联系管理员")
            }
            isUsed = true
        }

        // The first matching rule wins, in this order: demo book, then no network, then login
        // required. Only the login case goes on, through a callback into handleItemAction with the
        // click's id and url.
        if (blockState != null && !isUsed) {
            //当前为演示账本，不支持该功能
            if (blockState!!.isDemoModelBlock && AppKv.isDemoAccBookMode2) {
                ToastUtils.show("当前为演示账本，不支持该功能")
                isUsed = true
            } else if (blockState!!.isNetWorkBlock && !NetworkUtils2.isNetworkAvailable(AppContextHolder3.getContext())) {
                ToastUtils.showRes(R.string.net_error_tip3)
                isUsed = true
            } else if (blockState!!.isLoginBlock) {
                CloudGuestCheckHelper.checkLoginAndBindPhone(
                    this@CloudSettingActivity, itemData.title) { isAllow ->
                        handleItemAction(itemData.id, isAllow, itemData.url)
                    }
                isUsed = true
            }
        }

        // A click counts as common only when nothing has used it and its URL is blank. Only common
        // clicks are passed to handleItemId.
        val isCommonUse = !isUsed && StringUtils2.isBlank(itemData.url)

        // case -1 等内部页面
        val isUnhandled = if (isCommonUse) !handleItemId(itemData.id) else !isUsed
        if (isUnhandled && !StringUtils2.isBlank(itemData.url)) {
            CustomerServiceHelper.openUrl(mContext, itemData.url)
        }
    }

    /**
     * Caches values that the click handlers read later, and mirrors the current book's name into
     * the view model. All three observers follow this activity's lifecycle.
     */
    private fun subscribeUI() {
        settingViewModel.miniProgramQuery.observe(this) {
            pageQuery = it!!
        }
        settingViewModel.awardAdConfig.observe(this) {
            adConfig = it
        }
        StoreManager.currentBookLiveData.observe(this) { book ->
            book?.let {
                settingViewModel.updateBookName(it.bookName)
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Refreshes only for result codes other than RESULT_OK. Each request code matches the
        // number passed when that page was opened here, so a new code needs both a launch and a
        // branch.
        if (resultCode != RESULT_OK) {
            when (requestCode) {
                1 -> {
                    CloudBookConfigManager.loadPermissionConfigs()
                    settingViewModel.updateArrearsAndBananaInfo()
                    // Reloads book, member and capacity info 800 ms after permissions and balance
                    // have been reloaded.
                    handler.postDelayed({
                        settingViewModel.refreshBookInfo()
                        settingViewModel.updateMemberInfo()
                        settingViewModel.updateCapacity()
                    }, 800L)
                }
                2 -> {
                    settingViewModel.refreshAll()
                }
                3 -> {
                    CloudBookConfigManager.loadPermissionConfigs()
                    settingViewModel.updateArrearsAndBananaInfo()
                }
                4 -> {
                    settingViewModel.updateArrearsAndBananaInfo()
                }
                5 -> {
                    settingViewModel.updateCapacity()
                }
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Saves cached data and logs the back event after the default back handling. Item -1 in
        // handleItemId also comes through here.
        super.onBackPressed()
        settingViewModel.saveCacheData()
        OperationAnalytics.reportOperation(1, "神象云账本设置页_返回")
        EventTracker2.logClickEvent("神象云设置页_返回")
    }

    @OptIn(ExperimentalMaterialApi::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // SettingUI renders from the view model and forwards each item click to onItemClick.
        setContent {
            suiTheme {
                SettingUI({
                    onItemClick(it)
                }, settingViewModel)
            }
        }

        // Loading starts before subscribeUI attaches the observers. LiveData still gives each new
        // observer the latest value.
        settingViewModel.loadData()

        subscribeUI()

        OperationAnalytics.reportOperation(0, "神象云账本设置页")
        RechargeListenerManager.addRechargeListener(rechargeListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        RechargeListenerManager.removeRechargeListener(rechargeListener)
    }

    override fun onResume() {
        super.onResume()

        refreshAdOnResume()

        EventTracker2.logView("神象云设置页")
    }


    override fun onStop() {
        super.onStop()
        // Logs the millis since resumeTimeMillis as time_op inside a JSON string.
        EventTracker2.logLeave("神象云设置页_离开", "{\"time_op\":\"${System.currentTimeMillis() - resumeTimeMillis}\"}")
    }

    companion object {}
}
