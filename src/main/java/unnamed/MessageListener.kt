package unnamed

/**
 * The verify-code presenter of the login screens: sends a login code to a phone number and logs in
 * with the number and the code. Callers use several names for the two calls.
 */
interface MessageListener {
    fun getVerifyCode(phone: String)
    fun doVerifyLogin(phoneNum: String, verifyCode: String)

    fun onTextReceived(text: String) = getVerifyCode(text)
    fun sendVerifyCode(phone: String) = getVerifyCode(phone)
    fun onTextPairReceived(userId: String, text: String) = doVerifyLogin(userId, text)
    fun loginWithCode(phoneNum: String, verifyCode: String) = doVerifyLogin(phoneNum, verifyCode)
    fun dispose()
}
