package com.beltezo.adapter

import android.util.SparseIntArray
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * BaseSwipeQuickAdapter over items that name their view type; each type gets its layout through
 * [addItemType].
 */
abstract class BaseMultiTypeSwipeQuickAdapter<T : MultiItemEntity, VH : BaseSwipeViewHolder> @JvmOverloads constructor(
    data: MutableList<T>? = null,
    @IdRes swipeViewId: Int = View.NO_ID
) : BaseSwipeQuickAdapter<T, VH>(0, data, swipeViewId) {

    private val layouts = SparseIntArray()

    protected fun addItemType(type: Int, @LayoutRes layoutResId: Int) {
        layouts.put(type, layoutResId)
    }

    override fun getDefItemViewType(position: Int): Int = data[position].itemType

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): VH =
        createBaseViewHolder(parent, layouts.get(viewType))
}
