package unnamed

import com.beltezo.trans.R

class OrderMenuLabels {

    companion object {
        /**
         * Read once when the companion is initialized; later locale changes are not reflected.
         */
        private val ascendingLabel: String =
            AppContextProvider.context().getString(R.string.order_drawer_menu_type_asc)
        private val descendingLabel: String =
            AppContextProvider.context().getString(R.string.order_drawer_menu_type_desc)

        fun getAscending(): String = ascendingLabel

        fun getDescending(): String = descendingLabel
    }
}
