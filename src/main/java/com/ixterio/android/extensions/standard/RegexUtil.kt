package com.ixterio.android.extensions.standard

object RegexUtil {

    private val PHONE = Regex("^1\\d{10}$")
    private val EMAIL = Regex("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$")

    /** An 11-digit mainland mobile number starting with 1. */
    @JvmStatic
    fun isPhoneNumber(text: String?): Boolean = text != null && PHONE.matches(text)

    @JvmStatic
    fun isEmail(text: String?): Boolean = text != null && EMAIL.matches(text)
}
