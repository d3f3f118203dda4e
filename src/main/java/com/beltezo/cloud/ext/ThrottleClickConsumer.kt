/*
 * A Consumer that discards each value and runs action, which must be set before the first accept.
 */
package com.beltezo.cloud.ext

import io.reactivex.functions.Consumer

class ThrottleClickConsumer<T> : Consumer<T> {

    lateinit var action: ()->Unit

    override fun accept(t: T) {
        action.invoke()
    }
}
