package com.beltezo.biz.main.accountbook.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.model.ThemeVo;
import com.ixterio.paylib.PayManager;
import java.util.ArrayList;
import java.util.List;
import okio.Buffer;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Buying a theme: the pay page shows the theme and its price; "pay" asks the theme server for a WeChat
 * order and hands it to WeChat, which is not installed here: the user is told and nothing is bought. An order the
 * server answers as already paid is checked and the theme handed back as bought.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThemePayWaySelectActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @Test
    public void orderGoesToWeChat() throws Exception {
        Application app = JobStart.withRouter();
        PayManager.Companion.initConfig("wx-test"); // as AppInitHelper does
        ThemeVo theme = new ThemeVo();
        theme.setId("301");
        theme.setName("Forest");
        theme.setCost(6);
        List<String> sent = new ArrayList<>();
        String[] order = {"{\"app_id\":\"wx-test\",\"partner_id\":\"p\",\"prepay_id\":\"pp-1\",\"nonce_str\":\"n\",\"time_stamp\":\"1\",\"package\":\"Sign=WXPay\",\"sign\":\"s\"}"};
        JobStart.servers(request -> {
            Buffer body = new Buffer();
            try {
                if (request.body() != null) {
                    request.body().writeTo(body);
                }
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            sent.add(request.method() + " " + request.url().encodedPath() + " " + body.readUtf8());
            return request.url().encodedPath().endsWith("v2/themes/301/orders") ? order[0]
                    : request.url().encodedPath().endsWith("v1/themes/301/orders") ? "{\"theme_id\":301}" : null;
        });
        try {
            ThemePayWaySelectActivity page = pages.keep(Robolectric.buildActivity(ThemePayWaySelectActivity.class,
                    new Intent(app, ThemePayWaySelectActivity.class).putExtra("extra.themeVo", theme))).setup().get();
            assertEquals("Forest", ((TextView) page.findViewById(com.beltezo.account.R.id.productNameTv)).getText().toString());
            assertEquals(theme.getShowCostWithoutUnit(), ((TextView) page.findViewById(com.beltezo.account.R.id.bottomPriceTv)).getText().toString());

            page.findViewById(com.beltezo.account.R.id.payBtn).performClick();
            assertEquals("支付失败，请先安装微信", JobStart.awaitToast("支付失败，请先安装微信"));
            assertTrue(sent.get(0), sent.get(0).startsWith("POST ") && sent.get(0).contains("\"pay_type\":\"wxpay\""));
            assertFalse(page.isFinishing());

            order[0] = "{\"status\":\"paid\"}";
            Thread.sleep(1100); // the pay button takes one tap a second
            page.findViewById(com.beltezo.account.R.id.payBtn).performClick();
            assertTrue(JobStart.await(page::isFinishing));
            assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
            assertTrue(shadowOf(page).getResultIntent().getBooleanExtra("theme_pay_result", false));
        } finally {
            JobStart.realServers();
            PayManager.Companion.initConfig("");
        }
    }
}
