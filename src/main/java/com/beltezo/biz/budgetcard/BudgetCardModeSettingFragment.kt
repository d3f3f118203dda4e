/*
 * Lets the user choose the budget card mode from two single-choice rows. The choice is written
 * into BudgetCardController's settings, and budget_card_mode_changed is posted so the main
 * settings screen refreshes its mode subtitle.
 */
package com.beltezo.biz.budgetcard

import android.widget.LinearLayout
import androidx.appcompat.widget.LinearLayoutCompat
import unnamed.EventBus

/**
 * Description: 预算模式设置
 *
 */
class BudgetCardModeSettingFragment: BaseBudgetCardSettingFragment() {
    override fun populateItems(listView: LinearLayout) {
        val context = context ?: return
        val linearView = LinearLayoutCompat(context).apply {
            orientation = LinearLayoutCompat.VERTICAL
            layoutParams =
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            dividerDrawable = context.getDrawable(com.zenlanix.lib.base.R.drawable.recycler_line_divider_margin_left_18_v12)
            showDividers = LinearLayoutCompat.SHOW_DIVIDER_MIDDLE
        }
        // mode 1: standard, 0: simple
        val mode = BudgetCardController.getSettings().mode
        // Only the first row passes isFirstItem and the gradient background.
        linearView.addView(createMultipleChoiceItem(
            context,
            "标准模式",
            isFirstItem = true,
            description = "可设置一级二级预算，更好规划生活",
            isSelected = (mode == 1),
            bgDrawableId = com.zenlanix.lib.base.R.drawable.cell_bg_gradient_selector_v12,
            onItemClick = {
                updateSelection(it)
                BudgetCardController.getSettings().mode = 1
                EventBus.post("budget_card_mode_changed")
            }
        ))
        // Each click first updates the on-screen selection, then stores the mode, then posts the
        // event.
        linearView.addView(createMultipleChoiceItem(
            context,
            "简易模式",
            description = "仅需设置预算总额，简单快捷",
            isSelected = (mode == 0),
            onItemClick = {
                updateSelection(it)
                BudgetCardController.getSettings().mode = 0
                EventBus.post("budget_card_mode_changed")
            }
        ))
        // The container is added as one view so that its dividers fall only between the two rows.
        listView.addView(linearView)
    }
}
