package com.ixterio.ui.forumview

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Long-press drag within the first group of [CategoryEditAdapter]; headers, the second group and the
 * fixed positions neither move nor take another item's place.
 */
class ItemDragHelperCallback : ItemTouchHelper.Callback() {

    private var fixedPositions: IntArray = IntArray(0)

    fun setFixedPosition(vararg positions: Int) {
        fixedPositions = positions
    }

    private fun canMove(adapter: RecyclerView.Adapter<*>?, position: Int): Boolean =
        adapter?.getItemViewType(position) == CategoryEditAdapter.TYPE_FIRST_ITEM && position !in fixedPositions

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        if (!canMove(recyclerView.adapter, viewHolder.bindingAdapterPosition)) return 0
        val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
        return makeMovementFlags(dragFlags, 0)
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        val adapter = recyclerView.adapter as? CategoryEditAdapter ?: return false
        val to = target.bindingAdapterPosition
        if (!canMove(adapter, to)) return false
        adapter.onItemMove(viewHolder.bindingAdapterPosition, to)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
    }

    // Drags start from the adapter's long press (in edit mode) only.
    override fun isLongPressDragEnabled(): Boolean = false
}
