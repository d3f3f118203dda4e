/*
 * Shows a bottom sheet after a premium feature's bean charge fails and offers a recharge. `show`
 * replaces the `dialogContentLy` container with a new instance. While the view is created, it
 * queries the pending bill and renders the sheet from `pendingBillLive`, so the balance shown
 * follows each refreshed bill. Sheet buttons go through one `ResultDialogListener` to open
 * recharge, retry the payment or finish the host activity. A recharge listener is added in
 * `onViewCreated` and removed in `onDestroy`. It finishes the activity or re-queries the bill.
 * Each `assignResult` value shows the success or failure fragment.
 */
package com.beltezo.cloud.ui.premiumfeature.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.core.view.WindowCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseFragment
import com.beltezo.cloud.R
import com.beltezo.cloud.manager.PermissionManager
import com.beltezo.cloud.ui.arrears.CloudMainArrearsVM
import com.beltezo.cloud.ui.premiumfeature.PremiumFeatureActivity
import com.beltezo.cloud.ui.premiumfeature.PremiumFeatureVM
import com.beltezo.vendor.router.MRouter
import com.pritaro.ui.ProviderSuiColors
import com.pritaro.ui.controls.SuiBottomSheetDialog
import com.ixterio.library.advance.dialog.result.ResultDialogClickListener
import com.ixterio.library.advance.dialog.result.ResultDialogContentStyle2
import unnamed.PageTracker
import unnamed.RechargeListenerManager
import unnamed.ResultDialogUIState
import unnamed.SCThemeHolder
import unnamed.withDarken

/**
 * 付费功能扣贝失败弹窗：余额不足时引导充值
 *
 * The source, feature name and price are kept in the arguments, so a fragment the system
 * recreates keeps them.
 */
class PremiumBookArrearsAndRecoverFragment() : BaseFragment() {
    /**
     * The `Pair` is split into two keys, `price` and `priceText`, and the `priceInfo` getter joins
     * them again.
     */
    constructor(sourceFrom: String, featureName: String, priceInfo: Pair<Int, String>) : this() {
        arguments = bundleOf(
            "sourceFrom" to sourceFrom, "featureName" to featureName,
            "price" to priceInfo.first, "priceText" to priceInfo.second
        )
    }

    /**
     * Each getter reads the arguments on every access and throws if no arguments were set. A
     * missing string reads as `""` and a missing `price` reads as 0.
     */
    private val sourceFrom get() = requireArguments().getString("sourceFrom").orEmpty()
    private val featureName get() = requireArguments().getString("featureName").orEmpty()
    /**
     * `first` is the price compared with the balance and `second` is the text shown for it, for
     * example `100 to "100贝"`.
     */
    private val priceInfo get() = requireArguments().getInt("price") to requireArguments().getString("priceText").orEmpty()

    private val cloudArrearsVm: CloudMainArrearsVM by ViewModelUtil.parentActivityViewModel(this, CloudMainArrearsVM::class)

    private val premiumFeatureVm: PremiumFeatureVM by ViewModelUtil.parentActivityViewModel(this, PremiumFeatureVM::class)

    /**
     * The tracker is built once from the arguments, so the page name includes featureName.
     */
    private val tracker by lazy { PageTracker("${featureName}扣贝结果弹窗_扣贝失败", sourceFrom) }

    private val resultListener = ResultDialogListener()

    /**
     * Ignores every value. Each fragment has its own: a lambda that captures nothing is one object
     * for all fragments, and LiveData refuses one observer for two fragments' views (the page shows
     * a new fragment while the one restored with it still observes).
     */
    private val ignoreValue = object : Observer<Any?> {
        override fun onChanged(value: Any?) {}
    }

    /**
     * When recharge becomes enabled, the host activity finishes. Otherwise, and on any amount
     * change, the bill is queried again so the sheet shows the new balance.
     */
    private val activityCallback = object : RechargeListenerManager.RechargeListener {
        override fun onEnabledChanged(enabled: Boolean) {
            if (enabled) requireActivity().finish() else refreshArrears()
        }

        override fun onAmountChanged(amount: Int) {
            refreshArrears()
        }
    }

    /**
     * The nested `primary` spans override the outer `secondary` color for the numbers only. For
     * example, balance 30 and payAmount 50 give "余额  30贝  |  应付  50贝", and a null payAmount gives
     * " 贝".
     */
    @Composable
    private fun buildBalanceString(balance: Int?, payAmount: Int?) = buildAnnotatedString {
        withStyle(SpanStyle(SCThemeHolder.colors.textColors.secondary)) {
            append("余额 ")
            withStyle(SpanStyle(SCThemeHolder.colors.textColors.primary)) {
                append(" ${balance}贝")
            }
            withStyle(SpanStyle(Color.Black.withDarken().copy(alpha = 0.1f))) {
                append("  |  ")
            }
            append("应付 ")
            withStyle(SpanStyle(SCThemeHolder.colors.textColors.primary)) {
                append(" ${payAmount ?: ""}贝")
            }
        }
    }

    /**
     * A null balance counts as 0. `bottomText` needs all three checks to pass. With basic
     * permission, balance 120, price 100 and text "100贝" it is set. With balance 80, or with text
     * containing "贝/人/天", it stays unset.
     */
    @Composable
    private fun buildWarnResultInfo(balance: Int?, payAmount: Int?): ResultDialogUIState {
        val balanceVal = balance ?: 0
        return ResultDialogUIState().apply {
            resultImg = com.pritaro.ui.R.drawable.dialog_warn
            resultText = "扣贝失败"
            resultSubText = buildBalanceString(balanceVal, payAmount)
            if (PermissionManager.hasBasicPermission() && balanceVal >= priceInfo.first && !priceInfo.second.contains("贝/人/天")) {
                bottomText = priceInfo.second
            }
            btnText = "余额不足，马上充值"
        }
    }

