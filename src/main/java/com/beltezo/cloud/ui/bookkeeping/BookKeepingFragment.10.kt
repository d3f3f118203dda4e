package com.beltezo.cloud.ui.bookkeeping

import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import com.beltezo.cloud.R
import com.beltezo.cloud.data.TradeType
import com.beltezo.cloud.databinding.CloudBookAddCheckoutTransFragmentBinding
import com.beltezo.cloud.databinding.TransAccountTransferLayoutBinding
import com.beltezo.cloud.manager.CloudBookConfigManager
import unnamed.dipToPx
import unnamed.GroupedEventReceiver

class BookKeepingFragment : BaseBookKeepingFragment(), GroupedEventReceiver {

    internal lateinit var binding: CloudBookAddCheckoutTransFragmentBinding


    private lateinit var stubBinding: TransAccountTransferLayoutBinding


    //记录当前记账页面的交易类型
    private var _tradeType: String? = null




    override fun hideSoftInput() {
        super.hideSoftInput()
        binding.memoEt?.hint = "..."
        binding.saveLy?.visibility = View.VISIBLE
        setViewSelected(binding.templateItemLy, false)
        setViewSelected(binding.memoLy, false)
    }



    /**
     * A null view is ignored. Only memoLy and templateItemLy also switch their field's cursor.
     */
    private fun setViewSelected(v: View?, selected: Boolean) {
        v?.apply {
            isSelected = selected
            when (id) {
                R.id.memoLy -> {
                    binding.memoEt.isCursorVisible = selected
                }
                R.id.templateItemLy -> {
                    binding.templateNameEt.isCursorVisible = selected
                }
            }
        }
    }


    override fun onAmountChanged(amount: String) {
        // In share mode only shareViewModel is updated, and globalViewModel is not changed.
        if (bookKeepingViewModel.isShareMode()) {
            shareViewModel.updateAmount(amount)
        } else {
            // Balance entries use their own amount fields, so the regular amount is left alone. A
            // null _tradeType goes to the regular field.
            if(_tradeType == TradeType.BALANCE.value) {
                globalViewModel.inputState.balanceAmount.value = amount
            } else {
                globalViewModel.inputState.amount.value = amount
            }
        }
    }



    private fun saveBookConfig(categoryId: String?, categoryType: Int) {
        // A null categoryId is stored as an empty string.
        CloudBookConfigManager.putChangeConfig(_tradeType, categoryId ?: "", categoryType)
    }

    override fun getGroup(): String {
        return ""
    }

    override fun onDetailChanged(detail: String) {
        if (bookKeepingViewModel.isShareMode()) {
            shareViewModel.updateDetail(detail)
        } else {
            if(_tradeType == TradeType.BALANCE.value) {
                globalViewModel.inputState.balanceDetail.value = detail
            } else {
                globalViewModel.inputState.detail.value = detail
            }
        }
    }


    /**
     * 调整布局
     */
    private fun adjustStubLayout() {
        // The size check below touches stubBinding, and reading a lateinit property before it is
        // assigned throws, so this exits until the stub is bound.
        if (!this::stubBinding.isInitialized) return
        // Resetting both labels to 16sp first means they are measured at full size, not at a size
        // left over from an earlier call.
        stubBinding.fromAccountTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        stubBinding.toAccountTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        val fromAccountTvWidth = stubBinding.fromAccountTv.paint.measureText(stubBinding.fromAccountTv.text.toString())
        val toAccountTvWidth = stubBinding.toAccountTv.paint.measureText(stubBinding.toAccountTv.text.toString())
        // A label counts as long when its text at 16sp is wider than the view's current width.
        val isFromLong = fromAccountTvWidth > stubBinding.fromAccountTv.width
        val isToLong = toAccountTvWidth > stubBinding.toAccountTv.width
        // Both long: both drop to 12sp with 6dp top margins, and the container grows to 68dp.
        if (isFromLong && isToLong) {
            stubBinding.fromAccountTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            stubBinding.toAccountTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            (stubBinding.fromAccountTv.layoutParams as LinearLayout.LayoutParams).setMargins(
                0,
                mContext.dipToPx(6f),
                0,
                0
            )
            (stubBinding.toAccountTv.layoutParams as LinearLayout.LayoutParams).setMargins(
                0,
                mContext.dipToPx(6f),
                0,
                0
            )
            stubBinding.container.layoutParams.height =
                mContext.dipToPx(68f)

        } else if (isFromLong) {
            stubBinding.fromAccountTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            stubBinding.toAccountTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            (stubBinding.fromAccountTv.layoutParams as LinearLayout.LayoutParams).setMargins(
                0,
                mContext.dipToPx(6f),
                0,
                0
            )
            (stubBinding.toAccountTv.layoutParams as LinearLayout.LayoutParams).setMargins(
                0,
                mContext.dipToPx(8f),
                0,
                0
            )
            stubBinding.container.layoutParams.height =
                mContext.dipToPx(68f)

        } else if (isToLong) {
            stubBinding.fromAccountTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            stubBinding.toAccountTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            (stubBinding.fromAccountTv.layoutParams as LinearLayout.LayoutParams).setMargins(
                0,
                mContext.dipToPx(8f),
                0,
                0
            )
            (stubBinding.toAccountTv.layoutParams as LinearLayout.LayoutParams).setMargins(
                0,
                mContext.dipToPx(6f),
                0,
                0
            )
            stubBinding.container.layoutParams.height =
                mContext.dipToPx(68f)

        } else {
            stubBinding.fromAccountTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            stubBinding.toAccountTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            (stubBinding.fromAccountTv.layoutParams as LinearLayout.LayoutParams).setMargins(
                0,
                mContext.dipToPx(4f),
                0,
                0
            )
            (stubBinding.toAccountTv.layoutParams as LinearLayout.LayoutParams).setMargins(
                0,
                mContext.dipToPx(4f),
                0,
                0
            )
            stubBinding.container.layoutParams.height =
                mContext.dipToPx(56f)
        }
        // The margins and height were changed on the existing layoutParams objects, so a layout
        // pass is requested to apply them.
        stubBinding.container.requestLayout()
    }

}
