/*
 * Builds a bottom sheet that holds a vertical stack of text items and then a separate cancel item.
 * Builder2 collects label and action pairs in order, plus an optional cancel action. build creates
 * the dialog and picks each item's background by its position. It also adds dividers between items
 * and wires every click to dismiss the dialog and run the matching action.
 */
package com.beltezo.widget

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import unnamed.dipToPx

/**
 * 选择类型的bottom sheet dialog
 */
class BottomMenuDialog constructor(context: Context) : BottomSheetDialog(context) {

    /**
     * 菜单构建类
     */
    class Builder2 constructor(val context: Context) {

        /**
         * Kept in the order addItem was called, which is the order shown.
         */
        private val menuItems = mutableListOf<Pair<String, () -> Unit>>()
        private var cancelAction: (() -> Unit)?= null

        fun addItem(actionName: String, action: () -> Unit): Builder2 {
            this.menuItems.add(Pair(actionName, action))
            return this
        }

        // 设置取消按钮的操作事件
        fun setCancelAction(onCancel: () -> Unit): Builder2 {
            this.cancelAction = onCancel
            return this
        }

        fun build(): BottomMenuDialog {
            val dialog = BottomMenuDialog(context)
            val container = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                val padding = context.dipToPx(8f)
                setPadding(padding, 0, padding, padding)
            }

            // 菜单
            menuItems.forEachIndexed { index, pair ->
                val itemView = when {
                    // A lone item gets full rounding. Otherwise the first is rounded at the top,
                    // the last at the bottom and any between not at all, so the stack reads as one
                    // rounded block.
                    menuItems.size == 1 -> createItemView(R.drawable.cell_bottom_menu_bg_round_selector)
                    index == 0 -> createItemView(R.drawable.cell_bottom_menu_bg_top_round_selector)
                    index == menuItems.size - 1 -> createItemView(R.drawable.cell_bottom_menu_bg_bottom_round_selector)
                    else -> createItemView(R.drawable.cell_bottom_menu_bg_no_round_selector)
                }
                itemView.text = pair.first
                container.addView(itemView, itemView.layoutParams)
                // The dialog is dismissed before the item's action runs.
                itemView.setOnClickListener {
                    dialog.dismiss()
                    pair.second.invoke()
                }
                // 分隔线
                if (index != menuItems.size - 1) {
                    val line = View(context)
                    line.setBackgroundResource(com.zenlanix.lib.base.R.drawable.recycler_line_divider_margin_left_right_2_v12)
                    container.addView(line, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.dipToPx(0.5f)))
                }
            }

            // cancel
            val itemView = createItemView(R.drawable.cell_bottom_menu_bg_round_selector)
            itemView.text = context.getString(com.zenlanix.lib.base.R.string.action_cancel)
            itemView.setTextColor(Color.parseColor("#F5A623"))
            (itemView.layoutParams as? LinearLayout.LayoutParams)?.let {
                it.topMargin = context.dipToPx(8f)
            }
            container.addView(itemView, itemView.layoutParams)
            // The container has no parent until setContentView, so the transparency step must
            // follow it. Clearing that parent's background lets the rounded item backgrounds show
            // their corners.
            dialog.setContentView(container)
            //界面透明
            (container.parent as? FrameLayout)?.setBackgroundResource(com.zenlanix.lib.base.R.color.transparent)
            itemView.setOnClickListener {
                // Here the action runs before dismiss. Closing the sheet any other way does not
                // call cancelAction.
                cancelAction?.invoke()
                dialog.dismiss()
            }
            return dialog
        }

        // 创建item
        private fun createItemView(bgResId: Int): TextView {
            val itemView = TextView(context)
            itemView.gravity = Gravity.CENTER
            itemView.textSize = 17f
            itemView.setTextColor(Color.parseColor("#161515"))
            itemView.setBackgroundResource(bgResId)
            // Fixed 56dp height. The cancel item later adds a top margin to these same params.
            itemView.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, context.dipToPx(56f))
            return itemView
        }
    }

}
