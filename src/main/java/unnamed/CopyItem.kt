package unnamed

import com.beltezo.model.AccountBookVo

/**
 * One target book in the "copy to" list, and whether it is ticked.
 */
data class CopyItem(val accountBook: AccountBookVo, var checked: Boolean = false)
