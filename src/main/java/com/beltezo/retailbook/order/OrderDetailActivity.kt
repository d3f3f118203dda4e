/*
 * Shows one order passed in the launch intent and hands it to OrderDetailVM. The view model
 * publishes the loaded detail, which fills a list and a bottom bar of delete and refund buttons.
 * The order's type, validated in onCreate, picks the title and tracking events. Bar buttons are
 * set from the order's status, then narrowed by the current role's permissions, then collapsed.
 * Delete and refund both go through a confirmation dialog before calling the view model, and a
 * non-null delete result closes the screen.
 */
package com.beltezo.retailbook.order

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.bizbook.databinding.OrderDetailActivityBinding
import com.beltezo.data.bean.Order
import com.beltezo.data.bean.RetailRoleConfig
import com.beltezo.helper.BizBookHelper
import unnamed.BizInputDialogs
import unnamed.CollectionUtils
import unnamed.EventTracker2
import unnamed.RetailOrderDetail
import unnamed.ToastUtil
import io.reactivex.disposables.Disposable
import unnamed.click

class OrderDetailActivity : BaseToolBarActivity() {

    companion object {

        /**
         * Returns true for the three handled types even when context is null and nothing is
         * launched, and returns false without launching for any other type.
         */
        fun start(context: Context?, order: Order): Boolean {
            // 2: 销售单, 3: 进货单, 4: 充值详情
            if (order.orderType in arrayOf(3, 2, 4)) {
                context?.let {
                    Intent(it, OrderDetailActivity::class.java).apply {
                        // This key must match the one read back in orderLazy.
                        putExtra("extra.order", order)
                    }.also(it::startActivity)
                }
                return true
            }
            return false
        }
    }

    private lateinit var binding: OrderDetailActivityBinding

    private val viewModelLazy = ViewModelUtil.activityViewModel(this, OrderDetailVM::class)

    private val orderLazy = lazy {
        // A missing extra yields a default Order, which onCreate rejects only when its orderNumber
        // is empty.
        intent.getParcelableExtra<Order>("extra.order") ?: Order()
    }

    private val order: Order
        get() = orderLazy.value

    private val viewModel: OrderDetailVM
        get() = viewModelLazy.value

