/*
 * Holds the views of one reimbursement center row. They are looked up once from the inflated
 * layout so ReimburseCenterAdapter can switch them between normal and drag mode while binding. The
 * content container is the view the swipe library moves by the slide amounts the adapter sets.
 */
package com.beltezo.lend.biz.adapter

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.beltezo.trans.R

class ReimburseItemHolder(view: View) : ReimburseHolder(view) {
    //报销item内容容器
    val contentContainer: View
    //报销item标题
    val titleView: TextView
    //报销item金额
    val amountView: TextView
    //报销item右侧内容容器
    val rightContentLayout: View
    //报销item右侧编辑容器
    val hideEditContentLayout: View
    //报销item编辑模式下的删除容器
    val editDeleteLayout: View
    //报销item左滑删除容器
    val swipeDeleteView: FrameLayout
    //报销item编辑模式下的删除按钮
    val editDeleteIcon: ImageView
    //报销item编辑模式下的隐藏按钮
    val editHideIcon: ImageView
    //报销item左滑编辑容器
    val swipeEditLayout: LinearLayout

    /**
     * Every id must exist in the inflated row layout, since each field is non-null and assigned
     * straight from findViewById.
     */
    init {
        contentContainer = view.findViewById(R.id.content_container_rl)
        titleView = view.findViewById(R.id.item_title)
        amountView = view.findViewById(R.id.item_amount)
        rightContentLayout = view.findViewById(R.id.item_right_content_ly)
        hideEditContentLayout = view.findViewById(R.id.item_hide_edit_content_ly)
        editDeleteLayout = view.findViewById(R.id.item_edit_delete_fl)
        swipeDeleteView = view.findViewById(R.id.item_swipe_delete)
        editDeleteIcon = view.findViewById(R.id.item_edit_delete)
        editHideIcon = view.findViewById(R.id.item_edit_hide)
        swipeEditLayout = view.findViewById(R.id.item_swipe_edit)

    }


    /**
     * The swipe library moves this inner container rather than the whole row, using the adapter's
     * slide amounts.
     */
    override fun getSwipeableContainerView(): View {
        return contentContainer
    }

}
