/*
 * Shows a premium-feature subscription flow as a Compose bottom sheet inside a fragment, which the
 * companion's launch places into the activity's dialog container. The fragment reads its four
 * string arguments lazily and hands a FeatureLogHelper to PremiumFeatureVM in onViewCreated before
 * any loading starts. The view model's screen and bottom-bar state flows choose the navigation
 * route the sheet shows and decide whether the sheet is open. Screen and result click listeners
 * turn user actions into view model calls, analytics events and page removal. The fragment removes
 * itself once state has opened or closed the sheet and the sheet is no longer visible.
 */
package com.beltezo.cloud.ui.premiumfeature.cloudbook

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.animation.SizeTransform
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.core.view.WindowCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.zenlanix.lib.base.R
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseFragment
import com.beltezo.biz.adrequester.response.ConfigBean
import com.beltezo.cloud.api.YunRoleApi
import com.beltezo.cloud.manager.PermissionManager
import com.beltezo.cloud.ui.premiumfeature.PremiumFeatureActivity
import com.beltezo.cloud.ui.premiumfeature.PremiumFeatureVM
import com.beltezo.cloud.ui.premiumfeature.bottombar.FeatureBottomUiState
import com.beltezo.cloud.ui.premiumfeature.cloudbook.state.PremiumFeatureRoute
import com.beltezo.cloud.ui.premiumfeature.cloudbook.state.PremiumFeatureScreenUiState
import com.beltezo.cloud.ui.premiumfeature.cloudbook.utils.FeatureLogHelper
import com.beltezo.cloud.ui.premiumfeature.fragment.PremiumCouponFragment
import com.beltezo.cloud.ui.premiumfeature.result.BottomTextClickID
import com.beltezo.cloud.ui.premiumfeature.result.OnResultClickListener
import com.beltezo.cloud.ui.premiumfeature.result.ResultDialogContentStyle3
import com.beltezo.cloud.ui.premiumfeature.result.ResultSucceedDialog
import com.beltezo.cloud.ui.premiumfeature.result.ResultSucceedWithRechargeDialog
import com.beltezo.cloud.ui.widget.AdCardView
import com.beltezo.cloud.utils.HandleTargetUrlHelper
import com.pritaro.ui.SCTheme
import com.pritaro.ui.SuiTheme
import com.pritaro.ui.controls.SCText
import com.pritaro.ui.controls.SuiBottomSheetLayout
import com.pritaro.ui.controls.SuiDialog
import com.pritaro.ui.utils.fullScreenModifier
import com.ixterio.android.extensions.framework.removeSelf
import com.ixterio.compose.ext.noRippleClickable
import com.ixterio.ui.toast.SuiToast

class PremiumFeatureFragment : BaseFragment() {
    /**
     * Each argument is read from the bundle on first access only, so these values stay fixed for
     * the fragment's lifetime even if arguments change later.
     */
    private val sourceFrom: String by lazy { readSourceFrom() }
    private val permissionCode: String by lazy { readPermissionCode() }
    private val applyId: String by lazy { readApplyId() }
    private val featureCode: String by lazy { readFeatureCode() }
    /**
     * Built from sourceFrom, so touching the helper also forces the source argument to be read.
     */
    private val featureLogHelper: FeatureLogHelper by lazy { createLogHelper() }
    private val viewModel: PremiumFeatureVM by ViewModelUtil.lazyViewModel(
        this,
        PremiumFeatureVM::class
    )

