package unnamed

import com.beltezo.biz.mycredit.CreditListItem
import com.beltezo.biz.mycredit.model.Credit

interface CreditView {
    fun setLoading(isLoading: Boolean)
    fun showMessage(message: String?)
    /**
     * Called with the list built from each result; credit is always supplied.
     */
    fun onCreditLoaded(data: List<CreditListItem>, credit: Credit)
}
