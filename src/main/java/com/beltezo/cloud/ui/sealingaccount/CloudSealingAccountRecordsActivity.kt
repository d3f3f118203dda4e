/*
 * Shows a paged list of sealing records, lets the user unseal one, and keeps the list in step with
 * the view model's LiveData streams. Records are fetched page by page through
 * viewModel.loadPage(), at start and on each load-more request, and observed pages are appended to
 * the adapter. Clicking a record checks a permission and the network, then confirms in a dialog
 * before calling viewModel.unBlock. pendingRemovePosition links that click to the later unseal
 * result, so that result removes the right row. A non-cancelable progress dialog covers each load
 * and unseal and is closed by whichever observer fires.
 */
package com.beltezo.cloud.ui.sealingaccount

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.beltezo.base.mvvm.activityViewModel
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.cloud.databinding.ActivitySealingAccountRecordsBinding
import com.beltezo.cloud.manager.PermissionManager
import com.beltezo.widget.toolbar.SuiToolbar
import unnamed.CloudLoadMoreView
import unnamed.NetworkUtils2
import unnamed.ProgressDialog2
import unnamed.RecentRecordCache
import unnamed.SealingAccountApi.SealingAccountRecord
import unnamed.TextContentDialog
import unnamed.ToastUtils

class CloudSealingAccountRecordsActivity : BaseToolBarActivity() {

    private lateinit var binding: ActivitySealingAccountRecordsBinding
    private val viewModel by activityViewModel(CloudSealingAccountVM::class)
    /**
     * Created in initViews; it is lateinit, so any observer or loadData call that runs before
     * initViews would throw.
     */
    private lateinit var progressDialog: ProgressDialog2

    //解封记录的索引
    private var pendingRemovePosition: Int = -1

    private val adapter by lazy {
        SealingAccountRecordsAdapter().apply {
            // The dialog opens only when the permission check and the network check both pass at
            // the moment of the click.
            itemClickListener = { position, item ->
                //解封权限
                if (checkCommonPermission("07000102")) {
                    runIfNetworkConnected {
                        TextContentDialog
                            .TextContentDialogBuilder(mContext)
                            .setTitle("解封提示")
                            .setContent(
                                "确认要解封" + item.getFormattedStartTime() + "至" + item.getFormattedEndTime() + "之间的封账吗？"
                            )
                            .setCancelable3(false)
                            .setNegativeButton("取消") { di, _ ->
                                di.dismiss()
                            }
                            .setPositiveButton("确认") { di, _ ->
                                di.dismiss()
                                progressDialog.setMessage("解封中...")
                                progressDialog.show()
                                // Stored before unBlock so onUnsealResult knows which row to
                                // remove; the non-cancelable progress dialog blocks a second click
                                // while the request runs.
                                pendingRemovePosition = position
                                viewModel.unBlock(item.id)
                            }
                            .show()
                    }
                }
            }

            loadMoreModule.loadMoreView = CloudLoadMoreView()
            // With this false, a first page too short to fill the screen does not trigger another
            // load by itself.
            loadMoreModule.isEnableLoadMoreIfNotFullPage = false
            loadMoreModule.setOnLoadMoreListener {
                runIfNetworkConnected { viewModel.loadPage() }
            }
        }
    }

    /**
     * 检查通用权限。
     *
     * @param permissionKey 权限key
     * @param onNext 权限通过回调
     * @return 是否有权限
     */
    protected fun checkCommonPermission(permissionKey: String, onNext: (() -> Unit)? = null): Boolean {
        // No onNext is passed from the click handler, so onSuccess is a no-op there and a
        // permission granted later does not reopen the dialog for that click.
        PermissionManager.requestPermission(
            this,
            code = permissionKey,
            sourceFrom = "封账页_中部按钮_解封",
            onSuccess = onNext ?: {}
        )
        // Returns the permission state at call time, not the outcome of the request started just
        // above.
        return PermissionManager.isAllowed(permissionKey)
    }

