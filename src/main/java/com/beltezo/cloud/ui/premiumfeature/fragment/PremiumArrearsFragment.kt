/*
 * Shows a sheet over the host activity that reports the owed and total balance held by the
 * activity-scoped view model and offers a recharge. The companion entry point swaps this fragment
 * into the activity's dialog container. On view creation it reports an exposure event, asks the
 * shared view model for the balance, renders whatever the balance LiveData emits and registers a
 * recharge listener. That listener and the back or close paths finish the whole activity rather
 * than popping this fragment.
 */
package com.beltezo.cloud.ui.premiumfeature.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import com.zenlanix.lib.base.R.anim
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseFragment
import com.beltezo.cloud.R.id
import com.beltezo.cloud.databinding.FragmentPremiumArrearBinding
import com.beltezo.cloud.ui.premiumfeature.PremiumFeatureActivity
import com.beltezo.cloud.ui.premiumfeature.personal.PersonalPremiumFeatureVM
import com.beltezo.vendor.router.MRouter
import unnamed.AdExposureTracker
import unnamed.RechargeListenerManager
import unnamed.ViewClickBinder

/**
 * 香蕉欠费
 *
 * The source and resource codes are kept in the arguments, so a fragment the system recreates
 * keeps them.
 */
class PremiumArrearsFragment() : BaseFragment() {
    constructor(sourceFrom: String, resourceCode: String) : this() {
        arguments = bundleOf("sourceFrom" to sourceFrom, "resourceCode" to resourceCode)
    }

    companion object {
        /**
         * Null codes become empty strings. The slide animation plays on enter and on pop-enter
         * only, since both exit animations are 0.
         */
        fun show(activity: FragmentActivity, sourceFrom: String?, resourceCode: String?) {
            activity.supportFragmentManager
                .beginTransaction()
                .setCustomAnimations(
                    anim.slide_in_from_bottom,
                    0,
                    anim.slide_in_from_bottom,
                    0
                )
                .replace(id.dialogContentLy, PremiumArrearsFragment(sourceFrom?:"", resourceCode?:""))
                .addToBackStack(null)
                .commit()
        }
    }

    private lateinit var binding: FragmentPremiumArrearBinding
    private val viewModel: PersonalPremiumFeatureVM by ViewModelUtil.parentActivityViewModel(this, PersonalPremiumFeatureVM::class)

    /**
     * Lazy, so the arguments are read only after the fragment is attached. A key that is absent
     * yields an empty string.
     */
    private val tracker by lazy {
        AdExposureTracker(requireArguments().getString("sourceFrom").orEmpty(), requireArguments().getString("resourceCode").orEmpty())
    }

    /**
     * Enabled true marks the shared dialog state visible and closes the host. Enabled false or any
     * amount change only shows the host's loading, and only when the host is a
     * PremiumFeatureActivity.
     */
    private val payStatusListener = object : RechargeListenerManager.RechargeListener {
        override fun onEnabledChanged(enabled: Boolean) {
            if (enabled) {
                viewModel.dialogVisibleState.value = true
                requireActivity().finish()
            } else {
                (requireActivity() as? PremiumFeatureActivity)?.showLoading()
            }
        }

        override fun onAmountChanged(amount: Int) {
            (requireActivity() as? PremiumFeatureActivity)?.showLoading()
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onViewCreated, so the listener stops calling
        // requireActivity once the fragment is gone.
        RechargeListenerManager.removeRechargeListener(payStatusListener)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentPremiumArrearBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        initView()
        loadArrears()
        observeUI()
        RechargeListenerManager.addRechargeListener(payStatusListener)
    }


    private fun initView() {
        // Bound to the view lifecycle, so it is dropped with the view. While active it overrides
        // back: it logs the close event, then finishes the activity.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    tracker.trackEvent("_关闭")
                    activity?.finish()
                }
            }
        )

        /*曝光埋点*/
        tracker.eventPrefix = "个人香蕉贝欠费浮层"
        tracker.bananaSource = "个人账户欠费"
        // Prefix and source are set before trackView and before any click can call trackEvent.
        tracker.trackView()

        ViewClickBinder.bindClick(binding.closeIv) {
            // Goes through the back dispatcher, so the close icon shares the callback above.
            requireActivity().onBackPressed()
        }
        ViewClickBinder.bindClick(binding.rechargeBtn) {
            navigateRecharge("user_recharge")
            (requireActivity() as? PremiumFeatureActivity)?.hideLoading()
            tracker.trackEvent("_底部按钮_马上充值")
        }
    }

    private fun loadArrears() {
        // The result arrives via balanceLiveData, observed in observeUI.
        viewModel.queryPersonalBananaBalance()
    }

    private fun observeUI() {
        viewModel.balanceLiveData.observe(viewLifecycleOwner) {
            // Each amount is shown with the suffix 贝, for example 120 becomes "120贝".
            binding.walletBalanceTv.text = "${it.getTotalAmount()}贝"
            binding.payableTv.text = "${it.getOweAmount()}贝"
        }
    }

    private fun navigateRecharge(payMode: String?) {
        // The payMode is passed to the recharge route, and dfrom is always sent empty.
        MRouter.get().build("/cloudbook/cloud_recharge").withString("dfrom", "")
            .withString("payMode", payMode).navigation()
    }

}
