/*
 * A footer view for a SmartRefresh layout that shows a tip text and a spinner for
 * pull-to-load-more. The layout calls onInitialized, which stores the kernel that onMoving later
 * uses to push a state. onStateChanged and onFinish then swap the tip text among four configurable
 * strings and toggle the spinner. Horizontal drag and primary colors are ignored, and the footer
 * translates with the content.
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
import com.scwang.smartrefresh.layout.api.RefreshFooter
import com.scwang.smartrefresh.layout.api.RefreshKernel
import unnamed.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.constant.SpinnerStyle

/**
 * 上拉加载更多FooterView
 *
 */

class PageLoadPullFooter @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
        FrameLayout(context, attrs, defStyle), RefreshFooter {

    var maxHeight: Int = 0

    private val footerLayout: LinearLayout
    private val tipsText: TextView
    private val loadingView: View

    private var refreshKernel: RefreshKernel? = null

    /**
     * Tip strings are plain properties read on each state change, so a new value shows from the
     * next change.
     */
    var pullToUpLoadTips: String = "上拉加载下一页"
    var loadingTips: String = "正在加载"
    var releaseToLoadTips: String = "松开即可加载下一页"
    var loadFinishTips: String = "加载完成"

    init {
        LayoutInflater.from(context).inflate(R.layout.page_load_pull_footer_view, this, true)
        footerLayout = findViewById(R.id.footer_ll)
        tipsText = findViewById(R.id.pull_footer_tips_tv)
        loadingView = findViewById(R.id.loading_pb)
    }

    /**
     * Returning false reports that this footer does not handle the no-more-data state.
     */
    override fun setNoMoreData(noMoreData: Boolean): Boolean {
        return false
    }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        when (newState) {
            RefreshState.PullUpToLoad -> {
                tipsText.text = pullToUpLoadTips
                loadingView.visibility = View.GONE
            }
            RefreshState.Loading -> {
                tipsText.text = loadingTips
                loadingView.visibility = View.VISIBLE
            }
            // The spinner keeps whatever visibility the previous state set.
            RefreshState.ReleaseToLoad -> {
                tipsText.text = releaseToLoadTips
            }
            else -> {
                // Any other state, including LoadReleased pushed from onMoving, shows the loading
                // tip with the spinner.
                tipsText.text = loadingTips
                loadingView.visibility = View.VISIBLE
            }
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
        tipsText.text = loadFinishTips
        loadingView.visibility = View.GONE
        // 0 asks the layout for no extra delay before closing the footer.
        return 0
    }

    override fun onMoving(isDragging: Boolean, percent: Float, offset: Int, footerHeight: Int, extendHeight: Int) {
        // A drag ratio above 0.85, e.g. 0.9, moves the kernel to LoadReleased; before
        // onInitialized the kernel is null and this does nothing.
        if (isDragging && percent > 0.85f) {
            refreshKernel?.setState(RefreshState.LoadReleased)
        }
    }

    override fun setPrimaryColors(vararg colors: Int) {}

    override fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int) {
        refreshKernel = kernel
    }

    /**
     * Also colours the inner layout so the inflated row matches the frame's background.
     */
    override fun setBackgroundColor(color: Int) {
        super.setBackgroundColor(color)
        footerLayout.setBackgroundColor(color)
    }
}
