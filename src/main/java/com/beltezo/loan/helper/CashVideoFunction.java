/*
 * Bridges a web page request to CashVideoActivity and reports the outcome back to the page.
 * requestVideoAuthentication checks permission, keeps the bridge call in mCall, reads productCode,
 * readingString and duration from the call's JSON and starts the activity for result with request
 * code 7711. onActivityResult later matches that code and sends resultCode "1" or "0" through the
 * stored mCall, so a request must have run before any reply can be sent.
 */
package com.beltezo.loan.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.fragment.app.Fragment;

import com.beltezo.loan.biz.video.activity.CashVideoActivity;
import com.beltezo.vendor.js.JsHostAuthManager;
import com.beltezo.vendor.js.ZenlanixProvider;
import com.beltezo.vendor.js.WebFunctionImpl;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BridgeHandler;
import unnamed.LogHelper;
import unnamed.TypeMarker2;

@TypeMarker2
public class CashVideoFunction extends WebFunctionImpl {
    private static final String TAG = "CashVideoFunction";
    /**
     * Bridge call from the latest requestVideoAuthentication; onActivityResult replies through it
     * and does nothing while it is null, and each new request overwrites it.
     */
    ZenlanixProvider.ProcessorV1 mCall;

    @Keep
    public CashVideoFunction(Context context) {
        super(context);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        JSONObject localObject;
        if (mCall == null)
            return;

        // Only request code 7711, the code used to launch the activity, produces a reply:
        // RESULT_OK reports "1" and any other result code, such as RESULT_CANCELED, reports "0".
        if (Activity.RESULT_OK != resultCode && 7711 == requestCode) {
            try {
                localObject = new JSONObject().put("resultCode", "0").put("resultCodeDescription",
                        "失败");
                mCall.sendResult(false, localObject);
            } catch (JSONException e) {
                LogHelper.logCaught("", "loan", TAG, e);
            }
        } else if (Activity.RESULT_OK == resultCode && 7711 == requestCode) {
            try {
                localObject = new JSONObject().put("resultCode", "1").put("resultCodeDescription",
                        "成功");
                mCall.sendResult(false, localObject);
            } catch (JSONException e) {
                LogHelper.logCaught("", "loan", TAG, e);
            }
        }
    }

    @SuppressWarnings("unused")
    public void requestVideoAuthentication(BridgeHandler call) {

        // Without permission the call returns with no reply, and mCall keeps its previous value.
        if (!JsHostAuthManager.getInstance().checkPermission3(call)) {
            return;
        }

        mCall = (ZenlanixProvider.ProcessorV1) call;
        final Context context = mCall.getContext();
        if (context == null) {
            return;
        }
        String productCode = null, readingString = null, videoDuration = null;

        // An empty parameter string leaves all three extras null; a missing key makes getString
        // throw, so the activity is never started.
        try {
            String jsonParam = mCall.getJsonParam();
            if (!TextUtils.isEmpty(jsonParam)) {
                JSONObject jsonObject = new JSONObject(jsonParam);
                productCode = jsonObject.getString("productCode");
                readingString = jsonObject.getString("readingString");
                videoDuration = jsonObject.getString("duration");
            }
        } catch (JSONException e) {
            LogHelper.logCaught("", "loan", TAG, e);
            return;
        }

        final Fragment fragment = mCall.getFragment();

        final Intent intent = new Intent(context, CashVideoActivity.class)
                .putExtra("cash_product_code", productCode)
                .putExtra("cash_video_read", readingString)
                .putExtra("cash_video_duration", videoDuration);
        // Starting through the fragment when there is one routes the result to the fragment's
        // onActivityResult rather than the activity's.
        if (fragment != null) {
            //要去回调OnActivityResult
            fragment.startActivityForResult(intent, 7711);

        } else {
            ((Activity) context).startActivityForResult(intent, 7711);
        }
    }
}
