/*
 * Provides a card frame whose three constructors inflate a shared layout, look up its title, item
 * list, footer, progress and empty views, and then attach click listeners. Subclasses must supply
 * initTitle and onMoreClick, and may supply emptyLayoutRes; the title and empty layout are read
 * during that construction. showContent and showEmpty switch between the list with its footer and
 * the empty area, hiding progress in both cases. setPreviewMode restyles the title, forces the
 * content state and swaps the more view for the ellipsis.
 */
package com.beltezo.biz.main.v12.bottomboard.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView
import com.beltezo.R
import unnamed.dipToPx

@StabilityInferred(parameters = 0)
abstract class BaseCardWidget : FrameLayout {
    protected abstract val initTitle: CharSequence
    lateinit var titleContainer: ViewGroup
    lateinit var titleTv: TextView

    lateinit var widgetItemRecyclerView: RecyclerView

    lateinit var footerLayout: ViewGroup

    lateinit var footerDividerView: View

    lateinit var ellipsisView: View

    lateinit var moreView: View

    lateinit var progressContainer: ViewGroup

    lateinit var emptyLayout: ViewGroup


    /**
     * Each constructor runs initViews before bindClickListeners, because the listeners are set on
     * moreView and emptyLayout, which initViews assigns.
     */
    constructor(context: Context) : super(context) {
        initViews()
        bindClickListeners()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
        bindClickListeners()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews()
        bindClickListeners()
    }

    private fun initViews() {
        LayoutInflater.from(context).inflate(R.layout.main_page_base_card_widget_layout, this, true)
        titleContainer = findViewById(R.id.widget_title_container)
        titleTv = findViewById(R.id.widget_title_tv)
        widgetItemRecyclerView = findViewById(R.id.widget_item_rv)
        footerDividerView = findViewById(R.id.divider_view)
        ellipsisView = findViewById(R.id.ellipsis_view)
        moreView = findViewById(R.id.move_view)
        progressContainer = findViewById(R.id.progress_container)
        emptyLayout = findViewById(R.id.widget_content_empty_ly)
        footerLayout = findViewById(R.id.footer_layout)

        // The default of -1 means no custom empty view. Any other value is inflated without a
        // parent and added to emptyLayout at full width, wrap-content height and centered.
        if (emptyLayoutRes != -1) {
            val view = LayoutInflater.from(context).inflate(emptyLayoutRes, null, false)
            // LayoutParams here resolves to FrameLayout.LayoutParams, inherited from the
            // superclass, which is what carries the gravity field.
            val params = LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            params.gravity = Gravity.CENTER
            emptyLayout.addView(view, params)
        }
        // The title comes from the subclass's initTitle, read while the base constructor is still
        // running.
        titleTv.text = initTitle
    }

    private fun bindClickListeners() {
        moreView.setOnClickListener { onMoreClick() }
        emptyLayout.setOnClickListener { onEmptyLayoutClick() }
    }

    open val emptyLayoutRes: Int
        /**
         * 返回没有数据时展示的empty
         */
        get() = -1

    /**
     * 点击更多
     */
    protected abstract fun onMoreClick()

    /**
     * 点击empty
     */
    protected open fun onEmptyLayoutClick() {
    }

    /**
     * 展示内容
     */
    open fun showContent() {
        progressContainer.visibility = GONE
        widgetItemRecyclerView.visibility = VISIBLE
        emptyLayout.visibility = GONE
        footerLayout.visibility = VISIBLE
    }

    /**
     * 展示空
     */
    open fun showEmpty() {
        progressContainer.visibility = GONE
        widgetItemRecyclerView.visibility = GONE
        emptyLayout.visibility = VISIBLE
        footerLayout.visibility = GONE
    }

    /**
     * 设置预览模式 去掉更多展示，同时调整标题
     */
    fun setPreviewMode(isPreview: Boolean) {
        // Preview sets a 44dp title height, 16dp left padding (other paddings kept) and 13sp text,
        // then shows the content state.
        if (isPreview) {
            titleContainer.layoutParams.height = dipToPx(context, 44f)
            titleContainer.setPadding(
                dipToPx(context, 16f),
                titleContainer.paddingTop,
                titleContainer.paddingRight,
                titleContainer.paddingBottom
            )
            titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            showContent()
            ellipsisView.visibility = VISIBLE
            moreView.visibility = GONE
            footerDividerView.visibility = GONE
        } else {
            ellipsisView.visibility = GONE
            moreView.visibility = VISIBLE
            footerDividerView.visibility = VISIBLE
        }
    }
}