    /**
     * 若有网络连接，则运行，否则提示错误。
     */
    protected fun runIfNetworkConnected(onRunIfNetworkConnected: () -> Unit) {
        if (!NetworkUtils2.isNetworkAvailable(this)) {
            ToastUtils.showToast("网络没有连接")
        } else {
            onRunIfNetworkConnected()
        }
    }

    /**
     * 初始化视图组件，包括进度框、列表和适配器。
     */
    private fun initViews() {
        progressDialog = ProgressDialog2(this)
        progressDialog.setCancelable(false)
        binding.sealingAccountRecordsRv.apply {
            layoutManager = LinearLayoutManager(mContext)
            adapter = this@CloudSealingAccountRecordsActivity.adapter
        }
    }

    private fun observeViewModel() {
        viewModel.emptyEvent.observe(this) {
            onEmptyStateChanged(it)
        }
        viewModel.finishLoadMore.observe(this) {
            onLoadMoreEnd(it)
        }
        viewModel.recordList.observe(this) {
            onRecordsLoaded(it)
        }
        viewModel.unsealRecord.observe(this) { result ->
            onUnsealResult(result)
        }
        viewModel.errorLiveData.observe(this) { errorMsg ->
            onUnsealError(errorMsg)
        }
    }

    private fun onEmptyStateChanged(isEmpty: Boolean?) {
        // Only a true value shows the empty layout; false or null leave the view unchanged.
        if (isEmpty == true) {
            dismissProgressDialog()
            binding.emptyLayout.root.visibility = View.VISIBLE
        }
    }

    private fun onLoadMoreEnd(loadEnd: Boolean?) {
        // The flag is not read, so any emission ends load-more for the list.
        dismissProgressDialog()
        adapter.loadMoreModule.loadMoreEnd(true)
    }

    private fun onRecordsLoaded(records: List<SealingAccountRecord>) {
        dismissProgressDialog()
        if (records.isNotEmpty()) {
            adapter.addData(records)
        }
        // Marks the current page done so the next scroll to the bottom can request another page,
        // even if this page was empty.
        adapter.loadMoreModule.loadMoreComplete()
    }

    private fun onUnsealResult(result: SealingAccountRecord) {
        dismissProgressDialog()
        if (result.id.isNotEmpty()) {
            // Uses the index saved at click time; a result whose id is empty removes nothing.
            adapter.removeAt(pendingRemovePosition)
            when {
                // After removal the first remaining record is cached, or null when none remain.
                // Example: three rows, row 1 unsealed, so data[0] of the two left is cached.
                adapter.data.size > 0 -> RecentRecordCache.saveRecentRecord(
                    adapter.data[0]
                )
                adapter.data.size == 0 -> RecentRecordCache.saveRecentRecord(null)
            }
            ToastUtils.showToast("解封成功")
        } else {
            ToastUtils.showToast("解封失败")
        }
        // Cleared so a stale index is not reused by a later result.
        pendingRemovePosition = -1
    }

    private fun onUnsealError(errorMsg: String) {
        dismissProgressDialog()
        // This error stream serves both paging and unsealing, so it also flags the load-more
        // footer as failed.
        adapter.loadMoreModule.loadMoreFail()
        ToastUtils.showToast(errorMsg)
    }

    private fun dismissProgressDialog() {
        if (progressDialog.isShowing) {
            progressDialog.dismiss()
        }
    }

    private fun loadData() {
        runIfNetworkConnected {
            progressDialog.setMessage("加载中...")
            progressDialog.show()
            viewModel.loadPage()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySealingAccountRecordsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Order matters: binding must exist before initViews, and the dialog and observers must be
        // set before loadData shows the dialog and starts the first page.
        initViews()
        observeViewModel()
        loadData()
    }

    override fun styleToolbar(toolbar: SuiToolbar?) {
        super.styleToolbar(toolbar)
        toolbar?.toolbarType = 4
        toolbar?.setCenterTitle("封账记录")
    }

}
