// Stand-in for BaseRecyclerViewAdapterHelper 3 (com.chad.library): an adapter that hands each view
// type to its BaseItemProvider (layout, binding, clicks).
package com.chad.library.adapter.base

import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class BaseProviderMultiAdapter<T> @JvmOverloads constructor(
    data: MutableList<T>? = null
) : BaseQuickAdapter<T, BaseViewHolder>(0, data) {

    private val itemProviders = SparseArray<BaseItemProvider<T>>()

    protected abstract fun getItemType(data: List<T>, position: Int): Int

    open fun addItemProvider(provider: BaseItemProvider<T>) {
        provider.setAdapter(this)
        itemProviders.put(provider.itemViewType, provider)
    }

    protected open fun getItemProvider(viewType: Int): BaseItemProvider<T>? = itemProviders.get(viewType)

    override fun getDefItemViewType(position: Int): Int = getItemType(data, position)

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val provider = checkNotNull(getItemProvider(viewType)) {
            "ViewType: $viewType no such provider found，please use addItemProvider() first!"
        }
        provider.context = parent.context
        return provider.onCreateViewHolder(parent, viewType).also { provider.onViewHolderCreated(it, viewType) }
    }

    override fun convert(holder: BaseViewHolder, item: T) {
        getItemProvider(holder.itemViewType)!!.convert(holder, item)
    }

    override fun convert(holder: BaseViewHolder, item: T, payloads: List<Any>) {
        getItemProvider(holder.itemViewType)!!.convert(holder, item, payloads)
    }

    override fun bindViewClickListener(viewHolder: BaseViewHolder, viewType: Int) {
        super.bindViewClickListener(viewHolder, viewType)
        val provider = getItemProvider(viewType) ?: return
        if (itemClickListenerOrNull() == null) {
            viewHolder.itemView.setOnClickListener { v ->
                val position = positionOf(viewHolder)
                if (position >= 0) provider.onClick(viewHolder, v, data[position], position)
            }
        }
        if (itemLongClickListenerOrNull() == null) {
            viewHolder.itemView.setOnLongClickListener { v ->
                val position = positionOf(viewHolder)
                position >= 0 && provider.onLongClick(viewHolder, v, data[position], position)
            }
        }
        if (itemChildClickListenerOrNull() == null) {
            for (id in provider.getChildClickViewIds()) {
                val child = viewHolder.itemView.findViewById<View>(id) ?: continue
                if (!child.isClickable) child.isClickable = true
                child.setOnClickListener { v ->
                    val position = positionOf(viewHolder)
                    if (position >= 0) provider.onChildClick(viewHolder, v, data[position], position)
                }
            }
        }
    }

    private fun positionOf(viewHolder: BaseViewHolder): Int {
        val position = viewHolder.adapterPosition
        return if (position == RecyclerView.NO_POSITION) -1 else position - headerLayoutCount
    }
}
