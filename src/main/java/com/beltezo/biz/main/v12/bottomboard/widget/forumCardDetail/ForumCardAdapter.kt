/*
 * Feeds a RecyclerView with forum thread cards and at most one ad, all held in displayItems in
 * display order. setItems copies the thread list and inserts the current adConfig at index 2, or
 * at the end when there are fewer than two threads; assigning adConfig later strips any ad and
 * reinserts the new one by the same rule. getItemViewType maps ads to type 2 and threads to type
 * 1, which onCreateViewHolder turns into AdWrapperViewHolder or CardHolder. Card clicks reach the
 * caller through likeListener, and a Pair payload refreshes only the like icon and count.
 * showSample switches binding to bundled drawables.
 */
package com.beltezo.biz.main.v12.bottomboard.widget.forumCardDetail

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.beltezo.R
import com.beltezo.bbs.R as BbsR
import com.beltezo.viewholder.AdWrapperViewHolder
import com.beltezo.widget.AdWrapperView
import com.beltezo.widget.PhotoGridViewCoil
import kotlin.math.min
import unnamed.AdViewController
import unnamed.BbsThreadInfo
import unnamed.HtmlTextHelper
import unnamed.JsonUtils

class ForumCardAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Last list given to setItems; what is rendered is displayItems, which may also contain the
     * ad.
     */
    private var items: List<BbsThreadInfo> = emptyList()

    /**
     * Read by CardHolder.bind on every bind, so it applies to all cards until the next setItems
     * call.
     */
    private var showSample: Boolean = false

    companion object

    /**
     * Mixed list of BbsThreadInfo and AdViewController; adapter positions index straight into it,
     * so positions after the ad are shifted by one.
     */
    private val displayItems = mutableListOf<Any>()

    /**
     * Receives true from the like icon, count or area, and false from a tap on the rest of the
     * card; it is only wired up outside sample mode.
     */
    var likeListener: ((BbsThreadInfo, Boolean) -> Unit)? = null

    /**
     * Example: five threads and an ad give six items with the ad at index 2; one thread and an ad
     * give the ad at index 1. The whole list is then refreshed.
     */
    fun setItems(value: List<BbsThreadInfo>, sample: Boolean = false) {
        showSample = sample
        items = value
        displayItems.clear()
        displayItems.addAll(items)
        adConfig?.let {
            displayItems.add(min(2, displayItems.size), it)
        }
        notifyDataSetChanged()
    }

    override fun getItemCount() = displayItems.size
    /**
     * These numbers must match the viewType check in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int) = when (displayItems[position]) {
        is AdViewController -> 2
        else -> 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 2) {
            AdWrapperViewHolder(AdWrapperView(parent.context))
        } else {
            CardHolder(LayoutInflater.from(parent.context).inflate(R.layout.bbs_forum_card_item, parent, false))
        }
    }

    /**
     * Returns an adapter position that counts the ad, or -1 when no thread has that tid, so it can
     * be passed to notifyItemChanged with a like payload.
     */
    fun indexOfTid(tid: String): Int {
        return displayItems.indexOfFirst { (it as? BbsThreadInfo)?.tid == tid }
    }

    /**
     * A parse failure yields an empty list. The tids "0" and "1" decide which sample avatar and
     * image bind shows.
     */
    fun parseSampleCards(): List<BbsThreadInfo> {
        return try {
            JsonUtils.fromJsonList(
                    """
                        [
                          {
                            "summary": "记账3年，做好这两件事，让我家开销减少了70%",
                            "author": "示例用户甲",
                            "tid": "0",
                            "dateline": "2小时前",
                            "views": "5030",
                            "posts": 1,
                            "recommends": "13",
                            "images": []
                          },
                          {
                            "summary": "精明宝妈是如何实现养娃省钱样样不误的超级实用攻略",
                            "author": "示例用户乙",
                            "tid": "1",
                            "dateline": "12小时前",
                            "views": "20131",
                            "posts": 10,
                            "recommends": "348"
                          }
                        ]
                    """.trimIndent(), BbsThreadInfo::class.java)
        } catch (e: Exception) {
            emptyList()
        }
    }

    fun loadSampleCards() {
        // The sample flag makes binding pick the bundled sample drawables.
        setItems(parseSampleCards(), sample = true)
    }

    /**
     * The ad's close callback clears adConfig, which runs its setter and removes the ad row.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CardHolder) {
            (displayItems[position] as? BbsThreadInfo)?.let {
                holder.bind(it)
            }
        } else if (holder is AdWrapperViewHolder) {
            (displayItems[position] as? AdViewController)?.let {
                holder.adView.setAdConfig(it)
                holder.adView.onCloseAd = {
                    adConfig = null
                }
            }
        }
    }

    /**
     * With no payload this falls through to a full bind. Otherwise only the first payload is read,
     * and it must be a Pair of the new recommend flag and the count text; any other payload leaves
     * the card unchanged.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (holder is CardHolder) {
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads)
            } else {
                val pair = payloads[0] as? Pair<*, *>
                if (pair != null && pair.first is Boolean && pair.second is String) {
                    holder.updateLikeState(pair.first as Boolean, pair.second as String)
                }
            }
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    // Replaces the ad item, which is placed at most at the third position
    var adConfig: AdViewController? = null
        set(value) {
            // The outgoing controller gets notifyShown before being replaced, even when the new
            // value is null.
            field?.notifyShown()
            field = value
            // With an empty list only the field is stored and nothing is refreshed; the ad is
            // inserted by the next setItems.
            if (displayItems.isNotEmpty()) {
                // Removing through the iterator lets ads be dropped while walking the list.
                val iterator = displayItems.iterator()
                while (iterator.hasNext()) {
                    val next = iterator.next()
                    if (next is AdViewController) {
                        iterator.remove()
                    }
                }
                value?.let {
                    displayItems.add(min(2, displayItems.size), it)
                }
                notifyDataSetChanged()
            }
        }

    inner class CardHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(info: BbsThreadInfo) {
            with(itemView) {
                val avatarIv: ImageView = findViewById(R.id.avatarIv)
                val likeIv: ImageView = findViewById(R.id.likeIv)
                val likeTv: TextView = findViewById(R.id.likeTv)
                val likeView: View = findViewById(R.id.likeView)
                val imagesContainer: View = findViewById(R.id.imagesContainer)
                val authorTv: TextView = findViewById(R.id.authorTv)
                val contentTv: TextView = findViewById(R.id.contentTv)
                val topicTv: TextView = findViewById(R.id.topicTv)
                val dateTv: TextView = findViewById(R.id.dateTv)
                val viewTv: TextView = findViewById(R.id.viewTv)
                val commentTv: TextView = findViewById(R.id.commentTv)
                val imagesGv: PhotoGridViewCoil = findViewById(R.id.imagesGv)

                val newImgs = mutableListOf<PhotoGridViewCoil.PhotoItem>()

                // Sample cards get no click listeners; tid "0" shows the first sample avatar plus
                // one sample photo, any other tid the second avatar and no photos.
                if (showSample) {
                    if (info.tid == "0") {
                        avatarIv.load(BbsR.drawable.icon_bbs_author1_sample)
                        newImgs.add(PhotoGridViewCoil.PhotoItem(drawableRes = BbsR.drawable.icon_bbs_card_sample))
                    } else {
                        avatarIv.load(BbsR.drawable.icon_bbs_author2_sample)
                    }
                } else {
                    avatarIv.load(info.avatar)
                    // At most three thumbnails are shown, loaded by URL.
                    val newThumb = info.thumb.take(3)
                    newImgs.addAll(newThumb.map { PhotoGridViewCoil.PhotoItem(url = it) })

                    listOf(likeIv, likeTv, likeView).forEach {
                        it.setOnClickListener {
                            likeListener?.invoke(info, true)
                        }
                    }
                    itemView.setOnClickListener {
                        likeListener?.invoke(info, false)
                    }
                }

                HtmlTextHelper.of(info.author).setHtmlText(authorTv)
                HtmlTextHelper.of(info.dateline).setHtmlText(dateTv)
                contentTv.text = info.summary

                topicTv.visibility = if (info.topic.isNotEmpty()) View.VISIBLE else View.GONE
                // The text is set even when the topic is empty and the view is hidden.
                topicTv.text = "#${info.topic}"

                // When there are no photos the grid is not updated, only its container hidden.
                imagesContainer.visibility = if (newImgs.isNotEmpty()) View.VISIBLE else View.GONE
                if (newImgs.isNotEmpty()) {
                    // A fresh list is handed to the grid rather than newImgs itself.
                    val items = mutableListOf<PhotoGridViewCoil.PhotoItem>()
                    items.addAll(newImgs)
                    imagesGv.setPhotos(items)
                }

                viewTv.text = info.views
                commentTv.text = info.posts.toString()

                // The activated state carries the thread's isRecommend flag, and updateLikeState
                // sets it the same way.
                likeIv.isActivated = info.isRecommend
                likeTv.text = info.recommends
            }
        }

        /**
         * Used by the payload bind path to change only the like icon and count without rebinding
         * the card.
         */
        fun updateLikeState(recommend: Boolean, recommends: String) {
            with(itemView) {
                val likeIv: ImageView = findViewById(R.id.likeIv)
                val likeTv: TextView = findViewById(R.id.likeTv)
                likeIv.isActivated = recommend
                likeTv.text = recommends
            }
        }
    }
}
