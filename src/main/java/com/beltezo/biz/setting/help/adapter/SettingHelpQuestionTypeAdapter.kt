/*
 * Lists question categories; tapping one opens SettingHelpQuestionListActivity with the category
 * id and name as extras. appendItems adds categories after those already shown and redraws all
 * rows.
 */
package com.beltezo.biz.setting.help.adapter

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.beltezo.biz.setting.help.SettingHelpQuestionListActivity
import com.beltezo.widget.BaseRowItemView
import unnamed.CategoryStat
import unnamed.isValidIndex

class SettingHelpQuestionTypeAdapter(private val mContext: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var items: List<CategoryStat> = ArrayList()

    override fun getItemCount(): Int = items.size
    fun appendItems(items: List<CategoryStat>?) {
        (this.items as MutableList).addAll(items!!)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val sc = items[position]
        with(holder.itemView as BaseRowItemView) {
            setTitle(sc.categoryName)
            // Because an append redraws the whole list, a row that was last gets line type 1 again
            // once more rows follow it, and only the new final row gets 3.
            if (position == itemCount - 1) {
                setLineType(3)
            } else {
                setLineType(1)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return TypeViewHolder(BaseRowItemView(mContext))
    }

    inner class TypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener {
                // The position is read at tap time, so the extras come from the category currently
                // at that row. A position outside the list, such as NO_POSITION (-1) while the row
                // is being removed, makes the tap do nothing.
                val position = adapterPosition
                if (!items.isValidIndex(position)) {
                    return@setOnClickListener
                }
                val sc = items[position]
                val intent = Intent(mContext, SettingHelpQuestionListActivity::class.java).apply {
                    putExtra("question_category_id", sc.categoryId)
                    putExtra("question_category_title", sc.categoryName)
                }
                mContext.startActivity(intent)
            }
        }
    }

}
