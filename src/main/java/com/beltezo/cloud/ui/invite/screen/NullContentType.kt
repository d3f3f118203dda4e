/*
 * Content-type function that ignores its argument and always returns null.
 */
package com.beltezo.cloud.ui.invite.screen

object NullContentType : (Any?) -> Nothing? {
    override fun invoke(p1: Any?): Nothing? = null
}
