/*
 * Bridges payment requests from a JS host to native payment flows and reports each outcome back
 * through the SdkCall. The Huawei and WeChat flows run against the host Activity and share one
 * result callback, which maps a PaymentResult to code 0 on success or code 1 with a user-facing
 * message on failure. Product pay works differently: it stores the call in mCall and opens a route
 * with request code 7717, so onActivityResult can answer the call later. Requests whose context is
 * not an Activity, or whose call has no fragment for product pay, get no response at all.
 */
package com.beltezo.vendor.js;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.fragment.app.Fragment;

import com.beltezo.jssdk.JsSdkProcessor.SdkCall;
import com.beltezo.vendor.pay.HwPay;
import com.beltezo.vendor.router.MRouter;
import com.ixterio.paylib.base.PaymentResult;
import com.ixterio.paylib.wechat.WeChatPay;

import kotlin.jvm.functions.Function1;
import unnamed.LogHelper;
import unnamed.PayBridge;
import unnamed.TypeMarker2;
import kotlin.Unit;

@TypeMarker2
public class PayFunction extends WebFunctionImpl implements PayBridge {
    private static final String TAG = "PayFunction";
    /**
     * Holds only the latest productPay call, so a second request before the first result
     * overwrites it. It is not cleared after onActivityResult responds.
     */
    private SdkCall mCall;

    @Keep
    public PayFunction(Context context) {
        super(context);
    }

    /**
     * A null return makes every caller skip the request without responding.
     */
    private Activity getJsHostActivity(SdkCall call) {
        Context context = call.getContext();
        if (context instanceof Activity) {
            return (Activity) context;
        }
        return null;
    }

    /**
     * str is only a label written to the failure log. The local str declared inside invoke is the
     * reply text.
     */
    private Function1<PaymentResult, Unit> handlePayResult(final SdkCall call, final String str) {
        return new Function1<PaymentResult, Unit>() {
            @Override
            public Unit invoke(PaymentResult paymentResult) {
                if (paymentResult.getSuccess()) {
                    call.respond(true, 0, "success", "");
                } else {
                    String msg = paymentResult.getMsg();
                    LogHelper.i("支付", "base", PayFunction.TAG, "支付失败 info: " + str + " msg: " + msg);
                    String str = "支付失败，请联系客服处理";
                    // An empty message, or one containing both keywords, gets the cancel text. Any
                    // other message gets the generic failure text, unless it contains the
                    // install-WeChat text, which is passed through as is. For example, an empty
                    // msg falls to the else branch.
                    if (!TextUtils.isEmpty(msg) && (!msg.contains("支付") || !msg.contains("取消"))) {
                        if (msg.contains("支付失败，请先安装微信")) {
                            str = msg;
                        }
                        call.respond(false, 1, str, "");
                    } else {
                        str = "你已取消支付";
                        call.respond(false, 1, str, "");
                    }
                }
                return Unit.INSTANCE;
            }
        };
    }

    public void hwPay(SdkCall sdkCall, String str, String str2, String str3, String str4, String str5, boolean z) {
        Activity jsHostActivity = getJsHostActivity(sdkCall);
        if (jsHostActivity != null) {
            HwPay hwPay = new HwPay(jsHostActivity);
            // The money report must be switched on before configure and doPay run. The token comes
            // from the call's "token" parameter.
            if (z) {
                hwPay.useMyMoneyReport();
            }
            hwPay.configure(str, str2, str3, str4, str5, sdkCall.getParam("token")).doPay(handlePayResult(sdkCall, "HwPay"));
        }
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        // Must match the request code used in productPay.
        if (i == 7717) {
            SdkCall sdkCall = this.mCall;
            if (sdkCall == null) {
                return;
            }
            // Any non-OK result, including a user cancel, is reported as "failed" with code 1.
            if (i2 == Activity.RESULT_OK) {
                sdkCall.respond(true, 0, "success", "");
            } else {
                sdkCall.respond(false, 1, "failed", "");
            }
        }
    }

    public void productPay(SdkCall sdkCall, String str, String str2, String str3, String str4) {
        Fragment fragment = sdkCall.getFragment();
        if (fragment != null) {
            this.mCall = sdkCall;
            // The 7717 request code must match the check in onActivityResult. The four strings
            // travel as route extras.
            MRouter.navigation(fragment, MRouter.get().build("/user/product_pay").withString("extra.productId", str).withString("extra.productName", str2).withString("extra.productDesc", str3).withString("extra.productCost", str4).getPostcard(), 7717, null);
        }
    }

    public void qqPay(SdkCall sdkCall, String str, String str2, String str3, String str4, String str5, String str6, String str7, String str8, String str9) {
        Activity jsHostActivity = getJsHostActivity(sdkCall);
        if (jsHostActivity != null) {
            // Always answers with a failure, code 1, whatever the parameters are, and starts no
            // payment.
            sdkCall.respond(false, 1, "已移除", "");
        }
    }

    public void weChatPay(SdkCall sdkCall, String str, String str2, String str3, String str4, String str5, String str6, String str7) {
        Activity jsHostActivity = getJsHostActivity(sdkCall);
        if (jsHostActivity != null) {
            // setPayParams receives the parameters in a different order (str6, str7, str, str3,
            // str5, str4, str2), so this mapping must be kept when the signature changes.
            new WeChatPay(jsHostActivity).setPayParams(str6, str7, str, str3, str5, str4, str2).doPay(handlePayResult(sdkCall, "weChatPay"));
        }
    }
}
