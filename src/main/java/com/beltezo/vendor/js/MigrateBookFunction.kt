/*
 * Lets a JS call start the book-migration screen and reports the outcome back to that call.
 * onCreate must run with the hosting fragment before open, because it registers the launcher that
 * open uses. open stores the call and launches the intent. The result handler then turns the
 * returned activity result into a response.
 */
package com.beltezo.vendor.js

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.beltezo.helper.ActivityNavHelper
import com.beltezo.jssdk.JsSdkProcessor
import org.json.JSONObject
import unnamed.JsOpenHandler
import unnamed.TypeMarker2

@TypeMarker2
class MigrateBookFunction(val context: Context) : WebFunctionImpl(context), JsOpenHandler {

    private lateinit var resultLauncher: ActivityResultLauncher<Intent>

    private val resultCallBack = fun(result: ActivityResult) {
        // A non-OK result code gets failure code 2. An OK result gets code 0 with the book id when
        // migrate_result is true, and code 1 otherwise.
        if (Activity.RESULT_OK != result.resultCode) {
            jsCall?.respond(false, 2, "取消升级", "")
            return
        }
        val isSuccess = (result.data?.getBooleanExtra("migrate_result", false)) ?: false
        val bookId = (result.data?.getStringExtra("migrate_book_id")) ?: ""
        if (isSuccess) {
            val json = JSONObject()
            json.put("bookId", bookId)
            jsCall?.respond(true, 0, "success", json)
        } else {
            jsCall?.respond(false, 1, "fail", "")
        }
    }

    override fun onCreate(fragment: Fragment): Unit = with(fragment) {
        resultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult? ->
            lifecycleScope.launchWhenResumed {
                jsCall?.let { resultCallBack.invoke(result!!) }
            }
        }
    }

    private var jsCall: JsSdkProcessor.SdkCall? = null

    override fun open(
        jsCall: JsSdkProcessor.SdkCall,
        bookId: String,
        materialCode: String,
        openAccountBookAfterSuccess: String
    ) {
        this.jsCall = jsCall
        resultLauncher.launch(
            ActivityNavHelper
                .buildMigrateBookIntent(context, bookId, materialCode, openAccountBookAfterSuccess)
        )
    }

}
