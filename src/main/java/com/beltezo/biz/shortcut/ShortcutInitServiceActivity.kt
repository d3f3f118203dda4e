/*
 * Starts ShortcutInitService and finishes at once, so opening this activity only triggers the
 * background refresh.
 */
package com.beltezo.biz.shortcut

import android.content.Intent
import android.os.Bundle
import com.beltezo.base.ui.BaseActivity

class ShortcutInitServiceActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startService(Intent(this, ShortcutInitService::class.java))
        finish()
    }
}
