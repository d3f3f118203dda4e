/*
 * Lets the user pick the budget card's time period from five single-choice rows and stores the
 * chosen freq in BudgetCardController's settings. Each click posts budgetTypeChange rather than a
 * time-specific event. The main settings fragment answers that event by rebuilding all of its
 * subtitles, and that rebuild includes the time cell.
 */
package com.beltezo.biz.budgetcard

import android.widget.LinearLayout
import androidx.appcompat.widget.LinearLayoutCompat
import unnamed.EventBus

class BudgetCardTimeSettingFragment: BaseBudgetCardSettingFragment() {
    override fun populateItems(listView: LinearLayout) {
        val context = context ?: return
        val linearView = LinearLayoutCompat(context).apply {
            orientation = LinearLayoutCompat.VERTICAL
            layoutParams =
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            dividerDrawable = context.getDrawable(com.zenlanix.lib.base.R.drawable.recycler_line_divider_margin_left_18_v12)
            showDividers = LinearLayoutCompat.SHOW_DIVIDER_MIDDLE
        }
        // freq 1: year, 2: month, 3: quarter, 4: week, 5: day
        val freq = BudgetCardController.getSettings().freq
        // Only the first row carries isFirstItem and the gradient background.
        linearView.addView(createMultipleChoiceItem(
            context,
            "今天",
            isFirstItem = true,
            isSelected = freq == 5,
            bgDrawableId = com.zenlanix.lib.base.R.drawable.cell_bg_gradient_selector_v12,
            onItemClick = {
                updateSelection(it)
                BudgetCardController.getSettings().freq = 5
                EventBus.post("budgetTypeChange")
            }
        ))
        // Each click updates the on-screen selection before storing freq and posting the event, in
        // the same order as on the mode screen.
        linearView.addView(createMultipleChoiceItem(
            context,
            "本周",
            isSelected = (freq == 4),
            onItemClick = {
                updateSelection(it)
                BudgetCardController.getSettings().freq = 4
                EventBus.post("budgetTypeChange")
            }
        ))
        linearView.addView(createMultipleChoiceItem(
            context,
            "本月",
            isSelected = (freq == 2),
            onItemClick = {
                updateSelection(it)
                BudgetCardController.getSettings().freq = 2
                EventBus.post("budgetTypeChange")
            }
        ))
        linearView.addView(createMultipleChoiceItem(
            context,
            "本季",
            isSelected = (freq == 3),
            onItemClick = {
                updateSelection(it)
                BudgetCardController.getSettings().freq = 3
                EventBus.post("budgetTypeChange")
            }
        ))
        // The year row writes freq 1, the value the main screen's time subtitle maps first.
        linearView.addView(createMultipleChoiceItem(
            context,
            "本年",
            isSelected = (freq == 1),
            onItemClick = {
                updateSelection(it)
                BudgetCardController.getSettings().freq = 1
                EventBus.post("budgetTypeChange")
            }
        ))
        // The whole group goes into listView as one container, so dividers sit only between the
        // five rows.
        listView.addView(linearView)
    }
}
