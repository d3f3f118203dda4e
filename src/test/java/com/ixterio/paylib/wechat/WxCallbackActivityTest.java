package com.ixterio.paylib.wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.beltezo.application.OpenPages;
import com.ixterio.paylib.PayManager;
import com.ixterio.paylib.base.PaymentResult;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/** WeChat pay hands its reply to the waiting payment through the callback screen, which then closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WxCallbackActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end


    @Test
    public void callbackReleasesTheWaitingPaymentAndCloses() {
        Activity host = Robolectric.buildActivity(Activity.class).create().get();
        WeChatPay pay = new WeChatPay(host);
        List<PaymentResult> results = new ArrayList<>();
        pay.savePayEnv(result -> { results.add(result); return Unit.INSTANCE; });

        WxCallbackActivity screen = pages.keep(Robolectric.buildActivity(WxCallbackActivity.class, new Intent())).create().get();
        assertTrue(screen.isFinishing());
        assertNull(PayManager.Companion.getInstance().getPayStrategy());

        PayResp cancelled = new PayResp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        pay.onResp(cancelled);
        PayResp failed = new PayResp();
        failed.errCode = BaseResp.ErrCode.ERR_COMM;
        pay.onResp(failed);
        assertEquals("[PaymentResult(success=false, msg=), PaymentResult(success=false, msg=支付失败，请重试)]",
                results.toString());
    }

    @Test
    public void payWithoutAnAppIdFailsAtOnce() {
        PayManager.initConfig("");
        List<PaymentResult> results = new ArrayList<>();
        new WeChatPay(Robolectric.buildActivity(Activity.class).create().get())
                .doPay(result -> { results.add(result); return Unit.INSTANCE; });
        assertEquals("[PaymentResult(success=false, msg=支付组件未初始化)]", results.toString());
    }
}
