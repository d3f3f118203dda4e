/*
 * Shows a premium feature as a Compose bottom sheet that moves between an intro page and two
 * result pages, following the view model's pageIndex. The fragment is placed into the activity's
 * dialog container by show(), builds the sheet in onCreateView, and asks the view model for ad and
 * notice data in onViewCreated. Click callbacks from the pages either record events on the tracker
 * passed to the constructor, open the recharge route, or ask the view model to unlock the feature.
 * The sheet closes the fragment when it is dismissed or hidden, and onDestroy removes the recharge
 * listener and records the leave event.
 */
package com.beltezo.cloud.ui.premiumfeature.personal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.view.WindowCompat
import androidx.fragment.app.FragmentActivity
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.zenlanix.lib.base.R as BaseR
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseFragment
import com.beltezo.biz.adrequester.response.ConfigBean
import com.beltezo.cloud.R
import com.beltezo.cloud.api.YunPersonalPremiumFeatureApi
import com.beltezo.cloud.ui.premiumfeature.fragment.PremiumCouponFragment
import com.beltezo.cloud.ui.premiumfeature.merchant.MerchantGuideDialogScreen
import com.beltezo.vendor.router.MRouter
import com.pritaro.ui.SuiTheme
import com.pritaro.ui.controls.SuiBottomSheetDialog
import com.pritaro.ui.utils.fillNavigationBarsHeight
import com.ixterio.library.advance.dialog.result.ResultDialogClickListener
import com.ixterio.library.advance.dialog.result.ResultDialogContentStyle2 as SuccessAndRechargePage
import com.ixterio.library.advance.dialog.result.ResultDialogContentStyle1 as SuccessPage
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import unnamed.AdExposureTracker
import unnamed.ColorSlot36
import unnamed.CustomerServiceHelper
import unnamed.MerchantGuideClickListener
import unnamed.RechargeListenerManager
import unnamed.SCThemeHolder
import unnamed.FragmentHelper
import unnamed.withDarken

/**
 * Every constructor parameter has a default, so Kotlin also generates a no-argument constructor
 * that the fragment manager can use to recreate this fragment.
 */
