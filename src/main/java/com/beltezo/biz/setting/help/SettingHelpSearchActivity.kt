/*
 * Searches help questions by the typed keyword and shows the results as a paged list. Each text
 * change schedules a search 500 ms later and cancels the one scheduled before it, so only the last
 * pause in typing triggers a refresh. Refreshes and the scroll listener both go through loadData,
 * which the loading flag limits to one request at a time. The total from the server tells the
 * scroll listener when no pages remain.
 */
package com.beltezo.biz.setting.help

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.beltezo.R
import com.beltezo.base.ui.BaseActivity
import com.beltezo.biz.setting.help.adapter.SettingHelpSearchAdapter
import com.beltezo.biz.setting.help.helper.HelpHelper
import com.beltezo.databinding.SettingHelpSearchActivityBinding
import com.beltezo.widget.FixLinearLayoutManager
import java.lang.ref.WeakReference
import unnamed.ProgressDialog2
import unnamed.QuestionList
import unnamed.SimpleTextWatcher
import unnamed.ToastUtils
import unnamed.applyStatusBarPadding
import unnamed.isEmptyCollection

class SettingHelpSearchActivity : BaseActivity() {
    private lateinit var binding: SettingHelpSearchActivityBinding
    private val adapter = SettingHelpSearchAdapter(this)
    /**
     * Question count from the last response; once the adapter holds this many rows, the scroll
     * listener stops asking for pages.
     */
    private var total: Long = 0
    /**
     * Set from the start of a request until its callback runs on a live activity. While it is set,
     * loadData returns at once, so a refresh asked for during a page load is dropped.
     */
    private var loading = false
    /**
     * Next page to request, starting at 1; a refresh resets it, and only a non-empty result
     * advances it.
     */
    private var page = 1
    /**
     * Used by every request, page loads included; it is set only when a scheduled search runs, not
     * on each keystroke.
     */
    private var keyword: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SettingHelpSearchActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.searchEt.addTextChangedListener(object : SimpleTextWatcher() {
            // Search scheduled by the previous keystroke, dropped when a newer one comes in
            private var pendingSearch: Runnable? = null

            override fun afterTextChanged(s: Editable) {
                val keyword = s.toString()
                val runnable = Runnable {
                    this@SettingHelpSearchActivity.keyword = keyword
                    loadData(true)
                }
                // Typing a and then b within 500 ms removes the run for a, so only the run for ab
                // fires, 500 ms after the last key. Cleared text schedules nothing.
                if (!TextUtils.isEmpty(keyword)) {
                    pendingSearch?.let { themeHelper.removeCallbacks(it) }
                    pendingSearch = runnable
                    themeHelper.postDelayed(runnable, 500)
                }
            }
        })
        binding.cancelTv.setOnClickListener {
            finish()
        }
        binding.questionRv.setHasFixedSize(true)
        val linearLayoutManager = FixLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        binding.questionRv.layoutManager = linearLayoutManager
        binding.questionRv.itemAnimator = DefaultItemAnimator()
        binding.questionRv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val visibleItemCount = linearLayoutManager.childCount
                val totalItemCount = linearLayoutManager.itemCount
                val firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition()

                // With 50 rows per page and a total of 120, scrolling down past the last row loads
                // page 2 at 50 rows and page 3 at 100. At 120 rows, itemCount is no longer below
                // total, so loading stops.
                if (dy > 0 && !loading && (firstVisibleItem + visibleItemCount) >= totalItemCount && totalItemCount < total) {
                    loadData(false)
                }
            }
        })
        binding.relativeQuestionGtrv.setTitle(getString(R.string.setting_feedback_main_activity_relative_questions))
        binding.questionRv.adapter = adapter
        binding.searchLl.post { applyStatusBarPadding(binding.searchLl) }
    }

    private fun dismissDialog(progressDialog: ProgressDialog2, activity: Activity) {
        if (progressDialog.isShowing && !activity.isFinishing) {
            progressDialog.dismiss()
        }
    }

    /**
     * A refresh restarts at page 1 and replaces the list; otherwise the current page is fetched
     * and appended. The progress dialog stays up until a callback dismisses it.
     */
    private fun loadData(isRefresh: Boolean) {
        if (loading) {
            return
        }
        loading = true
        val progressDialog = ProgressDialog2.FACTORY.createWithMessage(mContext, getString(R.string.msg_loading))
        progressDialog.show()
        // Callbacks reach the activity only through this reference and do nothing once it is gone
        // or finishing.
        val reference = WeakReference<Activity>(mContext)
        if (isRefresh) {
            page = 1
        }
        HelpHelper.fetchQuestionList(keyword, "", page, 50, object : HelpHelper.DataListener<QuestionList> {
            override fun onData(data: QuestionList) {
                reference.get()?.let { activity ->
                    if (activity.isFinishing) {
                        return
                    }
                    dismissDialog(progressDialog, activity)
                    loading = false
                    total = data.count
                    val items = data.questionVos
                    if (items.isEmptyCollection()) {
                        return
                    }
                    if (items.isNotEmpty()) {
                        binding.relativeQuestionGtrv.visibility = View.VISIBLE
                    } else {
                        binding.relativeQuestionGtrv.visibility = View.GONE
                    }
                    page++
                    if (isRefresh) {
                        adapter.replaceItems(items)
                    } else {
                        adapter.appendItems(items)
                    }
                }
            }

            override fun onFailed(throwable: Throwable) {
                reference.get()?.let { activity ->
                    if (activity.isFinishing) {
                        return
                    }
                    dismissDialog(progressDialog, activity)
                    // A failure leaves page unchanged, so the next qualifying scroll asks for the
                    // same page again.
                    loading = false
                    ToastUtils.show(getString(com.beltezo.trans.R.string.trans_common_res_id_472))
                }
            }
        })
    }

    companion object
}
