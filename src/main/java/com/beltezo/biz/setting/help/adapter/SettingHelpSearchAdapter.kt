/*
 * Backs the search screen's result list. replaceItems swaps in a fresh result list for a new
 * search, and appendItems adds the next page after it; both redraw all rows. Tapping a row opens
 * the forum detail screen with the post link of the question at that row's current position.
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
import unnamed.isValidIndex

class SettingHelpSearchAdapter(private val mContext: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var items: List<QuestionInfo> = ArrayList()

    fun appendItems(items: List<QuestionInfo>?) {
        (this.items as MutableList).addAll(items!!)
        notifyDataSetChanged()
    }

    fun replaceItems(questionVos: List<QuestionInfo>) {
        // Keeps the given list itself as items, so later appendItems calls add to that same list.
        items = questionVos
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vc = items[position]
        with(holder.itemView as BaseRowItemView) {
            setTitle(vc.questionName)
            // Line type 3 marks the final row and 1 marks every other row; a redraw after
            // appending moves the 3 to the new last row.
            if (position == itemCount - 1) {
                lineType = 3
            } else {
                lineType = 1
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return SearchViewHolder(BaseRowItemView(mContext))
    }

    override fun getItemCount(): Int = items.size
    inner class SearchViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener {
                val position = adapterPosition
                // Taps at positions not in the list, such as -1 while a row is leaving, start
                // nothing.
                if (!items.isValidIndex(position)) {
                    return@setOnClickListener
                }
                val vc = items[position]
                val intent = Intent(mContext, ForumDetailActivity::class.java)
                intent.putExtra("url", vc.postLink)
                mContext.startActivity(intent)
            }
        }
    }
}