    /**
     * Only starts the query. The result reaches the UI through `pendingBillLive`.
     */
    private fun refreshArrears() {
        cloudArrearsVm.queryBookPendingBillTask()
    }

    /**
     * 跳转充值流程
     */
    private fun navigateToRecharge() {
        // Opens the recharge route with an empty `dfrom` and the `book_recharge` pay mode.
        MRouter.get().build("/cloudbook/cloud_recharge")
            .withString("dfrom", "")
            .withString("payMode", "book_recharge")
            .navigation()
    }

    private fun observeViewModels() {
        // Keeps a no-op observer on `pendingBillLive` for the whole view lifetime, apart from the
        // composition's own `observeAsState`.
        cloudArrearsVm.pendingBillLive.observe(viewLifecycleOwner, ignoreValue)
        // `true` shows the success fragment and `false` the failure fragment, each with this
        // fragment's `featureName` and `sourceFrom`.
        premiumFeatureVm.assignResult.observe(viewLifecycleOwner) { isSuccess ->
            if (isSuccess)
                PremiumBookRecoveryResultFragment.showSuccess(
                    requireActivity(),
                    featureName,
                    sourceFrom
                )
            else
                PremiumBookRecoveryResultFragment.showFailure(
                    requireActivity(),
                    featureName,
                    sourceFrom
                )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Lets the sheet lay out behind the system bars.
        WindowCompat.setDecorFitsSystemWindows(hostActivity.window, false)
        // Queried before observing, so the first result fills the sheet once it arrives.
        refreshArrears()
        observeViewModels()
        return ComposeView(requireContext()).apply {
            // Disposes the composition with the view tree's lifecycle, so it does not outlive the
            // fragment's view.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                ProviderSuiColors {
                    // The sheet opens fully expanded. `skipHalfExpanded` means a swipe goes
                    // straight to hidden instead of stopping halfway.
                    val state = rememberModalBottomSheetState(
                        ModalBottomSheetValue.Expanded, skipHalfExpanded = true
                    )
                    val billInfoState = cloudArrearsVm.pendingBillLive.observeAsState()
                    // Once the sheet is no longer visible, for example after a swipe down, the
                    // close path finishes the activity as a tap outside does.
                    if (!state.isVisible) {
                        resultListener.onCloseClicked()
                    }
                    SuiBottomSheetDialog(
                        sheetState = state,
                        modifier = Modifier
                            .fillMaxWidth()
                            .fillMaxHeight()
                            .padding(top = 88.dp),
                        backgroundColor = Color.Transparent,
                        title = null,
                        onDismiss = { resultListener.onCloseClicked() }
                    ) {
                        // Rebuilt whenever `billInfoState` changes. Before the first bill arrives,
                        // the balance shows as 0 and the amount due as blank.
                        ResultDialogContentStyle2(
                            uiState = buildWarnResultInfo(
                                balance = billInfoState.value?.accountBalance,
                                payAmount = billInfoState.value?.payAmount,
                            ),
                            onResultClickListener = resultListener
                        )
                    }
                }
            }
        }
    }

    /**
     * Paired with the add in `onViewCreated`, so the manager no longer calls back into a destroyed
     * fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        RechargeListenerManager.removeRechargeListener(activityCallback)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every `onStart`, so returning from the recharge page counts as another exposure.
        tracker.trackView("曝光")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        RechargeListenerManager.addRechargeListener(activityCallback)
    }

    /**
     * An inner class, so its callbacks reach the view models, the tracker and the host activity.
     */
    inner class ResultDialogListener : ResultDialogClickListener {

        override fun onBottomTextClick(btnText: String) {
            // Retries the feature payment with an empty argument. Its outcome arrives through
            // `assignResult`.
            premiumFeatureVm.payForAssignFeature("")
            tracker.trackClick(btnText)
        }

        override fun onPrimaryBtnClick(isRecharge: Boolean, btnText: String) {
            (requireActivity() as? PremiumFeatureActivity)?.hideLoading()
            navigateToRecharge()
            tracker.trackClick(btnText)
        }

        fun onCloseClicked() {
            // Finishing the host closes the whole flow, not just this fragment.
            requireActivity().finish()
            tracker.trackClick("关闭")
        }
    }

    companion object {

        fun show(
            activity: FragmentActivity,
            sourceFrom: String?,
            featureName: String,
            priceInfo: Pair<Int, String>
        ) {
            // A null `sourceFrom` becomes `""`. `replace` removes whatever occupied
            // `dialogContentLy`. The enter and pop-enter animations slide in from the bottom, and
            // the exit animations are none.
            activity.supportFragmentManager.beginTransaction()
                .setCustomAnimations(
                    com.zenlanix.lib.base.R.anim.slide_in_from_bottom,
                    0,
                    com.zenlanix.lib.base.R.anim.slide_in_from_bottom,
                    0
                )
                .replace(
                    R.id.dialogContentLy,
                    PremiumBookArrearsAndRecoverFragment(sourceFrom.orEmpty(), featureName, priceInfo)
                )
                .commit()
        }
    }
}
