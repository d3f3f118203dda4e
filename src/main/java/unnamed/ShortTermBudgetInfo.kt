/*
 * A Gson-mapped budget record whose JSON keys match the field names. The fields are private and
 * are read through the getters.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class ShortTermBudgetInfo(
    @SerializedName("startDate")
    private val startDate: Long,
    @SerializedName("budgetAmount")
    private val budgetAmount: Int,
    @SerializedName("dayOfBudget")
    private val dayOfBudget: Int
) {

    fun getBudgetAmount(): Int {
        return budgetAmount
    }

    fun getDayOfBudget(): Int {
        return dayOfBudget
    }

    fun getStartDate(): Long {
        return startDate
    }

}
