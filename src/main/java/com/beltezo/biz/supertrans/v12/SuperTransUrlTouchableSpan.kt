package com.beltezo.biz.supertrans.v12

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Browser
import android.text.TextUtils
import android.view.View

import com.zenlanix.tlog.TLog
import com.beltezo.BaseApplication
import com.beltezo.trans.R
import com.beltezo.widget.textview.TouchableSpan
import com.ixterio.ui.toast.SuiToast
import unnamed.TextLinkifier

class SuperTransUrlTouchableSpan(
    val url: String,
    val context: Context, textColor: Int,
    highLight: Int
) :
    TouchableSpan(textColor, highLight) {

    override fun onClick(widget: View) {
        try {
            var uri = Uri.parse(url)
            if (TextUtils.isEmpty(uri.scheme)) {
                uri = Uri.parse("http://$url")
            }
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.putExtra(Browser.EXTRA_APPLICATION_ID, context.applicationContext.packageName)
            // Links of the app's own domain are opened inside the app
            if (TextLinkifier.isForumHost(uri.host)) {
                intent.setPackage(context.applicationContext.packageName)
            }
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK,
            // otherwise Android throws at startActivity.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            TLog.error("", "trans", "SuperTransMainAdapter", e)
            SuiToast.show(BaseApplication.context.getString(R.string.NavDayTransAdapter_res_id_2))
        } catch (e: Exception) {
            TLog.error("", "trans", "SuperTransMainAdapter", e)
        }
    }
}
