/*
 * Opens the main screen in voice-bill mode when the router calls this service: executeFunction
 * copies the sid, speakText and launchMode extras from the postcard into an intent for
 * MainActivityV12, starts it from the application context and returns true whatever the extras
 * hold.
 */
package com.beltezo.biz.accessibleaddtrans

import android.content.Context
import android.content.Intent
import com.beltezo.biz.main.v12.MainActivityV12
import com.beltezo.vendor.router.provider.FunctionService
import com.alibaba.android.arouter.facade.Postcard
import unnamed.BaseApplication

class VoiceBillFunctionService : FunctionService {

    override fun init(context: Context?) {}

    override fun executeFunction(postcard: Postcard?): Boolean {
        val sid = postcard?.extras?.getString("sid")
        val speakText = postcard?.extras?.getString("speakText")
        val launchMode = postcard?.extras?.getString("launchMode")

        val context = BaseApplication.context
        val intent = Intent(BaseApplication.context, MainActivityV12::class.java)
        intent.putExtra("redirect", "voice_bill")
        // speakText is forwarded only along with a non-empty sid; without a sid neither extra is
        // set.
        if (!sid.isNullOrEmpty()) {
            intent.putExtra("sid", sid)
            intent.putExtra("speakText", speakText)
        }
        intent.putExtra("launchMode", launchMode ?: "")
        // NEW_TASK is needed because the activity is started from the application context, not
        // from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        context.startActivity(intent)

        return true
    }
}
