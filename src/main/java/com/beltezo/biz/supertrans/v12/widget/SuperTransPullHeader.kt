/*
 * Provides a pull-to-refresh header for SmartRefreshLayout that shows a date range, a tip line and
 * a loading view. While it is pulled, it also scales an outside toolbar icon and an AccountMash
 * view, and it shows or hides that mask. The layout drives it through the RefreshHeader callbacks:
 * onInitialized keeps the kernel, onMoving scales and may force ReleaseToRefresh, and
 * onStateChanged and onFinish swap the texts and the loader. showMask and hideMask share the
 * visible flag and report each change to the optional visibility listener. If the caller does not
 * assign headToolbarIv and accountMash, scaling and mask toggling do nothing.
 */
package com.beltezo.biz.supertrans.v12.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import com.beltezo.biz.theme.view.AccountMash
import com.beltezo.trans.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import unnamed.AppContextHolder
import unnamed.LogHelper
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshKernel
import unnamed.RefreshLayout
import com.scwang.smartrefresh.layout.constant.SpinnerStyle
import unnamed.dimensionToPx

class SuperTransPullHeader @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), RefreshHeader {

    private lateinit var tipsText: TextView
    private lateinit var dateRangeText: TextView
    private lateinit var headMask: View
    private lateinit var loadingView: View

    /**
     * timeLabel and dataType are the two format arguments for every tip string built in
     * onStateChanged.
     */
    var timeLabel = ""

    var dataType = "流水"

    /**
     * When non-empty, these replace the formatted pull-down and release tips; the refreshing tip
     * has no override.
     */
    var customPullToLabel = ""
    var customReleaseToLabel = ""

    /**
     * Setting this only reformats the value and resizes dateRangeText; the text itself is shown on
     * the next PullDownToRefresh state.
     */
    var calendarTime = ""
        set(value) {
            field = value
            // A range is split on "~" and stacked on three lines, so "a~b" becomes "a", "~", "b";
            // only the first two pieces are kept.
            if (value.contains("~")) {
                dateRangeText.textSize = 16f
                value.split("~").let {
                    field = "${it[0]}\n~\n${it[1]}"
                }
            } else {
                when {
                    // Two or more dots give 16sp, one dot 24sp and none 33sp: removing the first
                    // dot leaves a dot only if there was a second, so "x.y.z" still matches here
                    // while "x.y" falls to the next case.
                    value.replaceFirst("\\.".toRegex(), "").contains(".") -> dateRangeText.textSize = 16f
                    value.contains(".") -> dateRangeText.textSize = 24f
                    else -> dateRangeText.textSize = 33f
                }
            }
        }
    private var kernel: RefreshKernel? = null

    /**
     * True while the mask is shown; it stops showMask and hideIfVisible from repeating the
     * listener call.
     */
    private var visible = false

    private var visibilityListener: ((visible: Boolean) -> Unit)? = null

