/*
 * Forwards onCreate unchanged to MainActivityV12 and adds an isCloud flag that is always true.
 */
package com.beltezo.biz.main.v12

import android.os.Bundle

class CloudMainActivity : MainActivityV12() {

    val isCloud: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

}
