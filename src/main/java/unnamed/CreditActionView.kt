/*
 * Callbacks a credit-actions screen implements to receive the action list, loading state and error
 * messages.
 */
package unnamed

import com.beltezo.biz.mycredit.model.CreditAction

interface CreditActionView {
    fun showCreditActions(actions: List<CreditAction>)
    fun setLoading(isLoading: Boolean)
    fun showErrorMessage(message: String?)
}
