/*
 * Order drawer menu labels, kept as static strings.
 */
package unnamed

import com.beltezo.trans.R

class OrderDrawerMenuNames {
    companion object {
        /**
         * Read once when the companion first loads, so the app context must exist by then, and
         * later locale changes are not reflected.
         */
        val timeLabel = AppContextHolder3.getContext().getString(R.string.order_drawer_menu_name_time)
        val nameLabel = AppContextHolder3.getContext().getString(R.string.order_drawer_menu_name_name)
        val payoutLabel = AppContextHolder3.getContext().getString(R.string.order_drawer_menu_name_payout)
        val incomeLabel = AppContextHolder3.getContext().getString(R.string.order_drawer_menu_name_income)
        val outLabel = AppContextHolder3.getContext().getString(R.string.order_drawer_menu_name_get_out)
        val inLabel = AppContextHolder3.getContext().getString(R.string.order_drawer_menu_name_get_in)
        val surplusLabel = AppContextHolder3.getContext().getString(R.string.order_drawer_menu_name_surplus)

        /**
         * Unlike the others, this is fixed text and is not read from resources.
         */
        val totalLabel = "总额"
    }
}
