package unnamed

import com.beltezo.cloud.data.Transaction

/**
 * The title of a cloud transaction under the "category" title kind.
 */
object CategoryTitleHelper {
    /**
     * The category's name; Transaction.category already names transfers, debts and balance
     * changes ("from -> to", "余额变更"...), so every trade type reads its own title.
     */
    @JvmStatic
    fun getCategoryTitle(vo: Transaction): String = vo.category.name
}