    /**
     * Icon height cached by scaleHeader and used as the divisor for the scale factor.
     */
    private var headerHeight = 0
    var headToolbarIv: ImageView? = null
    var accountMash: AccountMash? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.super_trans_pull_header_view, this, true)
        tipsText = findViewById(R.id.pull_header_tips_tv)
        dateRangeText = findViewById(R.id.date_range_tv)
        headMask = findViewById(R.id.head_mask)
        loadingView = findViewById(R.id.loading_pb)
    }

    @SuppressLint("RestrictedApi")
    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
    }

    @SuppressLint("RestrictedApi")
    override fun onHorizontalDrag(
        percentX: Float,
        offsetX: Int,
        offsetMax: Int
    ) {
    }

    @SuppressLint("RestrictedApi")
    override fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int) {
        kernel.apply {
            // Kept so onMoving can push the layout into ReleaseToRefresh.
            this@SuperTransPullHeader.kernel = this
        }
        // Starts hidden, which also reports false to any listener already set.
        hideMask()
    }

    override fun dispatchDraw(canvas: Canvas) {
        // Drawn after the children so the outline sits on top of them.
        super.dispatchDraw(canvas)

        val shapeWidth = AppContextHolder.context.dimensionToPx(96f).toFloat()
        val shapeHeight = AppContextHolder.context.dimensionToPx(76f).toFloat()
        // Centres a 96x76dp outline on the top edge: with a width of 1080px, at a density where
        // 96dp is 288px, left is 396 and right is 684.
        val left = (width - shapeWidth) / 2F
        val top = 0F
        val right = (width + shapeWidth) / 2F
        val bottom = shapeHeight
        val targetColor = Color.parseColor("#EAEAEC")

        val paint = Paint().apply {
            color = targetColor
            style = Paint.Style.STROKE
            strokeWidth = 1f
            this.isAntiAlias = true
        }

        val path = Path().apply {
            val smallRect = RectF(left, top, right, bottom)
            val arc = AppContextHolder.context.dimensionToPx(5f).toFloat()
            // Radii run top-left, top-right, bottom-right, bottom-left as x/y pairs, so only the
            // two bottom corners are rounded, by 5dp.
            addRoundRect(
                smallRect,
                floatArrayOf(0f, 0f, 0f, 0f, arc, arc, arc, arc),
                Path.Direction.CCW
            )
        }

        canvas.drawPath(path, paint)
    }

    @SuppressLint("RestrictedApi")
    override fun onStateChanged(
        refreshLayout: RefreshLayout,
        oldState: RefreshState,
        newState: RefreshState
    ) {
        when (newState) {
            // Entering the pull shows the latest calendarTime, picks the custom or formatted tip,
            // shows the mask and hides the loader.
            RefreshState.PullDownToRefresh -> {
                dateRangeText.text = calendarTime
                tipsText.text = if (TextUtils.isEmpty(customPullToLabel)) {
                    AppContextHolder.context.getString(
                        R.string.super_trans_pull_header_pull_down,
                        timeLabel,
                        dataType
                    )
                } else {
                    customPullToLabel
                }
                showMask()
                loadingView.visibility = View.GONE
            }
            RefreshState.ReleaseToRefresh -> {
                tipsText.text = if (TextUtils.isEmpty(customReleaseToLabel)) {
                    AppContextHolder.context.getString(
                        R.string.super_trans_pull_release,
                        timeLabel,
                        dataType
                    )
                } else {
                    customReleaseToLabel
                }
            }
            // The loading tip is always the formatted string; custom labels do not apply here.
            RefreshState.Refreshing -> {
                tipsText.text = AppContextHolder.context.getString(
                    R.string.super_trans_pull_loading,
                    timeLabel,
                    dataType
                )
                loadingView.visibility = View.VISIBLE
            }
            // Cancel and finish both hide the loader, and hide the mask only if it is showing.
            RefreshState.PullDownCanceled, RefreshState.RefreshFinish -> {
                loadingView.visibility = View.GONE
                hideIfVisible()
            }
            else -> {
            }
        }
    }

    override fun isSupportHorizontalDrag(): Boolean {
        return false
    }

    @SuppressLint("RestrictedApi")
    override fun onReleased(layout: RefreshLayout, height: Int, extendHeight: Int) {
    }

    override fun getSpinnerStyle(): SpinnerStyle {
        return SpinnerStyle.Translate
    }

    override fun getView(): View = this

    @SuppressLint("RestrictedApi")
    override fun onFinish(layout: RefreshLayout, success: Boolean): Int {
        // Swaps in the done text, then clears the loader and the mask the same way the finish
        // state does.
        tipsText.text = AppContextHolder.context.getString(R.string.super_trans_pull_load_done)
        loadingView.visibility = View.GONE
        hideIfVisible()
        return 0
    }

    @SuppressLint("RestrictedApi")
    override fun onMoving(
        isDragging: Boolean,
        percent: Float,
        offset: Int,
        height: Int,
        maxDragHeight: Int
    ) {
        // Runs on every move, dragging or not, so the scale follows the offset back to a factor of
        // 1 when the offset returns to 0.
        scaleHeader(offset)
        // 仅在拖动时处理
        if (isDragging) {
            LogHelper.logDebug(
                "SUPER_TRANS",
                "percent:$percent, offset:$offset, height:$height, maxDragHeight:$maxDragHeight"
            )
            // 下拉比例超过85%时切换为释放刷新状态，并显示mask
            if (percent > 0.85F) {
                // This is called on every move past the threshold, but showMask ignores repeats
                // while visible is true.
                kernel?.setState(RefreshState.ReleaseToRefresh)
                showMask()
            }
            // 当收起header时进行判断
            if (offset == 0 && visible)
                hideIfVisible()
        }
    }

    fun hideIfVisible() {
        if (!visible)
            return
        hideMask()
    }

    /**
     * Unlike hideIfVisible, this always clears the flag, notifies the listener and hides
     * accountMash, even when the mask is already hidden.
     */
    fun hideMask() {
        visible = false
        visibilityListener?.invoke(visible)

        accountMash?.visibility = View.GONE
    }

    fun scaleHeader(offset: Int) {
        val headerIcon = headToolbarIv
        val account = accountMash
        if (headerIcon != null && account != null) {
            // The icon height is read again on each call until a nonzero value has been stored.
            if (headerHeight == 0)
                headerHeight = headerIcon.height
            // A top-centre pivot makes the icon grow downward and evenly to both sides.
            headerIcon.pivotX = (headerIcon.width / 2).toFloat()
            headerIcon.pivotY = 0F
            // The factor grows linearly with the pull: with headerHeight 100 and offset 50 it is
            // 1.5, and at offset 0 it is 1.
            val factor = 1 + 1F * offset / headerHeight
            headerIcon.scaleX = factor
            headerIcon.scaleY = factor

            account.apply {
                // accountMash takes the icon's half width as its pivotX, not its own, and the same
                // factor.
                pivotX = (headerIcon.width / 2).toFloat()
                pivotY = 0F
                scaleX = factor
                scaleY = factor
            }
        }
    }

    fun showMask() {
        (parent as? SmartRefreshLayout)?.let {
            if (!visible && it.isEnabled) {
                visibilityListener?.invoke(true)

                accountMash?.visibility = View.VISIBLE

                visible = true
            }
        }
    }

    /**
     * Only one listener is held; a new call replaces the previous one.
     */
    fun setVisibilityListener(listener: (visible: Boolean) -> Unit) {
        visibilityListener = listener
    }

    /**
     * Applies one colour to both the date range and the tip line.
     */
    fun setTipsColor(@ColorInt color: Int) {
        dateRangeText.setTextColor(color)
        tipsText.setTextColor(color)
    }

    @SuppressLint("RestrictedApi")
    override fun setPrimaryColors(vararg colors: Int) {
    }
}
