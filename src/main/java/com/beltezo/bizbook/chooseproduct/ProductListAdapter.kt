/*
 * Drives a RecyclerView that shows products grouped under category header rows, or a single
 * empty/error row when there are no products. setProducts flattens the product list into items,
 * inserting a Category header each time the categoryId changes and recording that header's index
 * in categoryPositions; getItemViewType and onBindViewHolder then dispatch on each item's runtime
 * type. The constructor's mode picks the row layout and how product rows show the check mark,
 * barcode, price and status label. selectedIds, chooseItems and the two callbacks are state read
 * while binding, and createItemDecoration uses the same view types to decide where dividers go.
 */
package com.beltezo.bizbook.chooseproduct

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.beltezo.bizbook.R
import com.beltezo.data.bean.Category
import com.beltezo.data.bean.ChooseItem
import com.beltezo.data.bean.Goods
import com.beltezo.data.bean.Product
import com.beltezo.widget.EmptyOrErrorLayoutV12
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import unnamed.BaseApplication
import unnamed.dipToPx
import unnamed.NetworkUtils2
import unnamed.trimTrailingZeros

class ProductListAdapter(val mode: Int) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        private const val TYPE_EMPTY_OR_ERROR = 0
        private const val TYPE_PRODUCT = 1
        private const val TYPE_CATEGORY = 2
    }

    private var products: List<Product> = emptyList()
    /**
     * Rebuilt by setProducts. If one category's products are not contiguous, a second header is
     * added and this map keeps the later index.
     */
    private val categoryPositions = HashMap<Long, Int>()
    val selectedIds = mutableSetOf<Long>()
    /**
     * Assigning a new map rebinds every row; changes made to the map through another reference do
     * not refresh the list by themselves.
     */
    var chooseItems: Map<Long, ChooseItem> = mutableMapOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    var retryAction: (() -> Unit)? = null
    var productClickListener: ((Product) -> Unit)? = null
    /**
     * Holds Product rows, Category headers, or an Int state code for the empty/error row.
     */
    var items: List<Any> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    fun getCategoryIdAt(position: Int): Long {
        // Returns -1 for an out-of-range position or a state row; a product row reports its own
        // categoryId, so any position inside a group maps to that group's category.
        return if (position < 0 || position >= itemCount) -1L else when (val item = items[position]) {
            is Product -> item.categoryId
            is Category -> item.id
            else -> -1L
        }
    }

    fun getPositionOfCategory(categoryId: Long): Int =
        categoryPositions[categoryId] ?: -1

    override fun getItemCount(): Int {
        return items.count()
    }

    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is Int -> TYPE_EMPTY_OR_ERROR
            is Product -> TYPE_PRODUCT
            is Category -> TYPE_CATEGORY
            else -> TYPE_EMPTY_OR_ERROR
        }
    }

    fun createItemDecoration(context: Context): RecyclerView.ItemDecoration {
        return HorizontalDividerItemDecoration.Builder(context)
            .showLastDivider()
            .drawableProvider { position, _ ->
                if (getItemViewType(position) == TYPE_PRODUCT && (position == itemCount - 1 || getItemViewType(
                        position + 1
                    ) == TYPE_PRODUCT)
                ) {
                    ContextCompat.getDrawable(
                        BaseApplication.application,
                        com.zenlanix.lib.base.R.drawable.recycler_line_divider_margin_left_18_v12
                    )
                } else {
                    ContextCompat.getDrawable(
                        BaseApplication.application,
                        com.zenlanix.lib.base.R.drawable.recycler_line_divider_none_v12
                    )
                }
            }
            .build()
    }

    fun toggleSelection(id: Long) {
        // Adds the id if it is absent and removes it if present. The check mark is only shown in
        // mode 1.
        if (selectedIds.contains(id)) {
            selectedIds.remove(id)
        } else {
            selectedIds.add(id)
        }
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = items[position]) {
            is Product -> (holder as? ProductVH)?.bindProduct2(item)

            is Category -> (holder.itemView as? TextView)?.let {
                it.text = item.name
            }

            is Int -> (holder.itemView as EmptyOrErrorLayoutV12).let {
                // When the network is unavailable, the row is bound with state 1 instead of the
                // item's own code.
                if (NetworkUtils2.isNetworkAvailable(holder.itemView.context)) {
                    it.showState(item, retryAction)
                } else {
                    it.showState(1, retryAction)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_PRODUCT -> ProductVH(
                LayoutInflater.from(parent.context).inflate(
                    when (mode) {
                        2,
                        3 -> R.layout.service_choose_item

                        else -> R.layout.biz_product_list_rv_item
                    },
                    parent,
                    false
                )
            )

            TYPE_CATEGORY -> object : RecyclerView.ViewHolder(
                TextView(parent.context).apply {
                    layoutParams = RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        parent.context.dipToPx(38f)
                    )
                    gravity = Gravity.CENTER_VERTICAL
                    setPadding(parent.context.dipToPx(18f), 0, 0, 0)
                    textSize = 12f
                    setTextColor(Color.parseColor("#AAAAAA"))
                }) {}

            else -> object : RecyclerView.ViewHolder(
                EmptyOrErrorLayoutV12(parent.context).apply {
                    layoutParams = RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                    )
                    autoCenter = true
                }
            ) {}
        }
    }

    fun setProducts(value: List<Product>) {
        this.products = value
        categoryPositions.clear()
        // An empty list becomes the single item 0, which is shown as a state row with code 0, or 1
        // when offline.
        items = if (products.isEmpty()) {
            listOf(0)
        } else {
            mutableListOf<Any>().also { list ->
                products.forEach { product ->
                    if ((list.lastOrNull() as? Product)?.categoryId != product.categoryId) {
                        list.add(
                            Category(
                                product.categoryId,
                                name = product.categoryName,
                            )
                        )
                        // Recorded before the product is appended, so the stored index points at
                        // the header itself.
                        categoryPositions[product.categoryId] = list.size - 1
                    }
                    list.add(product)
                }
            }
        }
    }

    inner class ProductVH(view: View) :
        BaseProductVH(view) {
        fun bindProduct2(product: Product) = with(itemView) {
            val checkIv = findViewById<ImageView>(R.id.checkIv)
            val descTv = findViewById<TextView>(R.id.descTv)
            val countTv = findViewById<TextView>(R.id.countTv)

            // The base binding runs first; the mode branches below then override visibility and
            // layout params on top of it.
            bindProduct(product)

            // mode is fixed for the adapter, so every recycled row takes the same branch, and
            // values set by one branch are not left over from another.
            when (mode) {
                0 -> {
                    checkIv.visibility = View.GONE
                }

                1 -> {
                    checkIv.visibility = View.VISIBLE
                    checkIv.isSelected = selectedIds.contains(product.itemId)
                }

                2 -> {
                    priceView?.visibility = View.GONE
                    val goods = product as? Goods
                    if (goods != null) {
                        if (goods.barCode.isEmpty()) {
                            descTv.visibility = View.GONE
                        } else {
                            descTv.visibility = View.VISIBLE
                            descTv.text = "条码 " + goods.barCode
                        }
                        //服务名称布局的调整
                        (itemNameView?.layoutParams as? ConstraintLayout.LayoutParams)?.let {
                            val topMargin: Int
                            val verticalBias: Float
                            // With neither barcode nor remark, the name is vertically centred with
                            // no margin. With both, it is pinned to the top with no margin. With
                            // exactly one, it is pinned to the top with a 4dp margin.
                            if (goods.barCode.isEmpty() && goods.remark.isEmpty()) {
                                topMargin = 0
                                verticalBias = 0.5f
                            } else {
                                topMargin = if (goods.barCode.isNotEmpty() && goods.remark.isNotEmpty()) {
                                    0
                                } else {
                                    context.dipToPx(4f)
                                }
                                verticalBias = 0.0f
                            }
                            it.topMargin = topMargin
                            it.verticalBias = verticalBias
                        }
                    }
                }

                3 -> {
                    descTv.visibility = View.GONE
                    priceView?.visibility = View.VISIBLE
                    //状态标签布局的调整
                    (remarkView?.layoutParams as? ConstraintLayout.LayoutParams)?.let {
                        // The status label is moved below the price with a 3.5dp gap.
                        it.topToBottom = R.id.priceTv
                        it.topMargin = context.dipToPx(3.5f)
                    }
                }
            }

            countTv?.let {
                // The count is looked up by itemId. A missing entry counts as 0 and hides the
                // badge; any positive count is shown with trailing zeros trimmed.
                val count = chooseItems[product.itemId]?.count ?: 0.0
                if (count > 0) {
                    it.visibility = View.VISIBLE
                    it.text = count.trimTrailingZeros()
                } else {
                    it.visibility = View.GONE
                }
            }

            // The listener is reassigned on every bind, so a recycled row always reports the
            // product it currently shows.
            setOnClickListener {
                productClickListener?.invoke(product)
            }
        }
    }
}
