/*
 * Shows the help question categories as a list that loads more pages as the user scrolls down.
 * onCreate does all the setup inline: it sets the toolbar title, hooks the search box, configures
 * the RecyclerView and adapter, then requests page 1. The scroll listener and the request
 * callbacks share the loading flag, the page counter and the total, so a new page is fetched only
 * when the last item is visible, no request is running, and fewer items are loaded than the server
 * reported. Each request shows a progress dialog, which the callback or onDestroy closes.
 */
package com.beltezo.biz.setting.help

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.view.MotionEventCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import com.beltezo.R
import com.beltezo.trans.R as TransR
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.biz.setting.help.adapter.SettingHelpQuestionTypeAdapter
import com.beltezo.biz.setting.help.helper.HelpHelper
import com.beltezo.databinding.SettingHelpCommonListActivityBinding
import com.beltezo.widget.FixLinearLayoutManager
import java.lang.ref.WeakReference
import unnamed.EventTracker6
import unnamed.PageCount
import unnamed.ProgressDialog2
import unnamed.ToastUtils
import unnamed.isEmptyCollection

@StabilityInferred(parameters = 0)
class SettingHelpQuestionTypeActivity : BaseToolBarActivity() {

    private lateinit var binding: SettingHelpCommonListActivityBinding

    private var adapter: SettingHelpQuestionTypeAdapter? = null

    /**
     * Next page to request. It starts at 1 and only a successful response advances it.
     */
    private var page = 1

    /**
     * Category count from the last response. It is 0 before the first reply, which stops scrolling
     * from loading early.
     */
    private var total: Long = 0

    /**
     * Set while a request is running. Only callbacks that reach a live activity clear it.
     */
    private var loading = false

    /**
     * Newest progress dialog, kept so onDestroy can close it if it is still showing.
     */
    private var loadingDialog: ProgressDialog2? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = SettingHelpCommonListActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setBackTitleRes(R.string.setting_help_question_type_activity_title)
        binding.searchEt.setOnTouchListener { v: View, event: MotionEvent -> openSearch(v, event) }
        binding.dataRv.setHasFixedSize(true)

        // 配置列表
        val linearLayoutManager = FixLinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        binding.dataRv.layoutManager = linearLayoutManager
        binding.dataRv.itemAnimator = DefaultItemAnimator()
        binding.dataRv.addOnScrollListener(object: RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val visibleItemCount = linearLayoutManager.childCount
                val totalItemCount = linearLayoutManager.itemCount
                val pastVisiblesItems = linearLayoutManager.findFirstVisibleItemPosition()
                // Only downward scrolls count. Example: 50 items loaded, first visible position
                // 45, 5 children on screen, so 45 + 5 >= 50. If total is 80, page 2 is requested.
                if (dy > 0) {
                    if (!loading) {
                        if (pastVisiblesItems + visibleItemCount >= totalItemCount) {
                            if (totalItemCount < total) {
                                loadQuestionTypes()
                            }
                        }
                    }
                }
            }
        })

        // 配置数据
        adapter = SettingHelpQuestionTypeAdapter(this)
        binding.dataRv.adapter = adapter

        // 加载数据
        loadQuestionTypes()
    }

    override fun onDestroy() {
        val dialog = loadingDialog
        if (dialog != null && dialog.isShowing) {
            dialog.dismiss()
        }
        super.onDestroy()
    }

    /**
     * 关闭弹窗
     */
    private fun dismissLoadingDialog(loadingDialog: ProgressDialog2?, activity: Activity?) {
        // Does nothing once the activity is finishing, which leaves the dialog for onDestroy.
        if (loadingDialog != null && loadingDialog.isShowing && activity != null && !activity.isFinishing) {
            loadingDialog.dismiss()
        }
    }

    /**
     * 打开搜索
     */
    private fun openSearch(v: View, event: MotionEvent): Boolean {
        // Acts only on finger-up, and returns true so the search field never takes input itself.
        if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_UP) {
            EventTracker6.logClickEvent("求助反馈_搜索")

            val intent = Intent(mContext, SettingHelpSearchActivity::class.java)
            // Passes the screen title as the search title, matching the toolbar.
            intent.putExtra("title", getString(R.string.setting_help_question_type_activity_title))
            startActivity(intent)
        }
        return true
    }

    /**
     * 加载 问题分类 列表
     */
    @SuppressLint("CheckResult")
    private fun loadQuestionTypes() {
        if (loading) {
            return
        }
        loading = true

        val loadingDialog = ProgressDialog2.FACTORY.createWithMessage(mContext, getString(R.string.msg_loading))
        loadingDialog.show()
        this.loadingDialog = loadingDialog

        // Only a weak reference to the activity is kept. Replies that arrive after it finishes are
        // ignored, and loading stays true.
        val wfActivity = WeakReference<Activity>(mContext)

        HelpHelper.fetchQuestionCategories(page, 50, object : HelpHelper.DataListener<PageCount> {
            override fun onData(data: PageCount) {
                val curr = wfActivity.get()
                if (curr != null && !curr.isFinishing) {
                    dismissLoadingDialog(loadingDialog, curr)

                    loading = false
                    // Advances even when the returned list is empty.
                    page++
                    total = data.count
                    val dataList = data.questionCategoryVos
                    if (dataList.isEmptyCollection()) {
                        return
                    }

                    adapter!!.appendItems(dataList)
                }
            }

            override fun onFailed(throwable: Throwable) {
                val curr = wfActivity.get()
                if (curr != null && !curr.isFinishing) {
                    dismissLoadingDialog(loadingDialog, curr)

                    loading = false
                    // The page counter is unchanged on failure, so the next scroll to the end
                    // requests the same page again.
                    ToastUtils.show(getString(TransR.string.trans_common_res_id_472))
                }
            }
        })
    }

}
