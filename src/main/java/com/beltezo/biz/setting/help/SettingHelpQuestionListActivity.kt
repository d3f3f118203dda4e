/*
 * Shows the help questions of one feedback category as a list that loads more pages as the user
 * scrolls down. The category comes from the launching Intent. onCreate inflates the layout, reads
 * the category id and title, sets up the RecyclerView and the search box, then requests page 1.
 * The scroll listener and the request callbacks share the loading flag, the page counter and the
 * total, which together decide when another page may be fetched. Each request shows a progress
 * dialog, which the callback closes, or onDestroy closes if it is still showing.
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
import com.beltezo.biz.setting.help.adapter.SettingHelpQuestionListAdapter
import com.beltezo.biz.setting.help.helper.HelpHelper
import com.beltezo.databinding.SettingHelpCommonListActivityBinding
import com.beltezo.widget.FixLinearLayoutManager
import java.lang.ref.WeakReference
import unnamed.EventTracker6
import unnamed.ProgressDialog2
import unnamed.QuestionList
import unnamed.ToastUtils
import unnamed.isEmptyCollection

/**
 * 反馈分类问题列表
 */
@StabilityInferred(parameters = 0)
class SettingHelpQuestionListActivity : BaseToolBarActivity() {

    companion object {
        private const val ITEM_SPACING = 8
    }

    /**
     * Stays 0 when the Intent lacks the extra, and is sent to fetchQuestionList as a string.
     */
    private var categoryId: Long = 0

    private var categoryTitle: String? = null

    /**
     * Next page to request. It starts at 1 and only a successful response advances it.
     */
    private var page = 1

    /**
     * Item count reported by the last response. It stays 0 until the first reply, so scrolling
     * cannot trigger a load before then.
     */
    private var total: Long = 0

    /**
     * Blocks overlapping requests. Only callbacks that run while the activity is alive clear it.
     */
    private var loading = false

    private lateinit var binding: SettingHelpCommonListActivityBinding

    private var adapter: SettingHelpQuestionListAdapter? = null

    /**
     * Newest progress dialog, kept so onDestroy can close it if it is still showing.
     */
    private var loadingDialog: ProgressDialog2? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = SettingHelpCommonListActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        readIntentExtras()
        setupViews()
        loadQuestions()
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
        // Leaves the dialog alone once the activity is finishing, because onDestroy handles that
        // case.
        if (loadingDialog != null && loadingDialog.isShowing && activity != null && !activity.isFinishing) {
            loadingDialog.dismiss()
        }
    }

    /**
     * 从 Intent 读取数据
     */
    private fun readIntentExtras() {
        val intent = intent
        intent?.let {
            // Missing extras leave categoryId at 0 and categoryTitle null. A null title then goes
            // to the toolbar and to the search screen.
            categoryId = it.getLongExtra("question_category_id", 0)
            categoryTitle = it.getStringExtra("question_category_title")
        }
    }

    /**
     * 配置界面
     */
    private fun setupViews() {
        setBackTitle2(categoryTitle)
        // Consumes every touch and only reacts on finger-up, so the field opens the search screen
        // instead of taking input itself.
        binding.searchEt.setOnTouchListener { v: View, event: MotionEvent -> openSearch(v, event) }
        binding.dataRv.setHasFixedSize(true)

        // 配置列表
        val linearLayoutManager = FixLinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        binding.dataRv.layoutManager = linearLayoutManager
        binding.dataRv.itemAnimator = DefaultItemAnimator()
        binding.dataRv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val visibleItemCount = linearLayoutManager.childCount
                val totalItemCount = linearLayoutManager.itemCount
                val pastVisiblesItems = linearLayoutManager.findFirstVisibleItemPosition()
                // Only downward scrolls count. Example: 50 items loaded, first visible position
                // 44, 6 children on screen, so 44 + 6 >= 50 means the end is reached. With total
                // 120, page 2 is requested.
                if (dy > 0) {
                    if (!loading) {
                        if (pastVisiblesItems + visibleItemCount >= totalItemCount) {
                            if (totalItemCount < total) {
                                loadQuestions()
                            }
                        }
                    }
                }
            }
        })

        // 配置数据
        adapter = SettingHelpQuestionListAdapter(this)
        binding.dataRv.adapter = adapter
    }

    /**
     * 打开搜索
     */
    private fun openSearch(v: View, event: MotionEvent): Boolean {
        if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_UP) {
            EventTracker6.logClickEvent("求助反馈_搜索")

            val intent = Intent(mContext, SettingHelpSearchActivity::class.java)
            // The category title is the only data handed to the search screen, under the "title"
            // key.
            intent.putExtra("title", categoryTitle)
            startActivity(intent)
        }
        return true
    }

    /**
     * 加载 问题 列表
     */
    @SuppressLint("CheckResult")
    private fun loadQuestions() {
        if (loading) {
            return
        }
        loading = true

        val loadingDialog = ProgressDialog2.FACTORY.createWithMessage(mContext, getString(R.string.msg_loading))
        loadingDialog.show()
        this.loadingDialog = loadingDialog

        // The callback holds the activity only weakly. If the activity is finishing when the reply
        // arrives, the result is dropped and loading stays true.
        val wfActivity = WeakReference<Activity>(mContext)

        // Sends an empty first argument, the category id as text, the current page, and a page
        // size of 50.
        HelpHelper.fetchQuestionList("", categoryId.toString(), page, 50, object : HelpHelper.DataListener<QuestionList> {
            override fun onData(data: QuestionList) {
                val curr = wfActivity.get()
                if (curr != null && !curr.isFinishing) {
                    dismissLoadingDialog(loadingDialog, curr)

                    loading = false
                    // Advances before the empty-list check, so an empty page still moves the
                    // counter forward.
                    page++
                    total = data.count
                    val dataList = data.questionVos
                    if (dataList.isEmptyCollection()) {
                        return
                    }

                    // setupViews assigns the adapter before the first load, so it is set by the
                    // time any reply arrives.
                    adapter!!.appendItems(dataList)
                }
            }

            override fun onFailed(throwable: Throwable) {
                val curr = wfActivity.get()
                if (curr != null && !curr.isFinishing) {
                    dismissLoadingDialog(loadingDialog, curr)

                    loading = false
                    // The page is not advanced on failure, so the next qualifying scroll retries
                    // the same page.
                    ToastUtils.show(getString(TransR.string.trans_common_res_id_472))
                }
            }
        })
    }

}
