/*
 * Calls block during downward scrolls once the last visible item is among the adapter's final two.
 * It needs a LinearLayoutManager and an attached adapter.
 */
@file:JvmName("RecyclerViewKt")

package com.beltezo.ext.view

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.functions.Function0

fun RecyclerView.addOnReachEndListener(block: () -> Unit) {
    addOnScrollListener(object: RecyclerView.OnScrollListener() {
        override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(rv, dx, dy)
            if (dy > 0) {
                val lastPosition = (rv.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                // With 20 items, this fires for positions 18 and 19, and it can fire on several
                // scroll events in a row.
                if (lastPosition >= this@addOnReachEndListener.adapter!!.itemCount - 2) {
                    block.invoke()
                }
            }
        }
    })
}
