/*
 * Shows a flat grid of categories, each row with a title and an icon, and highlights the row whose
 * id matches the category passed in at construction. A tap reports the fixed firstCategory
 * together with the tapped category through clickListener. Icons are resolved in order of
 * precedence: the default resource when the path is empty, a bundled resource when IconResources
 * knows the path, otherwise a Coil network request that shows the default while loading and on
 * error.
 */
package com.beltezo.biz.addtrans.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import coil.request.ImageRequest
import com.beltezo.book.db.model.CategoryVo
import com.beltezo.trans.R
import unnamed.BaseApplication
import unnamed.BasicDataIconHelper
import unnamed.BiFunction2
import unnamed.IconResources
import unnamed.ImageLoaderProvider as ImageLoader3
import unnamed.ViewAnimations2
import unnamed.dipToPx

class MagicCategoryAdapter(
    private val categories: List<CategoryVo>,
    selectCategory: CategoryVo?,
    private val firstCategory: CategoryVo?,
) : RecyclerView.Adapter<MagicPayoutHolder>() {
    /**
     * Set only once in init, so the highlighted row stays the same for the adapter's whole life.
     */
    private var selectedCategory: CategoryVo? = null
    var clickListener: BiFunction2<CategoryVo?, CategoryVo, Unit>? = null

    init {
        selectedCategory = selectCategory
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MagicPayoutHolder {
        val layoutView = LayoutInflater.from(BaseApplication.application)
            .inflate(R.layout.item_trans_category, parent, false)
        return MagicPayoutHolder(layoutView)
    }

    override fun onBindViewHolder(holder: MagicPayoutHolder, position: Int) {
        holder.titleView?.setText(categories[position].name)
        loadIcon(holder.ivIcon, categories[position])
        // The lambda captures the bind-time position; this is safe because the adapter never
        // changes categories.
        holder.itemView.setOnClickListener {
            clickListener?.invoke(
                firstCategory,
                categories[position]
            )
        }
        val selected = selectedCategory
        // Rows are matched by id rather than by reference, so a different CategoryVo instance with
        // the same id is still highlighted.
        if (selected != null && categories[position].getId() == selected.getId()) {
            holder.itemView.setBackgroundResource(R.drawable.add_trans_magic_category_bg)
            holder.titleView?.setSelected(true)

            ViewAnimations2.animatePadding(holder.ivIcon)
        } else {
            // Recycled holders may carry the selected styling, so padding, background and
            // selection are reset here. For example, 4dp becomes 8px at a density of 2.0.
            val padding = BaseApplication.application.dipToPx(4f)
            holder.ivIcon?.setPadding(padding, padding, padding, padding)
            holder.itemView.background = null
            holder.titleView?.setSelected(false)
        }
    }

    override fun getItemCount(): Int {
        return categories.size
    }

    /**
     * A null view loads nothing. The network branch binds the request to the view, so Coil sets
     * the image once the load finishes.
     */
    fun loadIcon(view: ImageView?, vo: CategoryVo) {
        val iconPath = vo.iconPath
        if (TextUtils.isEmpty(iconPath)) { // 都没提供，给默认
            view?.setImageResource(BasicDataIconHelper.getIconRes())
        } else if (IconResources.containsIcon(iconPath)) { // 本地图标
            view?.setImageResource(IconResources.getIconResId(iconPath))
        } else { // 走网络
            view?.let {
                // 加载uri
                val uri = BasicDataIconHelper.resolveIconPath(iconPath)
                val icoImageLoader = ImageLoader3.imageLoader(it.context)
                val request = ImageRequest.Builder(it.context)
                    .data(uri)
                    .target(it)
                request.placeholder(BasicDataIconHelper.getIconRes()) // 占位
                request.error(BasicDataIconHelper.getIconRes()) // 默认图
                icoImageLoader.enqueue(request.build())
            }
        }
    }
}
