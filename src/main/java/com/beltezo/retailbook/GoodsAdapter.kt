/*
 * A RecyclerView adapter that turns a flat goods list into a list of section headers followed by
 * goods, and reports where category headers sit so a category index can scroll to them. Setting
 * goodsList or categories rebuilds items, and the private items setter then calls
 * notifyDataSetChanged. The view type follows the item's class: Goods gives 0, Category gives 2,
 * and anything else (a String header) gives 1. onCreateViewHolder maps these types to GoodsVH or a
 * plain TextView, and onBindViewHolder fills them in.
 */
package com.beltezo.retailbook

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.beltezo.bizbook.R
import com.beltezo.data.bean.Category
import com.beltezo.data.bean.Goods
import com.beltezo.data.bean.RetailRoleConfig
import com.beltezo.data.bean.RoleConfig
import com.beltezo.helper.BizBookHelper
import unnamed.dipToPx
import unnamed.onClickDelay

class GoodsAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Set from outside; it is called with the tapped goods after the onClickDelay wrapper lets the
     * tap through.
     */
    var goodsClickListener: ((Goods)->Unit)? = null

    var goodsList: List<Goods> = emptyList()
        set(value) {
            field = value
            // With known categories, goods are grouped by categoryId in the order each id first
            // appears, and every group gets a String header holding the category name, or an empty
            // string if the id is not in categories. For example, ids [1,1,2,1] become ["name1",
            // g, g, g, "name2", g]. This branch leaves categoryPositions as it was.
            if (categories.isNotEmpty()) {
                val categoryMap = categories.associateBy { it.id }
                val newItems = arrayListOf<Any>()
                value.groupBy { it.categoryId }.forEach {(categoryId, goodsList)->
                    val category = categoryMap[categoryId]
                    newItems.add(category?.name ?: "")
                    newItems.addAll(goodsList)
                }
                items = newItems
            } else {
                // Without categories, a Category header built from the goods' own categoryName is
                // added whenever the id differs from the goods just before it. So ids [1,1,2,1]
                // give [C1, g, g, C2, g, C1, g], with categoryPositions {2→3, 1→5}, since a
                // repeated id overwrites the earlier header position.
                val newItems = arrayListOf<Any>()
                categoryPositions.clear()
                for (product in value) {
                    if (newItems.lastOrNull() !is Goods || (newItems.last() as Goods).categoryId != product.categoryId) {
                        newItems.add(Category(product.categoryId, 0, product.categoryName))
                        categoryPositions[product.categoryId] = newItems.size-1
                    }
                    newItems.add(product)
                }
                items = newItems
            }
        }

    private val categoryPositions = HashMap<Long, Int>()

    /**
     * Gives the category of the header or goods at this position. It returns -1 for an
     * out-of-range position or a String header.
     */
    fun getCategoryIdAt(position: Int): Long {
        if (position < 0 || position >= itemCount) return -1
        return when (val item = items[position]) {
            is Goods -> item.categoryId
            is Category -> item.id
            else -> -1
        }
    }

    /**
     * Returns -1 for an id that has no recorded header.
     */
    fun getCategoryPosition(categoryId: Long): Int {
        return categoryPositions[categoryId] ?: -1
    }

    var categories: List<Category> = emptyList()
        set(value) {
        field = value
        // Assigning the property to itself runs the goodsList setter again, so the items are
        // rebuilt with the new categories.
        goodsList = goodsList
    }

    var items: List<Any> = emptyList()
        private set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Read once when the adapter is built, so a role change only shows up in a new adapter.
     */
    private val roleConfig: RoleConfig = BizBookHelper.getRoleConfig()

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        if (items[position] is Goods) return 0
        if (items[position] is Category) return 2
        return 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        val stockTv = holder.itemView.findViewById<TextView>(R.id.inventoryTv)
        // These lookups only find views in the GoodsVH layout. On header TextViews they find
        // nothing, and they are only used in the Goods branch.
        val divider = holder.itemView.findViewById<View>(R.id.divider)
        val priceTv = holder.itemView.findViewById<TextView>(R.id.priceTv)
        if (item is Goods) {
            (holder as? GoodsVH)?.bind(item)
            // For a retail role without purchase rights, stock and divider are hidden, and the
            // price slot shows the stock text that bind just wrote.
            if (roleConfig is RetailRoleConfig && roleConfig.canPurchase.not()) {
                stockTv.visibility = View.GONE
                divider.visibility = View.GONE
                priceTv.text = stockTv.text
            }
            holder.itemView.onClickDelay {
                goodsClickListener?.invoke(item)
            }
        } else if (item is Category) {
            (holder.itemView as? TextView)?.text = item.name
        } else {
            (holder.itemView as TextView).text = item as String
        }
    }

    /**
     * Type 2 builds a grey, vertically centred Category header. Every other type builds a
     * bottom-aligned String header with extra bottom padding.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                GoodsVH(parent)
            }

            2 -> {
                object : RecyclerView.ViewHolder(TextView(parent.context).apply {
                    /**
                     * Full width; the height is fixed at 38dp.
                     */
                    layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, parent.context.dipToPx(38f))
                    setGravity(Gravity.CENTER_VERTICAL)
                    setPadding(parent.context.dipToPx(18f), 0, 0, 0)
                    textSize = 12f
                    setTextColor(Color.parseColor("#AAAAAA"))
                }) {}
            }

            else -> {
                object : RecyclerView.ViewHolder(TextView(parent.context).apply {
                    layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, parent.context.dipToPx(38f))
                    setTextColor(parent.context.resources.getColor(com.zenlanix.lib.base.R.color.color_c))
                    textSize = 12f
                    gravity = Gravity.BOTTOM
                    setPadding(parent.context.dipToPx(18f), 0, 0, parent.context.dipToPx(10f))
                }) {

                }
            }
        }
    }

    companion object
}
