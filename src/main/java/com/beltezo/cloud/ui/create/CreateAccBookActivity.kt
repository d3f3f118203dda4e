/*
 * Lists cloud book templates and creates a book from the one the user taps. onCreate wires the
 * adapter, then registers observers on CreateStoreVM, and only then asks the view model to load
 * templates, so the first result already has listeners. A tap passes a network check and
 * CloudGuestCheckHelper before createCloudBook runs. A successful create sets RESULT_OK and
 * bookCreated, which onStop uses to close the page. Server errors that carry an update message
 * arrive through errorMessage and open a dialog.
 */
package com.beltezo.cloud.ui.create

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.zenlanix.lib.base.R
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.cloud.databinding.ActivityRecycerViewPageBinding
import com.beltezo.cloud.utils.CloudGuestCheckHelper
import com.beltezo.utils.AppCommentUtil
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import unnamed.LogHelper
import unnamed.NetworkUtils
import unnamed.ResourceUtils
import unnamed.TextContentDialog
import unnamed.ToastUtils

class CreateAccBookActivity : BaseToolBarActivity() {

    private val storeVM: CreateStoreVM by ViewModelUtil.activityViewModel(this, CreateStoreVM::class)

    private lateinit var binding: ActivityRecycerViewPageBinding
    private lateinit var storeAdapter: StoreListAdapter

    /**
     * Set only by a successful create result, and read in onStop.
     */
    private var bookCreated = false

    private var updateDialog: TextContentDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRecycerViewPageBinding.inflate(layoutInflater).apply {
            setContentView(root)
        }
        setBackTitle2("添加示例云账本")
        initView()
        observeData()
        loadTemplates()
    }

    override fun onStop() {
        super.onStop()
        // Once a book has been created this page is no longer needed
        if (bookCreated && !isFinishing) {
            finish()
        }
    }

    private fun initView() {
        binding.mainRv.layoutManager = LinearLayoutManager(this)
        storeAdapter = StoreListAdapter()
        // it is the tapped SuiteInfo. Its title holds the template id set by loadStoreTemplate,
        // and that value is what createCloudBook sends to the server.
        storeAdapter.onItemClick = {
            if (NetworkUtils.isNetworkAvailable(this)) {
                // The callback's flag decides whether the create goes ahead. With false, nothing
                // is sent and no message is shown.
                CloudGuestCheckHelper.checkBindPhone(this, "创建账本", true) { requireCloudAccount ->
                    if (requireCloudAccount) {
                        storeVM.createCloudBook(it.title)
                    }
                }
            } else {
                ToastUtils.show("无网络，账本创建失败")
            }
        }

        val dividerItemDecoration = HorizontalDividerItemDecoration.Builder(this)
            .drawableProvider { _, _ ->
                getDrawable(R.drawable.recycler_line_divider_margin_left_18_v12)
            }.build()
        binding.mainRv.addItemDecoration(dividerItemDecoration)

        binding.mainRv.adapter = storeAdapter
    }

    private fun observeData() {
        // Keeps the list and the empty view in step with each template emission.
        storeVM.templates.observe(this) {
            storeAdapter.items = it
            if (it.isEmpty()) {
                showEmptyState()
            } else {
                showContent()
            }
        }
        storeVM.createResult.observe(this) { success ->
            if (success) {
                setResult(Activity.RESULT_OK)
                bookCreated = true
            }
        }

        // This runs after the observer above for the same value. An empty list, including the one
        // posted when loading fails, first shows the empty view and then toasts and closes the
        // page.
        storeVM.templates.observe(this) {
            if (it.isEmpty()) {
                ToastUtils.show("获取账本模板失败")
                finish()
            }
        }
        // Receives only the update message the view model sets for response code 2665.
        storeVM.errorMessage.observe(this) {
            showUpdateDialog(this, it)
        }
    }

    private fun showEmptyState() {
        binding.viewEmpty.apply {
            // Checking the current visibility makes repeat calls do nothing, so showEmpty runs
            // only when switching away from the list.
            if (visibility == View.GONE) {
                showEmpty("推荐的账本都被删除啦", "点击添加发现新的生活方式哦")
                visibility = View.VISIBLE
                binding.mainRv.visibility = View.GONE
            }
        }
    }

    private fun showContent() {
        binding.viewEmpty.apply {
            // Only switches back when the empty view is showing, so repeated non-empty emissions
            // leave the views untouched.
            if (visibility == View.VISIBLE) {
                visibility = View.GONE
                binding.mainRv.visibility = View.VISIBLE
            }
        }
    }

    private fun loadTemplates() {
        storeVM.loadStoreTemplate()
    }

    private fun showUpdateDialog(activity: Activity, updateMessage: String) {
        LogHelper.logD(TAG, "update message: $updateMessage")
        // Any earlier dialog is dismissed first, so repeated errors leave only one on screen. The
        // field keeps the newest dialog so the positive button can show it again.
        updateDialog?.dismiss()
        updateDialog = TextContentDialog.TextContentDialogBuilder(activity)
            .setTitle("版本更新")
            .setContent(ResourceUtils.getString(R.string.message_app_update_for_create_cloudbook))
            .setPositiveButton("立即更新") { _, _ ->
                AppCommentUtil.openMarketDetails(activity)
                // Keep the dialog up so the user cannot continue without updating
                updateDialog?.let {
                    it.show()
                }
            }.setNegativeButton("我知道了") { _, _ ->
                activity.finish()
            }.createDialog().also { it.show() }
    }

    companion object {
        private const val TAG = "CreateAccBookActivity"
    }
}
