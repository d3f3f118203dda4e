/*
 * A home-page card that lists news entries in the RecyclerView supplied by BaseListCardWidget,
 * with a divider drawn between rows. Every constructor calls setupRecyclerView, so the adapter
 * exists before the load callbacks reach it through getAdapter and showContent. The "more" action
 * logs a click and routes to the financial information page. The empty layout and the title come
 * from resources.
 */
package com.beltezo.bbs.card

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenlanix.lib.base.R.drawable
import com.beltezo.bbs.R
import com.beltezo.book.xbook.card.BaseListCardWidget
import com.beltezo.vendor.router.MRouter
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import unnamed.BaseApplication
import unnamed.EventTracker6

/**
 * Finance news card widget.
 */
class NewsCardWidget : BaseListCardWidget {

    /**
     * Assigned only in setupRecyclerView, which every constructor calls, so it must not be read
     * earlier in construction.
     */
    private lateinit var adapter: NewsItemAdapter

    constructor(context: Context) : super(context) {
        setupRecyclerView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupRecyclerView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        widgetItemRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        adapter = NewsItemAdapter(context)
        widgetItemRecyclerView.adapter = adapter
        // The divider provider returns the same drawable for every row gap.
        widgetItemRecyclerView.addItemDecoration(
            HorizontalDividerItemDecoration.Builder(context)
                .drawableProvider { i: Int, rv: RecyclerView -> getDividerDrawable(i, rv) }.build()
        )
    }

    override fun onMoreClick() {
        EventTracker6.logClickEvent("首页_理财资讯_查看更多")
        MRouter.get().build("/main/financialInformation").navigation(context)
    }

    override fun getEmptyLayoutRes(): Int = R.layout.main_page_news_widget_empty_layout

    override fun getInitTitle(): String = context.getString(R.string.home_page_category_feed_finance)

    /**
     * Internal so that the load callbacks in this package can push data without reaching into the
     * base class.
     */
    internal fun getAdapter() = adapter

    internal fun showContent() = showList()

    companion object {
        // Ignores both parameters and loads the drawable through the application context, so the
        // result does not depend on row or view.
        private fun getDividerDrawable(i: Int, view: RecyclerView): Drawable? {
            return ContextCompat.getDrawable(
                BaseApplication.application,
                drawable.recycler_line_divider_margin_left_18_v12_daynight
            )
        }
    }
}
