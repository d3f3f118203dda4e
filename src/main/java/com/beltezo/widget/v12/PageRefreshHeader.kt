/*
 * A header view for a SmartRefresh layout that shows a tip text and a spinner for pull-to-refresh.
 * onInitialized stores the kernel, and onMoving uses it to move to the release state once the drag
 * is deep enough. onStateChanged and onFinish set the tip text from four configurable strings and
 * toggle the spinner. States other than pull-down, refreshing and release-to-refresh leave the
 * view unchanged.
 */
package com.beltezo.widget.v12

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.zenlanix.lib.base.R
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshKernel
import unnamed.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.constant.SpinnerStyle

/**
 * 下拉刷新HeaderView
 *
 */

class PageRefreshHeader @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
        FrameLayout(context, attrs, defStyle), RefreshHeader {

    private val headerLayout: LinearLayout
    private val refreshTipsText: TextView
    private val loadingView: View

    private var refreshKernel: RefreshKernel? = null

    /**
     * These strings are read on each state change, so a new value shows from the next change.
     */
    var pullToUpLoadTips: String = "下拉刷新"
    var loadingTips: String = "正在刷新"
    var releaseToLoadTips: String = "松手开始刷新"
    var loadFinishTips: String = "刷新完成"

    init {
        LayoutInflater.from(context).inflate(R.layout.page_refresh_header_view, this, true)
        headerLayout = findViewById(R.id.ll_header)
        refreshTipsText = findViewById(R.id.tv_refresh)
        loadingView = findViewById(R.id.pb_loading)
    }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        when (newState) {
            RefreshState.PullDownToRefresh -> {
                refreshTipsText.text = pullToUpLoadTips
                loadingView.visibility = View.GONE
            }
            RefreshState.Refreshing -> {
                refreshTipsText.text = loadingTips
                loadingView.visibility = View.VISIBLE
            }
            // The spinner keeps whatever visibility the previous state left.
            RefreshState.ReleaseToRefresh -> {
                refreshTipsText.text = releaseToLoadTips
            }
            else -> {}
        }
    }

    override fun isSupportHorizontalDrag(): Boolean {
        return false
    }

    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {}

    override fun onStartAnimator(layout: RefreshLayout, height: Int, maxDragHeight: Int) {}

    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {}

    override fun getSpinnerStyle(): SpinnerStyle {
        return SpinnerStyle.Translate
    }

    override fun getView(): View {
        return this
    }

    override fun onFinish(layout: RefreshLayout, success: Boolean): Int {
        refreshTipsText.text = loadFinishTips
        loadingView.visibility = View.GONE
        // 0 requests no extra delay before the header closes.
        return 0
    }

    override fun onMoving(isDragging: Boolean, percent: Float, offset: Int, headerHeight: Int, extendHeight: Int) {
        // A drag ratio above 0.85, e.g. 0.9, forces ReleaseToRefresh; with no kernel stored yet,
        // this does nothing.
        if (isDragging && percent > 0.85f) {
            refreshKernel?.setState(RefreshState.ReleaseToRefresh)
        }
    }

    override fun setPrimaryColors(vararg colors: Int) {}

    override fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int) {
        refreshKernel = kernel
    }

}
