package com.beltezo.loan.biz.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import androidx.viewpager.widget.ViewPager;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.finance.FinanceMockApplication;
import com.beltezo.loan.R;
import com.beltezo.vendor.router.MRouter;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The cash-loan link (/my_cash_now/main) opens the cash page with its built-in
 * tabs: with no remote config the loan is closed for the channel, so no mall tab, only hot spots and cards. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MyCashNowMainActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @Test
    public void routedCashPageShowsDefaultTabs() throws Exception {
        JobStart.withRouter();
        new FinanceMockApplication().onCreate(); // the finance module's web functions, as the app starts them
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MRouter.get().build("/my_cash_now/main").navigation(caller);
        JobStart.await(() -> shadowOf(caller).peekNextStartedActivity() != null); // the router starts it from its interceptor thread
        Intent open = shadowOf(caller).getNextStartedActivity();
        assertEquals(MyCashNowMainActivity.class.getName(), open.getComponent().getClassName());

        MyCashNowMainActivity screen = pages.keep(Robolectric.buildActivity(MyCashNowMainActivity.class, open)).setup().get();
        ViewPager pager = screen.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(screen.getString(R.string.cash_title_hotspot), pager.getAdapter().getPageTitle(0));
        assertEquals(screen.getString(R.string.cash_title_card), pager.getAdapter().getPageTitle(1));
    }
}
