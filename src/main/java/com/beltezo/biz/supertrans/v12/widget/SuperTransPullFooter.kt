/*
 * Acts as the footer of a pull-up-to-load list, showing a tip text, a date text and a loading
 * indicator that change as the refresh kernel reports states. onInitialized stores the kernel, and
 * onMoving uses it to force ReleaseToLoad during a deep drag. onMoving also shifts an externally
 * supplied toolbar image and fades its background with the offset. Tips come from string resources
 * formatted with timeLabel and dataType unless custom labels are set. The date text shows
 * calendarTime as prepared by setCalendarTime.
 */
package com.beltezo.biz.supertrans.v12.widget

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.beltezo.biz.theme.view.SkinImageView
import com.beltezo.trans.R
import com.beltezo.widget.toolbar.HeaderToolbarCoordinateScrollListener
import com.scwang.smartrefresh.layout.constant.RefreshState
import kotlin.math.abs
import unnamed.AppContextHolder
import com.scwang.smartrefresh.layout.api.RefreshFooter
import com.scwang.smartrefresh.layout.api.RefreshKernel
import com.scwang.smartrefresh.layout.constant.SpinnerStyle
import unnamed.RefreshLayout

@SuppressLint("RestrictedApi")
class SuperTransPullFooter : FrameLayout, RefreshFooter {

    private var tipsText: TextView
    private var dateText: TextView
    private var loadingView: View
    private var kernel: RefreshKernel? = null
    /**
     * Shown in the date view when the next PullUpToLoad state arrives.
     */
    private var calendarTime: String = ""
    /**
     * timeLabel and dataType supply the format arguments for the pull, release and loading
     * strings.
     */
    var timeLabel = ""
    var dataType = "流水"
    /**
     * A non-empty custom label replaces the formatted pull-up or release text. Loading always uses
     * the formatted string.
     */
    var customPullToLabel = ""
    var customReleaseToLabel = ""


    var headerToolbarScrollListener: HeaderToolbarCoordinateScrollListener? = null
    var headToolbarIv: ImageView? = null
    var toolbarBg: SkinImageView? = null
    /**
     * The largest upward shift of the toolbar image. When it is 0, the image stays at translation
     * 0 and its background stays at alpha 0.
     */
    var maxHeight = 0

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, set: AttributeSet?) : this(context, set, 0)

    constructor(context: Context, set: AttributeSet? = null, defStyle: Int = 0)
            : super(context, set, defStyle) {
        // The layout is inflated straight into this view, so the three lookups below find its
        // children.
        LayoutInflater.from(context).inflate(R.layout.super_trans_pull_footer_view, this, true)
        tipsText = findViewById(R.id.pull_footer_tips_tv)
        dateText = findViewById(R.id.footer_date_tv)
        loadingView = findViewById(R.id.loading_pb)
    }

    override fun getSpinnerStyle(): SpinnerStyle = SpinnerStyle.Translate

    override fun getView() = this

    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {

    }

    override fun isSupportHorizontalDrag() = false

    override fun onHorizontalDrag(percent: Float, offset: Int, height: Int) {

    }

    override fun setPrimaryColors(vararg colors: Int) {

    }

    override fun onFinish(layout: RefreshLayout, success: Boolean): Int {
        // Shows the done text and hides the spinner, whatever the value of success.
        tipsText.text = AppContextHolder.getContext().getString(R.string.super_trans_pull_load_done)
        loadingView.visibility = View.GONE
        return 0
    }

    override fun setNoMoreData(finished: Boolean) = false

    /**
     * The kernel is kept so that onMoving() can move the state to ReleaseToLoad.
     */
    override fun onInitialized(kernel: RefreshKernel, height: Int, extendHeight: Int) {
        this.kernel = kernel
    }

    override fun onStartAnimator(layout: RefreshLayout, height: Int, extendHeight: Int) {

    }

    /**
     * Called while the footer is dragged or springs back; switches to release-to-load
     * once dragged far enough and moves the toolbar along with the offset.
     */
    override fun onMoving(isDragging: Boolean, percent: Float, offset: Int, headerHeight: Int, extendHeight: Int) {
        // For example, a drag at percent 0.9 forces ReleaseToLoad. A spring-back with isDragging
        // false never forces it but still moves the toolbar.
        if (isDragging && percent > 0.85f) {
            kernel?.setState(RefreshState.ReleaseToLoad)
        }
        adjustToolbarTranslation(offset)
    }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        // PullUpToLoad also refreshes the date text and hides the spinner. ReleaseToLoad changes
        // only the tip.
        when (newState) {
            RefreshState.PullUpToLoad -> {
                dateText.text = calendarTime
                if (TextUtils.isEmpty(customPullToLabel)) {
                    tipsText.text = AppContextHolder.getContext().getString(R.string.super_trans_pull_footer_pull_up, timeLabel, dataType)
                } else {
                    tipsText.text = customPullToLabel
                }
                loadingView.visibility = View.GONE
            }
            RefreshState.ReleaseToLoad -> {
                if (TextUtils.isEmpty(customReleaseToLabel)) {
                    tipsText.text = AppContextHolder.getContext().getString(R.string.super_trans_pull_release, timeLabel, dataType)
                } else {
                    tipsText.text = customReleaseToLabel
                }
            }
            RefreshState.Loading -> {
                tipsText.text = AppContextHolder.getContext().getString(R.string.super_trans_pull_loading, timeLabel, dataType)
                loadingView.visibility = View.VISIBLE
            }
            else -> {
                // Every other state keeps the current text and hides the spinner.
                loadingView.visibility = View.GONE
            }
        }
    }

    private fun adjustToolbarTranslation(offset: Int) {
        // The total shift is the list scroll offset plus the footer offset, with a scroll offset
        // of 0 when no listener is set.
        val scrollOffset = if (headerToolbarScrollListener != null) headerToolbarScrollListener!!.scrollOffset else 0
        headToolbarIv?.let {
            // With maxHeight 200, scroll 50 and offset 100, the total of 150 is under 200, so
            // translationY becomes -150. A total of 250 or -250 is held at -200.
            if (abs(scrollOffset + offset) < maxHeight) {
                it.translationY = (-(scrollOffset + offset)).toFloat()
            } else {
                it.translationY = ((-maxHeight).toFloat())
            }
            toolbarBg?.let { iv ->
                if (abs(it.translationY) > maxHeight / 2) {
                    val alpha = 1 - (maxHeight - abs(it.translationY)) / (maxHeight / 2.0f)
                    iv.setAlpha(alpha)
                } else {
                    iv.setAlpha(0.0f)
                }
            }
        }

    }

    /**
     * Only stores the text and sets the text size; the date view shows it at the next
     * PullUpToLoad.
     */
    fun setCalendarTime(time: String) {
        calendarTime = time
        // A range "A~B" becomes three lines, A, ~ and B, at 16sp. Parts after a second tilde are
        // dropped.
        if (time.contains("~")) {
            dateText.textSize = 16.0f
            val parts = time.split("~")
            calendarTime = parts[0] + "\n~\n" + parts[1]
        } else if (time.replaceFirst(Regex("\\."), "").contains(".")) {
            dateText.textSize = 16.0f
        } else if (time.contains(".")) {
            dateText.textSize = 24.0f
        } else {
            dateText.textSize = 33.0f
        }
    }

}
