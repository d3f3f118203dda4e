/*
 * Shows one transaction passed in as an Order and lets the user refund, edit or delete it.
 * onCreate first fills the view model's trans LiveData from the Order so the screen can draw at
 * once, then asks the view model to query the record by order number. Every change of trans
 * redraws the screen through onTransLoaded, and a null value there closes the screen as a finished
 * delete. The view model's message LiveData drives one reused progress dialog, and its error
 * LiveData is shown as toasts.
 */
package com.beltezo.bizbook

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.beltezo.api.BizTransApi
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.bizbook.checkout.CheckoutActivity
import com.beltezo.bizbook.databinding.VoucherActivityBinding
import com.beltezo.data.bean.Order
import com.beltezo.helper.BizBookHelper
import com.beltezo.widget.toolbar.SuiToolbar
import unnamed.DateUtil
import unnamed.EventTracker6
import unnamed.ProgressDialog2
import unnamed.TextContentDialog
import unnamed.ToastUtils
import unnamed.onClick
import unnamed.toPlainString

/**
 * @Description 交易凭证
 */
class VoucherActivity : BaseToolBarActivity() {

    companion object {
        /**
         * The extra key must match the one read in onCreate, which unwraps it with !!, so starting
         * this screen any other way throws.
         */
        fun start(context: Context, order: Order) {
            Intent(context, VoucherActivity::class.java).apply {
                putExtra("extra.order", order)
            }.also { context.startActivity(it) }
        }
    }

    private lateinit var binding: VoucherActivityBinding

    /**
     * The provider is held in a Lazy and used through by, so the view model is fetched on first
     * use, after the activity exists, not at construction.
     */
    private val viewModelLazy = lazy { ViewModelProvider(this)[VoucherViewModel::class.java] }
    private val viewModel: VoucherViewModel by viewModelLazy

