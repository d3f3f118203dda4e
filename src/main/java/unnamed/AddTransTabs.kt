/*
 * Registers two label maps in the inherited valueMap under the today-data and month-data keys. It
 * also supplies the tab list for adding a transaction and a Chinese label for each tab id.
 */
package unnamed

import com.beltezo.book.xbook.vo.AddTransTabVo

object AddTransTabs : ValueMapBase() {
    init {
        valueMap.put("今天数据", DailyStatLabels)
        valueMap.put("本月数据", MonthlyLabelMap)
    }

    /**
     * Null or unknown ids give an empty label.
     */
    fun getTabLabel(id: String?): String {
        return when (id) {
            "payout" -> "支出"
            "income" -> "收入"
            "transfer" -> "转账"
            "template" -> "模板"
            "loan" -> "借贷"
            "reimburse" -> "报销"
            "refund" -> "退款"
            "agent" -> "代付"
            "balance" -> "余额"
            "growup" -> "成长"
            else -> ""
        }
    }

    fun getAddTransTabList(): List<AddTransTabVo> {
        // Every tab has the group "trans", and the list keeps this order with template first; each
        // id here has a label in getTabLabel.
        return CollectionUtils.listOf(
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
