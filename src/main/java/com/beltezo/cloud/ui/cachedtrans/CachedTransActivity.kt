/*
 * Lists cached transactions for the current book, as either pending uploads or failed saves
 * depending on the "trans_type" extra. The view model loads the list, and its transListData feeds
 * the adapter. Edit, copy and delete go through TransCacheManager and are refused while an upload
 * runs. The toolbar item starts a bulk upload behind a progress dialog. The activity reloads the
 * list whenever one of the four events in getSupportedKeys arrives.
 */
package com.beltezo.cloud.ui.cachedtrans

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.biz.supertrans.v12.slide.ItemSlideHelper
import com.beltezo.biz.supertrans.v12.slide.SlideActionCallback
import com.beltezo.cloud.R
import com.beltezo.cloud.databinding.ActivityCachedTransBinding
import com.beltezo.cloud.manager.StoreManager
import com.beltezo.cloud.manager.TransCacheManager
import com.beltezo.cloud.repo.PendingTransHolder
import com.beltezo.cloud.ui.report.adapter.CloudCachedTransAdapter
import unnamed.AppContextHolder3
import unnamed.BookKeepingNavigator
import unnamed.EventBus
import unnamed.NetworkUtils2
import unnamed.ProgressDialog2
import unnamed.TextContentDialog
import unnamed.ToastParams
import unnamed.ToastUtils as ToastUtil