class PersonalPremiumFeatureFragment(
    private val logHelper: AdExposureTracker = AdExposureTracker("", ""),
    private val featureCode: String = "",
) : BaseFragment() {

    companion object {

        /**
         * Uses the activity's support fragment manager, not a child manager; enter and pop-enter
         * slide in from the bottom, and both exit animations are 0 (none). The commit is
         * asynchronous.
         */
        fun show(activity: FragmentActivity, logHelper: AdExposureTracker, featureCode: String) {
            val fragment = PersonalPremiumFeatureFragment(logHelper, featureCode)
            activity.supportFragmentManager.beginTransaction().setCustomAnimations(
                BaseR.anim.slide_in_from_bottom,
                0, BaseR.anim.slide_in_from_bottom, 0
            ).replace(R.id.dialogContentLy, fragment).commit()
        }
    }

    /**
     * 动作监听类
     */
    private inner class BottomActionListener : MerchantGuideClickListener {

        /**
         * Forwards the clicked bottom notice config to the tracker as an ad click.
         */
        override fun onNoticeBarClick(configBean: ConfigBean) {
            logHelper.trackAdClick("_底部运营位_点击", configBean)
        }

        override fun onItemExpandChanged(title: String, expanded: Boolean) {
            // Titles containing "开发中" record nothing; otherwise title "X" expanded gives
            // "_引导列表_X_展开".
            if (title.contains("开发中")) {
                return
            }

            val optionText = if (expanded) "展开" else "收起"
            logHelper.trackEvent("_引导列表_${title}_$optionText")
        }

        override fun onCouponClick(hasCoupon: Boolean, hint: String) {
            // Without a coupon the click is ignored and no coupon sheet opens.
            if (!hasCoupon) return

            PremiumCouponFragment.show(requireActivity())
        }

        override fun onLinkClick(url: String) {
            CustomerServiceHelper.openUrl(mContext, url)
            logHelper.trackTopClick()
        }

        override fun onOpenClick(needRecharge: Boolean) {
            // When a recharge is needed the recharge page opens and this sheet closes. Otherwise
            // the unlock request goes to the view model and the sheet stays open, so a later
            // pageIndex change can move it to a result page.
            if (needRecharge) {
                openRechargePage()
                FragmentHelper.close(this@PersonalPremiumFeatureFragment)
            } else {
                submitUnlock()
            }
            // Logged on both paths, using the tracker's buttonText at the moment of the click.
            logHelper.trackEvent("_底部开通按钮_${logHelper.buttonText}")
        }

        override fun onTitleClick(title: String) {
        }

    }

    /**
     * 空的充值状态监听
     */
    private class EmptyVisibilityListener : RechargeListenerManager.RechargeListener {
        override fun onEnabledChanged(isEnabled: Boolean) {
            // 暂不处理
        }

        override fun onAmountChanged(amount: Int) {
            // 暂不处理
        }
    }

    /**
     * 开通结果浮层的按钮回调
     */
    private inner class ResultDialogListener : ResultDialogClickListener {
        override fun onBottomTextClick(btnText: String) {
            // Closes first and then logs "暂不充值" with the outcome suffix.
            FragmentHelper.close(this@PersonalPremiumFeatureFragment)
            // The result suffix follows logHelper.enabled: "成功" when true, "失败" otherwise.
            val optionText = if (logHelper.enabled) "成功" else "失败"
            logHelper.trackEvent("_开通结果浮层_开通${optionText}_暂不充值")
        }

        override fun onPrimaryBtnClick(isTipClick: Boolean, btnText: String) {
            // A tip click opens recharge and logs "马上充值". The sheet closes either way, and "我知道了"
            // is logged whenever enabled is true, so a tip click on success logs two events.
            if (isTipClick) {
                openRechargePage()
                val optionText = if (logHelper.enabled) "成功" else "失败"
                logHelper.trackEvent("_开通结果浮层_开通${optionText}_马上充值")
            }
            FragmentHelper.close(this@PersonalPremiumFeatureFragment)
            if (logHelper.enabled) {
                logHelper.trackEvent("_开通结果浮层_开通成功_我知道了")
            }
        }

    }

    /**
     * The delegate is resolved lazily through ViewModelUtil. Page state, flows and live data are
     * all read from this one instance.
     */
    private val viewModel: PersonalPremiumFeatureVM by ViewModelUtil.parentActivityViewModel(
        this,
        PersonalPremiumFeatureVM::class
    )

    /**
     * Kept as a field so the same instance registered in onViewCreated is the one removed in
     * onDestroy.
     */
    private val visibilityListener = EmptyVisibilityListener()

    private val introCallback = BottomActionListener()

    private val resultCallback = ResultDialogListener()

    /**
     * eventPrefix is set before trackView so the view event carries it. For featureName "A" and
     * featureCode "B": prefix "A引导浮层", ad slot "ZKTY_B", notice slot "ZDTZ_B".
     */
    private fun showGuideLayer(featureInfo: YunPersonalPremiumFeatureApi.PremiumFeatureIntroInfo) {
        logHelper.eventPrefix = featureInfo.featureName + "引导浮层"
        logHelper.trackView()

        val featurePostfix = "_" + featureInfo.featureCode
        viewModel.loadVisAd("ZKTY" + featurePostfix)
        // 底部运营位广告加载
        viewModel.loadNoticeBarInfo("ZDTZ" + featurePostfix)
    }

    private fun initViews() {
    }

    /** 打开个人充值页 */
    private fun openRechargePage() {
        // Only navigates; callers decide whether to close this fragment afterwards.
        MRouter.get().build("/cloudbook/cloud_recharge")
            .withString("dfrom", "APP原生_账本设置页充值按钮")
            .withString("payMode", "user_recharge")
            .navigation()
    }

    /** 申请开通 */
    private fun submitUnlock() {
        viewModel.payForAssignPremiumFeature(featureCode)
    }

    private fun observeUiState() {
        // 获取运营配置
        viewModel.operationNoticeLiveData.observe(viewLifecycleOwner) {
            if (it == null) return@observe
            val operationLogoText = it.text
            if (operationLogoText != null) {
                logHelper.showBanner(operationLogoText)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Lets content draw behind the system bars. The navigationBarsPadding box and the bottom
        // Spacer then handle the navigation bar inset.
        WindowCompat.setDecorFitsSystemWindows(mContext.window, false)
        return ComposeView(requireContext()).apply {
            // Disposes the composition when the view tree's lifecycle is destroyed, not when the
            // view is detached.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // Each of the four view model StateFlows is collected as state, so any emission
                // recomposes the sheet.
                val introInfoState by viewModel.featureListState.collectAsState()
                val resultInfoState by viewModel.dialogState.collectAsState()
                val openBottomBarState by viewModel.openBottomBarState.collectAsState()
                val bottomNoticeState by viewModel.bottomNoticeBarState.collectAsState()
                SuiTheme {
                    // Starts expanded; skipHalfExpanded removes the half-open stop, so the sheet
                    // is only expanded or hidden.
                    val sheetState = rememberModalBottomSheetState(
                        ModalBottomSheetValue.Expanded,
                        skipHalfExpanded = true
                    )
                    val navController = rememberNavController()
                    val coroutineScope = rememberCoroutineScope()
                    // Only the intro page gets a sheet title; the result pages pass null.
                    val title =
                        if (viewModel.pageIndex == PersonalPremiumFeaturePageType.INTRO_PAGE.idx) introInfoState.title else null
                    val btnText =
                        if (viewModel.pageIndex == PersonalPremiumFeaturePageType.INTRO_PAGE.idx) "即将开通" else null
                    Box(modifier = Modifier.navigationBarsPadding()) {
                        SuiBottomSheetDialog(
                            sheetState = sheetState,
                            backgroundColor = SCThemeHolder.getColors().background().dialog(),
                            title = title,
                            onDismiss = {
                                coroutineScope.launch {
                                    // The close runs inside a coroutine, and the event logged
                                    // depends on the page shown at dismissal: trackClose on the
                                    // intro, otherwise a "关闭" result event with the outcome
                                    // suffix.
                                    FragmentHelper.close(this@PersonalPremiumFeatureFragment)
                                    if (viewModel.pageIndex == PersonalPremiumFeaturePageType.INTRO_PAGE.idx) {
                                        logHelper.trackClose()
                                    } else {
                                        logHelper.trackEvent(
                                            "_开通结果浮层_开通${if (logHelper.enabled) "成功" else "失败"}_关闭"
                                        )
                                    }
                                }
                            }
                        ) {
                            // Routes are the page types' idx values, matching what pageIndex
                            // holds, so the observer below can navigate straight to them.
                            NavHost(
                                navController = navController,
                                startDestination = PersonalPremiumFeaturePageType.INTRO_PAGE.idx,
                                modifier = Modifier.weight(1f, fill = false)
                            ) {
                                composable(PersonalPremiumFeaturePageType.INTRO_PAGE.idx) {
                                    Column {
                                        MerchantGuideDialogScreen(
                                            uiState = introInfoState,
                                            bottomBarInfoState = openBottomBarState,
                                            bottomBarNoticeState = bottomNoticeState,
                                            onClickListener = introCallback,
                                            onAdRewardShow = {}
                                        )
                                    }
                                }
                                // Both result pages render the same dialogState and share one
                                // click callback.
                                composable(PersonalPremiumFeaturePageType.SUCCESS_PAGE.idx) {
                                    SuccessPage(resultInfoState, resultCallback)
                                }
                                composable(PersonalPremiumFeaturePageType.SUCCESS_AND_RECHARGE_PAGE.idx) {
                                    SuccessAndRechargePage(resultInfoState, resultCallback)
                                }
                            }
                            // Paints the navigation bar area in the dialog background colour under
                            // the sheet content.
                            Spacer(
                                modifier = Modifier.fillNavigationBarsHeight().background(
                                    SCThemeHolder.getColors()
                                        .background().dialog()
                                )
                            )
                        }
                        // 监听内部跳转页
                        LaunchedEffect(Unit) {
                            // show() suspends until the sheet is shown, so the two observers below
                            // start only after that.
                            sheetState.show()
                            // 页面通知
                            snapshotFlow { viewModel.pageIndex }.onEach {
                                // snapshotFlow emits the current pageIndex first and then each
                                // change. A missing destination or the same route does nothing;
                                // otherwise popping before navigating keeps a single page on the
                                // back stack.
                                val route = navController.currentDestination?.route
                                if (route != null && route != it) {
                                    navController.popBackStack()
                                    navController.navigate(it)
                                }
                            }.launchIn(this)
                            // dismiss监听
                            snapshotFlow { sheetState.currentValue }.onEach {
                                // Hiding by swipe or animation also closes the fragment,
                                // separately from onDismiss, so close can be reached from both
                                // paths.
                                if (it == ModalBottomSheetValue.Hidden) {
                                    FragmentHelper.close(this@PersonalPremiumFeatureFragment)
                                }
                            }.launchIn(this)
                        }
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The tracker shared with the host's view model and the feature code come only through
        // the constructor and are not saved, so a fragment recreated from saved state has lost
        // them and is removed; the host shows a new one when the feature info arrives.
        if (savedInstanceState != null) {
            // Removes itself through the parent fragment manager in the same onCreate that
            // restored it.
            parentFragmentManager.beginTransaction().remove(this).commit()
        }
    }

    override fun onDestroy() {
        // Unregisters the same listener instance added in onViewCreated, then logs the leave event
        // before the superclass call.
        RechargeListenerManager.removeRechargeListener(visibilityListener)
        logHelper.trackLeave()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        // The live data observer is registered first. Then only the feature info already held by
        // the view model triggers showGuideLayer; with no value, no ad or notice load is requested
        // here.
        observeUiState()

        // 初始化时没有展示广告, 一进来手动触发一下
        viewModel.featureInfoLiveData.value?.let { showGuideLayer(it) }

        // Registered after the view exists and removed in onDestroy, not in onDestroyView.
        RechargeListenerManager.addRechargeListener(visibilityListener)
    }
}
