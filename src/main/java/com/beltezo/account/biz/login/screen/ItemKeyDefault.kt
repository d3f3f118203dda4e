/*
 * Function object that ignores its argument and always returns null.
 */
package com.beltezo.account.biz.login.screen

object ItemKeyDefault: (Any?) -> Nothing? {
    override fun invoke(p1: Any?): Nothing? {
        return null
    }
}
