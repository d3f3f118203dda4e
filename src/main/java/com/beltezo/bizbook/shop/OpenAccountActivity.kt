/*
 * Hosts OpenAccountFragment from the open_account_activity layout and lets that fragment handle a
 * back press before the activity does.
 */
package com.beltezo.bizbook.shop

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.bizbook.R

class OpenAccountActivity : BaseToolBarActivity() {

    override fun onPreCreate() {
        super.onPreCreate()
        stateHelper.setEnabled(false)
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, OpenAccountActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onBackPressed() {
        // The cast expects the view with R.id.fragment to hold an OpenAccountFragment. If onBack
        // returns true, the press is consumed; otherwise the default back handling runs.
        val fragment = supportFragmentManager.findFragmentById(R.id.fragment) as OpenAccountFragment
        if (fragment.onBack()) {
            return
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.open_account_activity)
    }
}
