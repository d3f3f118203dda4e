/*
 * Renders a list of setting rows in a RecyclerView and forwards row taps and switch changes to a
 * listener, together with each row's settingId. Each bind shows or hides the optional text views
 * depending on whether their strings are empty. It then picks the right-side widget, an arrow, a
 * switch or neither, from the item's rightViewType string. setAppSettings swaps the whole list and
 * redraws every row.
 */
package com.beltezo.cloud.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.beltezo.cloud.R
import unnamed.SettingItem

class AppSettingAdapter(
    private var appSettings: List<SettingItem>,
    private var onAppSettingListener: OnAppSettingListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(
                parent.context
        )
        // Inflated with attachToRoot false, so RecyclerView itself adds the row to the parent.
        val view: View = inflater.inflate(R.layout.item_app_setting_view, parent, false)
        return AppSettingViewHolder(
            view
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as AppSettingViewHolder
        val item = appSettings[position]
        viewHolder.nameView.text = item.settingName
        // An empty string hides a view with GONE, so the row closes the gap; the label and right
        // text below follow the same rule.
        val contentLength = item.settingContent.length


        if (contentLength > 0) {
            viewHolder.contentView.visibility = View.VISIBLE
            viewHolder.contentView.text = item.settingContent
        } else {
            viewHolder.contentView.visibility = View.GONE
        }
        if (item.settingLabel.length > 0) {
            viewHolder.labelView.visibility = View.VISIBLE
            viewHolder.labelView.text = item.settingLabel
        } else {
            viewHolder.labelView.visibility = View.GONE
        }
        if (item.settingRightText.length > 0) {
            viewHolder.rightTextView.visibility = View.VISIBLE
            viewHolder.rightTextView.text = item.settingRightText
        } else {
            viewHolder.rightTextView.visibility = View.GONE
        }
        // Only these three strings are matched; any other value leaves the arrow and switch
        // visibility from the item this recycled holder showed last.
        when (item.rightViewType) {
            "view_type_right_arrow" -> {
                viewHolder.arrowView.visibility = View.VISIBLE
                viewHolder.switchView.visibility = View.GONE
            }

            "view_type_switch" -> {
                viewHolder.arrowView.visibility = View.GONE
                viewHolder.switchView.visibility = View.VISIBLE
                // Clearing the listener first stops the isChecked assignment from firing the
                // previous item's listener with a stale settingId; a fresh listener is attached
                // after the when block.
                viewHolder.switchView.setOnCheckedChangeListener(null)
                viewHolder.switchView.isChecked = item.isOpenSwitch
            }

            "view_type_none" -> {
                // INVISIBLE, unlike GONE, keeps the arrow's space in the layout while hiding it.
                viewHolder.arrowView.visibility = View.INVISIBLE
                viewHolder.switchView.visibility = View.GONE
            }
        }
        // The lambdas capture this bind's item, so each rebind replaces them and clicks always
        // report the row's current settingId.
        viewHolder.itemLayout.setOnClickListener {
            onAppSettingListener?.onAppSettingClick(
                item.settingId
            )
        }
        // Attached on every bind, even when the switch is hidden.
        viewHolder.switchView.setOnCheckedChangeListener { buttonView, isChecked ->
            onAppSettingListener?.onAppSettingSwitch(
                item.settingId,
                buttonView, isChecked
            )
        }
    }

    override fun getItemCount(): Int {
        return appSettings.size
    }

    fun setAppSettings(appSettings: List<SettingItem>) {
        this.appSettings = appSettings
        // Refreshes every row without diffing the old list against the new one.
        notifyDataSetChanged()
    }

    /**
     * Looks up each child view once when the holder is created, so binding does no further
     * findViewById calls.
     */
    class AppSettingViewHolder(itemView: View) : RecyclerView.ViewHolder(
        itemView
    ) {
        val itemLayout: ConstraintLayout = itemView.findViewById(
                R.id.app_setting_item_cl
        )

        val nameView: TextView = itemView.findViewById(R.id.setting_name)
        val labelView: Button = itemView.findViewById(R.id.setting_label)
        val contentView: TextView = itemView.findViewById(
                R.id.setting_content
        )
        val rightTextView: TextView = itemView.findViewById(
                R.id.setting_right_tip
        )
        val arrowView: ImageView = itemView.findViewById(
                R.id.icon_right_arrow
        )
        val switchView: Switch = itemView.findViewById(R.id.right_switch)
    }

    /**
     * Implemented by the screen that owns the adapter; the switch callback also receives the
     * toggled view.
     */
    interface OnAppSettingListener {
        fun onAppSettingClick(settingId: Int)

        fun onAppSettingSwitch(
            settingId: Int, buttonView: CompoundButton,
            isChecked: Boolean
        )
    }
}
