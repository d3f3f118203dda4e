/*
 * Shows a list of AccountBookVo as selectable rows and keeps one row selected by remembering its
 * position. setBooks supplies the data and setOnBookClickListener the callback. onBindViewHolder
 * fills each row from the book's display model and wires both the checkbox and the whole row. A
 * click on either reports the book to the listener, moves selectedPosition to that row and
 * refreshes the full list, so only one checkbox stays checked.
 */
package com.beltezo.biz.upgrade.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.beltezo.cloud.R
import com.beltezo.helper.AccBookThumbnailHelper
import com.beltezo.model.AccountBookVo
import unnamed.toDisplayModel
import unnamed.BaseApplication
import unnamed.dipToPx

class SelectBookAdapter : RecyclerView.Adapter<SelectBookAdapter.SelectBookViewHolder>() {
    /**
     * Computed once per adapter from the application context and passed to the thumbnail loader
     * for every row.
     */
    private val cornerRadius = dipToPx(BaseApplication.context, 3f)
    private val spacing = dipToPx(BaseApplication.context, 8f)
    /**
     * Stays null until setBooks is called, so getItemCount reports 0 and onBindViewHolder binds
     * nothing.
     */
    private var migrateBooks: List<AccountBookVo>? = null
    private var clickListener: OnBookClickListener? = null
    /**
     * Starts at 0, so the first row shows checked before any click, even though the listener has
     * not been told about it.
     */
    private var selectedPosition = 0
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectBookViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_select_upgrade_book, parent, false)
        return SelectBookViewHolder(view)
    }

    override fun onBindViewHolder(holder: SelectBookViewHolder, position: Int) {
        migrateBooks?.let {
            val accountBookVo = it[position]
            AccBookThumbnailHelper.loadAccBookCoverThumbToImageView(accountBookVo, cornerRadius, spacing, holder.getIconView())
            val bookDetailVo = accountBookVo.toDisplayModel()
            holder.getTitleView().text = bookDetailVo.name
            holder.getCountView().text = bookDetailVo.memberCount.toString()
            // The checkbox state is taken from the index on every bind, so a recycled holder never
            // keeps a stale check.
            holder.getSelectCheckBox().isChecked = selectedPosition == position
            holder.getCreatorView().text = bookDetailVo.creator

            holder.getSelectCheckBox().setOnClickListener {
                clickListener?.onBookSelected(accountBookVo)
                // Reads the holder's position at click time rather than the bound position, which
                // may be out of date if rows moved after binding.
                selectedPosition = holder.layoutPosition
                // A full refresh rebinds every row, which is what clears the check on the
                // previously selected row.
                notifyDataSetChanged()

            }

            holder.getItemLayout().setOnClickListener {
                clickListener?.onBookSelected(accountBookVo)
                selectedPosition = holder.layoutPosition
                holder.getSelectCheckBox().isChecked = !holder.getSelectCheckBox().isChecked
                notifyDataSetChanged()
            }
        }
    }

    override fun getItemCount(): Int {
        return migrateBooks?.size ?: 0
    }

    /**
     * Stores the given list without notifying the adapter and leaves selectedPosition unchanged,
     * so a list set after the first layout appears only once the caller refreshes.
     */
    fun setBooks(migrateBooks: List<AccountBookVo>) {
        this.migrateBooks = migrateBooks
    }

    fun setOnBookClickListener(onClickListener: OnBookClickListener) {
        clickListener = onClickListener
    }

    /**
     * The child views are looked up once per holder, and the getters below return those cached
     * views.
     */
    class SelectBookViewHolder(itemView: View) : BaseViewHolder(itemView) {
        private val itemLayout: ConstraintLayout = itemView.findViewById(R.id.item_book)
        private val iconView: ImageView = itemView.findViewById(R.id.iv_icon)
        private val titleView: TextView = itemView.findViewById(R.id.tv_title)
        private val creatorView: TextView = itemView.findViewById(R.id.tv_creator)
        private val countView: TextView = itemView.findViewById(R.id.tv_count)
        private val selectCheckBox: CheckBox = itemView.findViewById<CheckBox>(R.id.iv_select)

        fun getItemLayout(): ConstraintLayout {
            return itemLayout
        }

        fun getIconView(): ImageView {
            return iconView
        }

        fun getTitleView(): TextView {
            return titleView
        }

        fun getCreatorView(): TextView {
            return creatorView
        }

        fun getCountView(): TextView {
            return countView
        }

        fun getSelectCheckBox(): CheckBox {
            return selectCheckBox
        }
    }

    /**
     * Receives the book object itself, not its position.
     */
    interface OnBookClickListener {
        fun onBookSelected(accountBookVo: AccountBookVo)
    }
}
