/*
 * Acts as a transparent go-between that starts LoginAndRegisterActivity for a result, forwarding
 * its own extras or, when it has none, a fixed pair of defaults. It keeps the "flag" extra and,
 * only on RESULT_OK, posts "syncProgressDialogDismiss" carrying that flag before finishing; any
 * other result just finishes it. Its companion start() copies a caller's bundle into the launch
 * intent.
 */
package com.beltezo.account.biz.login.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import com.zenlanix.lib.base.R
import com.beltezo.base.ui.BaseActivity
import unnamed.EventBus as NotificationCenter

class LoginTempActivity : BaseActivity() {
    private var syncFlag: Long = -1 // sync flag

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(FrameLayout(this))

        val extras = intent.extras
        // Falls back to -1 when there are no extras or no "flag" key.
        syncFlag = extras?.getLong("flag", -1L) ?: -1L
        // On recreation the login activity is already running, so it is not started again.
        if (savedInstanceState != null) return
        // Without extras, the login screen is started with the account-loading-model flag set to
        // true and dfrom set to 0.
        if (null == extras) {
            val intent = Intent(this, LoginAndRegisterActivity::class.java)
            intent.putExtra("extra_key_is_account_loading_model", true)
            intent.putExtra("extra_key_dfrom", 0)
            startActivityForResult(intent, 1)
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_do_nothing)
        } else {
            val intent = Intent(this, LoginAndRegisterActivity::class.java)
            intent.putExtras(extras)
            startActivityForResult(intent, 1)
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_do_nothing)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful login dismisses the sync dialog; the activity finishes on both paths.
        if (Activity.RESULT_OK == resultCode) {
            NotificationCenter.postWithData(
                    "syncProgressDialogDismiss",
                    bundleOf("flag" to syncFlag)
            )
            finish()
        } else {
            finish()
        }
    }

    companion object {
        fun start(context: FragmentActivity, bundle: Bundle) {
            val intent = Intent(context, LoginTempActivity::class.java)
            // This bundle becomes the extras that onCreate reads "flag" from and passes on to the
            // login screen.
            intent.putExtras(bundle)
            context.startActivity(intent)
            context.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_do_nothing)
        }
    }
}
