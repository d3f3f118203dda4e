/*
 * Supplies the rows of a period chooser list: seven labels read from string resources, one per
 * period, where the row index matches the value of controller.timeRecord.state. getView puts a
 * check icon on the row whose index equals that state, except row 6, which shows a switch instead.
 * Tapping the switch writes to the shared timeRecord, either entering the custom range (state 6)
 * or restoring the previous period through the controller. It then updates reportView and calls
 * notifyDataSetChanged so every row is bound again against the new state.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.beltezo.trans.R

/**
 * The period list of the report time picker (ReportTimeChooseActivityV12); row 6 switches the custom range on/off.
 *
 * @property reportView 报表视图
 */
class DateChooseAdapter(private val reportView: ReminderView, private val controller: TimeRangeController, private val inflater: LayoutInflater) : BaseAdapter() {

    /**
     * Keeps a row's child views in the row's tag, so a recycled row skips the findViewById
     * lookups.
     */
    inner class ViewHolder {
        lateinit var divider: View
        lateinit var dateText: TextView
        lateinit var chooseIcon: ImageView
        lateinit var customSwitch: SwitchCompat
    }

    /**
     * Resolved once at construction; index 6 is the custom-range row that getView and the switch
     * listener test for.
     */
    private val itemLabels: Array<String> = arrayOf(
        BaseApplication.application.getString(R.string.trans_common_res_id_234),
        BaseApplication.application.getString(R.string.trans_common_res_id_455),
        BaseApplication.application.getString(R.string.trans_common_res_id_434),
        BaseApplication.application.getString(com.beltezo.book.R.string.trans_common_res_id_132),
        BaseApplication.application.getString(R.string.trans_common_res_id_433),
        BaseApplication.application.getString(R.string.trans_common_res_id_197),
        BaseApplication.application.getString(com.beltezo.book.R.string.trans_common_res_id_489))

    /**
     * Only ever null (hidden) or itemLabels; when null, getCount reports 0 and the list shows no
     * rows.
     */
    private var currentItems: Array<String>? = itemLabels

    /**
     * Set to a new listener each time row 6 is bound, and cleared whenever any other row is bound.
     */
    private var switchListener : CustomSwitchListener? = null

    /**
     * Returns "" while items are hidden; otherwise a position outside 0..6 throws from the array
     * access.
     */
    override fun getItem(position: Int): String {
        currentItems?.let {
            return it[position]
        }
        return ""
    }

    /**
     * Only switches the backing array; it does not call notifyDataSetChanged itself.
     */
    fun setItemsHidden(hidden: Boolean) {
        if (hidden) {
            currentItems = null
        } else {
            currentItems = itemLabels
        }
    }

    override fun getCount(): Int {
        return currentItems?.size ?: 0
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View
        val holder: ViewHolder
        if (convertView == null) {
            holder = ViewHolder()
            view = inflater.inflate(R.layout.date_choose_lv_item_v12, parent, false)
            holder.divider = view.findViewById(R.id.divider)
            holder.dateText = view.findViewById(R.id.date_choose_date_tv)
            holder.chooseIcon = view.findViewById(R.id.date_choose_choose_iv)
            holder.customSwitch = view.findViewById(R.id.date_choose_custom_iv)
            view.tag = holder
        } else {
            view = convertView
            holder = view.tag as ViewHolder
        }
        holder.dateText.text = getItem(position)
        // The divider is hidden only under the last label (position 6).
        if (position == itemLabels.size - 1) {
            holder.divider.visibility = View.GONE
        } else {
            holder.divider.visibility = View.VISIBLE
        }
        // For example, with state 2 only row 2 shows the icon; with state 6 no row shows it, and
        // row 6's switch is checked instead.
        if (position == controller.timeRecord.state && (position != 6)) {
            holder.chooseIcon.visibility = View.VISIBLE
        } else {
            holder.chooseIcon.visibility = View.GONE
        }
        // The listener and visibility are set on every bind, because a recycled view may come from
        // a different position.
        if (position == 6) {
            switchListener = CustomSwitchListener(holder.customSwitch)
            holder.customSwitch.setOnClickListener(switchListener)
            holder.customSwitch.visibility = View.VISIBLE
            // The checked state is set on every bind, since a recycled switch keeps whatever state
            // it last had.
            if (controller.timeRecord.state != position) {
                holder.customSwitch.isChecked = false
            } else {
                holder.customSwitch.isChecked = true
            }

        } else {
            switchListener = null
            holder.customSwitch.setOnClickListener(null)
            holder.customSwitch.visibility = View.GONE
        }
        return view
    }

    private inner class CustomSwitchListener(private val switchView: SwitchCompat) : View.OnClickListener {
        /**
         * Marks the record enabled either way. Turning on stores the current state in retryCount,
         * switches to state 6, shows both buttons and progress step 1. Turning off restores the
         * earlier period and closes the wheel panel.
         */
        override fun onClick(v: View) {
            val record = controller.timeRecord
            record.isEnabled = true
            if (record.state != 6) {
                switchView.isChecked = true
                record.retryCount = record.state
                record.state = 6
                // The custom range being edited starts from the range shown.
                record.lastTime = record.startTime
                record.duration = record.endTime
                reportView.showButtons(true, true)
                reportView.showProgress(1)
            } else {
                switchView.isChecked = false
                controller.restorePeriod()
                reportView.closeWheelPanel(true)
            }
            // Rebinding all rows moves the check icon and the switch state to match the new
            // timeRecord.state.
            notifyDataSetChanged()
        }
    }
}
