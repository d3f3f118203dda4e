package unnamed

import com.beltezo.model.IdentificationVo

/**
 * Screen operations for identifications: binding, showing, saving, selecting, and loading, error
 * and empty states.
 */
interface IdentificationView {

    fun bindIdentification(identificationVo: IdentificationVo, currencySymbol: String, balanceText: String)

    fun showIdentification(source: String, identificationVo: IdentificationVo)

    /**
     * All saved values are plain strings, including the balance and the recognition response.
     */
    fun saveIdentification(key: String, acctBalance: String, recognizeResponse: String,
                           identificationType: String, currencyCode: String)

    fun updateStatus(status: String, currencySymbol: String)

    fun showError(message: String)

    fun showEmpty()

    fun hideLoading()

    fun onRetry()

    fun onSelect(identification: String)

    fun showToast2(message: String)

    fun dismissDialog()

    fun refresh()

    fun setTitle(title: String, subTitle: String)

    fun showMessage(errorMessage: String)

    fun openPage(identification: String)

    fun onBack()

}
