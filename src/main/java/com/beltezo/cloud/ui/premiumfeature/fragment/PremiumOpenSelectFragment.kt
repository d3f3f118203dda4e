/*
 * Shows a bottom overlay where the user ticks which book users get a premium feature, with all
 * state kept in the activity-scoped PremiumFeatureVM. Ticking a row writes isSelected onto the
 * item and reports it through onUserSelectChange. Updates to bookUsers and featureCalculation then
 * redraw the tip line and the submit button. Submit calls roleAddUser, and non-null discountInfo
 * or addUserResult values open the coupon or result overlay.
 */
package com.beltezo.cloud.ui.premiumfeature.fragment

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenlanix.lib.base.R as BaseR
import com.beltezo.base.mvvm.parentActivityViewModel as activityViewModels
import com.beltezo.base.ui.BaseFragment
import com.beltezo.cloud.R
import com.beltezo.cloud.databinding.FragmentPremiumOpenSelectBinding
import com.beltezo.cloud.ui.premiumfeature.PremiumFeatureVM
import com.beltezo.cloud.ui.premiumfeature.adapter.PermissionOpenSelectAdapter
import java.util.Calendar
import unnamed.DateUtil
import unnamed.EventTracker6
import unnamed.LogHelper
import unnamed.SelectedBookUser
import unnamed.bindClick
import unnamed.dipToPx

/**
 * 选择开通权限人员浮层页
 */
class PremiumOpenSelectFragment : BaseFragment() {

    /**
     * Assigned in onCreateView, so reading it before then throws.
     */
    private lateinit var binding: FragmentPremiumOpenSelectBinding

    /**
     * 当前操作的系统ViewModel
     */
    private val viewModel by activityViewModels(PremiumFeatureVM::class)

    /**
     * 当前列表选中的用户（及其切换前的选中状态）
     */
    private var selectedPair: Pair<SelectedBookUser, Boolean>? = null

    /**
     * 列表适配器
     */
    private val openSelectAdapter by lazy {
        PermissionOpenSelectAdapter().apply {
            setOnItemClickListener { _, view, _ ->
                // 点击整行时切换勾选框状态
                val vh = PermissionOpenSelectAdapter.PermissionOpenViewHolder(view)
                // Builds a throwaway holder over the clicked row view only to reach its checkbox
                // and invert it; the item itself is not changed here.
                vh.selectCheckBox.isChecked = !vh.selectCheckBox.isChecked
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // 返回按钮事件
        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                EventTracker6.logClickEvent("增值功能权限引导_选择开通人员浮层_返回")

                // Disabling this callback first makes the following onBackPressed skip it and
                // reach the next handler, instead of calling back into this method.
                isEnabled = false
                requireActivity().onBackPressed()
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentPremiumOpenSelectBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        EventTracker6.logView("增值功能权限引导_选择开通人员浮层")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()
        subscribeUI()
    }

    /**
     * 初始化
     */
    private fun initView() {
        binding.backIv.bindClick {
            // Goes through the activity's back handling, so the callback from onAttach also logs
            // this press.
            requireActivity().onBackPressed()
        }

        binding.closeIv.bindClick {
            EventTracker6.logClickEvent("增值功能权限引导_选择开通人员浮层_关闭")
            // Ends the whole host activity instead of removing only this overlay.
            requireActivity().finish()
        }

        binding.submitBtn.bindClick {
            // The label embeds the current button text, which updateSelectCouponView may have
            // changed.
            val label = String.format("增值功能权限引导_选择开通人员浮层_底部按钮_%s", binding.submitBtn.text)
            EventTracker6.logClickEvent(label)
            viewModel.roleAddUser()
        }

        binding.openRv.layoutManager = LinearLayoutManager(mContext)
        binding.openRv.adapter = openSelectAdapter
        binding.openRv.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                // Despite its name, this holds the row's adapter position. Row 0 gets 4dp on top
                // and the last row 20dp below; a single-row list gets only the top space because
                // of the else-if.
                val providerCnt = parent.getChildAdapterPosition(view)
                if (providerCnt == 0) {
                    outRect.top = dipToPx(mContext, 4f)
                } else if (providerCnt == parent.adapter!!.itemCount - 1) {
                    outRect.bottom = dipToPx(mContext, 20f)
                }
            }
        })