class CachedTransActivity : BaseToolBarActivity() {
    private val viewModel by lazy { ViewModelProvider(this)[CachedTransVM::class.java] }
    private lateinit var binding: ActivityCachedTransBinding
    private lateinit var adapter: CloudCachedTransAdapter
    private lateinit var transType: String
    private lateinit var itemSlideHelper: ItemSlideHelper
    private var loadingDialog: ProgressDialog2? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCachedTransBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A missing extra becomes "". Any value other than the two below keeps the default title
        // but is still passed to the view model.
        transType = intent.getStringExtra("trans_type") ?: ""
        when (transType) {
            "cached_trans" -> setBackTitle("待上传流水")
            "failed_trans" -> setBackTitle("保存失败流水明细")
        }
        viewModel.setSourceType(transType)
        initView()
        observeViewModel()
        // Runs the first load. loadingDialog is still null at this point, so only the reload takes
        // effect.
        dismissLoadingAndRefresh()
    }

    private fun initView() {
        adapter = CloudCachedTransAdapter().apply {
            setOnItemClick {
                if (checkUploadBusy()) return@setOnItemClick
                BookKeepingNavigator.openTransactionEditor(
                    context = this@CachedTransActivity,
                    transaction = it.transaction,
                )
            }
            // Opens another instance of this screen showing failed saves, stacked on top of this
            // one.
            setOnLoadMoreClick {
                CachedTransActivity.start(this@CachedTransActivity, "failed_trans")
            }
            setOnEditClick {
                if (checkUploadBusy()) return@setOnEditClick
                BookKeepingNavigator.openTransactionEditor(
                    context = this@CachedTransActivity,
                    transaction = it,
                )
            }
            setOnCopyClick {
                if (!checkUploadBusy()) {
                    // The copy gets a fresh createdTime so it differs from the original, because
                    // deletion finds cached entries by createdTime.
                    val copy = it.copy(createdTime = System.currentTimeMillis())
                    if (!TransCacheManager.saveTransaction(
                            StoreManager.getCurrentBook()?.bookId ?: "",
                            copy, startUploadTask = true
                        )
                    ) {
                        // The add event is posted only when saveTransaction returns false. Through
                        // onReceive2, that event triggers a reload.
                        EventBus.post("biz_trans_add")
                    }
                }
                // This reload runs even when the copy was refused as busy.
                viewModel.loadCachedTrans()
            }
            setOnDeleteClick {
                if (checkUploadBusy()) return@setOnDeleteClick
                val repository = PendingTransHolder

                TransCacheManager.deleteCachedTrans(
                    StoreManager.getCurrentBook()?.bookId ?: "",
                    it.createdTime
                )
                // 删除的正是待保存的流水时，一并清除
                if (repository.hasPending()) {
                    // The pending entry is cleared only if it is this item. A never-saved item
                    // (empty id) matches on createdTime == saveTime, and a saved item matches on
                    // its transaction id.
                    repository.pending?.let { body ->
                        if ((it.id.isEmpty() && it.createdTime == body.saveTime)
                            || (it.id.isNotEmpty() && it.id == body.transaction.id)
                        ) {
                            repository.clearPending()
                        }
                    }
                }
                // The list refreshes through onReceive2 when this event comes back.
                EventBus.post("biz_trans_delete")
            }
        }
        binding.transRv.layoutManager = LinearLayoutManager(binding.transRv.context)
        binding.transRv.adapter = adapter
        binding.transRv.itemAnimator?.let {
            // Removed rows disappear immediately, and changed rows are not cross-faded.
            it.removeDuration = 0
            if(it is SimpleItemAnimator){
                it.supportsChangeAnimations = false
            }
        }

        itemSlideHelper = ItemSlideHelper(object : SlideActionCallback() {

            override fun getSlideHelper(): ItemSlideHelper {
                // The callback refers to itemSlideHelper itself. It can only be called after the
                // assignment completes, so the lateinit is set by then.
                return itemSlideHelper
            }

            override fun getSlideViewId(): Int {
                return R.id.slide_item_view
            }

            override fun canSlide(holder: RecyclerView.ViewHolder): Boolean {
                // Only rows of view type 1 can be swiped to reveal the view with id
                // slide_item_view.
                return holder.itemViewType == 1
            }

        })
        itemSlideHelper.attachToRecyclerView(binding.transRv)
    }

    private fun checkUploadBusy(): Boolean {
        // Returns true and shows a toast while an upload is running. Callers return early on true.
        return if (TransCacheManager.isUploadRunning()) {
            ToastUtil.showText("正在上传，请勿编辑")
            true
        } else {
            false
        }
    }

    override fun onReceive2(action: String, bundle: Bundle) {
        super.onReceive2(action, bundle)
        when (action) {
            "biz_trans_add",
            "biz_trans_edit",
            "biz_trans_delete",
            "trans_upload_finish" -> {
                // Closes any upload progress dialog and reloads the list. The four actions here
                // match getSupportedKeys.
                dismissLoadingAndRefresh()
            }
        }
    }

    private fun dismissLoadingAndRefresh() {
        loadingDialog?.dismiss()
        viewModel.loadCachedTrans()
    }

    override fun fillToolbarMenu(menuItemList: ArrayList<ToastParams>): Boolean {
        // The third argument, Menu.FIRST, is the value onMenuItemSelect later reads back through
        // gravity to recognise this item.
        val params = ToastParams(applicationContext, 0, Menu.FIRST, 0, "一键上传")
        params.setIcon(null)
        menuItemList.add(params)
        return true
    }

    override fun onMenuItemSelect(menuItem: ToastParams): Boolean {
        when (menuItem.gravity) {
            Menu.FIRST -> {
                if (TransCacheManager.isUploadRunning()) {
                    ToastUtil.showText("正在上传，请稍后再试")
                    return true
                }

                // A list that is null (not yet loaded) or empty gets a toast, and no dialog is
                // shown.
                if (viewModel.transListData.value.isNullOrEmpty())
                    ToastUtil.showText("没有可上传的流水，请稍后再试")
                else
                    TextContentDialog.TextContentDialogBuilder(mContext)
                        .setTitle("上传提示")
                        .setContent("确认要上传所有流水信息？")
                        .setCancelable3(false)
                        .setPositiveButton("确认") { _, _ ->
                            if (!NetworkUtils2.isNetworkAvailable(AppContextHolder3.getContext())) {
                                ToastUtil.showRes(R.string.net_error_tip3)
                            } else {
                                // Any earlier dialog is dismissed before a new one replaces the
                                // reference. The new dialog is hidden on each list update and
                                // dismissed when a supported event arrives.
                                loadingDialog?.dismiss()
                                loadingDialog = ProgressDialog2.FACTORY.createCancelable(mContext, "正在上传", true)
                                TransCacheManager.uploadTrans(
                                    StoreManager.getCurrentBook()?.bookId ?: "",
                                    4
                                )
                            }
                        }
                        .setNegativeButton("取消", null)
                        .show()
            }
        }
        // Every menu item is reported as handled, whether or not it was recognised.
        return true
    }

    override fun getSupportedKeys(): Array<String> {
        return arrayOf("biz_trans_add", "biz_trans_delete", "biz_trans_edit", "trans_upload_finish")
    }

    private fun observeViewModel() {
        viewModel.transListData.observe(this) {
            // hide() keeps the dialog object. A later dismissLoadingAndRefresh still dismisses it.
            loadingDialog?.hide()
            adapter.setNewInstance(it.toMutableList())
        }
        viewModel.bodyListData.observe(this) {

        }
    }

    companion object {
        /**
         * The type passed here becomes the "trans_type" extra read in onCreate.
         */
        fun start(context: Context, type: String) {
            val intent = Intent(context, CachedTransActivity::class.java)
            intent.putExtra("trans_type", type)
            context.startActivity(intent)
        }
    }
}
