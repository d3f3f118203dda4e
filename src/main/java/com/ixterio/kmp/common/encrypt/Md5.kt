package com.ixterio.kmp.common.encrypt

import java.security.MessageDigest

/** Hex MD5 of this value's string form (a list hashes as its "[a, b]" text). */
@JvmName("md5OfValue")
fun Any?.md5(): String =
    MessageDigest.getInstance("MD5").digest(toString().encodeToByteArray())
        .joinToString("") { (it.toInt() and 0xff).toString(16).padStart(2, '0') }

/** Hex MD5 of value's string form. */
fun md5(value: Any?): String = value.md5()

/** Hex MD5 of the values taken together, in order. */
fun md5Of(vararg values: Any?): String = values.toList().md5()
