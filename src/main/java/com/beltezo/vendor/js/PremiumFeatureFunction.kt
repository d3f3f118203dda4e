/*
 * Bridges a JS SDK call to a premium-feature screen opened through MRouter, then turns that
 * screen's activity result into a JSON response on the same call. onCreate must run first: it
 * captures the host activity and registers resultLauncher, which open needs because it is
 * lateinit. open stores the call and launches the screen, adding a login and phone-binding check
 * only when an activity was captured. The launcher callback waits until the fragment is resumed
 * and then hands the result to resultCallBack, which maps it to response code 0, 1 or 2.
 */
package com.beltezo.vendor.js

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.beltezo.jssdk.JsSdkProcessor.SdkCall
import com.beltezo.vendor.router.MRouter
import org.json.JSONArray
import org.json.JSONObject
import unnamed.BaseApplication
import unnamed.JsPermissionOpener
import unnamed.TypeMarker2
import unnamed.WidgetManager

@TypeMarker2
class PremiumFeatureFunction(val context: Context) : WebFunctionImpl(context), JsPermissionOpener {
    private var jsCall: SdkCall? = null

    private var fragmentActivity: FragmentActivity? = null
    private lateinit var resultLauncher: ActivityResultLauncher<Intent>
    /**
     * Maps the result: RESULT_OK with "result" true gives code 0 plus userIds and the two flags.
     * RESULT_OK without it gives code 1. Any other result code gives code 2. When "user_ids" is
     * missing, userIds is an empty array, not null.
     */
    private val resultCallBack: (ActivityResult) -> Unit = {
        if (it.resultCode == Activity.RESULT_OK) {
            if (it.data?.getBooleanExtra("result", false) == true) {
                val userIds = it.data?.getStringArrayListExtra("user_ids")
                val isOpenedCurrentUser = it.data?.getBooleanExtra("is_opened_current_user", false) == true
                val isApplied = it.data?.getBooleanExtra("apply_success", false) == true
                val jsonObject = JSONObject()
                val jsonArray = JSONArray()
                userIds?.forEach {
                    jsonArray.put(it)
                }
                jsonObject.put("userIds", jsonArray)
                jsonObject.put("isOpenedCurrentUser", isOpenedCurrentUser)
                jsonObject.put("isApplied", isApplied)
                jsCall?.respond(true, 0, "success", jsonObject)
            } else {
                jsCall?.respond(false, 1, "开通失败", "")
            }
        } else {
            jsCall?.respond(false, 2, "取消开通", "")
        }
    }

    private fun getPremiumFeatureIntent(
        context: Context,
        premiumCode: String,
        permissionCode: String?,
        applyId: String?,
        bookId: String?,
        dFrom: String?,
        isPersonal: Boolean?
    ): Intent {
        // Null optional arguments become empty strings, and isPersonal becomes false. The !!
        // throws NullPointerException if MRouter.intent returns null.
        return MRouter.intent(
            context,
            MRouter.get().build("/cloudbook/premium_feature")
                .withString("premium_code", premiumCode)
                .withString("permission_code", permissionCode ?: "")
                .withString("apply_id", applyId ?: "")
                .withString("extra.bookId", bookId ?: "")
                .withString("sourceFrom", dFrom ?: "")
                .withBoolean("is_personal", isPersonal ?: false)
                .postcard
        )?.apply {
            // Restricts the intent to this application's package, so only this app's own component
            // resolves it.
            setPackage(BaseApplication.application.packageName)
        }!!
    }

    override fun onCreate(fragment: Fragment): Unit = with(fragment) {
        fragmentActivity = requireActivity()
        resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Delivery is held until the fragment is resumed, and a result arriving with no stored
            // call is dropped.
            lifecycleScope.launchWhenResumed {
                if (jsCall != null) {
                    resultCallBack.invoke(it)
                }
            }
        }
    }

    override fun open(
        jsCall: SdkCall,
        functionCode: String,
        permissionCode: String?,
        applyId: String?,
        bookId: String?,
        dFrom: String?,
        isPersonal: Boolean?
    ) {
        this.jsCall = jsCall
        if (fragmentActivity != null) {
            // A failed or refused login or phone binding is reported as code 2, the same code a
            // cancelled screen gives.
            WidgetManager.getInstance().checkLoginAndBindPhone(fragmentActivity!!, "") { result ->
                if (result) {
                    val intent = getPremiumFeatureIntent(
                        context,
                        functionCode,
                        permissionCode,
                        applyId,
                        bookId,
                        dFrom,
                        isPersonal
                    )
                    resultLauncher.launch(intent)
                } else {
                    jsCall.respond(false, 2, "取消开通", "")
                }
            }
        } else {
            // With no captured activity, the screen is launched directly, skipping the login
            // check.
            val intent = getPremiumFeatureIntent(
                context,
                functionCode,
                permissionCode,
                applyId,
                bookId,
                dFrom,
                isPersonal
            )
            resultLauncher.launch(intent)
        }
    }
}
