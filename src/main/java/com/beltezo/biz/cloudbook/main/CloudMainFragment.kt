/*
 * Shows the cloud account book home board: a RecyclerView fed by CloudMainVM, with a
 * pull-to-refresh layout and two stub views for the empty and network-error states. After the
 * binding is inflated, onActivityCreated sets up the list and its dividers, then subscribes to
 * app-wide events and to the view model's LiveData. Each board list from the view model replaces
 * the adapter's items and switches between the list and the empty view. A close event switches
 * between the list and the error view and also shows or hides the host activity's bottom bar. Most
 * reload triggers do nothing while AppKv reports isDemoAccBookMode2.
 */
package com.beltezo.biz.cloudbook.main

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenlanix.lib.base.R
import com.beltezo.base.mvvm.fragmentViewModel
import com.beltezo.base.ui.BaseFragment
import com.beltezo.biz.main.v12.MainActivityV12
import com.beltezo.biz.main.v12.bottomboard.HomePageAdapterV12
import com.beltezo.cloud.manager.CloudBookConfigManager
import com.beltezo.cloud.manager.StoreManager
import com.beltezo.data.kv.AppKv
import com.beltezo.databinding.FragmentCloudMainBinding
import com.beltezo.vendor.router.MRouter
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import unnamed.LocalCacheFlowItem
import unnamed.NetworkUtils2
import unnamed.ToastUtils
import unnamed.ViewClickBinder
import unnamed.observeEvents

/**
 * 账本首页（云端帐本）
 */
class CloudMainFragment: BaseFragment() {

