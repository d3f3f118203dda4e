package com.beltezo.biz.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.webkit.WebView;
import com.beltezo.application.JobStart;
import com.beltezo.R;
import com.beltezo.account.biz.member.ProductPayActivity;
import com.beltezo.application.OpenPages;
import com.beltezo.vendor.router.MRouter;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import okio.Buffer;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.ApiUrlConfig;

/**
 * The "how to buy membership" guide. Online it shows the help page the server config names; without a
 * network it falls back to the page bundled with the app. Buying a product (/user/product_pay) orders it on the pay
 * API; WeChat, not installed here, can't pay, and the user is told so.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VIPBuyWizardActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    private static String shownUrl(VIPBuyWizardActivity screen) throws InterruptedException {
        WebView page = screen.findViewById(R.id.msg_content_wv);
        for (int i = 0; i < 50 && shadowOf(page).getLastLoadedUrl() == null; i++) {
            Thread.sleep(50); // the page is loaded from an io task
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return shadowOf(page).getLastLoadedUrl();
    }

    @Test
    public void offlineShowsTheBundledGuide() throws Exception {
        Application app = JobStart.app();
        VIPBuyWizardActivity online = pages.keep(Robolectric.buildActivity(VIPBuyWizardActivity.class)).setup().get();
        assertEquals(ApiUrlConfig.getInstance().getVipHelpUrl(), shownUrl(online));

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        VIPBuyWizardActivity offline = pages.keep(Robolectric.buildActivity(VIPBuyWizardActivity.class)).setup().get();
        assertEquals("file:///android_asset/vip_wizard/vip_wizard.html", shownUrl(offline));
    }

    @Test
    public void productIsOrderedThenPaid() throws Exception {
        JobStart.withRouter();
        List<String> sent = new CopyOnWriteArrayList<>();
        JobStart.servers(request -> {
            Buffer body = new Buffer();
            try {
                request.body().writeTo(body);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            sent.add(request.url().encodedPath() + " " + body.readUtf8());
            return "{\"pay_id\":\"p-1\",\"prepay_id\":\"wx-1\"}";
        });
        try {
            Activity vip = Robolectric.buildActivity(Activity.class).setup().get();
            MRouter.get().build("/user/product_pay").withString("extra.productId", "vip-year")
                    .withString("extra.productName", "年度会员").withString("extra.productCost", "98").navigation(vip);
            JobStart.await(() -> shadowOf(vip).peekNextStartedActivity() != null); // the router starts it from its interceptor thread
            ProductPayActivity pay = pages.keep(Robolectric.buildActivity(ProductPayActivity.class,
                    shadowOf(vip).getNextStartedActivity())).setup().get();
            assertFalse(pay.isFinishing());
            pay.findViewById(com.beltezo.account.R.id.payBtn).performClick();
            assertEquals("支付失败，请联系客服处理", JobStart.awaitToast("支付失败，请联系客服处理"));
            assertEquals(1, sent.size());
            assertTrue(sent.get(0), sent.get(0).startsWith("/v1/pay/android/order ") && sent.get(0).contains("vip-year"));
        } finally {
            JobStart.realServers();
        }
    }
}
