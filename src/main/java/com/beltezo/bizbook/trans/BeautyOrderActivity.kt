/*
 * Shows a scrollable list of orders with summaries and lets the user page through months. onCreate
 * inflates the binding, then initWidget links the pull header and footer to the toolbar images and
 * attaches the adapter, setListeners routes gestures to BeautyOrderVM, and observeViewModel pushes
 * its LiveData back into the adapter and the header and footer labels. Month changes go out
 * through the refresh layout and come back through nextYear and prevYear, which also end the pull
 * animations.
 */
package com.beltezo.bizbook.trans

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import com.zenlanix.lib.base.R
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.biz.theme.view.AccountMash
import com.beltezo.biz.theme.view.SkinImageView
import com.beltezo.bizbook.VoucherActivity
import com.beltezo.bizbook.checkout.CheckoutActivity
import com.beltezo.bizbook.databinding.BeautyOrderActivityBinding
import com.beltezo.data.bean.Order
import com.beltezo.ext.view.addOnReachEndListener
import com.beltezo.helper.BizBookHelper
import com.beltezo.widget.EmptyOrErrorLayoutV12
import unnamed.EventTracker2
import unnamed.dipToPx

class BeautyOrderActivity : BaseToolBarActivity() {

    private lateinit var binding: BeautyOrderActivityBinding
    /**
     * Scoped to this activity through ViewModelUtil, so the list's state is held by the view model
     * rather than by the views.
     */
    private val viewModel: BeautyOrderVM by ViewModelUtil.activityViewModel(this, BeautyOrderVM::class)

    /**
     * Created with the activity so the listeners and observers all act on the same instance that
     * initWidget attaches to the list.
     */
    private val adapter = BizOrderAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //布局初始化
        binding = BeautyOrderActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setBackTitle2("订单")
        EventTracker2.logViewEvent(EventTracker2.bookEventName("_订单"))

        initWidget()
        //设置各种回调
        setListeners()
        //监听ViewModel
        observeViewModel()
    }

    private fun initWidget() {
        val headerToolbarIv = findViewById<ImageView>(R.id.header_background)
        val accountMash = findViewById<AccountMash>(R.id.header_background_mash)
        val toolbarBg = findViewById<SkinImageView>(R.id.toolbar_background)
        binding.pullHeader.apply {
            headToolbarIv = headerToolbarIv
            this.accountMash = accountMash
        }
        binding.pullFooter.apply {
            headToolbarIv = headerToolbarIv
            this.toolbarBg = toolbarBg
        }
        //布局初始化
        val maxHeight = dipToPx(134f)
        // The returned scroll listener and the same 134dp maxHeight are both handed to the footer,
        // so the footer and the header binding share one height limit.
        val scrollListener = bindRecyclerHeader(maxHeight,binding.transRv,binding.transRv.adapter)
        binding.pullFooter.headerToolbarScrollListener = scrollListener
        binding.pullFooter.maxHeight = maxHeight

        adapter.setShowYear(true)
        // Only beauty and member books get this empty state with a button that opens checkout;
        // other books keep the adapter's default empty view.
        if(BizBookHelper.isBeautyBook() || BizBookHelper.isMemberBook()){
            adapter.setEmptyData(EmptyOrErrorLayoutV12.EmptyTips("无记录","订单将在收款后自动生成","去收款"){
                CheckoutActivity.start(this)
            })
        }
        binding.transRv.adapter = adapter
        binding.transRv.layoutManager = LinearLayoutManager(this)
        binding.transRv.addItemDecoration(adapter.itemDecoration)
    }

    private fun setListeners() {
        //加载更多
        binding.transRv.addOnReachEndListener {
            //des:已经是底部，通知分页加载一页数据
            viewModel.refreshEndTimeFromOrders()
        }
        //订单点击
        adapter.setOnItemClickListener {
            // Clicks on views whose tag is not an Order are ignored.
            val order = it.tag as? Order ?: return@setOnItemClickListener
            if (BizBookHelper.isBeautyBook()) EventTracker2.logClickEvent("美业账本_订单_今日流水")
            VoucherActivity.start(this,order)
        }
        //点击重试
        adapter.setOnRetryListener {
            viewModel.reload()
        }

        // Pulling down asks for the next month and pulling up for the previous one; each indicator
        // stays open until the matching nextYear or prevYear value arrives below.
        binding.refreshLayout.setOnRefreshListener { viewModel.nextMonth() }
        binding.refreshLayout.setOnLoadMoreListener { viewModel.previousMonth() }
    }

    private fun observeViewModel() {
        // Once a title is emitted, it replaces the fixed title set in onCreate.
        viewModel.title.observe(this) { setBackTitle2(it) }
        viewModel.summary.observe(this) { summary ->
            if (summary == null) return@observe
            adapter.setTransSummary(summary)
        }
        viewModel.orders.observe(this) { orders ->
            if (orders == null) return@observe
            adapter.setOrders(orders)
        }
        viewModel.daySummaries.observe(this) { rates ->
            if (rates == null) return@observe
            adapter.setExchangeRates(rates)
        }
        // The refresh is finished before the header is updated, and a null value here would throw
        // at the non-null assertion.
        viewModel.nextYear.observe(this) { headerTime ->
            binding.refreshLayout.finishRefresh()
            binding.pullHeader.apply {
                calendarTime = headerTime!!
                timeLabel = headerTime
            }
        }
        // Mirrors the header observer for the footer, ending load-more before setting its time.
        viewModel.prevYear.observe(this) { footerTime ->
            binding.refreshLayout.finishLoadMore()
            binding.pullFooter.apply {
                setCalendarTime(footerTime!!)
                timeLabel = footerTime
            }
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, BeautyOrderActivity::class.java)
            context.startActivity(intent)
        }
    }
}