    private val adapter = OrderDetailAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = OrderDetailActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Finishing here comes before any observer is registered or any view model call is made.
        if (order.orderNumber.isEmpty()) {
            finish()
            return
        }
        // Any type other than 2, 3 or 4 also finishes, which repeats start's check for intents
        // built elsewhere.
        when(order.orderType) {
            2 -> {
                EventTracker2.logView("零售_销售单详情_浏览")
                setBackTitle2("销售单详情")
            }
            3 -> {
                EventTracker2.logView("零售_进货单详情_浏览")
                setBackTitle2("进货单详情")
            }
            4 -> {
                if (BizBookHelper.isBeautyBook()) {
                    EventTracker2.logView("美业账本_会员管理_充值详情_浏览")
                } else if (BizBookHelper.isRetailBook()) {
                    EventTracker2.logView("零售_会员管理_充值详情_浏览")
                }
                setBackTitle2("充值详情")
            }
            else -> {
                finish()
                return
            }
        }
        // The list and observers are set up before the view model receives the order.
        initRecyclerView()
        observeViewModel()
        viewModel.bindOrder(order)
    }

    private fun initRecyclerView() {
        binding.emptyView.visibility = View.GONE
        binding.dataRv.apply {
            addItemDecoration(this@OrderDetailActivity.adapter.getItemDecoration(this@OrderDetailActivity))
            adapter = this@OrderDetailActivity.adapter
        }
    }

    private fun observeViewModel() {
        // Each non-null emission refreshes the list and rebuilds the bottom buttons from scratch.
        viewModel.orderData.observe(this, {
            if (it == null) return@observe
            adapter.setOrder(it)
            if (it.isDeletable || !it.isCompleted) {
                binding.bottomCl.root.visibility = View.VISIBLE
            }
            bindBottomButtons(it)
        })
        // Any non-null result is treated as a successful forced delete: the screen shows a toast
        // and closes.
        viewModel.deleteResult.observe(this, Observer {
            if (it != null) {
                ToastUtil.show("强制删除成功，库存已更新")
                finish()
            }
        })
        viewModel.message.observe(this) {
            if (it == null) return@observe
            ToastUtil.show(it)
        }
    }

    /**
     * Runs in three passes, where each pass can only hide what the previous one showed, except the
     * final step that promotes the small delete button.
     */
    private fun bindBottomButtons(orderDetail: RetailOrderDetail) {
        val bottomBinding = binding.bottomCl
        bottomBinding.root.visibility = View.VISIBLE
        // Type 3 gets the return label, and other types get refund or refund-and-return depending
        // on whether transList is empty.
        bottomBinding.refundBtn.text = if (orderDetail.orderType == 3) {
            "退货"
        } else {
            if (CollectionUtils.isEmpty(orderDetail.transList)) "退款" else "退款退货"
        }

        // 状态先设置初始值，后面会做权限配置
        when {
            // Status 3 hides all three buttons.
            orderDetail.status == 3 -> {
                bottomBinding.delBtn.visibility = View.GONE
                bottomBinding.smallDelBtn.visibility = View.GONE
                bottomBinding.refundBtn.visibility = View.GONE
            }
            // Completed orders offer only the large delete button.
            orderDetail.isCompleted -> {
                bottomBinding.delBtn.visibility = View.VISIBLE
                bottomBinding.smallDelBtn.visibility = View.GONE
                bottomBinding.refundBtn.visibility = View.GONE
            }
            else -> {
                bottomBinding.delBtn.visibility = View.GONE
                // For other orders, refund is shown, and the small delete button appears beside it
                // only when the order is deletable.
                bottomBinding.smallDelBtn.visibility = if (orderDetail.isDeletable) View.VISIBLE else View.GONE
                bottomBinding.refundBtn.visibility = View.VISIBLE
            }
        }
        // 权限下放
        val roleConfig = BizBookHelper.refreshRoleConfig()
        // A RetailRoleConfig only restricts types 2 and 3, and type 4 keeps its initial buttons.
        // Any other config only applies canManageVip to type 4.
        if (roleConfig is RetailRoleConfig) {
            if (orderDetail.orderType == 2) {
                if (!roleConfig.canRefundSellOrder) {
                    bottomBinding.refundBtn.visibility = View.GONE
                }
                if (!roleConfig.canDeleteSellOrder) {
                    bottomBinding.delBtn.visibility = View.GONE
                    bottomBinding.smallDelBtn.visibility = View.GONE
                }
            } else if (orderDetail.orderType == 3) {
                if (!roleConfig.canRefundPurchaseOrder) {
                    bottomBinding.refundBtn.visibility = View.GONE
                }
                if (!roleConfig.canDeletePurchaseOrder) {
                    bottomBinding.delBtn.visibility = View.GONE
                    bottomBinding.smallDelBtn.visibility = View.GONE
                }
            }
        } else {
            // 只给会员相关权限，屏蔽所有按钮
            if (orderDetail.orderType == 4) {
                if (!roleConfig.canManageVip) {
                    bottomBinding.refundBtn.visibility = View.GONE
                    bottomBinding.delBtn.visibility = View.GONE
                    bottomBinding.smallDelBtn.visibility = View.GONE
                }
            }
        }

        // When refund is hidden, a visible small delete button is swapped for the large one. For
        // example, an unfinished deletable sale with canRefundSellOrder false ends with only
        // delBtn shown. When all three are hidden, the whole bar is hidden.
        if (bottomBinding.refundBtn.visibility != View.VISIBLE) {
            if (bottomBinding.smallDelBtn.visibility == View.VISIBLE) {
                bottomBinding.delBtn.visibility = View.VISIBLE
                bottomBinding.smallDelBtn.visibility = View.GONE
            } else if (bottomBinding.refundBtn.visibility != View.VISIBLE
                && bottomBinding.delBtn.visibility != View.VISIBLE
                && bottomBinding.smallDelBtn.visibility != View.VISIBLE) {
                bottomBinding.root.visibility = View.GONE
            }
        }

        // Listeners are replaced on every emission, so they act on the latest detail.
        bottomBinding.smallDelBtn.click {
            confirmDelete(orderDetail)
        }

        bottomBinding.delBtn.click {
            confirmDelete(orderDetail)
        }

        bottomBinding.refundBtn.click {
            confirmRefund(orderDetail)
        }
    }

    private fun confirmRefund(data: RetailOrderDetail) {
        // Only top-up records log a click event here.
        if (data.orderType == 4) {
            if (BizBookHelper.isBeautyBook()) {
                EventTracker2.logClickEvent("美业账本_会员管理_充值详情_退款")
            } else if (BizBookHelper.isRetailBook()) {
                EventTracker2.logClickEvent("零售_会员管理_充值详情_退款")
            }
        }
        // Uses the same label rule as the bottom button, for both the dialog text and the confirm
        // button.
        val funcName = if (data.orderType == 3) "退货" else if (CollectionUtils.isEmpty(data.transList)) "退款" else "退款退货"
        val text = "确定要操作${funcName}吗？"
        BizInputDialogs.showConfirmDialog(this, text, "操作后不可撤回", funcName) {
            viewModel.refundOrder(data)
        }
    }

    private fun confirmDelete(data: RetailOrderDetail) {
        // Uses the intent order's type rather than data.orderType. Type 4 picks a tag without
        // logging a view, and other types pass a null tag.
        val tagNamePrefix = if (order.orderType == 2) {
            EventTracker2.logView("零售_销售单详情_删除弹窗")
            "零售_销售单详情_删除确认"
        } else if (order.orderType == 3) {
            EventTracker2.logView("零售_进货单详情_删除弹窗")
            "零售_进货单详情_删除确认"
        } else if (order.orderType == 4) {
            if (BizBookHelper.isBeautyBook()) {
                "美业账本_会员管理_充值详情_删除"
            } else {
                "零售_会员管理_充值详情_删除"
            }
        } else {
            null
        }
        BizInputDialogs.showDeleteConfirmDialog(this, "确定强制删除此单据?", null,
            tagNamePrefix) {
            // The outcome arrives through the deleteResult and message observers.
            viewModel.deleteOrder2(data)
        }
    }
}
