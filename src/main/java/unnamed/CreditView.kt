package unnamed

import com.beltezo.biz.mycredit.CreditListItem
import com.beltezo.biz.mycredit.model.Credit

interface CreditView {
    fun setLoading(isLoading: Boolean)
    fun showMessage(message: String)
    /**
     * data may be null, but credit is always supplied.
     */
    fun onCreditLoaded(data: List<CreditListItem>?, credit: Credit)
}
