/*
 * Binds recycle-bin transaction entries into list rows with a swipeable view holder, and passes
 * taps on a row's recover button to a callback. RecycleItem is the only entity type and reports
 * item type 1, which init maps to the item_trans_recycle_bin_item layout. convert then fills that
 * row's views from the RecycleItem. The owner registers the callback through setRecoverListener.
 * The click lambda reads the field only when tapped, so a callback registered after binding still
 * receives later taps.
 */
package com.beltezo.cloud.ui.recycler

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import coil.load
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.beltezo.cloud.R
import unnamed.AppContextHolder
import unnamed.SwipeHolder
import unnamed.dimensionToPx

class TransRecycleBinAdapter : BaseMultiItemQuickAdapter<MultiItemEntity, TransRecycleBinAdapter.TransRecycleBinVH>(
    arrayListOf()) {

    /**
     * Holds display-ready strings (formatted times and amount) plus the fields that drive
     * behaviour: id identifies the entry, type picks the amount colour, and rawData keeps the
     * server object.
     */
    class RecycleItem constructor(
        val id: Long,
        val deleteTime: String,
        val creatorHeadUrl: String,
        val nickname: String,
        val title: String,
        val iconUrl: String,
        val money: String,
        val remark: String,
        val transTime: String,
        val type: Int,
        val rawData: Any?
    ) : MultiItemEntity {
        /**
         * The fixed 1 must match the type registered in init and the check in convert; a different
         * value would leave the row unbound.
         */
        override val itemType: Int
            get() = 1
    }

    init {
        addItemType(1, R.layout.item_trans_recycle_bin_item)
    }

    class TransRecycleBinVH(val view: View) : BaseViewHolder(view), SwipeHolder {
        /**
         * Converts 80 through dimensionToPx against the application context rather than the
         * holder's view context.
         */
        override fun getSwipeWidth(): Float {
            return dimensionToPx(AppContextHolder.context, 80F).toFloat()
        }

    }

    /**
     * Every view lookup uses a safe call, so a layout without one of these ids just skips that
     * field instead of crashing.
     */
    override fun convert(holder: TransRecycleBinVH, item: MultiItemEntity) {
        if (item.itemType == 1) {
            val item = item as RecycleItem
            holder.view.findViewById<TextView>(R.id.tv_delete_time)?.text = item.deleteTime
            holder.view.findViewById<ImageView>(R.id.iv_icon)?.load(item.iconUrl) {
                placeholder(com.beltezo.widget.R.drawable.icon_category_default)
            }
            holder.view.findViewById<ImageView>(R.id.iv_creator_head)?.load(item.creatorHeadUrl) {
                placeholder(com.zenlanix.lib.base.R.drawable.head_image_bg)
            }
            holder.view.findViewById<TextView>(R.id.tv_title)?.text = item.title
            holder.view.findViewById<TextView>(R.id.tv_money)?.run {
                text = item.money
                // Only type 2 gets color_r; type 1 and any other value, for example 3 or 0, fall
                // back to color_g.
                when (item.type) {
                    1 -> {
                        setTextColor(ContextCompat.getColor(this@TransRecycleBinAdapter.context, com.zenlanix.lib.base.R.color.color_g))
                    }
                    2 -> {
                        setTextColor(ContextCompat.getColor(this@TransRecycleBinAdapter.context, com.zenlanix.lib.base.R.color.color_r))
                    }
                    else -> {
                        setTextColor(ContextCompat.getColor(this@TransRecycleBinAdapter.context, com.zenlanix.lib.base.R.color.color_g))
                    }
                }
            }
            holder.view.findViewById<TextView>(R.id.tv_remark)?.text = item.remark
            holder.view.findViewById<TextView>(R.id.tv_nickname)?.text = item.nickname
            holder.view.findViewById<TextView>(R.id.tv_trans_time)?.text = item.transTime
            // The listener is reassigned on every bind, so a recycled row reports the item it
            // currently shows rather than the one it showed before.
            holder.view.findViewById<LinearLayout>(R.id.item_recover_ly)?.setOnClickListener {
                recoverListener?.invoke(item)
            }
        }
    }
    /**
     * While null, taps on the recover area do nothing.
     */
    private var recoverListener: ((RecycleItem) -> Unit)? = null

    fun setRecoverListener(listener: ((RecycleItem) -> Unit)?) {
        recoverListener = listener
    }

}