    companion object {

        // Null arguments are stored as null and later read back as empty strings. Replacing into
        // dialogContentLy swaps out whatever fragment already occupies that container. The enter
        // and pop-enter animations slide in from the bottom, and the zero exit animations mean no
        // exit animation is played.
        fun launch(
            activity: FragmentActivity,
            sourceFrom: String?,
            permissionCode: String?,
            applyId: String?,
            featureCode: String?
        ) {
            val fragment = PremiumFeatureFragment().also {
                it.arguments = Bundle().apply {
                    putString("source_from", sourceFrom)
                    putString("permisson_code", permissionCode)
                    putString("apply_id", applyId)
                    putString("feature_code", featureCode)
                }
            }
            activity.supportFragmentManager.beginTransaction()
                .setCustomAnimations(
                    R.anim.slide_in_from_bottom,
                    0,
                    R.anim.slide_in_from_bottom,
                    0,
                )
                .replace(com.beltezo.cloud.R.id.dialogContentLy, fragment)
                .commit()
        }

        @Composable
        private fun PremiumFeatureContent(fragment: PremiumFeatureFragment, view: ComposeView) {
            // Collecting both flows here recomposes the whole sheet whenever either the screen
            // state or the bottom-bar state emits.
            val screenUiState = fragment.viewModel.screenUiState.collectAsState()
            val bottomBarUiState = fragment.viewModel.bottomUiState.collectAsState()
            SuiTheme {
                ModalSheetContent(screenUiState, fragment, bottomBarUiState, view)
            }
        }

        @Composable
        private fun ModalSheetContent(
            screenUiState: State<PremiumFeatureScreenUiState>,
            fragment: PremiumFeatureFragment,
            bottomBarUiState: State<FeatureBottomUiState>,
            view: ComposeView
        ) {

            // The sheet starts hidden, so it opens only when the state asks for it. With
            // half-expansion skipped, it moves straight between hidden and fully expanded.
            val sheetState = rememberModalBottomSheetState(
                initialValue = ModalBottomSheetValue.Hidden,
                skipHalfExpanded = true,
            )

            val navController = rememberNavController()
            SuiBottomSheetLayout(sheetState = sheetState,
                sheetContainerColor = SCTheme.colors.background.primary,
                sheetBackgroundColor = Color.Transparent,
                scrimOverlay = {
                    TransparentOverlay(fragment)
                },
                sheetContent = {
                    NavHostContent(
                        fragment = fragment,
                        navController = navController,
                        screenUiState = screenUiState,
                        bottomBarUiState = bottomBarUiState,
                        view = view
                    )
                },
            )

            // 根据状态展开或收起浮层
            LaunchedEffect(screenUiState.value.isShowDialog) {
                // A null value means the view model has not decided yet, so the sheet is left as
                // it is. Because the effect is keyed on this value, emitting the same value again
                // does not rerun show or hide.
                val isShowDialog = screenUiState.value.isShowDialog
                if (isShowDialog != null) {
                    if (isShowDialog) {
                        sheetState.show()
                    } else {
                        sheetState.hide()
                    }
                }
            }

            // 浮层收起后移除当前页面
            val sheetVisible = sheetState.isVisible
            // The null check stops the initial hidden state from removing the fragment before the
            // sheet has ever been driven. After that, a hide or a user swipe that makes the sheet
            // invisible removes the page.
            LaunchedEffect(sheetVisible) {
                if (screenUiState.value.isShowDialog != null && !sheetState.isVisible) {
                    fragment.removeSelf()
                }
            }
        }

        @Composable
        private fun NavHostContent(
            fragment: PremiumFeatureFragment,
            screenUiState: State<PremiumFeatureScreenUiState>,
            navController: NavHostController,
            bottomBarUiState: State<FeatureBottomUiState>,
            view: ComposeView
        ) {
            val screenState = screenUiState.value
            // On dismiss the fragment is removed first and the view model is notified afterwards.
            SuiDialog(
                title = screenState.title,
                subTitle = screenState.subTitle,
                onDismiss = {
                    fragment.removeSelf()
                    fragment.viewModel.onDialogDismiss()
                }
            )

            // The route object held in the screen state picks the start destination. SizeTransform
            // animates the container size when the destination's content has a different size.
            NavHost(
                navController = navController,
                startDestination = screenState.screenNavRoute,
                sizeTransform = {
                    SizeTransform()
                },
                builder = {
                    this.buildNavGraph(
                        fragment = fragment,
                        screenUiState = screenUiState,
                        bottomBarUiState = bottomBarUiState,
                        view = view,
                    )
                }
            )
            Spacer(Modifier
                .fullScreenModifier()
                .background(SCTheme.colors.background.primary))
        }

        private fun NavGraphBuilder.buildNavGraph(
            fragment: PremiumFeatureFragment,
            view: ComposeView,
            screenUiState: State<PremiumFeatureScreenUiState>,
            bottomBarUiState: State<FeatureBottomUiState>,
        ) {
            // The loading destination draws nothing, so the sheet body stays empty until the view
            // model moves to another route.
            composable<PremiumFeatureRoute.Loading> {

            }

            // Both subscription screens send their clicks to the fragment's shared
            // onScreenClickListener.
            composable<PremiumFeatureRoute.BananaSubscription> {
                PremiumBananaFeatureScreen(
                    featureUiState = screenUiState.value.featureUiState,
                    bottomState = bottomBarUiState.value,
                    adReward = screenUiState.value.adRewardNoticeState,
                    screenClickListener = fragment.onScreenClickListener
                )
            }
            // Besides the shared listener, this screen sends URL opens and tab changes to the view
            // model, using the ComposeView's context to open URLs.
            composable<PremiumFeatureRoute.ComplexSubscription> {
                PremiumComplexFeatureScreen(
                    uiState = screenUiState.value,
                    bottomState = bottomBarUiState.value,
                    adReward = screenUiState.value.adRewardNoticeState,
                    onOpenUrl = {
                        fragment.viewModel.openUrl(view.context, it)
                    },
                    onTabChanged = {
                        fragment.viewModel.selectTab(it)
                    },
                    screenClickListener = fragment.onScreenClickListener
                )
            }

            // The two success dialogs delegate every button to onResultClickListener, while the
            // failure dialog below handles its buttons inline.
            composable<PremiumFeatureRoute.ResultSucceed> {
                ResultSucceedDialog(
                    uiState = screenUiState.value.resultDialogUiState,
                    resultClickListener = fragment.onResultClickListener
                )
            }

            composable<PremiumFeatureRoute.ResultSucceedWithRecharge> {
                ResultSucceedWithRechargeDialog(
                    uiState = screenUiState.value.resultDialogUiState,
                    resultClickListener = fragment.onResultClickListener
                )
            }

            // When the result is a recharge, the primary button closes the host activity, logs the
            // event and asks the activity to open recharge. Otherwise it only removes this page.
            // The success event is logged separately whenever isOpenSuccess holds, so a successful
            // recharge produces two click events.
            composable<PremiumFeatureRoute.ResultFailed> {
                ResultDialogContentStyle3(
                    uiState = screenUiState.value.resultDialogUiState,
                    primaryClick = {
                        if (screenUiState.value.resultDialogUiState.isRecharge) {
                            fragment.closeHostActivity()
                            fragment.featureLogHelper.click(
                                "_开通结果浮层_开通${if (fragment.featureLogHelper.isOpenSuccess()) "成功" else "失败"}_马上充值"
                            )
                            (fragment.requireActivity() as? PremiumFeatureActivity)?.openRecharge()
                        } else {
                            fragment.removeSelf()
                        }
                        if (fragment.featureLogHelper.isOpenSuccess()) {
                            fragment.featureLogHelper.click(
                                "_开通结果浮层_开通成功_我知道了"
                            )
                        }
                    },
                    linkClick = {
                        val originUrl = screenUiState.value.resultDialogUiState.linkUrl
                        fragment.viewModel.openUrl(view.context, originUrl)
                    },
                    resultClick = {
                        val clickId = screenUiState.value.resultDialogUiState.bottomTextClickId
                        when (clickId) {
                            // Retries assignment with the apply id taken from the fragment
                            // arguments, which is an empty string if none was passed.
                            BottomTextClickID.AssignFeature -> {
                                fragment.viewModel.assignFeature(fragment.applyId)
                            }

                            // Removes the page and then logs; the event name embeds whether the
                            // open succeeded.
                            BottomTextClickID.Finish -> {
                                fragment.removeSelf()
                                fragment.featureLogHelper.click(
                                    "_开通结果浮层_开通${if (fragment.featureLogHelper.isOpenSuccess()) "成功" else "失败"}_暂不充值"
                                )
                            }
                        }
                    },
                    rechargeRecommend = {
                        if (bottomBarUiState.value.adConfig.isShowing()) {
                            // The recommendation block is composed only while the bottom-bar ad
                            // config reports that it is showing. Otherwise nothing takes up space
                            // here.
                            SCText(
                                text = "为您推荐",
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = Dp(10f)),
                                style = TextStyle(
                                    color = SCTheme.colors.text.title
                                )
                            )
                            Spacer(modifier = Modifier.height(Dp(12f)))
                            // Here the click handler only records the analytics event together
                            // with the ad config.
                            AdCardView(
                                data = bottomBarUiState.value.adConfig,
                                onClick = {
                                    fragment.featureLogHelper.clickAd(
                                        "_开通结果浮层_开通${if (fragment.featureLogHelper.isOpenSuccess()) "成功" else "失败"}_底部运营位_点击",
                                        bottomBarUiState.value.adConfig
                                    )
                                },
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(Dp(133f))
                                    .padding(horizontal = Dp(10f))
                            )
                            Spacer(modifier = Modifier.height(Dp(48f)))
                        }
                    }
                )
            }
        }

