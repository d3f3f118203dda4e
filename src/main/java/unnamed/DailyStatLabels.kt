/*
 * Puts three daily statistic labels into the inherited params under fixed keys.
 */
package unnamed

object DailyStatLabels : AbstractParamsHolder() {
    init {
        params.put("dailyIncome", "今天收入")
        params.put("dailyExpense", "今天支出")
        params.put("dailyBalance", "今天结余")
    }
}
