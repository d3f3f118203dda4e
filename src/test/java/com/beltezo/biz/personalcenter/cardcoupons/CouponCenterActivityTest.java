package com.beltezo.biz.personalcenter.cardcoupons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import com.beltezo.R;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.vendor.router.MRouter;
import java.time.Duration;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.AppPreferences;

/**
 * The coupon centre tells a guest to log in and closes, and lists a signed-in user's coupons from the
 * server; a coupon link (/function/coupon with the
 * coupon in "params") asks the server where the coupon is used and, the server unreachable, opens the finance
 * market home.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CouponCenterActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @Test
    public void guestIsToldToLogInUserSeesCouponsAndCouponLinkFallsBackToTheMarket() throws Exception {
        Application app = JobStart.withRouter();
        CouponCenterActivity centre = pages.keep(Robolectric.buildActivity(CouponCenterActivity.class)).setup().get();
        assertEquals(app.getString(R.string.coupon_center_not_login_tip), JobStart.toast());
        assertTrue(centre.isFinishing());

        String coupon = "{\"prizeCode\":\"P100\",\"prizeType\":2,\"version\":1}";
        MRouter.autoRouter("https://link.app.example/function/coupon?params=" + Uri.encode(coupon));
        Intent market = null;
        for (int i = 0; i < 50 && market == null; i++) { // the request runs on an io thread
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            market = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(market);
        assertEquals("com.beltezo.finance.activity.FinanceNewActivity", market.getComponent().getClassName());

        JobStart.servers(r -> "{\"errCode\":1,\"items\":{\"Data\":" + (r.url().encodedPath().endsWith("/home")
                ? "[{\"name\":\"Tea voucher\",\"amount\":\"8\",\"category\":1,\"status\":1}]}}" : "[]}}"));
        try {
            AppPreferences.setCurrentAccount("owner@example.com");
            View page = pages.keep(Robolectric.buildActivity(CouponCenterActivity.class)).setup().get().getWindow().getDecorView();
            assertTrue(JobStart.await(() -> JobStart.texts(page).contains("coupon_loan_type·Tea voucher")));
        } finally {
            JobStart.realServers();
        }
    }
}