        // A missing bundle or key gives an empty string, so callers never see null. The key
        // spelling must match the one used in launch.
        private fun Fragment.readSourceFrom(): String {
            return arguments?.getString("source_from") ?: ""
        }

        private fun Fragment.readPermissionCode(): String {
            return arguments?.getString("permisson_code") ?: ""
        }

        private fun Fragment.readApplyId(): String {
            return arguments?.getString("apply_id") ?: ""
        }

        private fun Fragment.readFeatureCode(): String {
            return arguments?.getString("feature_code") ?: ""
        }

        // Reads sourceFrom, so it must run on an instance that already has its arguments.
        private fun PremiumFeatureFragment.createLogHelper() = FeatureLogHelper(sourceFrom)

        @Composable
        private fun TransparentOverlay(fragment: PremiumFeatureFragment) {
            // Padding comes before the click modifier, so the clickable area excludes the
            // system-bar insets. Taps elsewhere remove the fragment at once, without running the
            // sheet's hide animation.
            Spacer(
                modifier = Modifier.Companion
                    .fillMaxSize()
                    .background(Color.Transparent)
                    .padding(WindowInsets.systemBars.asPaddingValues())
                    .noRippleClickable {
                        fragment.removeSelf()
                    }
            )
        }

        // The safe cast makes this a no-op when the host is not a PremiumFeatureActivity.
        private fun PremiumFeatureFragment.closeHostActivity() {
            (requireActivity() as? PremiumFeatureActivity)?.finishPage()
        }

