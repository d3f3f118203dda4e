/*
 * Holds a row containing a horizontal RecyclerView that snaps one page at a time and reports the
 * fully visible page to pageListener. Spacing, snapping and the scroll listener are set up once in
 * init. The listener is read on each scroll callback, so it can be set or replaced after
 * construction.
 */
package com.beltezo.biz.main.accountbook.theme

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.beltezo.R
import com.beltezo.widget.HoriItemDecoration
import unnamed.GroupThemeVo
import unnamed.dipToPx

class ItemGroupThemeHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var recyclerView: RecyclerView? = itemView.findViewById(R.id.horizontalRv)

    var pageListener: GroupThemeVo? = null

    init {
        recyclerView?.apply {
            // Converts 10dp to pixels for the decoration's spacing.
            val padding = itemView.context.dipToPx(10f)
            addItemDecoration(HoriItemDecoration(padding))
        }

        PagerSnapHelper().attachToRecyclerView(recyclerView)

        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                pageListener?.let {
                    val layoutManager = recyclerView.layoutManager
                    val linearLayoutManager = if (layoutManager is LinearLayoutManager) {
                        layoutManager
                    } else {
                        null
                    }

                    // This yields -1 while no item is fully on screen, such as mid-swipe between
                    // two pages, or when the layout manager is not linear, so no page is reported
                    // then.
                    val firstVisibleItemPosition = linearLayoutManager?.findFirstCompletelyVisibleItemPosition() ?: -1
                    if (firstVisibleItemPosition >= 0) {
                        // This runs on every scroll event, so the same page index can be reported
                        // many times in a row.
                        it.onPageChanged(firstVisibleItemPosition)
                    }
                }
            }
        })
    }
}
