/*
 * Binds saved transaction filters into swipeable list rows that show each filter's name and time,
 * plus only those condition descriptions that are not empty. On each bind, convert looks up the
 * row's views, hides or shows each optional field, and attaches the delete area and the content
 * area to listener lambdas set through the two setters. The listeners are read when a click
 * happens, so setting them after rows are bound still takes effect. FilterItem always reports item
 * type 1, which matches the one layout registered in init.
 */
package com.beltezo.cloud.ui.trans.filter

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.beltezo.cloud.R
import unnamed.AppContextHolder
import unnamed.SwipeHolder
import unnamed.dimensionToPx

class TransFilterManagerAdapter :
    BaseMultiItemQuickAdapter<TransFilterManagerAdapter.FilterItem, TransFilterManagerAdapter.TransFilterManagerVH>(
        ArrayList()
    ) {
    init {
        // Type 1 has to match FilterItem.itemType, or rows would have no registered layout.
        addItemType(1, R.layout.item_trans_filter_manager)
    }

    /**
     * Both listeners are nullable; a click while one is unset does nothing.
     */
    private var deleteClickListener: ((FilterItem) -> Unit)? = null
    private var contentClickListener: ((FilterItem) -> Unit)? = null

    override fun convert(helper: TransFilterManagerVH, item: FilterItem) {
        val nameTv = helper.itemView.findViewById<TextView>(R.id.name_tv)
        val timeTv = helper.itemView.findViewById<TextView>(R.id.time_tv)
        val transTypeTv = helper.itemView.findViewById<TextView>(R.id.trans_type_tv)
        val categoryTv = helper.itemView.findViewById<TextView>(R.id.category_tv)
        val accountTv = helper.itemView.findViewById<TextView>(R.id.account_tv)
        val projectTv = helper.itemView.findViewById<TextView>(R.id.project_tv)
        val memberNumTv = helper.itemView.findViewById<TextView>(R.id.member_num_tv)
        val corporationTv = helper.itemView.findViewById<TextView>(R.id.corporation_tv)
        val itemContentRl = helper.itemView.findViewById<View>(R.id.item_content_rl)

        nameTv.text = item.name
        timeTv.text = item.timeDesc
        // Each field sets its visibility in both branches because rows are recycled; without
        // VISIBLE in the else branch, a row that once hid a field would stay hidden for later
        // items.
        if (TextUtils.isEmpty(item.transTypeDesc)){
            transTypeTv.visibility = View.GONE
        }else{
            transTypeTv.visibility = View.VISIBLE
            transTypeTv.text = item.transTypeDesc
        }
        if (TextUtils.isEmpty(item.accountDesc)){
            accountTv.visibility = View.GONE
        }else{
            accountTv.visibility = View.VISIBLE
            accountTv.text = item.accountDesc
        }
        if (TextUtils.isEmpty(item.categoryDesc)){
            categoryTv.visibility = View.GONE
        }else{
            categoryTv.visibility = View.VISIBLE
            categoryTv.text = item.categoryDesc
        }
        if (TextUtils.isEmpty(item.projectDesc)){
            projectTv.visibility = View.GONE
        }else{
            projectTv.visibility = View.VISIBLE
            projectTv.text = item.projectDesc
        }
        if (TextUtils.isEmpty(item.memberDesc)){
            memberNumTv.visibility = View.GONE
        }else{
            memberNumTv.visibility = View.VISIBLE
            memberNumTv.text = item.memberDesc
        }
        if (TextUtils.isEmpty(item.merchantDesc)){
            corporationTv.visibility = View.GONE
        }else{
            corporationTv.visibility = View.VISIBLE
            corporationTv.text = item.merchantDesc
        }


        // Click handlers are replaced on every bind so that they capture the current item; a
        // recycled row then reports the filter it now shows, not the one it first showed.
        helper.itemView.findViewById<View>(R.id.delete_area_ly).setOnClickListener {
            deleteClickListener?.invoke(item)
        }
        itemContentRl.setOnClickListener{
            contentClickListener?.invoke(item)
        }
    }

    fun setDeleteClickListener(l: ((FilterItem) -> Unit)?) {
        deleteClickListener = l
    }

    fun setContentClickListener(l: ((FilterItem) -> Unit)?){
        contentClickListener = l
    }

    /**
     * The swipe width is 71 passed through dimensionToPx with the app-wide context, and it is
     * recomputed on each call.
     */
    class TransFilterManagerVH(val view: View) : BaseViewHolder(view), SwipeHolder {
        override fun getSwipeWidth(): Float {
            return AppContextHolder.context.dimensionToPx(71f).toFloat()
        }
    }

    /**
     * id, creatorDesc and rawData are not displayed by convert; they travel with the item to the
     * click listeners.
     */
    class FilterItem(
        var id: String = "",
        var name: String = "",
        var transTypeDesc: String = "",
        var timeDesc: String = "",
        var categoryDesc: String = "",
        var accountDesc: String = "",
        var projectDesc: String = "",
        var memberDesc: String = "",
        var merchantDesc: String = "",
        var creatorDesc: String = "",
        var rawData: Any? = null
    ) : MultiItemEntity {
        override val itemType: Int = 1
    }
}
