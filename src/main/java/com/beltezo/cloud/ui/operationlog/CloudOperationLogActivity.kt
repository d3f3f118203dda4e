/*
 * Shows a paged list of operation log groups, reloaded on pull-to-refresh, on the filter screen's
 * "filter_save" and "filter_reset" events, and on scroll-to-end. Every load is gated by a network
 * check. Loads that replace the list set one of isRefreshing, isFiltering or isResetting, and the
 * operationGroups observer reads that flag to decide between replacing and appending rows. After
 * each batch of rows, updateEmptyState checks view permission and shows either the guide layout or
 * the empty layout. onCreate inflates the binding before initView and observeViewModel, because
 * both use it.
 */
package com.beltezo.cloud.ui.operationlog

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.cloud.R
import com.beltezo.cloud.data.CloudTransFilter
import com.beltezo.cloud.databinding.ActivityCloudOperationLogBinding
import com.beltezo.cloud.helper.TopTipsHelper
import com.beltezo.cloud.manager.CloudBookConfigManager
import com.beltezo.cloud.manager.Option
import com.beltezo.cloud.manager.PermissionManager
import com.beltezo.cloud.ui.operationlog.adapter.OperationLogAdapter
import com.beltezo.cloud.ui.operationlog.filter.CloudOperationLogFilterActivity
import com.beltezo.cloud.ui.widget.notificationbar.NotificationBarHelper
import com.beltezo.widget.toolbar.SuiToolbar
import unnamed.CloudLoadMoreView
import unnamed.NetworkUtils2
import unnamed.OperationLogApi
import unnamed.ProgressDialog2
import unnamed.ToastParams
import unnamed.ToastUtil
import unnamed.ViewClickBinder

class CloudOperationLogActivity : BaseToolBarActivity() {

    /**
     * Set only by refreshData; the data and error observers clear it and finish the
     * pull-to-refresh with success or failure.
     */
    private var isRefreshing = false

    /**
     * Null means unfiltered; load-more reuses it so later pages keep the same criteria.
     */
    private var filter: CloudTransFilter? = null

    /**
     * One-shot flags, each cleared by the first operationGroups emission after it is set, so that
     * emission replaces the list instead of appending.
     */
    private var isFiltering = false
    private var isResetting = false
    /**
     * Chooses the filter icon in fillToolbarMenu; each change is followed by invalidateOptionsMenu
     * so the toolbar redraws.
     */
    private var isFilterApplied = false

    private lateinit var binding: ActivityCloudOperationLogBinding

    private val viewModel: CloudOperationLogVM by ViewModelUtil.lazyViewModel(this, CloudOperationLogVM::class)

    /**
     * Not cancelable; dismissProgress closes it on data, empty state or error.
     */
    private val progressDialog: ProgressDialog2 by lazy {
        ProgressDialog2(this).apply {
            setMessage("加载中")
            setCancelable(false)
        }
    }

    private val adapter by lazy {
        OperationLogAdapter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCloudOperationLogBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initView()
        observeViewModel()
        loadInitialData()
    }

    override fun getSupportedKeys(): Array<String> {
        return arrayOf("filter_save", "filter_reset")
    }

    /**
     * Events arrive only for the two keys returned by getSupportedKeys.
     */
    override fun onReceive2(event: String, eventArgs: Bundle) {
        when (event) {
            "filter_save" -> {
                // An empty bundle or a missing filter is ignored, and the current filter stays as
                // it is.
                if (!eventArgs.isEmpty) {
                    val newFilter: CloudTransFilter? = eventArgs.getParcelable("extra_key_filter_save")

                    if(newFilter != null){
                        // When offline, only a toast appears and the previous filter is kept,
                        // because the assignment sits inside the callback.
                        runIfNetworkConnected {
                            filter = newFilter
                            if( !isFilterApplied ){
                                isFilterApplied = true
                                invalidateOptionsMenu()
                            }
                            hideEmptyView()
                            progressDialog.show()
                            isFiltering = true
                            // reset comes before every load that replaces the list (filter, reset,
                            // refresh), but never before load-more.
                            viewModel.reset()
                            // Only the first member id is sent, and missing values become empty
                            // strings, e.g. memberIds ["a","b"], startTime null, endTime "e" gives
                            // ("a", "", "e").
                            viewModel.loadOperationLog(
                                    if (filter!!.memberIds.isNotEmpty()) filter!!.memberIds[0] else "",
                                    filter!!.startTime ?: "",
                                    filter!!.endTime ?: ""
                            )
                        }
                    }
                }
            }
            "filter_reset" -> {
                runIfNetworkConnected {
                    if( isFilterApplied ){
                        isFilterApplied = false
                        invalidateOptionsMenu()
                    }
                    filter = null
                    hideEmptyView()
                    progressDialog.show()
                    isResetting = true
                    viewModel.reset()
                    // Clearing the filter reloads through the argument-less call, the same call
                    // used for the unfiltered first load.
                    viewModel.loadOperationLog()
                }
            }
        }
    }

