/*
 * Binds a list of notification switch rows into a RecyclerView. Each row is a GenericSwitchCell
 * with a title, a description and a divider. Toggling a row needs network access. The adapter
 * flips the cell and passes the row position, business code and new state to the one listener set
 * through setCheckedListener, leaving the model unchanged. updateItems replaces the contents of
 * the list the adapter was built with.
 */
package com.beltezo.biz.setting.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.beltezo.R
import com.beltezo.widget.v12.GenericSwitchCell
import unnamed.ActivityNotifyItem
import unnamed.AppContextHolder
import unnamed.NetworkUtils
import unnamed.ToastUtils

class ActivityNotifyAdapter(val items: MutableList<ActivityNotifyItem>) :
    RecyclerView.Adapter<ActivityNotifyAdapter.ViewHolder>() {
    private var checkedListener: ((Int, String, Boolean) -> Unit)? = null


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_rv_activity_notify, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        // The row flagged isLast has no divider below it.
        holder.divider.visibility = if (!item.isLast) {
            View.VISIBLE
        } else {
            View.GONE
        }
        holder.switchCell.apply {
            setPrimaryTitle(
                text = item.item.bizTitle,
            )
            setSecondaryTitle(
                text = item.item.bizDesc,
            )
            setChecked(checked = item.item.isChecked())
            refreshViews()
        }
        holder.switchCell.setOnClickListener {
            if (NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
                // The new state is the opposite of the model's value, not of what the cell
                // currently shows, and the item itself is not changed here.
                holder.switchCell.setChecked(!item.item.isChecked())
                // A null bizCode is sent as an empty string, and nothing is reported when no
                // listener is set.
                checkedListener?.invoke(
                    position,
                    item.item.bizCode ?: "",
                    holder.switchCell.isChecked(),
                )
            } else {
                ToastUtils.show("此设置需要联网，请先打开网络")
            }
        }
    }

    override fun getItemCount(): Int = items.size

    fun setCheckedListener(listener: ((Int, String, Boolean) -> Unit)?) {
        this.checkedListener = listener
    }

    fun updateItems(newItems: List<ActivityNotifyItem>) {
        // Clears and refills the constructor's list in place, so a caller holding that list sees
        // the change too; notifyDataSetChanged then rebinds every row.
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val switchCell = itemView.findViewById<GenericSwitchCell>(R.id.activity_notify_item_gsc)
        val divider = itemView.findViewById<View>(R.id.activity_notify_divider)
    }
}
