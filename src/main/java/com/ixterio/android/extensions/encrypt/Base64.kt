package com.ixterio.android.extensions.encrypt

object Base64 {

    /** Base64 (no line breaks) of the UTF-8 bytes of [text]. */
    @JvmStatic
    fun encode(text: String): String = android.util.Base64.encodeToString(text.toByteArray(Charsets.UTF_8), android.util.Base64.NO_WRAP)
}
