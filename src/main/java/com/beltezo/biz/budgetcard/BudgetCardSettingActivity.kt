/*
 * Hosts one budget card settings fragment, chosen by the integer extra extra_setting_type, and
 * sets the toolbar title to match it.
 */
package com.beltezo.biz.budgetcard

import android.os.Bundle
import com.beltezo.R
import com.beltezo.base.ui.BaseToolBarActivity

class BudgetCardSettingActivity: BaseToolBarActivity() {

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_budget_card_setting)
        // A missing intent or extra falls back to 0, which matches no case below.
        val settingType = intent?.getIntExtra("extra_setting_type", 0) ?: 0
        val fragment = when (settingType) {
            1 -> {
                setBackTitle2("预算卡片设置")
                BudgetCardMainSettingFragment()
            }
            2 -> {
                setBackTitle2("预算模式")
                BudgetCardModeSettingFragment()
            }
            3 -> {
                setBackTitle2("预算类型")
                BudgetCardTypeSettingFragment()
            }
            4 -> {
                setBackTitle2("预算时间")
                BudgetCardTimeSettingFragment()
            }
            else -> null
        }
        // An unknown setting type closes the activity before any fragment transaction is
        // committed.
        if (fragment == null) {
            finish()
            return
        }
        // replace runs on every onCreate, so after recreation any restored fragment in content_fl
        // is swapped for a new instance.
        supportFragmentManager.beginTransaction()
            .replace(R.id.content_fl, fragment)
            .commit()
    }

}
