/*
 * Lets the user pick what the budget card measures from ten single-choice rows in two headed
 * groups, expense and income, each offering rootType 1, 2, 4, 8 and 16. A row shows as selected
 * only when both rootType and transactionType match the stored settings. A click writes both
 * fields, posts budgetTypeChange and then updates the selection. The main settings fragment
 * handles that event by refreshing its subtitles, where transactionType 2 picks the income labels.
 */
package com.beltezo.biz.budgetcard

import android.widget.LinearLayout
import androidx.appcompat.widget.LinearLayoutCompat
import unnamed.EventBus

class BudgetCardTypeSettingFragment: BaseBudgetCardSettingFragment() {
    override fun populateItems(listView: LinearLayout) {
        val context = context ?: return

        // Group headers are added straight to listView, outside the divided containers, so no
        // divider is drawn between a header and its rows.
        listView.addView(createGroupItem(
            context,
            "支出预算"
        ))
        // Container for the five expense rows; SHOW_DIVIDER_MIDDLE draws dividers only between
        // rows, not before the first or after the last.
        val outputView = LinearLayoutCompat(context).apply {
            orientation = LinearLayoutCompat.VERTICAL
            layoutParams =
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
            dividerDrawable = context.getDrawable(com.zenlanix.lib.base.R.drawable.recycler_line_divider_margin_left_18_v12)
            showDividers = LinearLayoutCompat.SHOW_DIVIDER_MIDDLE
        }
        // type 1: category, 2: account, 4: project, 8: member, 16: merchant
        // transactionType 1: expense, 2: income
        val type = BudgetCardController.getSettings().rootType
        val transactionType = BudgetCardController.getSettings().transactionType
        // Every expense row requires transactionType 1. For example, stored rootType 2 with
        // transactionType 1 selects only the second expense row, while rootType 2 with
        // transactionType 2 selects the second income row instead.
        outputView.addView(createMultipleChoiceItem(
            context,
            "分类支出",
            isSelected = (type == 1
                    && transactionType == 1),
            onItemClick = {
                BudgetCardController.getSettings().rootType = 1
                BudgetCardController.getSettings().transactionType = 1
                EventBus.post("budgetTypeChange")
                updateSelection(it)
            }
        ))
        // Unlike the mode and time screens, each click here stores both fields and posts the event
        // before calling updateSelection.
        outputView.addView(createMultipleChoiceItem(
            context,
            "账户流出",
            isSelected = (type == 2
                    && transactionType == 1),
            onItemClick = {
                BudgetCardController.getSettings().rootType = 2
                BudgetCardController.getSettings().transactionType = 1
                EventBus.post("budgetTypeChange")
                updateSelection(it)
            }
        ))
        // Both fields are written on every click, so tapping a row in the other group replaces the
        // previous transactionType as well as the rootType.
        outputView.addView(createMultipleChoiceItem(
            context,
            "项目支出",
            isSelected = (type == 4
                    && transactionType == 1),
            onItemClick = {
                BudgetCardController.getSettings().rootType = 4
                BudgetCardController.getSettings().transactionType = 1
                EventBus.post("budgetTypeChange")
                updateSelection(it)
            }
        ))
        outputView.addView(createMultipleChoiceItem(
            context,
            "成员支出",
            isSelected = (type == 8
                    && transactionType == 1),
            onItemClick = {
                BudgetCardController.getSettings().rootType = 8
                BudgetCardController.getSettings().transactionType = 1
                EventBus.post("budgetTypeChange")
                updateSelection(it)
            }
        ))
        // rootType 16 is the last value handled by the main screen's type subtitle; values outside
        // the five shown leave that subtitle empty.
        outputView.addView(createMultipleChoiceItem(
            context,
            "商家支出",
            isSelected = (type == 16
                    && transactionType == 1),
            onItemClick = {
                BudgetCardController.getSettings().rootType = 16
                BudgetCardController.getSettings().transactionType = 1
                EventBus.post("budgetTypeChange")
                updateSelection(it)
            }
        ))
        // The expense container is added before the income header, so the two groups appear in
        // that order.
        listView.addView(outputView)

        listView.addView(createGroupItem(
            context,
            "收入预算"
        ))
        // The income rows reuse the same rootType values as the expense rows and differ only in
        // requiring transactionType 2.
        val inputView = LinearLayoutCompat(context).apply {
            orientation = LinearLayoutCompat.VERTICAL
            layoutParams =
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            dividerDrawable = context.getDrawable(com.zenlanix.lib.base.R.drawable.recycler_line_divider_margin_left_18_v12)
            showDividers = LinearLayoutCompat.SHOW_DIVIDER_MIDDLE
        }
        // A transactionType other than 1 or 2 leaves every row in both groups unselected, while
        // the main screen shows the expense labels for it.
        inputView.addView(createMultipleChoiceItem(
            context,
            "分类收入",
            isSelected = (type == 1
                    && transactionType == 2),
            onItemClick = {
                BudgetCardController.getSettings().rootType = 1
                BudgetCardController.getSettings().transactionType = 2
                EventBus.post("budgetTypeChange")
                updateSelection(it)
            }
        ))
        inputView.addView(createMultipleChoiceItem(
            context,
            "账户流入",
            isSelected = (type == 2
                    && transactionType == 2),
            onItemClick = {
                BudgetCardController.getSettings().rootType = 2
                BudgetCardController.getSettings().transactionType = 2
                EventBus.post("budgetTypeChange")
                updateSelection(it)
            }
        ))
        inputView.addView(createMultipleChoiceItem(
            context,
            "项目收入",
            isSelected = (type == 4
                    && transactionType == 2),
            onItemClick = {
                BudgetCardController.getSettings().rootType = 4
                BudgetCardController.getSettings().transactionType = 2
                EventBus.post("budgetTypeChange")
                updateSelection(it)
            }
        ))
        // The member row follows the same pattern, with rootType 8 paired with transactionType 2.
        inputView.addView(createMultipleChoiceItem(
            context,
            "成员收入",
            isSelected = (type == 8
                    && transactionType == 2),
            onItemClick = {
                BudgetCardController.getSettings().rootType = 8
                BudgetCardController.getSettings().transactionType = 2
                EventBus.post("budgetTypeChange")
                updateSelection(it)
            }
        ))
        inputView.addView(createMultipleChoiceItem(
            context,
            "商家收入",
            isSelected = (type == 16
                    && transactionType == 2),
            onItemClick = {
                BudgetCardController.getSettings().rootType = 16
                BudgetCardController.getSettings().transactionType = 2
                EventBus.post("budgetTypeChange")
                updateSelection(it)
            }
        ))
        // Both containers sit in listView as separate views, each with its own dividers.
        listView.addView(inputView)
    }
}