        /**
         * logger
         */
        private fun PremiumFeatureFragment.logTipsExposure(
            permissionName: String,
            tipsDesc: String
        ) {
            // Passed to loadGuideTips as its exposure callback. The tip description goes into the
            // "content" parameter, and the permission name becomes part of the event name.
            featureLogHelper.exposureWithParam(
                "_引导列表_${permissionName}_运营位_曝光",
                "content",
                tipsDesc
            )
        }

        private fun PremiumFeatureFragment.logTipsClick(
            permissionName: String,
            tipsDesc: String
        ) {
            // The click counterpart of logTipsExposure, using the same event name pattern and
            // parameter key.
            featureLogHelper.clickWithParam(
                "_引导列表_${permissionName}_运营位_点击",
                "content",
                tipsDesc
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // The window is set to draw behind the system bars, which is why the overlay pads its
        // click area by the system-bar insets.
        WindowCompat.setDecorFitsSystemWindows(mContext.window, false)
        return ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the fragment's view lifecycle rather than to the
            // fragment itself.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                PremiumFeatureContent(this@PremiumFeatureFragment, this)
            }
        }
    }

    override fun onDestroy() {
        // The page-leave event is sent before the base class tears down.
        featureLogHelper.pageLeave()
        super.onDestroy()
    }

    private val onScreenClickListener = object : OnMerchantScreenClickListener {
        override fun onCouponClick(enableClick: Boolean, hint: String) {
            if (enableClick) {
                // All whitespace is removed from the hint before it goes into the event name, so a
                // hint of "10 off" logs as "_底部优惠说明_10off".
                val couponType = hint.filterNot { it.isWhitespace() }.toString()
                featureLogHelper.click(
                    "_底部优惠说明_$couponType"
                )
                // Only reached when clicks are enabled, so a disabled coupon row neither logs nor
                // opens the coupon page.
                PremiumCouponFragment.show(
                    requireActivity(),
                    featureCode,
                    logHelper = featureLogHelper
                )
            }
        }

        override fun onUrlClick(url: String) {
            HandleTargetUrlHelper.handle(mContext, url)
            featureLogHelper.clickLink()
        }

        override fun onAdClick(configBean: ConfigBean) {
            featureLogHelper.clickAd("_底部运营位_点击", configBean)
        }

        override fun onGuideExpand(title: String, isExpand: Boolean) {
            // Titles that begin with this fixed prefix produce no expand or collapse event.
            if (title.startsWith("开发中")) return
            val ques = if (isExpand) "展开" else "收起"
            featureLogHelper.click(
                "_引导列表_${title}_${ques}"
            )
        }

        // The isRecharge flag is ignored here; only the current premium permission decides what
        // happens.
        override fun onOpenClick(isRecharge: Boolean) {
            val hasPermission = PermissionManager.hasPremiumPermission()
            onPermissionChecked(hasPermission)
        }
    }

    private val onResultClickListener = object : OnResultClickListener {
        override fun onCancelClick(btnText: String) {
            removeSelf()
            featureLogHelper.click(
                "_开通结果浮层_开通${if (featureLogHelper.isOpenSuccess()) "成功" else "失败"}_暂不充值"
            )
        }

        // On the recharge path the host activity is closed and the event is logged before
        // finishPage is called on it. The success event is logged independently of which branch
        // ran.
        override fun onConfirmClick(isRecharge: Boolean, btnText: String) {
            if (isRecharge) {
                closeHostActivity()
                featureLogHelper.click(
                    "_开通结果浮层_开通${if (featureLogHelper.isOpenSuccess()) "成功" else "失败"}_马上充值"
                )
                (requireActivity() as? PremiumFeatureActivity)?.finishPage()
            } else {
                removeSelf()
            }
            if (featureLogHelper.isOpenSuccess()) {
                featureLogHelper.click(
                    "_开通结果浮层_开通成功_我知道了"
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The view model's premiumDetail may have no value on the first resume. When it does,
        // page-show logging and operation loading run again on every later resume.
        viewModel.premiumDetail.value?.let {
            bindPremiumDetail(it)
        }
    }

    private fun bindPremiumDetail(permissionDetail: YunRoleApi.PremiumDetail) {
        // 非商户功能时记录引导浮层名称
        if (!featureCode.contains("merchant_pro_features", ignoreCase = true)) {
            val resourcePlatform = permissionDetail.featureName
            if (resourcePlatform != null) {
                featureLogHelper.setPageName("${resourcePlatform}引导浮层")
            }
        }
        featureLogHelper.pageShow()
        // Each operation key is the feature code with a fixed prefix; a feature code of "abc"
        // loads "ZKTY_abc", "ZKTF_abc" and "ZDTZ_abc".
        viewModel.loadOperation("ZKTY_$featureCode")
        viewModel.loadOperation("ZKTF_$featureCode")
        viewModel.loadBottomOperation("ZDTZ_$featureCode")
        viewModel.loadGuideTips(permissionCode,
            logTips = { permissionName, tipsDesc ->
                logTipsExposure(permissionName, tipsDesc)
            },
            onClickTips = { permissionName, tipsDesc ->
                logTipsClick(permissionName, tipsDesc)
            }
        )

        // Only the first selected resource is logged, and a null isSelected counts as not
        // selected.
        permissionDetail.resources.firstOrNull { it.isSelected == true }?.let {
            featureLogHelper.exposureWithParam(
                "_引导列表_${it.name}_引导展示",
                "sourceId", it.sourceId
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The helper is handed over before observing and loading, so events the view model emits
        // during the first load can use it.
        viewModel.setLogHelper(featureLogHelper)
        observeViewModel()
        loadPremiumData()
    }


    /**
     * 点击开通按钮后，有权限时开通功能，否则发起申请
     *
     * @param hasPermission 是否有权限
     */
    fun onPermissionChecked(hasPermission: Boolean) {
        // With permission the feature is assigned using the apply id; without it a new application
        // is started. In both cases the button click is logged with the helper's current button
        // text.
        if (hasPermission) {
            viewModel.assignFeature(applyId)
        } else {
            viewModel.applyFeature()
        }
        featureLogHelper.click(
            "_底部开通按钮_${featureLogHelper.openButtonText()}"
        )
    }

    private fun observeViewModel() {
        // The toast appears only when the result or its applyId is null or empty; any non-empty id
        // is treated as success and shows nothing.
        viewModel.applyResult.observe(viewLifecycleOwner) { applyFeature ->
            val applyResultId = applyFeature?.applyId
            if (!applyResultId.isNullOrEmpty()) {
                return@observe
            }
            SuiToast.show("申请失败")
        }
        viewModel.pageNotice.observe(viewLifecycleOwner) { pageNoticeResp ->
            if (pageNoticeResp == null) return@observe
            val noticeInfo = pageNoticeResp.content
            if (noticeInfo == null) return@observe
            featureLogHelper.setPageNotice(noticeInfo)
        }

        viewModel.noticeText.observe(viewLifecycleOwner) { noticeText ->
            if (noticeText == null) return@observe

            // Users who already have premium permission skip notice logging entirely.
            if (PermissionManager.hasPremiumPermission()) {
                return@observe
            }

            featureLogHelper.setNoticeText(noticeText)

            // Only notices starting with this fixed prefix produce an exposure event, whose name
            // is an underscore followed by the full notice text.
            if (noticeText.startsWith("管理员")) {
                featureLogHelper.exposure("_${noticeText}")
            }
        }
    }

    private fun loadPremiumData() {
        // Permitted data is requested only when the user already has premium permission. loadData
        // runs in every case.
        if (PermissionManager.hasPremiumPermission()) {
            viewModel.loadPermittedData()
        }
        viewModel.loadData()
    }
}
