/*
 * A swipeable list adapter for purchase lines. Each PinnableItem wraps a PurchaseItem and is bound
 * through PurchaseGoodsVH, with contentCl as the view that slides. convert restores the swipe
 * state and sets up quantity editing and price selection. Every quantity change is written into
 * the item and then passed to onQuantityChangedListener. The adapter never rebinds the row itself,
 * so that listener must refresh the row for the new number to appear.
 */
package com.beltezo.retailbook

import android.app.Activity
import android.text.InputType
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.beltezo.adapter.BaseSwipeQuickAdapter
import com.beltezo.bizbook.R
import com.beltezo.widget.BottomPanel
import unnamed.BizInputDialogs
import unnamed.EventTracker
import unnamed.PinnableItem
import unnamed.PurchaseItem
import unnamed.onClickDelay

class PurchaseGoodsAdapter :
    BaseSwipeQuickAdapter<PinnableItem, PurchaseGoodsVH>(R.layout.purchase_goods_item, null, R.id.contentCl) {

    var onNumberClickListener: ((v: View, priceTv: TextView, item: PurchaseItem)->Unit)? = null
    var onQuantityChangedListener: ((item: PurchaseItem)->Unit)? = null

    init {
        // Lets clicks on the delete area behind the swiped content reach the adapter's child-click
        // handling.
        addChildClickViewIds(R.id.deleteLl)
    }

    override fun convert(holder: PurchaseGoodsVH, item: PinnableItem) {
        // A pinned item is redrawn swiped open by the holder's maximum amount, and any other item
        // is reset to closed, so recycled rows do not keep an earlier row's swipe.
        holder.setSwipeRatio(if (item.pinned) holder.maxLeftSwipeAmount else 0f)
        val data = item.getItem()
        holder.bindItem(data)
        val numTv: TextView = holder.itemView.findViewById(R.id.numTv)
        val priceTv: TextView = holder.itemView.findViewById(R.id.priceTv)
        val subIv: ImageView = holder.itemView.findViewById(R.id.subIv)
        val addIv: ImageView = holder.itemView.findViewById(R.id.addIv)
        val priceBg = holder.itemView.findViewById<View>(R.id.priceBg)

        // Listeners are reassigned on every bind so that a recycled holder acts on its current
        // item and not on one it showed before.
        numTv.onClickDelay {
            val context = holder.itemView.context as Activity
            BottomPanel.hide(context)
            EventTracker.logClickEvent("零售_仓库_进货_商品数量")
            BizInputDialogs.showInputDialog(
                context,
                "编辑数量",
                "请输入数量",
                numTv.text.toString(),
                null,
                { str, _ ->
                    data.num = str.toDoubleOrNull() ?: 0.0
                    onQuantityChangedListener?.invoke(data)
                },
                null,
                InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL,
                9
            )
        }
        subIv.setOnClickListener {
            // The quantity is clamped at zero, so 0.5 minus one gives 0.0, not -0.5.
            data.num = Math.max(0.0, data.num - 1)
            onQuantityChangedListener?.invoke(data)
        }
        addIv.setOnClickListener {
            data.num = Math.max(0.0, data.num + 1)
            onQuantityChangedListener?.invoke(data)
        }
        priceBg.onClickDelay {
            // The view is marked selected before the callback, which also gets priceTv so the
            // caller can edit the price shown.
            it.isSelected = true
            onNumberClickListener?.invoke(it, priceTv, data)
        }
    }
}
