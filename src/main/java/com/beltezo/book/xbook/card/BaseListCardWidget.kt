/*
 * Base for list cards: it inflates a shared layout with a title, a RecyclerView, a progress area,
 * an empty area and a footer, then switches which of them are visible. Every constructor runs
 * initViews before bindMoreClick, because the click listener needs moreView to be found first.
 * Subclasses supply the title, the more-click action and an optional empty-state layout. showList,
 * showEmpty and setPreviewMode change visibility, and preview mode swaps the more button for an
 * ellipsis.
 */
package com.beltezo.book.xbook.card

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.beltezo.book.R

import unnamed.dipToPx

abstract class BaseListCardWidget : BaseCardWidget {

    lateinit var emptyLayout: ViewGroup
    lateinit var footerLayout: ViewGroup
    var preview = false

    lateinit var titleContainer: ViewGroup
    lateinit var titleTv: TextView
    lateinit var widgetItemRecyclerView: RecyclerView
    lateinit var footerDividerView: View
    lateinit var ellipsisView: View
    lateinit var moreView: View
    lateinit var progressContainer: ViewGroup

    constructor(context: Context) : super(context) {
        initViews()
        bindMoreClick()
    }

    fun initViews() {
        LayoutInflater.from(context).inflate(R.layout.base_list_card_widget_layout, this, true)
        titleContainer = findViewById(R.id.widget_title_container)
        titleTv = findViewById(R.id.widget_title_tv)
        widgetItemRecyclerView = findViewById(R.id.widget_item_rv)
        footerDividerView = findViewById(R.id.divider_view)
        ellipsisView = findViewById(R.id.ellipsis_view)
        moreView = findViewById(R.id.move_view)
        progressContainer = findViewById(R.id.progress_container)
        emptyLayout = findViewById(R.id.widget_content_empty_ly)
        footerLayout = findViewById(R.id.footer_layout)
        // A value of -1 means no empty view. Otherwise the layout is inflated and centred inside
        // emptyLayout at full width and wrap height.
        if (getEmptyLayoutRes() != -1) {
            val emptyView = LayoutInflater.from(context).inflate(getEmptyLayoutRes(), null, false)
            val params = FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            params.gravity = Gravity.CENTER
            emptyLayout.addView(emptyView, params)
        }
        // This runs during construction, before any subclass fields are initialised, so
        // getInitTitle must not depend on them.
        titleTv.text = getInitTitle()
    }

    /**
     * 是否为预览模式
     */
    fun isPreview(): Boolean {
        return preview
    }

    fun bindMoreClick() {
        // The listener ignores the clicked view and always calls onMoreClick.
        moreView.setOnClickListener(View.OnClickListener { v -> onMoreClick() })
    }

    /**
     * Hides the progress and empty areas and shows the list together with its footer.
     */
    open fun showList() {
        progressContainer.visibility = View.GONE
        widgetItemRecyclerView.visibility = View.VISIBLE
        emptyLayout.visibility = View.GONE
        footerLayout.visibility = View.VISIBLE
    }

    //当数据为空的时候，需要提供空数据的视图
    open fun getEmptyLayoutRes(): Int {
        return -1
    }

    /**
     * The footer is hidden along with the list, which leaves only the empty view showing.
     */
    open fun showEmpty() {
        progressContainer.visibility = View.GONE
        widgetItemRecyclerView.visibility = View.GONE
        emptyLayout.visibility = View.VISIBLE
        footerLayout.visibility = View.GONE
    }

    fun setPreviewMode(isPreviewMode: Boolean) {
        preview = isPreviewMode
        // In preview mode the title is shown 44dp high with 16dp left padding and 13sp text. The
        // list is forced visible, and the footer shows only the ellipsis, with no more button or
        // divider.
        if (isPreviewMode) {
            titleContainer.visibility = View.VISIBLE
            val lp = titleContainer.layoutParams
            lp.height = dipToPx(context, 44f)
            titleContainer.setPadding(dipToPx(context, 16f), titleContainer.paddingTop, titleContainer.paddingRight, titleContainer.paddingBottom)
            titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            showList()

            ellipsisView.visibility = View.VISIBLE
            moreView.visibility = View.GONE
            footerDividerView.visibility = View.GONE
        } else {
            // Outside preview mode the title is hidden and the more button and divider come back.
            // The list, empty and progress states are left as they were.
            this.titleContainer.visibility = View.GONE
            ellipsisView.visibility = View.GONE
            moreView.visibility = View.VISIBLE
            footerDividerView.visibility = View.VISIBLE
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
        bindMoreClick()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initViews()
        bindMoreClick()
    }

    abstract fun getInitTitle(): String
    abstract fun onMoreClick()
}
