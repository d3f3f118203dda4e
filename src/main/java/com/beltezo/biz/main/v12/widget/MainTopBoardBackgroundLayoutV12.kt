/*
 * Hosts a MainTopBoardBackgroundV12 pinned to its bottom and resizes both after the first real
 * layout. A global layout listener waits for a pass with a non-zero width and attached layout
 * params, then removes itself so the resize runs once. At full screen width the container height
 * becomes board height + 48dp + status bar height. The background's height is then scaled by the
 * container's share of the screen width.
 */
package com.beltezo.biz.main.v12.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.compose.runtime.internal.StabilityInferred
import com.zenlanix.lib.base.R
import com.beltezo.widget.v12.BaseMainTopBoardView
import unnamed.dimensionToPx
import unnamed.StatusBarUtils

/*
 * top board 的背景容器，
 *
 * 作用：
 * 监听自身宽度，已得到顶部状态高度
 *
 * */
@StabilityInferred(parameters = 0)
class MainTopBoardBackgroundLayoutV12 @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        FrameLayout(context, attrs, defStyleAttr) {
    /**
     * 背景
     * */
    lateinit var mBackgroundIv: MainTopBoardBackgroundV12

    init {
        initBackground(context, attrs)
    }

    private fun initBackground(context: Context, attrs: AttributeSet?) {
        mBackgroundIv = MainTopBoardBackgroundV12(context, attrs)
        mBackgroundIv.setId(R.id.v12_main_top_board_background)

        // Starts at the board height; the layout listener later rescales this same params object.
        val params = LayoutParams(LayoutParams.MATCH_PARENT, BaseMainTopBoardView.getBoardHeight(context).toInt())
        params.gravity = Gravity.BOTTOM
        addView(mBackgroundIv, params)
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (measuredWidth == 0 || layoutParams == null) {
                    return
                }
                viewTreeObserver.removeGlobalOnLayoutListener(this)

                if (measuredWidth == resources.displayMetrics.widthPixels) {
                    val targetHeight = BaseMainTopBoardView.getBoardHeight(context) +
                            context.dimensionToPx(48f) +
                            (StatusBarUtils.getStatusBarHeight(context)).toFloat()
                    layoutParams.height = targetHeight.toInt()
                }
                // Width 540 on a 1080 px screen gives scale 0.5, halving the background height; at
                // full width it is unchanged.
                val scale = measuredWidth * 1.0f / resources.displayMetrics.widthPixels
                params.height = (params.height * scale).toInt()
                mBackgroundIv.requestLayout()
            }
        })
    }
}
