/*
 * JavaScript-bridge handler that binds a phone number to the logged-in account. requestBindPhone
 * stores the bridge call, its context and an optional redirect URL in fields, then either answers
 * at once through callbackJs (not logged in, or already bound) or starts
 * EditPhoneBindingNewActivity for a result with request code 7712. onActivityResult turns that
 * result into a callbackJs call, which sends the outcome to the page and, on success, may navigate
 * to the redirect URL. requestBindPhone must run first, because the later callbacks read the
 * fields it sets.
 */
package com.beltezo.biz.mycashnow.function;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.fragment.app.Fragment;

import com.beltezo.account.ui.editphone.EditPhoneBindingNewActivity;
import com.beltezo.vendor.js.JsHostAuthManager;
import com.beltezo.vendor.js.ZenlanixProvider;
import com.beltezo.vendor.js.WebFunctionImpl;
import com.beltezo.vendor.router.MRouter;

import org.json.JSONObject;

import unnamed.AccountManager;
import unnamed.BridgeHandler;
import unnamed.LogHelper;
import unnamed.TypeMarker2;

/**
 * 绑定手机号
 */
@TypeMarker2
public class BindPhoneFunction extends WebFunctionImpl {
    private static final String TAG = "BindPhoneFunction";

    /**
     * Context, call and redirect URL are kept in fields so onActivityResult can still answer the
     * page after the activity round trip.
     */
    private Context mContext;
    private ZenlanixProvider.ProcessorV1 mCall;
    private String mUrlRedirect;

    @Keep
    public BindPhoneFunction(Context context) {
        super(context);
    }

    public void requestBindPhone(final BridgeHandler call) {
        // A failed permission check returns without sending any result to the page.
        if(!JsHostAuthManager.getInstance().checkPermission3(call)) {
            return;
        }
        // Precondition: call must be a ZenlanixProvider.ProcessorV1. This cast sits outside the try
        // block, so a ClassCastException here is not caught.
        mCall = (ZenlanixProvider.ProcessorV1)call;
        mContext = mCall.getContext();
        // A call without a context is dropped silently, also with no result.
        if(mContext == null) {
            return;
        }

        // Any exception, such as a malformed JSON params string, is only logged, so the page then
        // gets no result.
        try {
            if(!AccountManager.hasUserAccount()) {
                callbackJs(false, "", "未登录");
                return;
            }

            // The params are parsed before the already-bound check so that its success answer can
            // still redirect; optString yields "" for a missing url, which turns the redirect off.
            String data = mCall.getParams();
            JSONObject jsonObject = new JSONObject(data);
            mUrlRedirect = jsonObject.optString("url");

            // A non-empty user id counts as already bound and is reported as success, with the id
            // in the phoneNum field.
            String zenlanixUserId = AccountManager.getZenlanixUserId();
            if(!TextUtils.isEmpty(zenlanixUserId)) {
                callbackJs(true, zenlanixUserId, "当前账号已绑定手机号");
                return;
            }

            // A missing phoneNum becomes "" and is handed to the binding screen as is.
            String phoneNum = jsonObject.optString("phoneNum");

            Intent intent = new Intent(mContext, EditPhoneBindingNewActivity.class);
            intent.putExtra("phoneNum", phoneNum);
            requestStart(intent);
        } catch(Exception e) {
            LogHelper.logCaught("", "MyMoney", TAG, e);
        }
    }

    /**
     * Sends {phoneNum, msg} with the success flag, and does nothing while no call is stored. Only
     * a success with a non-empty redirect URL navigates.
     */
    private void callbackJs(boolean success, String phoneNum, String msg) {
        if(mCall != null) {
            try {
                JSONObject data = new JSONObject();
                data.put("phoneNum", phoneNum);
                data.put("msg", msg);
                mCall.sendResult(success, data);

                if(success && !TextUtils.isEmpty(mUrlRedirect)) {
                    String redirectHost = Uri.parse(mUrlRedirect).getHost();
                    // If the host matches the literal ignoring case, the URI goes straight to the
                    // router. Any other host, or a null host from an unparseable URL, falls to the
                    // /finance/web route with the URL passed as a string.
                    if("t.apphost.example".equalsIgnoreCase(redirectHost)) {
                        MRouter.get().build(Uri.parse(mUrlRedirect)).navigation(mContext);
                    } else {
                        MRouter.get().build("/finance/web").withString("url", mUrlRedirect).navigation(mContext);
                    }
                }
            } catch(Exception e) {
                LogHelper.logCaught("", "MyMoney", TAG, e);
            }
        }
    }

    /**
     * A fragment is preferred so the result comes back through it. Otherwise only an Activity
     * context can start for result, and in any other case the page never gets an answer.
     */
    private void requestStart(Intent intent) {
        Fragment fragment = mCall.getFragment();
        if(fragment != null) {
            fragment.startActivityForResult(intent, 7712);
        } else {
            if(mContext instanceof Activity) {
                ((Activity) mContext).startActivityForResult(intent, 7712);
            } else {
                LogHelper.logDetailed("", "MyMoney", TAG, "must activity or fragment:" + mCall.method());
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results with other request codes are ignored. Any result code other than RESULT_OK is
        // reported as a cancelled binding, and RESULT_OK with null data reports an empty phone
        // number.
        if (requestCode == 7712) {
            if (resultCode == Activity.RESULT_OK) {
                String phoneNum = data != null ? data.getStringExtra("phoneNum") : "";
                callbackJs(true, phoneNum, "");
            } else {
                callbackJs(false, "", "绑定操作取消");
            }
        }
    }
}
