/*
 * Renders a flat list of three item kinds: category headers (type 0), target entries (type 1) and
 * an add-custom button (type 2). Taps are forwarded to a Listener. The adapter changes only its
 * editMode flag; the host changes items and entry states directly and sends the matching notify
 * calls. In edit mode, non-custom headers and entries are dimmed, entries show as not added and
 * cannot be tapped, custom entries get a delete button, and the add-custom button is disabled.
 * Outside edit mode, entries show their own state and forward taps unless they are ADDED.
 */
package com.beltezo.babybook.biz.habit.target.add

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.beltezo.babybook.R
import com.beltezo.babybook.biz.habit.SelectCellNew
import com.beltezo.babybook.biz.habit.target.TargetVo
import unnamed.TintDrawableFactory

class TargetAddAdapter(val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * When null, taps are ignored.
     */
    private var listener: Listener? = null
    /**
     * Changed only through setEditMode, which rebinds every row.
     */
    private var editMode = false
    /**
     * Public and mutable. The activity removes from it directly and must send the matching notify
     * call itself.
     */
    val items = ArrayList<Item>()

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * The item's type code picks the holder in onCreateViewHolder, so the holder casts in
     * onBindViewHolder line up with the item classes.
     */
    override fun getItemViewType(position: Int): Int {
        return items[position].type
    }

    /**
     * Copies the given list into items and redraws everything.
     */
    fun setItems(list: List<Item>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun setEditMode(v: Boolean) {
        editMode = v
        notifyDataSetChanged()
    }

    fun setListener(l: Listener?) {
        listener = l
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]

        if (holder is CategoryHolder) {
            val data = item as CategoryItem
            holder.categoryTitleView.text = data.title

            // Only the header titled "自定义" shows the edit toggle. Its click reports the opposite
            // of the current mode and leaves it to the listener to apply.
            holder.editView.visibility = if ("自定义" == data.title) View.VISIBLE else View.GONE
            holder.editView.setOnClickListener {
                listener?.onEditModeChanged(!editMode)
            }

            // Shows the label and color for the current mode: "完成" in orange while editing, "编辑"
            // in near-black otherwise.
            if (this.editMode) {
                holder.editView.setText("完成")
                holder.editView.setTextColor(TintDrawableFactory
                    .createAlphaColorStateList(Color.parseColor("#FB9300")))
            } else {
                holder.editView.setText("编辑")
                holder.editView.setTextColor(TintDrawableFactory
                    .createAlphaColorStateList(Color.parseColor("#161515")))
            }

            if (this.editMode && "自定义" != data.title) {//编辑模式下，只显示自定义分类其他禁用
                holder.categoryTitleView.setAlpha(0.38f)
            } else {
                holder.categoryTitleView.setAlpha(1f)
            }
        } else if (holder is EntryHolder) {
            val data = item as EntryItem

            holder.selectCell.setContent(data.target.name)
            // In edit mode the cell shows NOT_ADDED no matter what the entry's state is. The
            // stored selectState is not touched, so leaving edit mode brings the real state back.
            if (editMode) {//编辑模式
                holder.selectCell.setSelectedItem(SelectState.NOT_ADDED)
                holder.selectCell.isClickable = false

                // Checks the target's own category, not the header the entry sits under.
                if (data.target.category == "自定义") {
                    holder.selectCell.alpha = 1f
                    holder.deleteView.visibility = View.VISIBLE
                    holder.deleteView.setOnClickListener {
                        listener?.onTargetChosen(data.target)
                    }
                } else {
                    holder.selectCell.alpha = 0.38f

                    holder.deleteView.visibility = View.GONE
                }
            } else {//非编辑模式
                holder.deleteView.visibility = View.GONE
                holder.selectCell.alpha = 1f
                holder.selectCell.setSelectedItem(data.selectState)

                // ADDED entries are made unclickable and get no tap listener.
                if (data.selectState == SelectState.ADDED) {
                    holder.selectCell.isClickable = false
                } else {
                    holder.selectCell.setOnClickListener {
                        listener?.onEntryClicked(data)
                    }
                }
            }
        } else if (holder is AddCustomHolder) {
            if (this.editMode) {
                holder.addCustomButton.setAlpha(0.38f)
                holder.addCustomButton.isClickable = false
            } else {
                holder.addCustomButton.setAlpha(1f)

                holder.addCustomButton.setOnClickListener {
                    listener?.onAddCustomClicked()
                }
            }
        }
    }

    /**
     * Type 0 builds a header and type 2 the add-custom button. Any other code, including 1, builds
     * an entry.
     */
    override fun onCreateViewHolder(parent: ViewGroup, type: Int): RecyclerView.ViewHolder {
        return when (type) {
            0 -> {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.target_item_select_category_layout, parent, false)
                CategoryHolder(view)
            }

            2 -> {
                val addCustomView = LayoutInflater.from(context)
                    .inflate(R.layout.target_item_add_custom_item_layout, parent, false)
                AddCustomHolder(addCustomView)
            }

            else -> {
                val entryView = LayoutInflater.from(context)
                    .inflate(R.layout.target_item_select_entry_item_layout, parent, false)
                EntryHolder(entryView)
            }
        }
    }


    /**
     * 子项的数据类型
     */
    abstract class Item {
        abstract val type: Int
    }

    class CategoryItem(var title: String) : Item() {
        override val type: Int
            get() = 0
    }

    /**
     * selectState holds a SelectState constant and is mutable, so the activity can change it in
     * place before rebinding.
     */
    class EntryItem(val target: TargetVo, var selectState: Int) : Item() {
        override val type: Int
            get() = 1
    }

    class AddCustomItem : Item() {
        override val type: Int
            get() = 2
    }

    inner class CategoryHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val categoryTitleView: TextView
        val editView: TextView


        init {
            categoryTitleView = itemView.findViewById(R.id.category_title_tv)
            editView = itemView.findViewById(R.id.edit_tv)
        }
    }

    inner class EntryHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val selectCell: SelectCellNew
        val deleteView: ImageView

        init {
            selectCell = itemView.findViewById(R.id.select_cell)
            deleteView = itemView.findViewById(R.id.delete_iv)
        }
    }

    inner class AddCustomHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val addCustomButton: Button


        init {
            addCustomButton = itemView.findViewById(R.id.add_custom_btn)
        }
    }

    interface Listener {
        fun onAddCustomClicked()
        fun onEntryClicked(entry: EntryItem)
        /**
         * Fired from a custom entry's delete button in edit mode.
         */
        fun onTargetChosen(target: TargetVo)//针对自定义分类
        fun onEditModeChanged(editMode: Boolean)
    }

    /**
     * 状态集合
     */
    class SelectState {

        /**
         * Plain Int constants rather than an enum, so EntryItem.selectState is an Int and these
         * same values are passed to SelectCellNew.setSelectedItem.
         */
        companion object{
            const val NOT_ADDED = 0
            const val ADDED = 1
            const val SELECTED = 2
        }
    }

}
