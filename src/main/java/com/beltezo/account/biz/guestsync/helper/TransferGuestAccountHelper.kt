/*
 * Moves the guest user's books into the signed-in account, then starts a sync, and shows a
 * progress dialog while it works. The transfer runs on the IO dispatcher inside the activity's
 * lifecycle scope. The error text it returns decides the next step: an empty value starts the
 * sync, and anything else shows a failure dialog that offers customer service.
 */
package com.beltezo.account.biz.guestsync.helper

import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.zenlanix.lib.base.R as BaseR
import com.beltezo.account.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AccountManager
import unnamed.BaseApplication
import unnamed.CustomerServiceConfigHelper
import unnamed.LogHelper
import unnamed.ProgressDialog2
import unnamed.TextContentDialog
import unnamed.WidgetManager

object TransferGuestAccountHelper {
    fun transferAccountBook(activity: AppCompatActivity) {
        activity.lifecycleScope.launch {
            val progressDialog = ProgressDialog2.FACTORY.createWithTitle(activity, null, activity.getString(R.string.recovering_account_book))
            // null means the transfer succeeded
            val errMsg = withContext(Dispatchers.IO) {
                var error: String? = null
                // The name is read before the transfer, so the folder move uses the name as it was
                // when the task started.
                val accountName = AccountManager.getAccountName()
                try {
                    WidgetManager.getInstance().transferGuestAccountBook()
                    WidgetManager.getInstance().moveToNormalAccountFolder(accountName)
                } catch (e: Exception) {
                    // Both steps share one try, so a throwing transfer skips the folder move, and
                    // the exception text becomes the trigger for the failure dialog.
                    error = e.toString()
                    LogHelper.logException("账本", "account", "TransferGuestAccountHelper", "TransferAccountBookTask", e)
                }

                error
            }

            // Dismissal is skipped when the activity is already finishing.
            if (progressDialog.isShowing && !activity.isFinishing) {
                progressDialog.dismiss()
            }

            if (TextUtils.isEmpty(errMsg)) {
                WidgetManager.getInstance().startSync(activity)
            } else {
                TextContentDialog.TextContentDialogBuilder(activity)
                    .setTitle(R.string.recover_guest_failed)
                    .setContent(BaseApplication.context.getString(R.string.recover_failed_tips))
                    .setPositiveButton(R.string.contact_server) { _, _ -> CustomerServiceConfigHelper.openCustomerService() }
                    .setNegativeButton(BaseR.string.action_cancel, null)
                    .show()
            }
        }
    }
}
