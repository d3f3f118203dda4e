/*
 * Shows a paged list of one kind of retail order, taken from the "extra.type" argument, and passes
 * that kind to OrderListVM. The fragment copies each orders and statistics value from the view
 * model into its OrderAdapter. Scrolling to the end asks for the next page, and a search from the
 * host hands its keyword to the view model. Tapping an order opens its detail screen, or a voucher
 * screen when the detail screen does not start.
 */
package com.beltezo.retailbook.order

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseFragment
import com.beltezo.bizbook.VoucherActivity
import com.beltezo.bizbook.checkout.CheckoutActivity
import com.beltezo.bizbook.databinding.OrderListFragmentBinding
import com.beltezo.data.bean.RetailOrder
import com.beltezo.ext.view.addOnReachEndListener
import com.beltezo.helper.BizBookHelper
import com.beltezo.retailbook.PurchaseActivity
import com.beltezo.widget.EmptyOrErrorLayoutV12
import unnamed.EventTracker

class OrderListFragment : BaseFragment() {
    private val viewModel by ViewModelUtil.fragmentViewModel(this, OrderListVM::class)

    private lateinit var binding: OrderListFragmentBinding

    /**
     * Falls back to "both" when there are no arguments or no type key; newInstance is what stores
     * this key.
     */
    private val type by lazy { arguments?.getString("extra.type") ?: "both" }

    companion object {
        fun newInstance(type: String): OrderListFragment {
            return OrderListFragment().also { fragment ->
                fragment.arguments = Bundle().also {
                    it.putString("extra.type", type)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = OrderListFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initViews()
        setListener()
        observeData()
        // Runs after the observers are attached. For "both" with no search yet, the view model
        // only posts an empty list and sends no query.
        viewModel.setOrderType(type)
    }

    private fun initViews() {
        OrderAdapter().also { adapter ->
            binding.orderRv.adapter = adapter
            binding.orderRv.addItemDecoration(adapter.createItemDecoration(requireContext()))
            // Only "purchase" and "sale" get an empty-state hint with an action button; any other
            // type keeps the layout's default empty view.
            if (type == "purchase") {
                binding.errorLy.setEmpty(
                    EmptyOrErrorLayoutV12.EmptyTips(
                        "暂无记录",
                        "进货单将在进货后自动生成",
                        "去进货"
                    ) {
                        PurchaseActivity.start(mContext)
                        EventTracker.logEvent("零售_单据_进货单_去采购")
                    }
                )
            } else if (type == "sale") {
                binding.errorLy.setEmpty(
                    EmptyOrErrorLayoutV12.EmptyTips(
                        "暂无记录",
                        "销售单将在收款后自动生成",
                        "去收款"
                    ) {
                        CheckoutActivity.start(mContext)
                        EventTracker.logEvent("零售_单据_销售单_去收款")
                    }
                )
            }
            adapter.onItemClick = {
                (it as? RetailOrder)?.run {
                    // recharge order
                    if (status == 4) {
                        if (BizBookHelper.isBeautyBook()) {
                            EventTracker.logEvent("美业账本_会员管理_充值记录_点击记录")
                        } else if (BizBookHelper.isRetailBook()) {
                            EventTracker.logEvent("零售_会员管理_充值记录_点击记录")
                        }
                    }
                    // OrderDetailActivity.start reports whether it opened. When it returns false,
                    // the order is shown in VoucherActivity instead.
                    val isStart = OrderDetailActivity.start(context, this)
                    if (!isStart) {
                        VoucherActivity.start(requireContext(), this)
                    }
                }
            }
        }
    }

    fun search(keyword: String) {
        (binding.orderRv.adapter as OrderAdapter).byMonth = false
        // Sets the search's own empty text before querying, so a search with no hits does not show
        // the purchase or sale hint.
        binding.errorLy.showEmpty("无记录", "")
        viewModel.search(keyword)
        EventTracker.logEvent("零售_单据_确认搜索")
    }

    private fun setListener() {
        // On each reach-end, the view model uses the date of the last shown order as the next
        // cursor.
        binding.orderRv.addOnReachEndListener {
            viewModel.loadMore()
        }
    }

    private fun observeData() {
        viewModel.orders.observe(viewLifecycleOwner) {
            if (it == null) return@observe
            (binding.orderRv.adapter as OrderAdapter).orders = it
            // Shown only when the list is empty and the keyword is null or non-empty. For example,
            // keyword "" (set for "both" before any search) makes isEmpty() true, so the condition
            // is false and the view is GONE.
            binding.errorLy.visibility = if (it.isEmpty() && viewModel.keyword?.isEmpty() != true) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
        viewModel.statistics.observe(viewLifecycleOwner) {
            if (it == null) return@observe
            (binding.orderRv.adapter as OrderAdapter).amounts = it
        }
    }
}
