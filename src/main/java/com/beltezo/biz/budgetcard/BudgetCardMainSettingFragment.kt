/*
 * Shows the budget card's main settings as three tappable cells for mode, type and time, each
 * opening BudgetCardSettingActivity on the matching sub-screen. Each cell's grey subtitle comes
 * from BudgetCardController's settings through updateCellTexts. That runs once when the items are
 * built and again whenever a sibling screen posts budget_card_mode_changed or budgetTypeChange, so
 * choices made on the sub-screens appear in these subtitles.
 */
package com.beltezo.biz.budgetcard

import android.app.Application
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.LinearLayout
import com.beltezo.R
import com.beltezo.widget.v12.GenericTextCell
import unnamed.BaseApplication
import unnamed.BudgetHelper
import unnamed.dipToPx

class BudgetCardMainSettingFragment: BaseBudgetCardSettingFragment() {
    /**
     * The cells stay null until populateItems finds them, and updateCellTexts skips any cell that
     * is still null.
     */
    private var budgetModeCell: GenericTextCell? = null
    private var budgetTypeCell: GenericTextCell? = null
    private var budgetTimeCell: GenericTextCell? = null

    /**
     * Names the two events handled in onReceive2: the mode screen posts the first, and the type
     * and time screens post the second.
     */
    override fun getSupportedKeys(): Array<String> {
        return arrayOf(
            "budget_card_mode_changed",
            "budgetTypeChange")
    }

    override fun onReceive2(event: String, eventArgs: Bundle) {
        super.onReceive2(event, eventArgs)
        // Either event refreshes all three subtitles, not only the one whose setting changed,
        // because updateCellTexts always rebuilds every cell.
        when (event) {
            "budget_card_mode_changed", "budgetTypeChange" ->
                updateCellTexts()
        }
    }

    override fun populateItems(listView: LinearLayout) {
        // Without an attached context no cells are inflated and the fields stay null.
        val context = context ?: return
        // Inflating with listView as root attaches the layout to it, so the three cells are looked
        // up beneath listView.
        val view = layoutInflater.inflate(R.layout.fragment_budget_card_setting, listView)
        budgetModeCell = view.findViewById(R.id.budget_mode_gtc)
        budgetModeCell?.setOnClickListener {
            val intent = Intent(context, BudgetCardSettingActivity::class.java).apply {
                // Setting type 2 makes BudgetCardSettingActivity show the mode fragment; 3 and 4
                // below select the type and time fragments.
                putExtra("extra_setting_type", 2)
                // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
                // non-activity context, so the flag is added only when the context is an
                // Application.
                if (context is Application) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            }
            startActivity(intent)
        }
        budgetTypeCell = view.findViewById(R.id.budget_type_gtc)
        budgetTypeCell?.setOnClickListener {
            val intent = Intent(context, BudgetCardSettingActivity::class.java).apply {
                putExtra("extra_setting_type", 3)
                if (context is Application) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            }
            startActivity(intent)
        }
        budgetTimeCell = view.findViewById(R.id.budget_time_gtc)
        budgetTimeCell?.setOnClickListener {
            val intent = Intent(context, BudgetCardSettingActivity::class.java).apply {
                putExtra("extra_setting_type", 4)
                if (context is Application) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            }
            startActivity(intent)
        }
        // Fills the subtitles right away so they show the stored settings before any event
        // arrives.
        updateCellTexts()
    }

    private fun updateCellTexts() {
        // With no settings object the cells keep whatever subtitle they already had.
        val config = BudgetCardController.getSettings() ?: return

        budgetModeCell?.let {
            // Only mode 0 and 1 get a label; any other value leaves the subtitle empty.
            val text = when (config.mode) {
                0 -> "简易模式"
                1 -> "标准模式"
                else -> ""
            }
            val color = Color.parseColor("#FFAAAAAA")
            // 12 dp converted to pixels for the subtitle text size.
            val oneDpPx = BaseApplication.context.dipToPx(12f)
            it.setSubText1(text = text, colorValue = color, textSize = oneDpPx)
            it.refreshViews()
        }
        budgetTypeCell?.let {
            // transactionType 2 is income, anything else uses the expense labels
            val text = when (config.rootType) {
                1 -> if (config.transactionType == 2)
                    BudgetHelper.yearOnLabel else BudgetHelper.yearOffLabel
                2 -> if (config.transactionType == 2)
                    BudgetHelper.monthOnLabel else BudgetHelper.monthOffLabel
                4 -> if (config.transactionType == 2)
                    BudgetHelper.weekOnLabel else BudgetHelper.weekOffLabel
                8 -> if (config.transactionType == 2)
                    BudgetHelper.dayOnLabel else BudgetHelper.dayOffLabel
                16 -> if (config.transactionType == 2)
                    BudgetHelper.quarterOnLabel else BudgetHelper.quarterOffLabel
                else -> ""
            }
            val color = Color.parseColor("#FFAAAAAA")
            val oneDpPx = BaseApplication.context.dipToPx(12f)
            it.setSubText1(text = text, colorValue = color, textSize = oneDpPx)
            it.refreshViews()
        }
        budgetTimeCell?.let {
            // The freq values 1 to 5 match what the time screen stores. A value outside that range
            // leaves the subtitle empty.
            val text = when (config.freq) {
                1 -> "本年"
                2 -> "本月"
                3 -> "本季"
                4 -> "本周"
                5 -> "今天"
                else -> ""
            }
            val color = Color.parseColor("#FFAAAAAA")
            val oneDpPx = BaseApplication.context.dipToPx(12f)
            it.setSubText1(text = text, colorValue = color, textSize = oneDpPx)
            it.refreshViews()
        }
    }
}
