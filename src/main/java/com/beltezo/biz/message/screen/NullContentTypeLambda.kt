/*
 * Content-type function that returns null for any item it receives.
 */
package com.beltezo.biz.message.screen

/**
 * 空的contentTypeLambda
 */
object NullContentTypeLambda : Function1<Any?, Any?> {
    override fun invoke(item: Any?): Nothing? = null
}
