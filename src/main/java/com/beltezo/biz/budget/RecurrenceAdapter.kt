/*
 * Lists recurrence names, showing a checkmark on the selected row and hiding the divider under the
 * last row. setSelectedRecurrence stores an index that onBindViewHolder reads, and taps report a
 * position to itemListener.
 */
package com.beltezo.biz.budget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.beltezo.trans.R

class RecurrenceAdapter internal constructor(dataList: MutableList<String>) : RecyclerView.Adapter<RecurrenceAdapter.RecurrenceViewHolder>() {
    var recurrences = dataList
    var itemListener: (Int) -> Unit = {}
    /**
     * -1 means no row is checked; indexOf also returns -1 for a name not in recurrences, so then
     * no checkmark shows.
     */
    var selectedPosition = -1
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecurrenceViewHolder {
        val rootView = LayoutInflater.from(parent.context).inflate(R.layout.budget_recurrence_name_list_item, parent, false)
        return RecurrenceViewHolder(rootView)
    }

    override fun onBindViewHolder(holder: RecurrenceViewHolder, position: Int) {
        holder.nameView.setText(recurrences[position])

        holder.checkedView.visibility = if (selectedPosition == position) View.VISIBLE else View.GONE
        // With three names, lastIndex is 2, so rows 0 and 1 show a divider and row 2 does not.
        holder.lineView.visibility = if (position == recurrences.lastIndex) View.GONE else View.VISIBLE

        holder.itemView.setOnClickListener {
            // This captures position as it was at bind time, not as it is read when the row is
            // tapped.
            onItemClick(position)
        }
    }

    private fun onItemClick(position: Int) {
        itemListener.invoke(position)
    }

    override fun getItemCount() = recurrences.size

    class RecurrenceViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val nameView: TextView = view.findViewById(R.id.recurrence_name_tv)
        val checkedView: ImageView = view.findViewById(R.id.checked_iv)
        val lineView: View = view.findViewById(R.id.line_v)
    }

    fun setSelectedRecurrence(recurrence: String) {
        selectedPosition = recurrences.indexOf(recurrence)
    }
}
