/*
 * Provides an abstract card frame: it inflates a shared layout with a title, an item list,
 * progress, empty and footer areas. Subclasses supply the title, an optional empty-state layout
 * and the "more" action. Each constructor runs `initViews` before `bindListeners`, because the
 * listeners attach to views that `initViews` looks up. `showContent` and `showEmpty` switch
 * between display states. `setPreviewMode` restyles the header and swaps the "more" button for an
 * ellipsis.
 */
package com.beltezo.cloud.ui.widget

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
import com.beltezo.cloud.R
import unnamed.dipToPx

abstract class BaseCardWidget : FrameLayout {
    /**
     * Every `lateinit` view is assigned in `initViews`, so all of them are set once any
     * constructor returns.
     */
    lateinit var titleContainer: ViewGroup
    lateinit var titleTv: TextView
    lateinit var widgetItemRecyclerView: RecyclerView
    lateinit var footerDividerView: View
    lateinit var ellipsisView: View
    lateinit var moreView: View

    lateinit var progressContainer: ViewGroup
    lateinit var emptyLayout: ViewGroup
    lateinit var footerLayout: ViewGroup

    constructor(context: Context) : super(context) {
        initViews()
        bindListeners()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
        bindListeners()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context,attrs,defStyleAttr){
        initViews()
        bindListeners()
    }

    private fun initViews() {
        // Passing `true` attaches the inflated layout directly under this `FrameLayout`, and the
        // `findViewById` calls below search inside it.
        LayoutInflater.from(context)
            .inflate(R.layout.main_page_base_card_widget_layout, this, true)

        titleContainer = findViewById(R.id.widget_title_container)
        titleTv = findViewById(R.id.widget_title_tv)
        widgetItemRecyclerView = findViewById(R.id.widget_item_rv)
        footerDividerView = findViewById(R.id.divider_view)
        ellipsisView = findViewById(R.id.ellipsis_view)
        moreView = findViewById(R.id.move_view)

        progressContainer = findViewById(R.id.progress_container)
        emptyLayout = findViewById(R.id.widget_content_empty_ly)
        footerLayout = findViewById(R.id.footer_layout)

        // -1 is the value the default `getEmptyLayoutRes` returns and means "no custom empty
        // view". Overrides run during superclass construction, so they must not rely on subclass
        // properties.
        if(getEmptyLayoutRes() != -1){
            val emptyView =
                LayoutInflater.from(context).inflate(getEmptyLayoutRes(), null, false)
            val layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.gravity = Gravity.CENTER
            emptyLayout.addView(emptyView,layoutParams)
        }

        // `getInitTitle` also runs inside the constructor, with the same limit on subclass state.
        titleTv.text = getInitTitle()

    }

    private fun bindListeners() {
        // Clicks only forward to the hooks, so subclasses decide what "more" and empty-area taps
        // do.
        moreView.setOnClickListener {
            onMoreClick()
        }
        emptyLayout.setOnClickListener {
            onEmptyClick()
        }
    }

    abstract fun getInitTitle(): CharSequence

    open fun getEmptyLayoutRes(): Int{
        return -1
    }


    abstract fun onMoreClick()

    open fun onEmptyClick(){}

    /**
     * Both state methods hide the progress container. The footer is visible only in the content
     * state.
     */
    open fun showContent(){
        progressContainer.setVisibility(View.GONE)
        widgetItemRecyclerView.setVisibility(View.VISIBLE)
        emptyLayout.setVisibility(View.GONE)
        footerLayout.setVisibility(View.VISIBLE)
    }

    open fun showEmpty(){
        progressContainer.setVisibility(View.GONE)
        widgetItemRecyclerView.setVisibility(View.GONE)
        emptyLayout.setVisibility(View.VISIBLE)
        footerLayout.setVisibility(View.GONE)
    }

    /**
     * Preview mode shrinks the header to 44dp, sets 16dp left padding and 13sp title text, and
     * forces the content state whatever data is present.
     */
    fun setPreviewMode(previewMode: Boolean) {
        if (previewMode) {
            //设置头部高度44dp
            val layoutParams = titleContainer.layoutParams
            // The height is changed on the existing params object in place; it is not reassigned.
            layoutParams.height = dipToPx(context, 44f)

            //设置title左整体左边距
            titleContainer.setPadding(
                dipToPx(context, 16f),
                titleContainer.paddingTop,
                titleContainer.paddingRight,
                titleContainer.paddingBottom
            )

            //设置标题的大小为13sp
            titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)

            showContent()
            ellipsisView.visibility = View.VISIBLE
            moreView.visibility = View.GONE
            footerDividerView.visibility = View.GONE
        } else {
            // Turning preview off restores only the footer views. The header height, padding and
            // text size set by preview mode stay as they are.
            ellipsisView.visibility = View.GONE
            moreView.visibility = View.VISIBLE
            footerDividerView.visibility = View.VISIBLE
        }
    }
}
