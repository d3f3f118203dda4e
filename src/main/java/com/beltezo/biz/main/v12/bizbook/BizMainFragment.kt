/*
 * Shows a business book's home screen as one RecyclerView list, fed by the LiveData streams of
 * BizMainVM, with pull-to-refresh, paging at the list end and a bottom ad card. onCreateView
 * inflates the binding, then onActivityCreated wires the adapter, listeners and observers, so the
 * binding must exist before those run. Each stream is pushed into the one shared BizOrderAdapter
 * through its own setter. Tapping an order opens either a retail order detail or a voucher screen,
 * depending on the book type.
 */
package com.beltezo.biz.main.v12.bizbook

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.beltezo.base.mvvm.fragmentViewModel
import com.beltezo.base.ui.BaseFragment
import com.beltezo.biz.setting.SettingActivityV12
import com.beltezo.bizbook.VoucherActivity
import com.beltezo.bizbook.trans.BizOrderAdapter
import com.beltezo.data.bean.Order
import com.beltezo.databinding.FragmentBizMainBinding
import com.beltezo.ext.view.addOnReachEndListener
import com.beltezo.helper.BizBookHelper
import com.beltezo.helper.BottomBoardAdHelper
import com.beltezo.retailbook.order.OrderDetailActivity
import com.beltezo.vendor.router.MRouter
import com.beltezo.widget.EmptyOrErrorLayoutV12
import unnamed.AccountBookManager
import unnamed.AccountBookUtils
import unnamed.EventTracker6
import unnamed.ToastUtils

/**
 * V12风格的首页
 */
class BizMainFragment : BaseFragment() {
    lateinit var binding: FragmentBizMainBinding

    private val viewModel by fragmentViewModel(BizMainVM::class)

    private val adapter = BizOrderAdapter()

    private val bottomBoardAdHelper by lazy { BottomBoardAdHelper() }

    override fun onToggled(changed: Boolean) {
        super.onToggled(changed)
        // Only the first adapter row is redrawn when the toggle changes.
        adapter.notifyItemChanged(0)
    }

    private fun goToSettings() {
        // The settings route depends on the current book flag, so cloud books go through the
        // router and other books open SettingActivityV12.
        if (AccountBookUtils.isCurrentBookFlag()) {
            MRouter.get().build("/cloudbook/cloud_setting").navigation()
        } else {
            startActivityOf(SettingActivityV12::class.java)
        }

        // 埋点
        EventTracker6.logClickEvent(EventTracker6.prefixWithBookName("_首页_去设置"))
    }

    private fun loadBottomAd() {
        // Nothing loads while the fragment is detached. When the ad arrives, it is handed to the
        // adapter as a card.
        activity?.let {
            bottomBoardAdHelper.loadMainAd(it) { ad ->
                adapter.setAdCard(ad)
            }
        }
    }

    private fun setListeners() {
        val mainRv = binding.mainRv
        // Scrolling to the bottom asks the view model to advance its cursor, which is how more
        // orders are paged in.
        mainRv.addOnReachEndListener {
            viewModel.updateCursor()
        }

        adapter.setOnItemClickListener { item ->
            val order = item.tag as? Order ?: return@setOnItemClickListener
            val helper = BizBookHelper

            // For retail books, the detail screen is tried first. If start returns true, the tap
            // is logged and handled, and orderType 2 is logged as a sales order while any other
            // value counts as a purchase order. If start returns false, the code falls through to
            // the voucher screen.
            if (helper.isRetailBook() && OrderDetailActivity.start(context, order)) {
                val name = if (order.orderType == 2) "销售单" else "进货单"
                EventTracker6.logClickWithExtra("零售_首页_流水", name)
                return@setOnItemClickListener
            }

            if (helper.isBeautyBook()) {
                EventTracker6.logClickEvent("美业账本_下看板_今日流水")
            } else if (helper.isRetailBook()) {
                EventTracker6.logClickEvent("零售_首页_流水")
            }

            //其它情况进入 流水单据界面
            VoucherActivity.start(requireContext(), order)
        }

        // The empty state is chosen once, at setup, by book type. All three variants send their
        // button to goToSettings.
        adapter.setEmptyData(if (BizBookHelper.isRetailBook()) {
            EmptyOrErrorLayoutV12.EmptyTips("暂无流水", "您可以先设置您的店铺和商品信息", "去管店") {
                goToSettings()
            }
        } else if (BizBookHelper.isBeautyBook()) {
            EmptyOrErrorLayoutV12.EmptyTips("无记录", "您可以先导入店铺的服务项目~", "去设置") { goToSettings() }
        } else {
            EmptyOrErrorLayoutV12.EmptyTips("无记录", "快去设置店铺吧~", "去设置") { goToSettings() }
        })

        // A retry reloads data without the refresh flag and also asks for the ad again.
        adapter.setOnRetryListener {
            viewModel.loadData()
            // 重试一下
            loadBottomAd()
        }
        // Pull-to-refresh passes true. The spinner is closed later by the loadFinished observer.
        binding.refreshLy.setOnRefreshListener {
            viewModel.loadData(true)
        }
    }

    private fun observeViewModel() {
        viewModel.homeData.observe(viewLifecycleOwner) { data ->
            if (data == null) return@observe

            adapter.setHomeDataInfo(data)
        }
        // Unlike the other streams, a null value here is still passed to the adapter. Logging
        // happens only for non-null tips, split by whether creation was tried.
        viewModel.shortcutTips.observe(viewLifecycleOwner) {
            adapter.setShortcutTips(it)
            // 记录入口是否已添加的状态：埋点打辅数据使用
            val st = AccountBookManager.getInstance().getCurrentAccountBook().toIdNameJson()
            if (it != null && it.triedCreate) {
                EventTracker6.logViewWithExtra("首页_中部运营位_添加完成", st)
            } else if (it != null && !it.triedCreate) {
                EventTracker6.logViewWithExtra("首页_中部运营位_浏览", st)
            }
        }
        viewModel.retailStatistics.observe(viewLifecycleOwner) {
            if (it == null) return@observe
            adapter.setRetailStatistics(it)
        }

        viewModel.orderList.observe(viewLifecycleOwner) {
            if (it == null) return@observe

            adapter.setOrders(it)
        }

        viewModel.daySummaryList.observe(viewLifecycleOwner) {
            if (it == null) return@observe

            adapter.setExchangeRates(it)
        }

        viewModel.loadFinished.observe(viewLifecycleOwner) { result ->
            binding.refreshLy.finishRefresh(result)
            if (result) {
                ToastUtils.show("刷新成功")
            } else {
                ToastUtils.show("刷新失败，请重试")
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This runs after onCreateView, so binding and viewLifecycleOwner are ready. The adapter
        // is attached before any listener or observer feeds it.
        setupRecyclerView()
        setListeners()
        observeViewModel()
        BizBookHelper.resetState()
        EventTracker6.logView(EventTracker6.prefixWithBookName("_首页_浏览"))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentBizMainBinding.inflate(inflater, container, false)
        return binding.root
    }

    private fun setupRecyclerView() {
        binding.mainRv.let {
            it.adapter = adapter
            it.addItemDecoration(adapter.itemDecoration)
            it.layoutManager = LinearLayoutManager(requireContext())
        }
    }

    override fun onDestroy() {
        // The ad is released before super so the helper is cleaned up while the fragment still
        // exists.
        bottomBoardAdHelper.releaseAd()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // The bottom ad is requested again on every resume, not only the first time.
        loadBottomAd()
    }
}
