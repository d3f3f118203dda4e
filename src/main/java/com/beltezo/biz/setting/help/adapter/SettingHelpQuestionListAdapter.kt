/*
 * Shows question titles as rows and opens the forum detail screen with the question's post link
 * when a row is tapped. Each append redraws every row, and binding gives the final row line type 3
 * and the others line type 1.
 */
package com.beltezo.biz.setting.help.adapter

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.beltezo.bbs.biz.forum.activity.ForumDetailActivity
import com.beltezo.widget.BaseRowItemView
import unnamed.QuestionInfo

class SettingHelpQuestionListAdapter(private val mContext: Context) : RecyclerView.Adapter<SettingHelpQuestionListAdapter.ItemViewHolder>() {
    private var items: List<QuestionInfo> = ArrayList()

    /**
     * Adds the given questions after those already shown; the argument must not be null.
     */
    fun appendItems(items: List<QuestionInfo>?) {
        (this.items as MutableList).addAll(items!!)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val vc = items[position]
        with(holder.itemView as BaseRowItemView) {
            setTitle(vc.questionName)
            if (position == itemCount - 1) {
                lineType = 3
            } else {
                lineType = 1
            }
            // The link travels in the view's tag, so a tap sends the link of whichever question
            // was bound to this view last.
            tag = vc.postLink
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemViewHolder(BaseRowItemView(mContext))
    }

    override fun getItemCount(): Int = items.size
    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener { v: View ->
                val intent = Intent(mContext, ForumDetailActivity::class.java)
                val url = v.tag as String
                intent.putExtra("url", url)
                mContext.startActivity(intent)
            }
        }
    }
}
