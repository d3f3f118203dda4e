/*
 * Shows the cart items of the product chooser as swipeable rows, inflating a service or goods row
 * layout according to the adapter's fixed chooseType. For each row, convert sets the swipe
 * position from the item's checked flag and then calls bindItem. bindItem fills in the product,
 * count and barcode, and routes add, subtract, delete and count clicks to the adapter's nullable
 * listener properties. These listeners are read only when a click happens, so the owner can assign
 * them after the adapter exists.
 */
package com.beltezo.bizbook.chooseproduct

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.beltezo.adapter.BaseSwipeQuickAdapter
import com.beltezo.adapter.BaseSwipeViewHolder
import com.beltezo.bizbook.R
import com.beltezo.data.bean.ChooseItem
import com.beltezo.data.bean.Goods
import com.beltezo.data.bean.Product

import unnamed.trimTrailingZeros

class ShoppingCartAdapter(
    val chooseType: ChooseProductActivity.ChooseType
) :
    BaseSwipeQuickAdapter<ChooseItem, ShoppingCartAdapter.ChooseItemVH>() {

    /**
     * Each listener receives the bound ChooseItem, and a null listener makes that click do
     * nothing.
     */
    var onAddListener: ((ChooseItem) -> Unit)? = null
    var onSubListener: ((ChooseItem) -> Unit)? = null
    var onCountListener: ((ChooseItem) -> Unit)? = null
    var onDeleteListener: ((ChooseItem) -> Unit)? = null

    override fun convert(holder: ChooseItemVH, item: ChooseItem) {
        // Checked items open fully to maxRightSwipeAmount and unchecked ones close to 0, so a
        // reused holder does not keep another item's swipe position.
        holder.setSwipeRatio(if (item.isChecked) holder.maxRightSwipeAmount else 0f)
        holder.bindItem(item)
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): ChooseItemVH {
        // Only SERVICE uses the service row; every other type falls back to the goods row.
        val layoutRes = when (chooseType) {
            ChooseProductActivity.ChooseType.SERVICE -> R.layout.service_choose_cart_item
            else -> R.layout.goods_choose_cart_item
        }
        val view = LayoutInflater.from(context).inflate(layoutRes, parent, false)
        return ChooseItemVH(view)
    }

    inner class ChooseItemVH(itemView: View) : BaseSwipeViewHolder(itemView) {

        init {
            setMinSwipeRatio(-0.1f)
            setMaxSwipeRatio(0f)
        }


        private val productVh = BaseProductVH(itemView)
        private val addBtn = itemView.findViewById<ImageView?>(R.id.addBtn)
        private val subBtn = itemView.findViewById<ImageView?>(R.id.subBtn)
        private val swipeDelBtn = itemView.findViewById<FrameLayout?>(R.id.swipeDelBtn)
        private val countTv = itemView.findViewById<TextView>(R.id.countTv)
        private val descTv = itemView.findViewById<TextView?>(R.id.descTv)


        /**
         * These helpers ignore the clicked view and only forward the item to the adapter listener
         * that is current at click time.
         */
        private fun onAddClick(adapter: ShoppingCartAdapter, chooseItem: ChooseItem, v: View) {
            adapter.onAddListener?.invoke(chooseItem)
        }

        private fun onSubClick(adapter: ShoppingCartAdapter, chooseItem: ChooseItem, v: View) {
            adapter.onSubListener?.invoke(chooseItem)
        }

        private fun onDeleteClick(adapter: ShoppingCartAdapter, chooseItem: ChooseItem, v: View) {
            adapter.onDeleteListener?.invoke(chooseItem)
        }

        private fun onCountClick(adapter: ShoppingCartAdapter, chooseItem: ChooseItem, v: View) {
            adapter.onCountListener?.invoke(chooseItem)
        }


        fun bindItem(chooseItem: ChooseItem) {
            productVh.bindProduct(chooseItem.product)
            countTv?.text = chooseItem.count.trimTrailingZeros()


            // 设置监听
            addBtn?.setOnClickListener {
                // Each bind replaces the click listener, so a click always reports the item most
                // recently bound to this holder.
                onAddClick(this@ShoppingCartAdapter, chooseItem, it)
            }
            subBtn?.setOnClickListener {
                onSubClick(this@ShoppingCartAdapter, chooseItem, it)
            }
            swipeDelBtn?.setOnClickListener {
                onDeleteClick(this@ShoppingCartAdapter, chooseItem, it)
            }
            // SERVICE rows never get a count click listener, and because chooseType is fixed per
            // adapter, no holder in such an adapter reports count taps.
            if (chooseType != ChooseProductActivity.ChooseType.SERVICE) {
                countTv.setOnClickListener {
                    onCountClick(this@ShoppingCartAdapter, chooseItem, it)
                }
            }

            // 添加产品条形码的 UI
            val layoutParams = productVh.itemNameView?.layoutParams as? ConstraintLayout.LayoutParams
            // BUY_GOODS hides the price and anchors the item name's bottom to descTv, while other
            // types show the price and anchor the name to priceTv.
            if (chooseType == ChooseProductActivity.ChooseType.BUY_GOODS) {
                productVh.priceView?.visibility = View.GONE
                val product: Product = chooseItem.product
                val goods = product as? Goods
                // Only Goods products update descTv: a barCode of "123" shows "条码 123", an empty
                // one hides it, and any other Product leaves descTv's visibility unchanged.
                if (goods != null) {
                    if (goods.barCode.isEmpty()) {
                        descTv?.visibility = View.GONE
                    } else {
                        descTv?.text = "条码 ${goods.barCode}"
                        descTv?.visibility = View.VISIBLE
                    }
                }
                layoutParams?.bottomToTop = R.id.descTv
            } else {
                productVh.priceView?.visibility = View.VISIBLE
                descTv?.visibility = View.GONE
                layoutParams?.bottomToTop = R.id.priceTv
            }
        }
    }
}
