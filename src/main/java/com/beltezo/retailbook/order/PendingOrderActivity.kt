/*
 * Shows ten pending-order slots, letting the user park the current cart in an empty slot or
 * restore a parked order into an empty cart. A one-time cart snapshot picks the title and the
 * adapter mode, and the screen closes once the live cart differs from it. Adapter taps go to
 * PendingOrderVM, whose orders list refills the adapter and whose messages become toasts.
 */
package com.beltezo.retailbook.order

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.bizbook.databinding.PendingOrderActivityBinding
import com.beltezo.widget.toolbar.SuiToolbar
import unnamed.BizInputDialogs
import unnamed.dipToPx
import unnamed.ToastUtil

class PendingOrderActivity : BaseToolBarActivity() {

    private val adapter = PendingOrderAdapter()
    private val viewModel by ViewModelUtil.lazyViewModel(this, PendingOrderVM::class)
    private lateinit var binding: PendingOrderActivityBinding
    /**
     * Lazy, so its first read in onCreate fixes it to the cart as it was when the screen opened;
     * later cart changes are not seen here, and it may be null.
     */
    private val cart by lazy { viewModel.cartData.value }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, PendingOrderActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PendingOrderActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        //是否开启挂单模式，否则就开启恢复挂单模式
        setCenterTitle2(if (cart?.hasItems() == true) "挂单" else "恢复挂单")
        setupRecycler()
        setListener()
        observeViewModel()
    }

    private fun setupRecycler() {
        // Recover mode is on when the cart has items, which dims the restore button and makes
        // empty slots tappable for saving.
        adapter.setRecoverMode(cart?.hasItems() == true)
        binding.pendingOrderRv.adapter = adapter
        binding.pendingOrderRv.addItemDecoration(object :
            RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect, view: View,
                parent: RecyclerView, state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                // Every slot gets 4dp left, right and bottom; only the first also gets 4dp on top,
                // and the last gets 18dp at the bottom instead, e.g. with ten slots index 9 ends
                // with 18dp.
                val offset = (this@PendingOrderActivity).dipToPx(4f)
                val itemIndex = parent.getChildAdapterPosition(view)
                if (itemIndex == 0) {
                    outRect.top = offset
                }
                outRect.left = offset
                outRect.right = offset
                outRect.bottom = offset
                if (itemIndex == adapter.itemCount - 1) {
                    outRect.bottom = (this@PendingOrderActivity).dipToPx(18f)
                }
            }
        })
    }

    override fun styleToolbar(toolbar: SuiToolbar?) {
        super.styleToolbar(toolbar)
        toolbar?.setToolbarType(4)
    }

    private fun setListener() {
        adapter.setDeleteListener {
            viewModel.deleteOrder(it)
        }
        adapter.setRecoverListener {
            viewModel.recoverOrder(it)
        }
        adapter.setEmptyAddListener {
            // `it` is the tapped slot index; with no cart snapshot the tap does nothing.
            val cart = cart ?: return@setEmptyAddListener
            // The remark is capped at 15 characters, and confirming saves the snapshot cart with
            // that remark into the tapped slot.
            BizInputDialogs.showInputDialog(
                this,
                "确认挂单",
                "备注",
                editText = "",
                param = null,
                confirm = { remark, _ ->
                    viewModel.submitOrder(it, cart, remark)
                },
                onCancel = null,
                maxLength = 15
            )
        }
    }

    private fun observeViewModel() {
        viewModel.orders.observe(this) {
            adapter.setOrders(it)
        }
        viewModel.cartData.observe(this) {
            // The value replayed on subscribe is the snapshot itself and is ignored; any later
            // cart not equal to it closes the screen.
            if (it != cart) {
                finish()
            }
        }
        viewModel.message.observe(this) {
            ToastUtil.showToast12(it)
        }
    }

}
