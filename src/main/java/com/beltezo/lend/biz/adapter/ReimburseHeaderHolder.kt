package com.beltezo.lend.biz.adapter

import android.view.View
import android.widget.TextView

import com.zenlanix.lib.base.R as BaseR
import com.beltezo.trans.R

/**
 * Wraps the CommonTopBoardLayout created by both adapters. Its two text views are looked up under
 * ids from two different R classes.
 */
class ReimburseHeaderHolder constructor(view: View) : ReimburseHolder(view) {
    val rootView: View
    val firstLabelView: TextView
    val firstContentView: TextView

    init {
        rootView = view
        firstLabelView = view.findViewById(R.id.first_label_tv)
        firstContentView = view.findViewById(BaseR.id.first_content_tv)
    }

    /**
     * 报销中心头部不可左滑  不可拖动
     *
     */
    override fun getSwipeableContainerView(): View {
        // The header is never swiped (the adapters give it reaction type 0). The swipe library
        // refuses the item view itself as the container, so an inner view stands in.
        return firstLabelView
    }

}
