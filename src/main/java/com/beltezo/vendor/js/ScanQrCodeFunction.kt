/*
 * Opens the scan screen through MRouter from the call's fragment with request code 7716, then
 * answers the stored JS call with the scanned text once onActivityResult returns with that code.
 * requestScanQrCode must come first, since it stores the call that onActivityResult responds to.
 */
package com.beltezo.vendor.js

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.beltezo.jssdk.JsSdkProcessor.SdkCall
import com.beltezo.vendor.router.MRouter
import org.json.JSONObject
import unnamed.QrCodeScanner
import unnamed.TypeMarker2

@TypeMarker2
class ScanQrCodeFunction(context: Context) : WebFunctionImpl(context), QrCodeScanner {

    private var jsCall: SdkCall? = null

    override fun requestScanQrCode(
        call: SdkCall,
        title: String,
        tips: String
    ) {
        // With no fragment, the request fails with code 1 right away, and any previously stored
        // call is kept.
        val fragment: Fragment? = call.getFragment()
        if (fragment == null) {
            call.respond(false, 1, "failed", "")
        } else {
            this.jsCall = call
            MRouter.navigation(fragment, MRouter.get().build("/main/scan")
                .withString("customTitle", title)
                .withString("customTips", tips)
                .withBoolean("scanOnly", true)
                .getPostcard(), 7716, null)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results for other request codes are ignored, so the stored call is not answered by them.
        if (requestCode == 7716) {
            if (resultCode == Activity.RESULT_OK) {
                // A missing extra is treated as empty and reported as a failure.
                val result = data?.getStringExtra("extraCodeResult") ?: ""
                if (result.isEmpty()) {
                    jsCall?.respond(false, 1, "failed", "")
                } else {
                    val jsObject = JSONObject()
                    // If building or sending the success response throws, the call is answered
                    // with the failure code instead.
                    try {
                        jsObject.put("content", result)
                        jsCall?.respond(true, 0, "success", jsObject)
                    } catch (e: Exception) {
                        jsCall?.respond(false, 1, "failed", "")
                    }
                }
            } else {
                jsCall?.respond(false, 1, "failed", "")
            }
        }
    }
}