    /**
     * Acts only on request code 1 with RESULT_OK, and only when both extras are true;
     * launchWhenResumed defers the refresh until the activity is resumed.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            lifecycleScope.launchWhenResumed {
                data?.let { i ->
                    val result = i.getBooleanExtra("result", false)
                    val isOpendCurrentUser = i.getBooleanExtra("is_opened_current_user", false)
                    if (result && isOpendCurrentUser) {
                        toolbar.setRightMenuVisible(true)
                        binding.logRefresh.setEnableRefresh(true)
                        refreshData()
                    }
                }
            }
        }
    }

    private fun initView() {
        binding.operationLogRv.apply {
            layoutManager = LinearLayoutManager(this@CloudOperationLogActivity)
            adapter = this@CloudOperationLogActivity.adapter
        }
        // The guard keeps the notification bar from being added twice as a header.
        if (!adapter.hasHeaderLayout()) {
            val notificationBar = NotificationBarHelper.buildNotificationBar(mContext, "CZRZTZL")
            adapter.addHeaderView(notificationBar)
        }
        adapter.loadMoreModule.loadMoreView = CloudLoadMoreView()
        // With this off, the load-more module does not fire when the first page doesn't fill the
        // screen.
        adapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
        // Fetches the next page with the current filter, or unfiltered when it is null; no reset
        // and no flag, so the observer appends.
        adapter.loadMoreModule.setOnLoadMoreListener {
            runIfNetworkConnected {
                filter?.let {
                    viewModel.loadOperationLog(
                            if (it.memberIds.isNotEmpty()) it.memberIds[0] else "",
                            it.startTime ?: "",
                            it.endTime ?: ""
                    )
                } ?: viewModel.loadOperationLog()
            }
        }

        //点击网络异常页面加载数据
        binding.errorLayout.reloadBtn.setOnClickListener {
            // Restores the menu and pull-to-refresh hidden by checkNetworkConnected, then loads
            // unfiltered without a reset or flag, so a non-empty result goes through
            // adapter.update.
            runIfNetworkConnected {
                progressDialog.show()
                toolbar.setRightMenuVisible(true)
                binding.logRefresh.setEnableRefresh(true)
                viewModel.loadOperationLog()
            }
        }

        binding.logRefresh.setOnRefreshListener {
            refreshData()
        }

        //授权
        val permissionOpenTv = binding.guideLayout.permissionOpenTv
        ViewClickBinder.bindClick(permissionOpenTv) {
            val requestSucceedCallback = {
                toolbar.setRightMenuVisible(true)
                binding.logRefresh.setEnableRefresh(true)
                refreshData()
            }
            // The returned permission state is not used here; only the success callback matters.
            checkCommonPermission("09000101", requestSucceedCallback)
        }
    }

    /**
     * Gravity doubles as the item id: 2 with the normal icon when no filter is applied, 3 with the
     * selected icon otherwise. onMenuItemSelect switches on it.
     */
    override fun fillToolbarMenu(menuItemList: ArrayList<ToastParams>): Boolean {
        if( !isFilterApplied ) {
            menuItemList.add(ToastParams(applicationContext, 0, 2, 0, "").also {
                it.iconRes = R.drawable.icon_cloud_filter_normal
            })
        }else{
            menuItemList.add(ToastParams(applicationContext, 0, 3, 1, "").also {
                it.iconRes = R.drawable.icon_cloud_filter_select
            })
        }

        return true
    }

    /**
     * Both filter items open the filter screen with the current filter, so existing criteria can
     * be edited.
     */
    override fun onMenuItemSelect(suiMenuItem: ToastParams): Boolean {
        return when (suiMenuItem.gravity) {
            2 -> {
                CloudOperationLogFilterActivity.start(this ,filter )
                true
            }
            3 -> {
                CloudOperationLogFilterActivity.start(this ,filter)
                true
            }
            else -> {
                super.onMenuItemSelect(suiMenuItem)
            }
        }
    }

    /**
     * Used only by loadInitialData; when offline it hides the menu, shows the error layout and
     * disables refresh, but shows no toast.
     */
    private fun checkNetworkConnected(): Boolean {
        return if (!NetworkUtils2.isNetworkAvailable(this)){
            toolbar.setRightMenuVisible(false)
            binding.errorLayout.root.visibility = View.VISIBLE
            binding.logRefresh.setEnableRefresh(false)
            false
        } else {
            true
        }
    }

    /**
     * Hides the error layout before running the callback, so a successful retry removes it; when
     * offline the callback never runs.
     */
    private fun runIfNetworkConnected(callback: () -> Unit) {
        if (!NetworkUtils2.isNetworkAvailable(this)) {
            ToastUtil.show("网络没连接")
        } else {
            if (binding.errorLayout.root.isVisible) {
                binding.errorLayout.root.visibility = View.GONE
            }
            callback.invoke()
        }
    }

