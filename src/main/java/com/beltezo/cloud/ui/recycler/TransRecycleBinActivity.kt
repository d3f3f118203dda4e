/*
 * Shows a paged list of deleted transactions that can be pulled to reload, scrolled to the end to
 * load more, slid sideways row by row, and restored after a confirmation. The activity only wires
 * views to TransRecycleBinVM: user actions call refreshData, reloadFromStart, loadMore and
 * recoverTrans. The screen then reacts to the view model's LiveData for the list, the page state,
 * the refresh result, progress messages and errors. A shared error/empty view and the refresh
 * layout are switched so that each branch shows one of them and hides the other. initView must run
 * before subscribeUI, because the list observer writes into the adapter that initView creates.
 */
package com.beltezo.cloud.ui.recycler

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.biz.supertrans.v12.slide.ItemSlideHelper
import com.beltezo.biz.supertrans.v12.slide.SlideActionCallback
import com.beltezo.cloud.R
import com.beltezo.cloud.databinding.ActivityTransRecycleBinBinding
import com.beltezo.ext.view.addOnReachEndListener
import com.beltezo.widget.v12.GeneralRefreshHeader
import unnamed.NetworkUtils2
import unnamed.ProgressDialog2
import unnamed.TextContentDialog
import unnamed.ToastUtils
import unnamed.dipToPx

/**
 * 流水回收站界面
 */
class TransRecycleBinActivity : BaseToolBarActivity() {

    /**
     * A delegated property that is created on first access, which happens in subscribeUI when the
     * observers are registered.
     */
    private val viewModel: TransRecycleBinVM by ViewModelUtil.activityViewModel(this, TransRecycleBinVM::class)
    private lateinit var binding: ActivityTransRecycleBinBinding

    private var adapter: TransRecycleBinAdapter? = null

    /**
     * Replaced whenever a non-empty message arrives; the previous dialog is dismissed first, so
     * this activity keeps at most one open.
     */
    private var loadingDialog: ProgressDialog2? = null

    private lateinit var itemSlideHelper: ItemSlideHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTransRecycleBinBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setBackTitle("流水回收站")
        initView()
        subscribeUI()

        // The request is sent even when offline; the check below only swaps in the error view, and
        // its retry action calls refreshData again.
        viewModel.refreshData()

        if (!NetworkUtils2.isNetworkAvailable(this)) {
            // 无网络时展示错误页，点击重试重新加载
            binding.viewError.showState(1) { viewModel.refreshData() }
            binding.viewError.visibility = View.VISIBLE
            binding.srlRefresh.setVisibility(View.GONE)
        }
    }

    private fun initView() {
        binding.srlRefresh.setRefreshHeader(GeneralRefreshHeader(mContext))
        binding.srlRefresh.i {
            viewModel.reloadFromStart()
        }

        val adapter = TransRecycleBinAdapter()
        // The listener argument is the transaction to restore, and it reaches recoverTrans only
        // after the user taps the confirm button.
        adapter.setRecoverListener {
            val dialog = TextContentDialog.TextContentDialogBuilder(mContext)
                //设置对话框标题
                .setTitle("温馨提示")
                //设置对话框提示文案
                .setContent("恢复此流水，相关变更信息也会恢复（但不影响已有流水数据），确认要恢复吗？")
                //设置对话框不可取消
                .setCancelable(false)
                //设置对话框确认按钮文案及点击事件
                .setPositiveButton("确认") { _, _ ->
                    viewModel.recoverTrans(it)
                }
                //设置对话框取消按钮文案
                .setNegativeButton("取消", null)
            dialog.show()
        }
        this.adapter = adapter

        binding.rvRecycleBin.layoutManager = LinearLayoutManager(binding.rvRecycleBin.context)
        binding.rvRecycleBin.adapter = adapter

        binding.rvRecycleBin.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                // Adds a 6 dp gap under every row, converted to pixels for the current screen
                // density.
                outRect.bottom = dipToPx(this@TransRecycleBinActivity, 6f)
            }
        })
        // Removed rows vanish at once, and changed rows are redrawn in place without the default
        // cross-fade.
        binding.rvRecycleBin.itemAnimator?.apply {
            removeDuration = 0L
            if (this is SimpleItemAnimator) {
                supportsChangeAnimations = false
            }
        }

        binding.rvRecycleBin.addOnReachEndListener { viewModel.loadMore() }

        // getSlideHelper reads the lateinit field, so it must not be called before this assignment
        // completes; every row may slide, and R.id.content_cl is given as the content view id.
        itemSlideHelper = ItemSlideHelper(object : SlideActionCallback() {
            override fun getSlideHelper() = itemSlideHelper

            override fun getContentViewId(): Int {
                return R.id.content_cl
            }

            override fun canSlide(viewHolder: RecyclerView.ViewHolder): Boolean {
                return true
            }
        })
        itemSlideHelper.attachToRecyclerView(binding.rvRecycleBin)
    }

    private fun subscribeUI() {
        // An empty list switches to the empty view without clearing the adapter, so the old rows
        // stay in it until the next non-empty list arrives.
        viewModel.transListLive.observe(this) {
            if (it.isEmpty()) {
                binding.viewError.showState(0)
                binding.viewError.showEmpty("无记录", "您好，暂无删除的流水信息")
                binding.viewError.visibility = View.VISIBLE
                binding.srlRefresh.setVisibility(View.GONE)
            } else {
                adapter?.setList(it)
                binding.viewError.visibility = View.GONE
                binding.srlRefresh.setVisibility(View.VISIBLE)
            }
        }
        // State 1 shows the same empty view as an empty list, and state 2 shows the error view
        // with a retry action; any other value leaves the screen as it is.
        viewModel.pageState.observe(this) {
            when (it) {
                1 -> {
                    binding.viewError.showState(0)
                    binding.viewError.showEmpty("无记录", "您好，暂无删除的流水信息")
                    binding.viewError.visibility = View.VISIBLE
                    binding.srlRefresh.setVisibility(View.GONE)
                }
                2 -> {
                    binding.viewError.showState(2) {
                        viewModel.refreshData()
                    }
                    binding.viewError.visibility = View.VISIBLE
                    binding.srlRefresh.setVisibility(View.GONE)
                }
            }
        }
        viewModel.refreshFinished.observe(this) {
            // The value is force-unwrapped, so a null posted here would throw; the toast repeats
            // the result that was passed to finishRefresh.
            binding.srlRefresh.finishRefresh(it!!)
            if (it == true) {
                ToastUtils.show("刷新成功")
            } else {
                ToastUtils.show("刷新失败，请重试")
            }
        }
        viewModel.messageLiveData.observe(this) {
            loadingDialog?.dismiss()
            // A null or empty message only dismisses the current dialog, and a non-empty one opens
            // a new dialog with that text.
            if (!it.isNullOrEmpty()) {
                loadingDialog = ProgressDialog2.createWithMessage(
                    mContext,
                    it
                )
            }
        }
        viewModel.errorLiveData.observe(this) {
            // Ends any running refresh as failed and closes the progress dialog, so an error does
            // not leave a spinner on screen.
            binding.srlRefresh.finishRefresh(false)
            loadingDialog?.dismiss()
            ToastUtils.show(it)
        }
    }
}
