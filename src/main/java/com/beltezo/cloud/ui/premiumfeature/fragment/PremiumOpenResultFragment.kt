/*
 * Shows the outcome of a premium-feature activation attempt as an overlay, driven by a single
 * boolean "result" argument. The companion show() packs that flag into the arguments and swaps
 * this fragment into the activity's dialogContentLy container. onViewCreated reads the flag and
 * calls initView and then subscribeUI. initView sets the title, icon and exit handlers.
 * subscribeUI wires the submit button, and on success it waits for balanceInfo from the view model
 * to choose between a recharge prompt and a plain acknowledgement. Every exit path finishes the
 * hosting activity rather than just popping this fragment.
 */
package com.beltezo.cloud.ui.premiumfeature.fragment

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.FragmentActivity
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseFragment
import com.beltezo.cloud.R
import com.beltezo.cloud.databinding.FragmentPremiumOpenResultBinding
import com.beltezo.cloud.ui.premiumfeature.PremiumFeatureVM
import com.beltezo.cloud.ui.recharge.RechargeActivity
import unnamed.EventBus
import unnamed.EventTracker6
import unnamed.onClick

class PremiumOpenResultFragment : BaseFragment() {

    private lateinit var binding: FragmentPremiumOpenResultBinding

    private val viewModel: PremiumFeatureVM by ViewModelUtil.parentActivityViewModel(this, PremiumFeatureVM::class)

    private fun initView(result: Boolean) {
        // The enabled callback, bound to the view lifecycle, intercepts back presses so the
        // activity finishes instead of the back stack popping. It reads the title at press time,
        // so the logged name reflects the success or failure title set below.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    EventTracker6.logClickEvent(String.format("增值功能权限引导_开通结果浮层_%s_关闭", binding.openResultTitleTv.text))
                    activity?.finish()
                }
            })
        binding.closeIv.onClick {
            // Goes through the dispatcher so the close icon shares the back callback's logging and
            // finish.
            requireActivity().onBackPressed()
        }
        binding.openIgnoreRechargeTv.onClick {
            EventTracker6.logClickEvent(String.format("增值功能权限引导_开通结果浮层_%s_暂不充值", binding.openResultTitleTv.text))
            activity?.finish()
        }
        if (result) {
            // Only a successful activation posts this event, and it is sent before any view
            // changes.
            EventBus.post("book_keeper_update")
            binding.openResultTitleTv.setText("开通成功")
            binding.openResultStateIv.setImageResource(com.pritaro.ui.R.drawable.dialog_success)
        } else {
            binding.openResultTitleTv.setText("开通失败")
            binding.openResultTip1Tv.setText("当前账本已欠费，请及时充值")
            binding.openResultTip1Tv.visibility = View.VISIBLE
            binding.openIgnoreRechargeTv.visibility = View.VISIBLE
            binding.openResultStateIv.setImageResource(com.pritaro.ui.R.drawable.dialog_fail)
        }
        // Logged after the title is set, so the event name ends with either 开通成功 or 开通失败.
        EventTracker6.logView(String.format("增值功能权限引导_开通结果浮层_%s", binding.openResultTitleTv.text))
    }

    /**
     * isSuccess means the user chose to recharge, not that activation succeeded. When true,
     * RechargeActivity opens before this activity finishes. The log can still read the views
     * afterward because finish() does not tear down the view synchronously.
     */
    private fun handleResultClose(isSuccess: Boolean) {
        if (isSuccess) {
            RechargeActivity.start(mContext)
        }
        activity?.finish()
        EventTracker6.logClickEvent(String.format("增值功能权限引导_开通结果浮层_%s_%s", binding.openResultTitleTv.text, binding.submitBtn.text))
    }

    private fun subscribeUI(result: Boolean) {
        if (result) {
            viewModel.balanceInfo.observe(viewLifecycleOwner) { info ->
                if (info != null) {
                    // A value of -1 is excluded from the low-balance branch. For example, 0 or 1
                    // shows the recharge prompt, while 5 or -1 shows the normal acknowledgement.
                    if (info.remainingDays != -1 && info.remainingDays <= 1) {
                        // 账本余额不足
                        binding.openResultTip2Tv.text = "当前账本预计总消费${info.getExpandDailyAmount()}贝/天"
                        binding.submitBtn.setText("马上充值")
                        binding.submitBtn.onClick {
                            handleResultClose(true)
                        }

                        val balance = "${info.accountBalance.balance}贝"
                        val warning = SpannableString("香蕉贝余额 $balance，请及时充值")
                        // highlight the balance that follows the 6-character prefix
                        warning.setSpan(
                            ForegroundColorSpan(Color.parseColor("#FC403C")),
                            6,
                            balance.length + 6,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        binding.openResultTip1Tv.text = warning
                        binding.openResultTip2Tv.visibility = View.VISIBLE
                        binding.openResultTip1Tv.visibility = View.VISIBLE
                        binding.openIgnoreRechargeTv.visibility = View.VISIBLE
                    } else {
                        // 正常开通
                        binding.openResultTip1Tv.text = "可在设置-增值功能列表中关闭"
                        binding.submitBtn.text = "我知道了"
                        binding.submitBtn.onClick {
                            handleResultClose(false)
                        }
                        // INVISIBLE rather than GONE keeps these views' space in the layout, so
                        // the overlay's height does not change between branches.
                        binding.openIgnoreRechargeTv.visibility = View.INVISIBLE
                        binding.openResultTip1Tv.visibility = View.VISIBLE

                        binding.openResultTip2Tv.visibility = View.INVISIBLE
                        binding.openIgnoreRechargeTv.visibility = View.INVISIBLE
                    }
                }
            }
        } else {
            // The failure path never observes the balance, so the button always leads to recharge.
            binding.submitBtn.setText("马上充值")
            binding.submitBtn.onClick { handleResultClose(true) }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentPremiumOpenResultBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the arguments are missing, the flag defaults to false and the failure state is shown.
        val result = arguments?.getBoolean("result") ?: false
        initView(result)
        subscribeUI(result)
    }

    companion object {

        fun show(activity: FragmentActivity, result: Boolean) {
            val fragment = PremiumOpenResultFragment()
            val bundle = Bundle()
            bundle.putBoolean("result", result)
            fragment.arguments = bundle
            // The slide-in animation plays on enter and pop-enter, while exit and pop-exit use 0,
            // meaning no animation. addToBackStack is still called, but the back callback above
            // finishes the activity before any pop can happen.
            activity.supportFragmentManager.beginTransaction()
                .setCustomAnimations(
                    com.zenlanix.lib.base.R.anim.slide_in_from_bottom, 0,
                    com.zenlanix.lib.base.R.anim.slide_in_from_bottom, 0,
                )
                .replace(R.id.dialogContentLy, fragment)
                .addToBackStack(null)
                .commit()
        }
    }
}
