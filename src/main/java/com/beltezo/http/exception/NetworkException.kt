/*
 * An exception that carries an OkHttp Response and exposes its HTTP status as code.
 */
package com.beltezo.http.exception

import okhttp3.Response

class NetworkException(private val resp: Response, msg: String) : Exception(msg) {

    val code: Int
        get() = resp.code
}