    /**
     * Kept so later messages can update the open dialog instead of stacking new ones.
     */
    private var loadingDialog: ProgressDialog2? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = VoucherActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Listeners and observers need binding, so they must run after the inflate above.
        bindClickListeners()
        observeViewModel()
        val order = intent.getParcelableExtra<Order>("extra.order")!!
        // Fields that toTrans does not copy keep the Trans defaults until the query result
        // replaces this value.
        viewModel.trans.value = order.toTrans()
        viewModel.queryTrans(order.orderNumber)
    }

    override fun styleToolbar(toolbar: SuiToolbar?) {
        super.styleToolbar(toolbar)
        toolbar?.setBackgroundColor(ContextCompat.getColor(this, com.beltezo.widget.R.color.color_surface))
        toolbar?.setTextAndIconColor(ContextCompat.getColor(this, com.beltezo.widget.R.color.color_on_surface_312C2C))
    }

    private fun observeViewModel() {
        viewModel.trans.observe(this, ::onTransLoaded)
        viewModel.errorLiveData.observe(this, ::showError)
        viewModel.messageLiveData.observe(this, ::showLoading)
    }

    /**
     * Rules run in order and later ones only hide views. For example, a non-bookkeeping entry with
     * status 1, canRefund false and a non-empty account ends with the refund button INVISIBLE and
     * manualLl GONE. A bookkeeping entry with the same values ends with the refund button GONE and
     * manualLl shown only if the role allows bookkeeping.
     */
    private fun onTransLoaded(trans: BizTransApi.Trans?) {
        if (null == trans) {
            ToastUtils.show("删除成功")
            finish()
            return
        }
        if (trans.isBookkeeping) {
            setBackTitle2("流水详情")
        } else {
            setBackTitle2("交易凭证")
        }
        binding.amountTv.text = trans.amount.toPlainString()
        binding.accountItem.setContent(trans.account)
        binding.timeItem.setContent(DateUtil.formatDate(trans.date, "yyyy年MM月dd日 HH:mm"))
        binding.accountItem.visibility = View.VISIBLE
        binding.refundBtn.visibility = if (!trans.isBookkeeping) View.VISIBLE else View.GONE
        binding.manualLl.visibility = if (trans.isBookkeeping) View.VISIBLE else View.GONE
        if (!trans.trader.isNullOrBlank()) {
            if (trans.isBookkeeping) {
                binding.traderItem.label = "记账人"
            } else {
                if (BizBookHelper.isMemberBook()) {
                    binding.traderItem.label = "收款人"
                } else {
                    binding.traderItem.label = "开单人"
                }
            }
            binding.traderItem.setContent(trans.trader)
            binding.traderItem.visibility = View.VISIBLE
        }
        if (!trans.refunder.isNullOrBlank()) {
            binding.refunderItem.setContent(trans.refunder)
            binding.refunderItem.visibility = View.VISIBLE
        }
        binding.statusItem.setContent(trans.statusDesc)
        // Any status other than 1 removes both action areas, whatever the entry type.
        if (trans.status != 1) {
            binding.refundBtn.visibility = View.GONE
            binding.manualLl.visibility = View.GONE
        }
        // INVISIBLE keeps the button's space and is applied only while the button is still
        // visible, so an earlier GONE is not undone.
        if (!trans.canRefund && binding.refundBtn.visibility == View.VISIBLE) {
            binding.refundBtn.visibility = View.INVISIBLE
        }
        if (!BizBookHelper.refreshRoleConfig().canBookkeeping) {
            binding.manualLl.visibility = View.GONE
        }
        // An empty account overrides every earlier choice. The page view is logged only when an
        // account is present.
        if (trans.account.isEmpty()) {
            // 没有交易账户
            binding.accountItem.visibility = View.GONE
            binding.refundBtn.visibility = View.GONE
            binding.manualLl.visibility = View.GONE
        } else {
            if (BizBookHelper.isBeautyBook()) {
                EventTracker6.logView("美业账本_交易凭证")
            } else {
                if (trans.isBookkeeping) {
                    EventTracker6.logView("收钱账本_流水详情")
                } else {
                    EventTracker6.logView("收钱账本_交易凭证")
                }
            }
        }
        // This must stay last so the shadow follows the refund button's final visibility.
        binding.shadow.visibility = binding.refundBtn.visibility
    }

    /**
     * orderId is taken from orderNumber, and the other five copied fields keep their names.
     */
    private fun Order.toTrans(): BizTransApi.Trans {
        return BizTransApi.Trans().apply {
            orderId = orderNumber
            orderName = this@toTrans.orderName
            status = this@toTrans.status
            statusDesc = this@toTrans.statusDesc
            amount = this@toTrans.amount
            date = this@toTrans.date
        }
    }

    private fun showError(error: String?) {
        error ?: return
        ToastUtils.show(error)
    }

    /**
     * A null or empty message closes the dialog without clearing the reference. The next message
     * then finds it not showing and creates a new one.
     */
    private fun showLoading(message: String?) {
        if (message.isNullOrEmpty()) {
            loadingDialog?.dismiss()
        } else {
            val dialog = loadingDialog
            if (null != dialog && dialog.isShowing) {
                dialog.setMessage(message)
            } else {
                loadingDialog = ProgressDialog2.createWithMessage(this, message)
            }
        }
    }

    private fun bindClickListeners() {

        binding.refundBtn.onClick {
            if (BizBookHelper.isBeautyBook()) {
                EventTracker6.logClickEvent("美业账本_交易凭证_申请退款")
            } else {
                EventTracker6.logClickEvent("收钱账本_交易凭证_申请退款")
            }
            TextContentDialog.TextContentDialogBuilder(mContext)
                .setTitle(getString(R.string.voucher_refund_tips))
                .setContent(getString(R.string.voucher_refund_msg))
                .setPositiveButton(getString(com.beltezo.trans.R.string.trans_common_res_id_615)) { _, _ ->
                    EventTracker6.logClickEvent("收钱账本_交易凭证_申请退款_退款")
                    // Sent only after the user confirms in the dialog.
                    viewModel.refund()
                }
                .setNegativeButton(com.zenlanix.lib.base.R.string.action_cancel) { _, _ ->
                    EventTracker6.logClickEvent("收钱账本_交易凭证_申请退款_取消")
                }.show()
        }

        binding.editBtn.onClick {
            EventTracker6.logClickEvent("收钱账本_流水详情_编辑")
            // This relies on trans holding a value, which onCreate sets before any click can
            // happen.
            val t = viewModel.trans.value!!
            CheckoutActivity.start(this, t)
        }

        binding.deleteTv.onClick {
            EventTracker6.logClickEvent("收钱账本_流水详情_删除")
            val content = "确定要删除此流水吗？"
            TextContentDialog.TextContentDialogBuilder(mContext)
                .setTitle(getString(com.beltezo.trans.R.string.trans_common_res_id_2))
                .setContent(content)
                .setPositiveButton(getString(com.zenlanix.lib.base.R.string.action_delete)) { _, _ ->
                    viewModel.delete()
                }
                .setNegativeButton(com.zenlanix.lib.base.R.string.action_cancel, null)
                .createDialog()
                .show()
        }
    }
}