        // selectedPair stores the item with its isSelected value from before this change, so the
        // bookUsers observer can tell whether the flag ended up unchanged.
        openSelectAdapter.setUserSelectListener { item, isSelected ->
            selectedPair = Pair(item, item.isSelected)
            item.isSelected = isSelected
            viewModel.onUserSelectChange(bookUser = item)

            val label = String.format("增值功能权限引导_选择开通人员浮层_选择人员_%s", if (isSelected) "选中" else "取消选中")
            EventTracker6.logClickEvent(label)
        }
    }

    /**
     * 注册UI
     */
    private fun subscribeUI() {
        viewModel.bookUsers.observe(viewLifecycleOwner) {
            updateSelectCouponView()
            // Only the first emission fills the adapter, and a null first value throws at it!!.
            // Later emissions add no rows.
            if (openSelectAdapter.data.isEmpty()) {
                openSelectAdapter.addData(it!!)
            } else {
                // If the item's flag still equals its value from before the toggle, the row is
                // rebound so its checkbox shows the data again.
                selectedPair?.let { pair ->
                    if (pair.first.isSelected == pair.second) {
                        openSelectAdapter.notifyItemChanged(openSelectAdapter.getItemPosition(pair.first))
                    }
                }
            }
        }

        viewModel.premiumDetailLiveData.observe(viewLifecycleOwner) {
            // Price followed directly by the unit text from the ViewModel.
            binding.openSubTitleTv.text = "${it.price}${viewModel.priceUnitText}"
        }

        viewModel.discountInfo.observe(viewLifecycleOwner) {
            if (it != null) {
                PremiumCouponFragment.show(requireActivity())
            }
        }

        viewModel.featureCalculation.observe(viewLifecycleOwner) {
            updateSelectCouponView()
        }

        viewModel.addUserResult.observe(viewLifecycleOwner) {
            if (it != null) {
                PremiumOpenResultFragment.show(requireActivity(), it.result)
            }
        }
    }

    /**
     * 刷新优惠信息文案
     */
    private fun updateSelectCouponView() {
        // With no bookUsers value, nothing is redrawn, including the button state.
        val selectedList = viewModel.bookUsers.value ?: return
        val selectedCount = selectedList.count { it.isSelected }
        val calculation = viewModel.featureCalculation.value

        // MIN_VALUE means no active combo. A remainUserNumInCombo of -1 shows "combo active", and
        // 0 or more shows the remaining count.
        var comboRemainCount = Integer.MIN_VALUE
        var couponEndTime = ""
        if (calculation != null) {
            comboRemainCount = calculation.comboInfo?.takeIf { it.isComboActive == true }?.remainUserNumInCombo ?: comboRemainCount
            // useEndTime is read as epoch milliseconds in a string and formatted as yyyy.M.d. If
            // parsing fails, the error is logged and the empty result leaves out the coupon text.
            calculation.freeCouponInfo?.takeIf { it.hasFreeCoupon == true }?.useEndTime?.let {
                couponEndTime = try {
                    val calendar = Calendar.getInstance()
                    calendar.timeInMillis = it.toLong()
                    DateUtil.formatDate(calendar.time, "yyyy.M.d")
                } catch (th: Throwable) {
                    LogHelper.logCaught("神象云账本", "suicloud", "PermissionOpenSelectFragment", th)
                    ""
                }
            }
        }

        val head = "已选${selectedCount}人"
        var tail = ""
        // The coupon date takes precedence over combo info. For example, comboRemainCount 3 with
        // no coupon gives "，套餐可用3人".
        when {
            couponEndTime.isNotEmpty() -> tail = "，${couponEndTime}前免费使用"
            comboRemainCount == -1 -> tail = "，套餐生效中"
            comboRemainCount >= 0 -> tail = "，套餐可用${comboRemainCount}人"
            else -> Unit
        }
        val spanStr = SpannableString(head + tail)
        // Colours only the count digits. For "已选12人" (length 5), the span covers indices 2 up to 4
        // exclusive, which is "12".
        spanStr.setSpan(
            ForegroundColorSpan(Color.parseColor("#EBA05E")),
            2,
            head.length - 1,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.submitTipTv.text = spanStr

        // When the tail is present, both the tip text and the "more" link lead to loadCoupons; the
        // listeners are bound again on every refresh.
        if (tail.isNotEmpty()) {
            binding.tipMoreTv.visibility = View.VISIBLE
            binding.tipMoreTv.setOnClickListener { binding.submitTipTv.performClick() }

            binding.submitTipTv.bindClick {
                EventTracker6.logClickEvent("增值功能权限引导_选择开通人员浮层_优惠说明入口")
                viewModel.loadCoupons()
            }
        } else {
            binding.tipMoreTv.visibility = View.GONE
        }

        // 是否允许提交
        binding.submitBtn.isEnabled = selectedCount > 0

        // 按钮文案
        calculation?.expendDailyAmount?.let { amount ->
            runCatching {
                // toInt truncates the daily amount. The text changes only when calculation has an
                // expendDailyAmount, and runCatching discards any failure.
                binding.submitBtn.text = if (selectedCount == 0) "确认开通" else "共${amount.toInt()}贝/天，确认开通"
            }
        }
    }

    companion object {

        /**
         * Slides in from the bottom on enter and on pop-enter, and replaces the content of
         * dialogContentLy. It is added to the back stack so back removes it.
         */
        fun open(activity: FragmentActivity) {
            val fragment = PremiumOpenSelectFragment()
            activity.supportFragmentManager.beginTransaction()
                .setCustomAnimations(
                    BaseR.anim.slide_in_from_bottom,
                    0,
                    BaseR.anim.slide_in_from_bottom,
                    0
                )
                .replace(R.id.dialogContentLy, fragment)
                .addToBackStack(null).commit()
        }
    }
}
