/*
 * Binds each EditSuperTemplateBean row to a selected or unselected icon and its description text,
 * and forwards three kinds of input to callbacks supplied by the caller: row clicks, taps on the
 * edit icon and touches on the sort handle. The callbacks start as no-ops and are replaced through
 * the setters, so input that arrives before a setter runs is simply ignored.
 */
package com.beltezo.biz.supertransactiontemplate.activity

import android.annotation.SuppressLint
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenlanix.lib.base.R.drawable
import com.beltezo.trans.R
import unnamed.EditSuperTemplateBean

class TemplateAdapter(
  layoutId: Int,
  data: MutableList<EditSuperTemplateBean>
) : BaseQuickAdapter<EditSuperTemplateBean, BaseViewHolder>(layoutId, data) {

  private var editListener: (position: Int) -> Unit = {}
  private var sortListener: (viewHolder: RecyclerView.ViewHolder) -> Unit = {}
  private var itemListener: (position: Int) -> Unit = {}

  @SuppressLint("ClickableViewAccessibility")
  override fun convert(helper: BaseViewHolder, item: EditSuperTemplateBean) {
    val ivSelected = helper.itemView.findViewById<ImageView>(R.id.ivSelected)
    val tvDes = helper.itemView.findViewById<TextView>(R.id.tvDes)
    val ivSort = helper.itemView.findViewById<ImageView>(R.id.ivSort)
    val ivEdit = helper.itemView.findViewById<ImageView>(R.id.ivEdit)

    if (item.isSelect) {
      ivSelected.setImageResource(drawable.icon_selected)
    } else {
      ivSelected.setImageResource(drawable.icon_unselected)
    }
    tvDes.text = item.des
    // Any touch event on the handle, including a down or a move, hands over the holder at once and
    // returns true, which consumes the event so the row's own click listener does not react to it.
    ivSort.setOnTouchListener { _, _ ->
      sortListener(helper)
      true
    }
    ivEdit.setOnClickListener {
      // layoutPosition is read when the click happens, not when the row is bound, so the index
      // stays correct after rows are dragged into new places.
      editListener(helper.layoutPosition)
    }
    helper.itemView.setOnClickListener {
      itemListener(helper.layoutPosition)
    }
  }

  fun setEditListener(listener: (position: Int) -> Unit) {
    editListener = listener
  }

  fun setSortListener(listener: (viewHolder: RecyclerView.ViewHolder) -> Unit) {
    sortListener = listener
  }

  fun setItemListener(listener: (position: Int) -> Unit) {
    itemListener = listener
  }
}
