package unnamed

import com.pritaro.ui.R

/**
 * Drawable IDs for empty-state images, read from the pritaro resource class on each access.
 */
object EmptyImageRes {
    val noNetworkImage: Int
        get() = R.drawable.no_network
    val noBookImage: Int
        get() = R.drawable.no_book
    val noTransImage: Int
        get() = R.drawable.no_trans
    val noDataImage: Int
        get() = R.drawable.no_data
}