    /**
     * Clears the filter and its menu state and turns load-more back on after an error disabled it;
     * isRefreshing makes the next emission replace the list.
     */
    private fun refreshData() {
        runIfNetworkConnected {
            if (isFilterApplied) {
                isFilterApplied = false
                invalidateOptionsMenu() // 重绘菜单，切换状态
            }
            hideEmptyView()
            adapter.loadMoreModule.isEnableLoadMore = true
            this.filter = null
            isRefreshing = true
            viewModel.reset()
            viewModel.loadOperationLog()
        }
    }

    private fun hideEmptyView() {
        if (binding.emptyLayout.root.isVisible) {
            binding.emptyLayout.root.visibility = View.GONE
        }
    }

    private fun checkCommonPermission(actionId: String, rightNow: (() -> Unit)?): Boolean {
        PermissionManager.requestPermission(
            this,
            actionId,
            "操作日志页_底部按钮_查看全部日志",
            onSuccess = rightNow ?: {},
            notLogin = {}
        )
        val has = PermissionManager.isAllowed(actionId)
        return has
    }

    private fun observeViewModel() {
        // A true value clears any rows and disables pull-to-refresh until something re-enables it.
        viewModel.emptyState.observe(this) {
            if (it) {
                dismissProgress()
                binding.logRefresh.setEnableRefresh(false)
                binding.emptyLayout.root.visibility = View.VISIBLE
                if (adapter.data.isNotEmpty()) {
                    adapter.setList(mutableListOf())
                }
            }
        }
        // loadMoreEnd stops further scroll-triggered loads for the current list.
        viewModel.noMoreData.observe(this) {
            if (it) {
                adapter.loadMoreModule.loadMoreEnd()
            }
        }

        // Flags are checked in a fixed order: refresh, then filter, then reset, then append, and
        // only the first one that is set is cleared. Example: a load-more page that comes back
        // empty leaves the rows unchanged but still completes load-more and runs the permission
        // check.
        viewModel.operationGroups.observe(this) {
            dismissProgress()
            if (isRefreshing) {
                isRefreshing = false
                binding.logRefresh.finishRefresh(true)
                adapter.setList(it)
            } else if (isFiltering) {
                //1.已筛选
                isFiltering = false
                adapter.setList(it)
            } else if (isResetting) {
                //2.后来又选择已全部
                isResetting = false
                adapter.setList(it)
            } else if ( it.isNotEmpty() ) {
                //加载更多的数据为空时不更新
                adapter.update(it.toMutableList())
            }
            //滚动加载更多数据，需要标记加载完成
            adapter.loadMoreModule.loadMoreComplete()
            updateEmptyState(it)
        }
        // After an error, load-more and pull-to-refresh stay off until refreshData, the reload
        // button, the permission callback or onActivityResult turn them back on.
        viewModel.errorLiveData.observe(this) {
            dismissProgress()
            if (isRefreshing) {
                isRefreshing = false
                binding.logRefresh.finishRefresh(false)
            }
            ToastUtil.show(it)
            adapter.loadMoreModule.isEnableLoadMore = false
            binding.logRefresh.setEnableRefresh(false)
        }
    }

    /**
     * Runs after every data emission. Without VIEW permission, refresh, load-more and the menu are
     * turned off; empty data shows the empty layout and non-empty data shows the guide layout.
     * With permission, both layouts are hidden.
     */
    private fun updateEmptyState(data: List<OperationLogApi.LogGroup>) {
        val hasPermission = PermissionManager.checkDataViewPermission(Option.VIEW)
        if (!hasPermission) {
            toolbar.setRightMenuVisible(false)
            binding.logRefresh.setEnableRefresh(false)
            adapter.loadMoreModule.isEnableLoadMore = false
            if (data.isEmpty()) {
                //没有权限时显示未授权空状态
                binding.emptyLayout.root.visibility = View.VISIBLE
            } else {
                //没有权限但有数据时显示开通引导页
                binding.guideLayout.root.visibility = View.VISIBLE
            }
        } else {
            //隐藏引导页
            binding.guideLayout.root.visibility = View.GONE
            binding.emptyLayout.root.visibility = View.GONE
        }
    }

    private fun loadInitialData() {
        // Permission configs are requested before the network check, so they load even when
        // offline.
        CloudBookConfigManager.loadPermissionConfigs()
        val isNetworkAvailable = checkNetworkConnected()
        if (isNetworkAvailable) {
            progressDialog.show()
            viewModel.loadOperationLog()
            // The notice is bound only when the first load starts, never on later reloads.
            TopTipsHelper.bindOperationNotice("pay_feature_page_operation_log", lifecycleScope, binding.operationSpaceView)
        }
    }

    private fun dismissProgress() {
        // The check avoids dismissing a dialog that several observers may already have closed.
        if (progressDialog.isShowing) {
            progressDialog.dismiss()
        }
    }

    override fun styleToolbar(toolbar: SuiToolbar?) {
        super.styleToolbar(toolbar)
        // Menu icons keep their own colours instead of being tinted.
        toolbar?.tintMenuIcon = false
        toolbar?.toolbarType = 4
        toolbar?.setCenterTitle("操作日志")
    }

    companion object {}
}
