/*
 * A shared click callback object whose invocation does nothing.
 */
package com.beltezo.widget.v12

import android.view.View

object CustomViewClickListener : (View) -> Unit {
    override fun invoke(it: View) {
    }
}
