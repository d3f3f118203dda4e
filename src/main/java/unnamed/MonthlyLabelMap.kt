/*
 * Fills the inherited params map with display labels for four monthly summary keys.
 */
package unnamed

object MonthlyLabelMap : AbstractParamsHolder() {

    init {
        params["monthlyIncome"] = "本月收入"
        params["monthlyExpense"] = "本月支出"
        params["monthlyBudget"] = "预算"
        params["monthlyBalance"] = "本月结余"
    }
}
