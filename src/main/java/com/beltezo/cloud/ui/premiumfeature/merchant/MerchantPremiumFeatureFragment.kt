/*
 * Shows a full-screen Compose page of premium merchant features, drawn from state flows in the
 * shared PremiumFeatureVM, and reports user actions through one tracker. The companion's launch
 * stores the launch arguments and puts the fragment into the dialog container. onViewCreated gives
 * the tracker to the view model and starts the feature calculation when basic permission is held.
 * It then subscribes to the LiveData and replays any premium detail already loaded. The list and
 * dialog callbacks turn clicks into view-model calls and tracker events, and the dialog callback
 * also closes the page.
 */
package com.beltezo.cloud.ui.premiumfeature.merchant

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.core.view.WindowCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import com.zenlanix.lib.base.R as BaseR
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseFragment
import com.beltezo.biz.adrequester.response.ConfigBean
import com.beltezo.cloud.R
import com.beltezo.cloud.api.YunRoleApi
import com.beltezo.cloud.helper.AdRewardFeatureHelper
import com.beltezo.cloud.manager.PermissionManager
import com.beltezo.cloud.ui.premiumfeature.PremiumFeatureVM
import com.beltezo.cloud.ui.premiumfeature.fragment.PremiumCouponFragment
import com.beltezo.vendor.router.MRouter
import com.pritaro.ui.providerSuiColorsForTheme
import com.ixterio.library.advance.dialog.result.ResultDialogClickListener
import unnamed.AdvancedMerchantGuideTracker
import unnamed.CustomerServiceHelper
import unnamed.FragmentHelper
import unnamed.MerchantGuideClickListener
import unnamed.OperationApi
import unnamed.RechargeListenerManager
import unnamed.isEmoji

/**
 * Null launch arguments arrive here as empty strings, so permissionCode and applyId are never
 * null. They are kept in the arguments, so a fragment the system recreates keeps them.
 */
class MerchantPremiumFeatureFragment() : BaseFragment() {
    /**
     * The system recreates fragments through the no-argument constructor, so this one only fills
     * the arguments bundle, which that constructor path restores.
     */
    constructor(sourceFrom: String, permissionCode: String, applyId: String) : this() {
        arguments = bundleOf("sourceFrom" to sourceFrom, "permissionCode" to permissionCode, "applyId" to applyId)
    }

    /**
     * Reads the bundle on every access; requireArguments throws if the fragment was created
     * without arguments.
     */
    private val permissionCode get() = requireArguments().getString("permissionCode").orEmpty()
    private val applyId get() = requireArguments().getString("applyId").orEmpty()

    internal val viewModel by ViewModelUtil.parentActivityViewModel(this, PremiumFeatureVM::class)

    /**
     * Built on first use, which needs the arguments. onDestroy touches it, so it exists by the
     * time the page goes away.
     */
    internal val tracker by lazy { AdvancedMerchantGuideTracker(requireArguments().getString("sourceFrom").orEmpty()) }
    /**
     * Added in onViewCreated and removed in onDestroy; its callbacks do nothing.
     */
    private val visibilityListener = ImeVisibilityListener()

    /**
     * Ignores every value. Each fragment has its own: a lambda that captures nothing is one object
     * for all fragments, and LiveData refuses one observer for two fragments' views (the page shows
     * a new fragment while the one restored with it still observes).
     */
    private val ignoreValue = object : Observer<Any?> {
        override fun onChanged(value: Any?) {}
    }

