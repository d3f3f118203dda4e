/*
 * Backs a single-choice list of account labels. updateItems replaces the rows and the preselected
 * index. Binding shows the check mark only on the row equal to selectedPosition and hides the last
 * row's divider, so a value of -1 leaves every row unchecked. A tap records the old and new
 * selection and reports the tapped index to the listener. It redraws the list only when the
 * selection actually moved.
 */
package com.beltezo.biz.security

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.beltezo.R

class SwitchAdapter : RecyclerView.Adapter<SwitchAdapter.ViewHolder>() {

    private var onSelectedListener: ((Int) -> Unit)? = null
    private val items = mutableListOf<CharSequence>()
    /**
     * Holds the selection from before the latest tap; inside this class it is written and read
     * only by onItemClick.
     */
    var previousPosition = -1
    var selectedPosition = -1

    /**
     * The labels are copied into the adapter's own list, so later changes to the array do not
     * alter the rows. curSwich is not range-checked, and an index past the end simply leaves no
     * check mark shown.
     */
    fun updateItems(data: Array<CharSequence>, curSwich: Int) {
        items.clear()
        items.addAll(data)
        selectedPosition = curSwich
        notifyDataSetChanged()
    }

    fun setOnSelectedListener(listener: ((Int) -> Unit)?) {
        onSelectedListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_swich_account_security, parent, false)
        return ViewHolder(itemView)
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.accountBookView?.text = items[position]
        // Visibility is set in both directions on every bind because a recycled holder still
        // carries the state of the row it showed before.
        holder.chooseView?.visibility = if (selectedPosition == position) View.VISIBLE else View.GONE
        // The last item has no divider below it
        if (position == items.lastIndex) {
            holder.dividerView?.visibility = View.GONE
        } else {
            holder.dividerView?.visibility = View.VISIBLE
        }
        holder.itemView.setOnClickListener { view ->
            onItemClick(view, position)
        }
    }

    /**
     * The listener fires even when the checked row is tapped again. For example, with 2 selected,
     * tapping row 2 sends 2 to the listener but skips the redraw.
     */
    private fun onItemClick(view: View, position: Int) {
        previousPosition = selectedPosition
        selectedPosition = position
        onSelectedListener?.invoke(position)
        if (previousPosition != selectedPosition) {
            notifyDataSetChanged()
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var accountBookView: TextView? = null
        var chooseView: ImageView? = null
        var dividerView: View? = null

        /**
         * The views are looked up once per holder. They are nullable, so a layout lacking an id
         * just makes the matching ?. calls in onBindViewHolder do nothing.
         */
        init {
            accountBookView = itemView.findViewById(R.id.account_book_tv)
            chooseView = itemView.findViewById(R.id.choose_iv)
            dividerView = itemView.findViewById(R.id.divider)
        }
    }
}
