/*
 * Hosts Compose content that is kept in observable state, so a later setContent call swaps what
 * Content() draws. A composition is created only once content exists: at once if the view is
 * already attached, otherwise on attach through shouldCreateCompositionOnAttachedToWindow. Touches
 * falling in two strips along the top edge are refused before the content sees them.
 */
package com.beltezo.cloud.ui.bookkeeping.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.AbstractComposeView
import unnamed.dipToPx

/**
 * 自定义ComposeView
 *
 * 设置内容后，若已attach到window则立即创建Composition，否则在attach到window时创建
 */
class StandKeyBoardCustomView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AbstractComposeView(context, attrs, defStyleAttr) {

    private val contentState = mutableStateOf<(@Composable () -> Unit)?>(null)

    /**
     * Goes true on the first setContent and never back, which allows composition on any later
     * attach.
     */
    private var hasContent = false

    @Composable
    override fun Content() {
        contentState.value?.invoke()
    }

    fun setContent(content: @Composable () -> Unit) {
        hasContent = true
        contentState.value = content

        // attached时，去创建Composition
        if (isAttachedToWindow) {
            createComposition()
        }
    }

    override fun getAccessibilityClassName() = StandKeyBoardCustomView::class.java.name

    /**
     * While false, attaching to a window builds no composition, so an empty view never composes.
     */
    override val shouldCreateCompositionOnAttachedToWindow get() = hasContent

    // 落在顶部这两块区域内的触摸不处理
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // Returning false leaves the event unconsumed by this view. The first strip runs from x 0
        // to (display width − dipToPx(35)) and from y 0 to dipToPx(42). Both edges are inclusive.
        if (event.y in 0f..firstRegionHeight.toFloat() && event.x >= firstRegionLeft && event.x <= firstRegionRight) {
            return false
        }

        // The second strip is lower and starts where the first strip ends, running to the display
        // width. Because both strips use the display width, they line up with the view's right
        // edge only when the view spans the whole screen.
        if (event.y in 0f..secondRegionHeight.toFloat() && event.x >= secondRegionLeft && event.x <= secondRegionRight) {
            return false
        }

        return super.dispatchTouchEvent(event)
    }


    private val firstRegionHeight = dipToPx(context, 42f)
    private val firstRegionLeft = 0
    private val firstRegionRight = context.resources.displayMetrics.widthPixels - dipToPx(context, 35f)

    private val secondRegionHeight = dipToPx(context, 11f)
    private val secondRegionLeft = firstRegionRight
    private val secondRegionRight = context.resources.displayMetrics.widthPixels
}
