package unnamed

import com.beltezo.cloud.ui.customersuimoneybinding.SuiBookInfo

/**
 * Stand-in written from its callers (SuiMoneyBindingVM, and SuiBookTabScreen, which takes it as
 * suiBookInfoSort): the books that can be bound for the withholding account, all of them and split
 * by the user's role (created / joined).
 */
data class BookBindState(
    val allSuiBooks: List<SuiBookInfo>? = null,
    val createdSuiBooks: List<SuiBookInfo>? = null,
    val joinSuiBooks: List<SuiBookInfo>? = null,
)
