package unnamed

import com.beltezo.model.IdentificationVo

/**
 * The login screen as the login presenter drives it (LoginFragment, VerifyPhoneNumActivity).
 */
interface IdentificationView {

    fun onLoginSuccess(identificationVo: IdentificationVo, phone: String?, password: String?)

    fun onLoginFailed(tag: String, message: String)

    fun onThirdPartLoginSuccess(thirdPart: String, userInfo: IdentificationVo)

    /** A third-party user the server does not know yet: verify and register it. */
    fun saveIdentification(uuid: String?, nickName: String?, accessToken: String?, openId: String?, thirdPart: String?)

    /** A third-party account was registered. */
    fun showError(thirdPart: String?)

    fun showFailMessage(message: String)

    fun showAccountInputError(message: String?)

    fun showPasswordEmpty()

    fun showLoggingIn()

    /** The third-party authorization page opens. */
    fun openPage(thirdPart: String)

    fun onRetry()

    fun refresh()

    fun showMessage(message: String)

    fun updateStatus(phone: String, sessionId: String)

    fun dismissDialog()
}
