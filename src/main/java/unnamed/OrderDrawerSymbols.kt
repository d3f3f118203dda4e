package unnamed

import com.beltezo.trans.R

/**
 * The dimensions the order drawer sorts by (an OrderModel's orderSymbol), as the drawer shows them.
 * Read once, on first access to the companion; the context must be ready by then.
 */
class OrderDrawerSymbols {

    companion object {
        val yearSymbol: String = label(R.string.order_drawer_menu_symbol_year)
        val seasonSymbol: String = label(R.string.order_drawer_menu_symbol_season)
        val monthSymbol: String = label(R.string.order_drawer_menu_symbol_month)
        val weekSymbol: String = label(R.string.order_drawer_menu_symbol_week)
        val daySymbol: String = label(R.string.order_drawer_menu_symbol_day)
        val hourSymbol: String = label(R.string.order_drawer_menu_symbol_hour)
        val kindSymbol: String = label(R.string.order_drawer_menu_symbol_kind)
        /** Categories are sorted under the kind dimension. */
        val categorySymbol: String = kindSymbol
        val accountSymbol: String = label(R.string.order_drawer_menu_symbol_account)
        val creatorSymbol: String = label(R.string.order_drawer_menu_symbol_creator)
        val memberSymbol: String = label(R.string.order_drawer_menu_symbol_member)
        val projectSymbol: String = label(R.string.order_drawer_menu_symbol_project)
        val shopSymbol: String = label(R.string.order_drawer_menu_symbol_shop)
        /** Hard-coded: the book dimension has no string resource. */
        val bookName: String = "账本"

        private fun label(resId: Int): String = AppContextHolder3.getContext().getString(resId)
    }
}
