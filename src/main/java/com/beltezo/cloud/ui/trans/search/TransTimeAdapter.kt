/*
 * Offers a fixed list of time-range choices in a selection list and checks the row whose key
 * matches `selectedKey`. The list is built once by `getTimeItems` during construction. Items with
 * an empty key act as group separators. `bindItem` shows either the separator block or a titled
 * row with a checkbox. Assigning `selectedKey` redraws every row, so the check mark follows the
 * new key.
 */
package com.beltezo.cloud.ui.trans.search

import android.content.Context
import android.view.View
import android.widget.CheckBox
import com.zenlanix.lib.base.R.drawable
import com.beltezo.book.db.model.TransactionListTemplateVo
import com.beltezo.trans.R
import unnamed.ItemListAdapter
import unnamed.ViewHolder

class TransTimeAdapter(
    context: Context,
    layoutId: Int = R.layout.super_trans_select_time_item_v12
) : ItemListAdapter<TransTimeAdapter.CloudTransTimeItem>(context, ArrayList<CloudTransTimeItem>(), layoutId) {

    init {
        // The items are filled once here; nothing else in this class replaces them.
        setItems(getTimeItems())
    }

    /**
     * Compared by string equality with each item's `key`. The default "All_Time" matches the
     * second item, so the no-time-limit row starts checked.
     */
    var selectedKey: String = "All_Time"
        set(value) {
            field = value
            // A full redraw is needed because two rows change: the old match loses its check and
            // the new match gains it.
            notifyDataSetChanged()
        }

    /**
     * Blank items from the default constructor become separator blocks between groups. Within a
     * group, `showDividerLine` is true on every row except the last. For example, Today, Yesterday
     * and last_7_days show the line, and last_30_days hides it.
     */
    fun getTimeItems(): List<CloudTransTimeItem> {
        return mutableListOf<CloudTransTimeItem>().apply {
            // The leading and trailing blank items put separator blocks above the first group and
            // below the last.
            add(CloudTransTimeItem())
            add(CloudTransTimeItem(TransactionListTemplateVo.DefaultLabels.label6, "All_Time", false)) // 不限时间
            add(CloudTransTimeItem()) // 天
            add(CloudTransTimeItem(TransactionListTemplateVo.DefaultLabels.label5, "Today", true)) // 当天
            add(CloudTransTimeItem(TransactionListTemplateVo.DefaultLabels.label7, "Yesterday", true)) // 昨天
            add(CloudTransTimeItem(TransactionListTemplateVo.DefaultLabels.label8, "last_7_days", true)) // 近7天
            add(CloudTransTimeItem(TransactionListTemplateVo.DefaultLabels.label9, "last_30_days", false)) // 近30天

            add(CloudTransTimeItem()) // 周
            add(CloudTransTimeItem(TransactionListTemplateVo.DefaultLabels.label4, "This_Week", true)) // 本周
            add(CloudTransTimeItem(TransactionListTemplateVo.DefaultLabels.label10, "Last_Week", false)) // 上周

            add(CloudTransTimeItem()) // 月份
            add(CloudTransTimeItem(TransactionListTemplateVo.DefaultLabels.label3, "This_Month", true)) // 本月
            add(CloudTransTimeItem(TransactionListTemplateVo.DefaultLabels.label11, "Last_Month", false)) // 上个月

            add(CloudTransTimeItem()) // 季度
            add(CloudTransTimeItem(TransactionListTemplateVo.DefaultLabels.label2, "This_Season", true)) // 本季度
            add(CloudTransTimeItem(TransactionListTemplateVo.DefaultLabels.label12, "Last_Season", false)) // 上个季度

            add(CloudTransTimeItem()) // 年
            add(CloudTransTimeItem(TransactionListTemplateVo.DefaultLabels.label1, "This_Year", true)) // 今年
            add(CloudTransTimeItem(TransactionListTemplateVo.DefaultLabels.label13, "Last_Year", false)) // 去年

            add(CloudTransTimeItem()) // 背景item
        }
    }

    override fun bindItem(viewHolder: ViewHolder, superTransTimeItem: CloudTransTimeItem) {
        // An empty key chooses the separator look. The row area is hidden, so a separator never
        // shows a checkbox.
        if (superTransTimeItem.key.isEmpty()) {
            viewHolder.setVisibility(R.id.divider_block, View.VISIBLE)
            viewHolder.setVisibility(com.zenlanix.lib.base.R.id.divider_line, View.GONE)
            viewHolder.setVisibility(com.beltezo.cloud.R.id.time_ly, View.GONE)
        } else {
            val timeLy = viewHolder.itemView.findViewById<View>(com.beltezo.cloud.R.id.time_ly)
            val continueView = viewHolder.itemView.findViewById<View>(com.zenlanix.lib.base.R.id.divider_line)
            val checkedTextView = viewHolder.findView<CheckBox>(R.id.checkbox)

            viewHolder.setVisibility(R.id.divider_block, View.GONE)
            viewHolder.setVisibility(com.beltezo.cloud.R.id.time_ly, View.VISIBLE)
            viewHolder.setText2(com.beltezo.cloud.R.id.title, superTransTimeItem.title)
            // Only a non-empty key can equal `selectedKey`, so at most one visible row is checked
            // as long as the keys stay unique.
            checkedTextView.isChecked = superTransTimeItem.key == selectedKey

            // 设置背景色
            timeLy.setBackgroundResource(drawable.common_list_item_bg_v12)
            // 中间分割线控制
            if (superTransTimeItem.showDividerLine) {
                continueView.visibility = View.VISIBLE
            } else {
                continueView.visibility = View.GONE
            }
        }
    }

    /**
     * All defaults give an empty key, which is the separator item.
     */
    data class CloudTransTimeItem(
        val title: String = "",
        val key: String = "",
        val showDividerLine: Boolean = false
    )

}
