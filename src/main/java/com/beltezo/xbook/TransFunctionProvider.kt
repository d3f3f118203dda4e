/*
 * Registers the daily and monthly entry groups under Chinese group titles and supplies the
 * add-transaction tabs. getAddTransTabs lists ten tabs, all under the "trans" module, and
 * getTabLabel turns each of those tab ids into its Chinese label.
 */
package com.beltezo.xbook

import com.beltezo.book.xbook.ModuleFunctionProvider
import com.beltezo.book.xbook.vo.AddTransTabVo

object TransFunctionProvider : ModuleFunctionProvider() {
    init {
        moduleFunctionGroupMap.apply {
            put("今天数据",DailyEntryGroup)
            put("本月数据",MonthlyEntryGroup)
        }
    }
    override fun getTabLabel(id: String?): String {
        // An unknown or null id falls through to an empty label instead of failing.
        return when(id){
            "template" -> "模板"
            "payout" -> "支出"
            "income" -> "收入"
            "transfer" -> "转账"
            "balance" -> "余额"
            "agent" -> "代付"
            "loan" -> "借贷"
            "reimburse" -> "报销"
            "refund" -> "退款"
            "growup" -> "成长"
            else ->{
                ""
            }

        }
    }

    override fun getAddTransTabs(): List<AddTransTabVo> {
        // Each second argument must have a matching case in getTabLabel, or that tab gets an empty
        // label.
        return listOf(
            AddTransTabVo("trans", "template"),
            AddTransTabVo("trans", "payout"),
            AddTransTabVo("trans", "income"),
            AddTransTabVo("trans", "transfer"),
            AddTransTabVo("trans", "balance"),
            AddTransTabVo("trans", "agent"),
            AddTransTabVo("trans", "loan"),
            AddTransTabVo("trans", "reimburse"),
            AddTransTabVo("trans", "refund"),
            AddTransTabVo("trans", "growup")
        )
    }

}