    private lateinit var binding: FragmentCloudMainBinding
    private val viewModel by fragmentViewModel(CloudMainVM::class)
    /**
     * Created on first access, so it uses the context that is attached at that moment.
     */
    private val adapter by lazy { HomePageAdapterV12(context) }
    /**
     * These views are filled in on first use rather than in onCreateView, and isInitialized checks
     * guard every later access.
     */
    private lateinit var emptyView: View
    private lateinit var netErrorView: View
    private lateinit var tipContainerView: View

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentCloudMainBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The adapter is attached before the observers are registered, so the first emission of
        // boardItems already has a list to fill.
        initRecyclerView()
        setListener()
        observeViewModel()
    }

    fun initRecyclerView() {
        binding.mainRv.adapter = adapter
        binding.mainRv.layoutManager = LinearLayoutManager(context)
        binding.mainRv.addItemDecoration(
            HorizontalDividerItemDecoration.Builder(hostActivity)
                .drawableProvider { position, parent -> createDividerDrawable(position, parent) }
                .build()
        )
    }

    /**
     * Picks the divider drawn below the item at position. A following card of type 20 always gets
     * the 6dp line. Otherwise the current card's type decides: type 3 followed by type 5 gets the
     * plain line, type 24 falls to the 18-left-margin line, and a null item gets no divider.
     */
    private fun createDividerDrawable(position: Int, parent: RecyclerView): Drawable? {
        val itemCurrent = adapter.getItem(position)
        val itemNext = adapter.getItem(position + 1)
        return if (itemNext?.cardType == 20) {
            ContextCompat.getDrawable(
                hostActivity,
                R.drawable.recycler_line_divider_height_6dp_v12_daynight
            )
        } else {
            val drawable = when (itemCurrent?.cardType) {
                6, 11, 12, 14, 15
                 -> R.drawable.recycler_thick_color_divider_v12_daynight
                16
                 -> R.drawable.recycler_line_divider_height_6dp_v12_daynight
                18 -> R.drawable.recycler_line_divider_none_v12
                17, 19, 20, 21, 22, 23, 25, 26, 27, 28, 29, 30
                 -> R.drawable.recycler_thick_color_divider_v12_daynight
                3
                -> R.drawable.recycler_line_divider_v12_daynight
                null
                 -> R.drawable.recycler_line_divider_none_v12
                else -> R.drawable.recycler_line_divider_margin_left_18_v12_daynight
            }
            ContextCompat.getDrawable(hostActivity, drawable)
        }
    }

    fun setListener() {

        // 增、删、改流水等事件后重新加载数据
        observeEvents(
            "retail_purchase",
            "biz_book_order_change",
            "biz_trans_add",
            "biz_trans_edit",
            "biz_trans_refund",
            "trans_recovery_action",
            "biz_trans_delete",
            "account_delete",
            "trans_filter_delete",
            "on_shortcut_tips_close",
            "homePageFlowConfigUpdate",
            "try_to_pin_cur_book_shortcut",
        ) {
            // In demo book mode the data is not reloaded. Otherwise the reload passes the same
            // true flag that pull-to-refresh passes.
            if (AppKv.instance.isDemoAccBookMode2) {
                return@observeEvents
            }
            viewModel.loadData(true)
        }

        // 仪表盘模板有变更时刷新
        observeEvents("topBoardTemplateUpdate") {
            if (AppKv.instance.isDemoAccBookMode2) {
                return@observeEvents
            }
            viewModel.refreshMainTopBoard()
        }

        observeEvents("networkAvailable") {

            if (AppKv.instance.isDemoAccBookMode2) {
                return@observeEvents
            }
//          网络变化刷新数据
            val context = requireActivity()
            // refreshLy is GONE only while the empty view or the error view is showing, so a
            // returning network reloads data only from those states. A visible list is left as it
            // is.
            if (NetworkUtils2.isNetworkAvailable(context)) {
                if (binding.refreshLy.visibility == View.GONE) {
                    viewModel.loadData()
                }
                CloudBookConfigManager.loadPermissionConfigIfEmpty()
            }
        }

//      刷新布局
        binding.refreshLy.setOnRefreshListener {
            viewModel.loadData(true)
        }

//      流水上传完成后，在第二位插入本地缓存流水项
        observeEvents("trans_upload_finish") {
            // If a LocalCacheFlowItem already sits at index 1, the event is ignored, so repeated
            // upload events never stack copies there.
            if (adapter.getItem(1) is LocalCacheFlowItem) {
                return@observeEvents
            }
            val items = adapter.items
            // On an empty list the item goes in at index 0. Otherwise it is inserted after the
            // first card, for example [A, B] becomes [A, cache, B].
            if (items.isEmpty()) {
                items.add(LocalCacheFlowItem())
            } else if (items.size >= 1) {
                items.add(1, LocalCacheFlowItem())
            }
            adapter.notifyDataSetChanged()
        }
    }

    fun observeViewModel() {
        // Each change of the current book reloads the board, except in demo mode or when the book
        // value is null.
        StoreManager.getCurrentBookLiveData().observe(viewLifecycleOwner) {
            if (AppKv.instance.isDemoAccBookMode2) {
                return@observe
            }

            it ?: return@observe

            viewModel.loadData()
        }

        viewModel.boardItems.observe(viewLifecycleOwner) { list ->
            adapter.items = list
            // A ViewStub can inflate only once, so the empty view is inflated on the first
            // emission, even for a non-empty list. Later emissions only toggle its visibility.
            if (!this::emptyView.isInitialized) {
                emptyView = binding.noDataStub.inflate()
                emptyView.findViewById<View>(com.beltezo.R.id.add_widget)?.setOnClickListener {
                    openHomePageSetting()
                }
            }
            if (list.isEmpty()) {
                binding.refreshLy.visibility = View.GONE
                emptyView.visibility = View.VISIBLE
                binding.mainRv.visibility = View.GONE
            } else {
                binding.refreshLy.visibility = View.VISIBLE
                emptyView.visibility = View.GONE
                binding.mainRv.visibility = View.VISIBLE
            }
        }
        viewModel.refreshing.observe(viewLifecycleOwner) {
            // The emitted boolean is passed to finishRefresh as the outcome, and a false value
            // also shows the refresh-failed toast.
            binding.refreshLy.finishRefresh(it)
            if (!it) {
                ToastUtils.show("刷新失败，请重试")
            }
        }

        viewModel.refreshPosition.observe(viewLifecycleOwner) {
            // Redraws just the one card whose index the view model emitted.
            adapter.notifyItemChanged(it)
        }

        viewModel.closeEvent.observe(viewLifecycleOwner) {
            // The error stub is inflated on the first close event only.
            if (!this::netErrorView.isInitialized) {
                netErrorView = binding.netErrorStub.inflate()
            }
            // Only true switches to the error state, and null behaves like false. Both branches
            // cast the host to MainActivityV12, so any other host activity throws
            // ClassCastException.
            if (it == true) {
                binding.refreshLy.visibility = View.GONE
                netErrorView.visibility = View.VISIBLE
                binding.mainRv.visibility = View.GONE
                (activity as MainActivityV12).hideBottomBar()
                hideTipContainer()
            } else {
                binding.refreshLy.visibility = View.VISIBLE
                netErrorView.visibility = View.GONE
                binding.mainRv.visibility = View.VISIBLE
                (activity as MainActivityV12).showBottomBar()
            }
        }
    }

    private fun openHomePageSetting() {
        MRouter.get().build("/setting/home_page_setting").navigation(hostActivity)
    }

    /**
     * The tip container is found by id on first use. Each call replaces the text and rebinds the
     * click to the given action, and a null action makes the click do nothing. Visibility is not
     * changed here, so a container hidden by hideTipContainer stays hidden.
     */
    fun updateTipsContainerView(tipsText: String, action: (() -> Unit)?) {
        if (!this::tipContainerView.isInitialized) {
            tipContainerView = findView(com.beltezo.R.id.tip_container_ly)
        }
        tipContainerView.findViewById<TextView>(com.beltezo.R.id.tips_text_tv).text = tipsText
        ViewClickBinder.bindClick(tipContainerView) {
            action?.invoke()
        }
    }

    /**
     * This uses the same lazy lookup as updateTipsContainerView, so it works even if no tip was
     * set before the error state hides it.
     */
    fun hideTipContainer() {
        if (!this::tipContainerView.isInitialized) {
            tipContainerView = findView(com.beltezo.R.id.tip_container_ly)
        }
        tipContainerView.visibility = View.GONE
    }

}
