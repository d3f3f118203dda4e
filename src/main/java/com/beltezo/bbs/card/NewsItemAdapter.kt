/*
 * Keeps the news entries plus a display list that mixes them with at most one AdViewController,
 * inserted at index 2, or at the end when there are fewer than two entries. View type 2 marks the
 * ad row and type 1 a news row, and both onCreateViewHolder and onBindViewHolder branch on that
 * split. In preview mode, setBoardList inserts no ad, updateAdConfig does nothing, and rows are
 * bound with a style chosen by compactMode. Closing an ad calls updateAdConfig(null), which
 * removes the ad row.
 */
package com.beltezo.bbs.card

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.beltezo.bbs.R
import com.beltezo.viewholder.AdWrapperViewHolder
import com.beltezo.widget.AdWrapperView
import unnamed.AdViewController

/**
 * 资讯卡片内容列表适配器
 */
class NewsItemAdapter(private var context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var boardData: MutableList<NewsBoardData> = mutableListOf()
    private var displayItems: MutableList<Any> = mutableListOf()
    private var previewMode: Boolean = false
    private var compactMode: Boolean = false
    private var adConfig: AdViewController? = null

    fun updateAdConfig(value: AdViewController?) {
        if (previewMode) return
        // Notifies the previous controller before it is replaced.
        adConfig?.notifyShown()
        adConfig = value
        // With an empty display list, the new config is only stored and is inserted by the next
        // setBoardList.
        if (displayItems.isNotEmpty()) {
            val iterator = displayItems.iterator()
            while (iterator.hasNext()) {
                if (iterator.next() is AdViewController) {
                    iterator.remove()
                }
            }
            // Example: five news rows put the ad at position 2, the third row; one news row puts
            // it at position 1, after that row.
            value?.let { displayItems.add(minOf(2, displayItems.size), it) }
            notifyDataSetChanged()
        }
    }

    fun setBoardList(dataList: List<NewsBoardData>) {
        boardData.clear()
        boardData.addAll(dataList)
        displayItems.clear()
        displayItems.addAll(dataList)
        if (!previewMode) {
            // Uses the same rule as updateAdConfig, so the ad lands third or last.
            adConfig?.let { displayItems.add(minOf(2, displayItems.size), it) }
        }
        notifyDataSetChanged()
    }

    /**
     * Triggers no rebind, so the flag takes effect on the next bind or setBoardList.
     */
    fun setPreviewMode2(value: Boolean) {
        this.previewMode = value
    }

    fun setCompactMode(value: Boolean) {
        this.compactMode = value
    }

    override fun getItemCount(): Int = displayItems.size

    override fun getItemViewType(position: Int): Int {
        return when (displayItems[position]) {
            is AdViewController -> 2
            else -> 1
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        if (holder is ItemViewHolder) {
            // The cast holds because displayItems contains only NewsBoardData entries and
            // AdViewController entries, and the latter get type 2.
            val data = displayItems[i] as NewsBoardData
            holder.newsItemView.setPreviewMode(previewMode)
            if (previewMode) {
                holder.newsItemView.setClickable(false)
                // Compact mode binds with style 1, and normal mode binds with style 2.
                holder.newsItemView.bindDataWithStyle(data, if (compactMode) 1 else 2)
            } else {
                holder.newsItemView.bindData(data)
            }
        } else if (holder is AdWrapperViewHolder) {
            val adConfig = displayItems[i] as? AdViewController
            adConfig?.let {
                holder.adView.setAdConfig(it)
                // Closing the ad drops every ad row and rebinds the whole list.
                holder.adView.onCloseAd = { updateAdConfig(null) }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The ad row's view is built in code, while news rows are inflated from the item layout.
        return if (viewType == 2) {
            val adWrapperView = AdWrapperView(parent.context)
            AdWrapperViewHolder(adWrapperView)
        } else {
            val itemView = LayoutInflater.from(parent.context).inflate(
                R.layout.main_page_setting_news_widget_item_layout, parent, false
            )
            ItemViewHolder(itemView)
        }
    }

    fun getContext(): Context = context

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val newsItemView: HotNewsWidgetItem = itemView.findViewById(R.id.news_widget_item)
    }
}
