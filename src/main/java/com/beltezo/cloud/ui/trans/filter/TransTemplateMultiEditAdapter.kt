/*
 * Binds each template row: a selection icon taken from isSelected, the name, a sort handle and an
 * edit button. The adapter keeps no selection state of its own; it forwards taps to the three
 * callbacks the activity assigns, and the redrawn list arrives again through setList. The
 * callbacks default to no-ops, so an unassigned one does nothing.
 */
package com.beltezo.cloud.ui.trans.filter

import android.annotation.SuppressLint
import android.widget.ImageView
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.beltezo.cloud.R
import unnamed.TransTemplateMultiEditBean

@StabilityInferred(parameters = 0)
class TransTemplateMultiEditAdapter(
    layoutResId: Int
) : BaseQuickAdapter<TransTemplateMultiEditBean, BaseViewHolder>(layoutResId) {
    var onEditClickListener: (TransTemplateMultiEditBean) -> Unit = {}
    var onSortListener: (RecyclerView.ViewHolder) -> Unit = {}
    var onItemClickListener: (TransTemplateMultiEditBean) -> Unit = {}

    @SuppressLint("ClickableViewAccessibility")
    override fun convert(helper: BaseViewHolder, item: TransTemplateMultiEditBean) {
        val ivSelected = helper.itemView.findViewById<ImageView>(R.id.ivSelected)
        val tvDes = helper.itemView.findViewById<TextView>(R.id.tvDes)
        val ivSort = helper.itemView.findViewById<ImageView>(R.id.ivSort)
        val ivEdit = helper.itemView.findViewById<ImageView>(R.id.ivEdit)

        ivSelected.setImageResource(
            if (item.isSelected) R.drawable.icon_selected else com.zenlanix.lib.base.R.drawable.icon_unselected
        )
        tvDes.text = item.name

        // Any touch on the handle starts a drag and is consumed, so it never reaches the row's
        // click listener and doesn't toggle selection.
        ivSort.setOnTouchListener { _, _ ->
            onSortListener(helper)
            true
        }
        ivEdit.setOnClickListener {
            onEditClickListener(item)
        }
        helper.itemView.setOnClickListener {
            onItemClickListener(item)
        }
    }
}
