/*
 * Key function that gives null for every item, whatever it is.
 */
package com.ixterio.cometengine.ui.screen

object ItemsNullKeyLambda : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? {
        return null
    }
}
