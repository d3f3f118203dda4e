package com.ixterio.ui.forumview

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.ixterio.ui.R
import unnamed.ForumItem

/**
 * The two groups of [ForumView]: a header (with the edit/done switch) over the first group's items,
 * then a header over the second group's items. In edit mode a first-group item (not fixed) moves to
 * the second group on click and is dragged on long press; a second-group item moves to the first.
 */
class CategoryEditAdapter(
    private val context: Context,
    private val itemTouchHelper: ItemTouchHelper,
    private val firstItems: MutableList<ForumItem>,
    private val secondItems: MutableList<ForumItem>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    fun interface CategoryClickListener {
        fun onCategoryClick(v: View, position: Int)
    }

    private var editing = false
    private var fixedPositions: IntArray = IntArray(0)
    private var onItemClickListener: CategoryClickListener? = null
    private var onEditFinishedListener: (() -> Unit)? = null

    fun getFirstItems(): List<ForumItem> = firstItems

    fun getSecondItems(): List<ForumItem> = secondItems

    fun setFixedPositions(vararg positions: Int) {
        fixedPositions = positions
    }

    fun setOnItemClickListener(listener: CategoryClickListener) {
        onItemClickListener = listener
    }

    fun setOnEditFinishedListener(listener: () -> Unit) {
        onEditFinishedListener = listener
    }

    override fun getItemCount(): Int = firstItems.size + secondItems.size + 2

    override fun getItemViewType(position: Int): Int = when {
        position == 0 -> TYPE_FIRST_HEADER
        position <= firstItems.size -> TYPE_FIRST_ITEM
        position == firstItems.size + 1 -> TYPE_SECOND_HEADER
        else -> TYPE_SECOND_ITEM
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = TextView(context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            gravity = if (viewType == TYPE_FIRST_ITEM || viewType == TYPE_SECOND_ITEM) Gravity.CENTER else Gravity.START
            val pad = (10 * resources.displayMetrics.density).toInt()
            setPadding(pad, pad, pad, pad)
        }
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView as TextView
        when (getItemViewType(position)) {
            TYPE_FIRST_HEADER -> {
                view.text = context.getString(
                    if (editing) R.string.forumview_edit_done else R.string.forumview_edit_start,
                    context.getString(R.string.forumview_first_title)
                )
                view.setOnClickListener { switchEditing() }
                view.setOnLongClickListener(null)
            }
            TYPE_SECOND_HEADER -> {
                view.text = context.getString(R.string.forumview_second_title)
                view.setOnClickListener(null)
                view.setOnLongClickListener(null)
            }
            TYPE_FIRST_ITEM -> {
                view.text = firstItems[position - 1].title
                view.setOnClickListener { v ->
                    val at = holder.bindingAdapterPosition
                    if (at == RecyclerView.NO_POSITION) return@setOnClickListener
                    if (!editing) {
                        onItemClickListener?.onCategoryClick(v, at - 1)
                    } else if (at !in fixedPositions) {
                        val item = firstItems.removeAt(at - 1)
                        secondItems.add(0, item)
                        notifyItemMoved(at, firstItems.size + 2)
                        notifyItemChanged(firstItems.size + 2)
                    }
                }
                view.setOnLongClickListener {
                    if (!editing) switchEditing()
                    if (holder.bindingAdapterPosition !in fixedPositions) itemTouchHelper.startDrag(holder)
                    true
                }
            }
            else -> {
                view.text = secondItems[position - firstItems.size - 2].title
                view.setOnClickListener {
                    val at = holder.bindingAdapterPosition
                    if (at == RecyclerView.NO_POSITION) return@setOnClickListener
                    val item = secondItems.removeAt(at - firstItems.size - 2)
                    firstItems.add(item)
                    notifyItemMoved(at, firstItems.size)
                    notifyItemChanged(firstItems.size)
                }
                view.setOnLongClickListener(null)
            }
        }
    }

    /** Moves a first-group item from one adapter position to another (both within the first group). */
    fun onItemMove(from: Int, to: Int) {
        val item = firstItems.removeAt(from - 1)
        firstItems.add(to - 1, item)
        notifyItemMoved(from, to)
    }

    private fun switchEditing() {
        editing = !editing
        notifyItemChanged(0)
        if (!editing) onEditFinishedListener?.invoke()
    }

    companion object {
        const val TYPE_FIRST_HEADER = 0
        const val TYPE_FIRST_ITEM = 1
        const val TYPE_SECOND_HEADER = 2
        const val TYPE_SECOND_ITEM = 3
    }
}
