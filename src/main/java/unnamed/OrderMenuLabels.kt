/*
 * Supplies the ascending and descending order menu labels as strings read from the app's
 * resources.
 */
package unnamed

import com.beltezo.trans.R

class OrderMenuLabels {

    companion object {
        /**
         * Both labels are read once, when the companion is first accessed, so AppContextHolder3
         * must already hold a context by then.
         */
        val ascLabel: String =
            AppContextHolder3.getContext().getString(R.string.order_drawer_menu_type_asc)
        val descLabel: String =
            AppContextHolder3.getContext().getString(R.string.order_drawer_menu_type_desc)

        fun getAscending(): String = ascLabel

        fun getDescending(): String = descLabel
    }
}