    internal val listCallback = MerchantFeatureListCallback(this)
    internal val dialogCallback = UnlockDialogCallback(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Lets the window draw behind the system bars.
        WindowCompat.setDecorFitsSystemWindows(mContext.window, false)
        return ComposeView(this.requireContext()).apply {
            // Ties the composition to the view's lifecycle, so a view rebuilt after the back stack
            // gets a fresh composition instead of a disposed one.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // Each flow emission updates its State and recomposes the content that reads it.
                val featureState = viewModel.featureState.collectAsState()
                val dialogState = viewModel.dialogState.collectAsState()
                val bottomState = viewModel.bottomBarState.collectAsState()
                val operationInfo = viewModel.noticeBarState.collectAsState()

                providerSuiColorsForTheme(false) {
                    MerchantPremiumFeatureContent(this@MerchantPremiumFeatureFragment, featureState, bottomState, operationInfo, dialogState)
                }
            }
        }
    }

    override fun onDestroy() {
        RechargeListenerManager.removeRechargeListener(visibilityListener)
        tracker.trackLeave()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set before the calculation starts, so view-model work started below can already use the
        // tracker.
        viewModel.guideDialog = tracker

        refreshIfPermitted()
        subscribeUI()
        // Only a detail cached before this view exists is handled. Later detail updates are not
        // observed here.
        viewModel.premiumDetailLiveData.value?.let {
            handlePermissionResponse(it)
        }

        RechargeListenerManager.addRechargeListener(visibilityListener)
    }


    private fun handlePermissionResponse(detail: YunRoleApi.PremiumDetail) {
        // The comparison ignores case. For any other discount code with a non-null title "T", the
        // prefix becomes "T引导浮层"; otherwise the tracker keeps its prefix.
        if (!viewModel.discountCode.equals("merchant_pro_features", true)) {
            val title = detail.title
            if (title != null) {
                tracker.eventPrefix = "${title}引导浮层"
            }
        }
        tracker.trackBrowse()

        // With discountCode "abc" this requests "ZKTY_abc" and "ZKTF_abc" ads and the "ZDTZ_abc"
        // notice bar.
        val suffix = "_${viewModel.discountCode}"
        viewModel.loadBananaBillChannelAd("ZKTY$suffix")
        viewModel.loadBananaBillChannelAd("ZKTF$suffix")
        viewModel.loadNoticeBarInfo("ZDTZ$suffix")

        // Picks the first resource whose expand is exactly true, so null counts as collapsed. With
        // none, no exposure is sent.
        detail.resources.firstOrNull { true == it.expand }?.let {
            val eventKey = "_引导列表_${it.title}_引导展示"
            tracker.trackExposure(eventKey, "sourceId", it.img)
        }
    }

    private fun refreshIfPermitted() {
        if (!PermissionManager.hasBasicPermission()) {
            return
        }
        viewModel.doCalculatePremiumFeature()
    }

    private fun subscribeUI() {
        // 仅订阅，不处理回调值
        viewModel.featureCalculation.observe(viewLifecycleOwner, ignoreValue)
        viewModel.applyResultLiveData.observe(viewLifecycleOwner, ignoreValue)
        viewModel.assignResult.observe(viewLifecycleOwner, ignoreValue)
        // Null notices are skipped; a notice with null text sends nothing either.
        viewModel.operationNotice.observe(viewLifecycleOwner, FunctionObserver { value: OperationApi.PageNoticeResp? ->
            if (value == null) {
                return@FunctionObserver
            }
            value.text?.let(tracker::setTitleAndExpose)
        })
        viewModel.buttonText.observe(viewLifecycleOwner, FunctionObserver { value: String? ->
            if (value == null) {
                return@FunctionObserver
            }
            // Users with basic permission leave tracker.confirmText untouched, so the bottom-button
            // event keeps the earlier text.
            if (!PermissionManager.hasBasicPermission()) {
                tracker.confirmText = value
                // Only admin-related text is exposed, for example value "X管理员" sends event
                // "_X管理员".
                if (value.contains("管理员")) {
                    tracker.trackExposure("_$value")
                }
            }
        })
    }

    private fun openRecharge() {
        MRouter.get().build("/cloudbook/cloud_recharge")
            .withString("dfrom", "APP原生_账本设置页充值按钮")
            .withString("payMode", "book_recharge")
            .navigation()
    }

    /**
     * With basic permission the stored applyId is paid for; without it the feature is applied for.
     * With confirmText "Y" the event is "_底部开通按钮_Y".
     */
    private fun updateBottomButton(hasPermission: Boolean) {
        if (hasPermission) {
            viewModel.payForAssignFeature(applyId)
        } else {
            viewModel.applyPremiumFeature()
        }

        // confirmText is set only in the buttonText observer, for users without basic permission.
        tracker.trackEvent("_底部开通按钮_${tracker.confirmText}")
    }

    class MerchantFeatureListCallback(private val fragment: MerchantPremiumFeatureFragment) : MerchantGuideClickListener {
        override fun onTitleClick(title: String) {
            // Passes the launch permissionCode together with the clicked title.
            fragment.viewModel.preReqAdReward(fragment.permissionCode, title)

            fragment.tracker.trackEvent("_引导列表_${title}_运营位_点击", "content", AdRewardFeatureHelper.tipsText)
        }

        override fun onCouponClick(hasCoupon: Boolean, hint: String) {
            if (!hasCoupon) {
                return
            }

            // Drops each Char for which isEmoji is true. A hint with no such Char is used
            // unchanged.
            val suffix = buildString {
                hint.forEach { c -> if (!c.isEmoji) append(c) }
            }
            fragment.tracker.trackEvent("_底部优惠说明_${suffix}")
            // The coupon page gets this page's tracker, so its events share the same source and
            // prefix.
            PremiumCouponFragment.show(fragment.requireActivity(), fragment.tracker)
        }

        override fun onLinkClick(url: String) {
            CustomerServiceHelper.instance.openUrl(fragment.mContext, url)
            fragment.tracker.trackTopClick()
        }

        override fun onNoticeBarClick(configBean: ConfigBean) {
            fragment.tracker.trackConfigEvent("_底部运营位_点击", configBean)
        }

        override fun onItemExpandChanged(title: String, expand: Boolean) {
            // 标题含“开发中”的分组不做统计
            if (title.contains("开发中")) {
                return
            }

            // Title "A" expanded gives "_引导列表_A_展开"; collapsed gives "_引导列表_A_收起".
            val event = "_引导列表_${title}_${if (expand) "展开" else "收起"}"
            fragment.tracker.trackEvent(event)
        }

        /**
         * containsPayFeature is ignored. Permission is read at click time, so a change since the
         * page opened takes effect.
         */
        override fun onOpenClick(containsPayFeature: Boolean) {
            val hasPermission = PermissionManager.hasBasicPermission()
            fragment.updateBottomButton(hasPermission)
        }
    }

    class UnlockDialogCallback(private val fragment: MerchantPremiumFeatureFragment) : ResultDialogClickListener {
        override fun onBottomTextClick(btnText: String) {
            // The close happens before tracking. The tracker is a field, so it still works after
            // the close.
            FragmentHelper.close(fragment)

            // The result word comes from tracker.enabled, not from btnText.
            val suffix = if (fragment.tracker.enabled) "成功" else "失败"
            fragment.tracker.trackEvent("_开通结果浮层_开通${suffix}_暂不充值")
        }

        /**
         * When canRecharge is true and tracker.enabled is true, both the "马上充值" and "我知道了" events
         * are sent. The page is closed in every case.
         */
        override fun onPrimaryBtnClick(canRecharge: Boolean, btnText: String) {
            if (canRecharge) {
                fragment.openRecharge()

                val suffix = if (fragment.tracker.enabled) "成功" else "失败"
                fragment.tracker.trackEvent("_开通结果浮层_开通${suffix}_马上充值")
            }

            FragmentHelper.close(fragment)

            if (fragment.tracker.enabled) {
                fragment.tracker.trackEvent("_开通结果浮层_开通成功_我知道了")
            }
        }
    }

    class ImeVisibilityListener : RechargeListenerManager.RechargeListener {
        override fun onEnabledChanged(success: Boolean) {}

        override fun onAmountChanged(status: Int) {}
    }

    /**
     * Adapts a Kotlin function to a LiveData Observer.
     */
    class FunctionObserver<T>(private val function: (T) -> Unit) : Observer<T> {
        override fun onChanged(value: T) {
            function(value)
        }

        /**
         * Two wrappers are equal exactly when their wrapped functions are equal, so LiveData sees
         * wrappers of one function as the same observer.
         */
        override fun equals(other: Any?): Boolean {
            return other is FunctionObserver<*> && function == other.function
        }

        override fun hashCode(): Int {
            return function.hashCode()
        }
    }

    companion object {
        /**
         * Null arguments become empty strings. The replace uses the slide-in animation for enter
         * and pop-enter and none for exits. commit() is asynchronous, so the fragment is not
         * attached when launch returns.
         */
        fun launch(activity: FragmentActivity, sourceFrom: String?, permissionCode: String?, applyId: String?) {
            val fragment = MerchantPremiumFeatureFragment(sourceFrom ?: "", permissionCode ?: "", applyId ?: "")

            activity.supportFragmentManager.beginTransaction()
                .setCustomAnimations(BaseR.anim.slide_in_from_bottom, 0, BaseR.anim.slide_in_from_bottom, 0)
                .replace(R.id.dialogContentLy, fragment)
                .commit()
        }
    }
}
