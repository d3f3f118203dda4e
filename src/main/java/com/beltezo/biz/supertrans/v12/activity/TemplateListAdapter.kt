/*
 * Binds ItemDetail rows into a swipeable list and sends row taps, long presses and delete taps to
 * one optional OnItemActionListener. convert fills each recycled row from its item and hides every
 * optional text view whose field is empty. Click handlers are attached again on each bind, so they
 * capture the current item. They read the listener field only when they fire, so a listener set
 * later through setListener also reaches rows that are already bound.
 */
package com.beltezo.biz.supertrans.v12.activity

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenlanix.lib.base.R as BaseR
import com.beltezo.trans.R
import unnamed.AppContextHolder
import unnamed.ItemDetail
import unnamed.SwipeHolder
import unnamed.dimensionToPx

/**
 * toMutableList builds a new list, so changes made inside the adapter never reach the caller's
 * list.
 */
class TemplateListAdapter(data: List<ItemDetail>) :
        BaseQuickAdapter<ItemDetail, TemplateListAdapter.TemplateViewHolder>(
            R.layout.super_transaction_template_list_item_v12,
            data.toMutableList()
        ) {

    /**
     * Every callback that takes an id receives the item's createdTime value, not its position.
     */
    interface OnItemActionListener {

        fun onItemClicked(position: Int, id: Long)

        fun onDeleteClicked(id: Long)

        fun onItemLongClicked(holder: TemplateViewHolder)
    }

    class TemplateViewHolder(val view: View) : BaseViewHolder(view), SwipeHolder {

        /**
         * Returns 71 passed through dimensionToPx with the application context, so every row
         * reports the same width.
         */
        override fun getSwipeWidth(): Float {
            return dimensionToPx(AppContextHolder.getContext(), 71F).toFloat()
        }
    }

    /**
     * Null until setListener is called. While it is null, taps and delete taps do nothing, and
     * long presses are still consumed.
     */
    private var listener: OnItemActionListener? = null

    override fun convert(helper: TemplateViewHolder, item: ItemDetail) {
        val nameTv = helper.itemView.findViewById<TextView>(R.id.name_tv)
        val targetTv = helper.itemView.findViewById<TextView>(R.id.target_tv)
        val transTypeTv = helper.itemView.findViewById<TextView>(R.id.trans_type_tv)
        val timeTv = helper.itemView.findViewById<TextView>(R.id.time_tv)
        val categoryTv = helper.itemView.findViewById<TextView>(R.id.category_tv)
        val accountTv = helper.itemView.findViewById<TextView>(R.id.account_tv)
        val projectTv = helper.itemView.findViewById<TextView>(R.id.project_tv)
        val memberNumTv = helper.itemView.findViewById<TextView>(R.id.member_num_tv)
        val corporationTv = helper.itemView.findViewById<TextView>(R.id.corporation_tv)
        val itemContentRl = helper.itemView.findViewById<View>(R.id.item_content_rl)

        nameTv.text = item.title
        timeTv.text = item.iconUrl

        // TextUtils.isEmpty treats null and "" alike, so either one hides the view. Both branches
        // set visibility because a recycled row may still carry the previous item's state.
        if (TextUtils.isEmpty(item.subtitle)) {
            targetTv.visibility = View.GONE
        } else {
            targetTv.visibility = View.VISIBLE
            targetTv.text = item.subtitle
        }

        if (TextUtils.isEmpty(item.content)) {
            transTypeTv.visibility = View.GONE
        } else {
            transTypeTv.visibility = View.VISIBLE
            transTypeTv.text = item.content
        }

        if (TextUtils.isEmpty(item.link)) {
            accountTv.visibility = View.GONE
        } else {
            accountTv.visibility = View.VISIBLE
            accountTv.text = item.link
        }

        if (TextUtils.isEmpty(item.label)) {
            categoryTv.visibility = View.GONE
        } else {
            categoryTv.visibility = View.VISIBLE
            categoryTv.text = item.label
        }

        if (TextUtils.isEmpty(item.caption)) {
            projectTv.visibility = View.GONE
        } else {
            projectTv.visibility = View.VISIBLE
            projectTv.text = item.caption
        }

        if (TextUtils.isEmpty(item.summary)) {
            memberNumTv.visibility = View.GONE
        } else {
            memberNumTv.visibility = View.VISIBLE
            memberNumTv.text = item.summary
        }

        if (TextUtils.isEmpty(item.remark)) {
            corporationTv.visibility = View.GONE
        } else {
            corporationTv.visibility = View.VISIBLE
            corporationTv.text = item.remark
        }

        // Only the row at adapter position 0 gets the gradient selector. Every other row,
        // including one rebound after moving off position 0, gets the common background.
        if (helper.adapterPosition == 0) {
            itemContentRl.setBackgroundResource(BaseR.drawable.cell_bg_gradient_selector_v12)
        } else {
            itemContentRl.setBackgroundResource(BaseR.drawable.common_list_item_bg_v12)
        }

        helper.itemView.findViewById<View>(R.id.delete_area_ly).setOnClickListener {
            listener?.onDeleteClicked(item.createdTime)
        }

        itemContentRl.setOnClickListener {
            // The position is read when the tap happens, not at bind time, so it follows later
            // moves. RecyclerView reports NO_POSITION (-1) if the row is no longer bound to an
            // item.
            listener?.onItemClicked(helper.adapterPosition, item.createdTime)
        }

        itemContentRl.setOnLongClickListener {
            listener?.onItemLongClicked(helper)
            // Returning true consumes the long press, so no ordinary click fires after it.
            return@setOnLongClickListener true
        }
    }

    fun setListener(listener: OnItemActionListener?) {
        this.listener = listener
    }
}
