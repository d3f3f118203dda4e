package com.ixterio.android.extensions.encrypt

import java.security.MessageDigest

object SHA {

    /** Lower-case hex SHA-1 of the UTF-8 bytes of [text]. */
    @JvmStatic
    fun encode(text: String): String = MD5.hex(MessageDigest.getInstance("SHA-1").digest(text.toByteArray(Charsets.UTF_8)))
}
