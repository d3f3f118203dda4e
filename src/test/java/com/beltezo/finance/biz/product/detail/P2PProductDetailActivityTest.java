package com.beltezo.finance.biz.product.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.vendor.router.MRouter;
import java.util.ArrayList;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A P2P product link (/finance/native with its id) opens the product page; with the server unreachable it shows the
 * no-network page; its reload, answered, shows the product's name, rate, term and sales progress. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class P2PProductDetailActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @Test
    public void productPageOpensShowsNoNetworkPageThenTheProduct() throws Exception {
        JobStart.withRouter();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MRouter.get().build("/finance/native").withString("productId", "p7").withString("productName", "Steady 7").navigation(caller);
        JobStart.await(() -> shadowOf(caller).peekNextStartedActivity() != null); // the router starts it from its interceptor thread
        Intent open = shadowOf(caller).getNextStartedActivity();
        assertEquals(P2PProductDetailActivity.class.getName(), open.getComponent().getClassName());

        P2PProductDetailActivity screen = pages.keep(Robolectric.buildActivity(P2PProductDetailActivity.class, open)).setup().get();
        assertEquals("p7", screen.productId);
        for (int i = 0; i < 50 && screen.findViewById(com.zenlanix.lib.base.R.id.no_network_ly) == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, screen.findViewById(com.zenlanix.lib.base.R.id.no_network_ly).getVisibility());

        List<String> asked = new ArrayList<>();
        JobStart.servers(r -> { asked.add(r.url().queryParameter("params")); return "{\"code\":\"000000\",\"data\":{\"applyPopup\":false,\"borrowName\":\"Steady 7\",\"annualRate\":\"7.2%\","
                + "\"purchaseAmount\":\"5000\",\"purchaseAmountInt\":5000,\"financeDuration\":\"90天\",\"borrowTypeText\":\"Fixed\",\"defaultSlideAmount\":1000,"
                + "\"maxSlideAmount\":5000,\"progress\":{\"progressStatus\":1,\"title\":\"Selling\",\"context\":\"40%\"},"
                + "\"subsidyExplain\":{\"iconUrl\":\"\",\"content\":\"\",\"hrefUrl\":\"\",\"openWay\":\"\"}}}"; });
        try {
            screen.findViewById(com.zenlanix.lib.base.R.id.reload_tv).performClick();
            assertTrue(JobStart.await(() -> JobStart.texts(screen.getWindow().getDecorView()).containsAll(List.of("7.2%", "90天", "Selling", "Steady 7"))));
        } finally {
            JobStart.realServers();
        }
        assertTrue(asked.get(0), asked.get(0).contains("\"borrowId\":\"p7\""));
    }

    @Test
    public void productWhoseSalesButtonHasNoCalculatorShows() throws Exception {
        Application app = JobStart.withRouter();
        JobStart.servers(r -> "{\"code\":\"000000\",\"data\":{\"applyPopup\":false,\"borrowName\":\"Steady 8\",\"annualRate\":\"6.1%\","
                + "\"purchaseAmount\":\"5000\",\"purchaseAmountInt\":5000,\"financeDuration\":\"30天\",\"borrowTypeText\":\"Fixed\",\"defaultSlideAmount\":1000,"
                + "\"maxSlideAmount\":5000,\"progress\":{\"progressStatus\":1,\"title\":\"Selling\",\"context\":\"40%\"},"
                + "\"subsidyExplain\":{\"iconUrl\":\"\",\"content\":\"\",\"hrefUrl\":\"\",\"openWay\":\"\"},"
                + "\"safeInfo\":{\"title\":\"\",\"hrefUrl\":\"\",\"openWay\":\"\",\"icons\":[]},\"baseInfo\":[],\"dateInfo\":{\"completePercent\":0,\"list\":[]},"
                + "\"extendInfo\":[],\"otherInfo\":[],\"salesButton\":{\"salesStatus\":1,\"hrefUrl\":\"\",\"countDown\":0}}}");
        try {
            P2PProductDetailActivity screen = pages.keep(Robolectric.buildActivity(P2PProductDetailActivity.class,
                    P2PProductDetailActivity.createIntent(app, "p8", "Steady 8"))).setup().get();
            assertTrue(JobStart.await(() -> JobStart.texts(screen.getWindow().getDecorView()).containsAll(List.of("6.1%", "30天", "Steady 8"))));
        } finally {
            JobStart.realServers();
        }
    }
}
