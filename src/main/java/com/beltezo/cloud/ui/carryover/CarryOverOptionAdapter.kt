/*
 * Renders each carry-over option as a switch row and stores the user's choice on the item itself,
 * so later calls can read it back from the adapter's data list. Rows for required items are
 * hidden, and optional rows show the stored selection and update it when toggled. collectSelected
 * and buildSwitchJson then walk the same list to produce the chosen codes and an on/off map.
 */
package com.beltezo.cloud.ui.carryover

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.beltezo.cloud.R
import com.beltezo.widget.v12.GenericSwitchCell
import org.json.JSONObject
import unnamed.CarryOverApi.CarryOverOptionsItem
import unnamed.EventTracker2

/**
 *@description:结转参数适配器
 */

class CarryOverOptionAdapter : BaseQuickAdapter<CarryOverOptionsItem, BaseViewHolder>(R.layout.item_rv_carry_over) {
    /**
     * This buffer is reused: callers get this same list back, so a later collectSelected call
     * overwrites what they already hold.
     */
    private val selectedKeys = mutableListOf<String>()

    override fun convert(holder: BaseViewHolder, item: CarryOverOptionsItem) {
        val optionItem = holder.getView<GenericSwitchCell>(R.id.carryOverOptionItem).apply {
            setPrimaryTitle(text = item.itemName)
            // Required items get no switch, and collectSelected includes them no matter what
            // isSelected says.
            if (item.isRequired == "1") {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                // Checked state is set in both branches because a recycled holder may still show
                // the previous item's state.
                if (item.isSelected == "1") {
                    setChecked(true)
                } else {
                    setChecked(false)

                }
            }
            refreshViews()
            // The listener changes the item in place, so the flag survives scrolling and is what
            // both collectors read.
            setOnCheckedChangeListener { checked ->
                item.isSelected = if (checked) "1" else "0"
                val switchStatus = if (checked) "打开" else "关闭"
                EventTracker2.logClickEvent("账本结转页_${item.itemName}_${switchStatus}")
            }
        }

    }


    /**
     * Returns required codes plus optional codes flagged "1". For example, required A, selected B
     * and unselected C give [A, B].
     */
    fun collectSelected(): List<String> {
        //清空已保存的为选中item
        if (selectedKeys.size > 0) selectedKeys.clear()
        for (item in data) {
            if (item.isRequired == "1") {
                selectedKeys.add(item.itemCode)
            } else if (item.isSelected == "1") {
                selectedKeys.add(item.itemCode)
            }
        }
        return selectedKeys
    }

    fun buildSwitchJson():JSONObject{
        val result = JSONObject()
        for (item in data) {
            // Only optional items are reported, keyed by display name, so two items with the same
            // name leave only the last one's status.
            if (item.isRequired != "1") {
                val status = if (item.isSelected == "1") "打开" else "关闭"
                result.put(item.itemName,status)
            }
        }
        return result
    }

}
