package com.beltezo.loan.biz.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.app.Application;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.loan.R;
import com.beltezo.vendor.router.MRouter;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A loan product's link (/loan/detail with its url) opens the loan detail page, which loads that page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoanDetailActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @Test
    public void routedProductPageIsLoaded() throws Exception {
        JobStart.withRouter();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MRouter.get().build("/loan/detail").withString("url", "https://loan.example/product/7").navigation(caller);
        JobStart.await(() -> shadowOf(caller).peekNextStartedActivity() != null); // the router starts it from its interceptor thread
        Intent open = shadowOf(caller).getNextStartedActivity();
        assertEquals(LoanDetailActivity.class.getName(), open.getComponent().getClassName());

        LoanDetailActivity screen = pages.keep(Robolectric.buildActivity(LoanDetailActivity.class, open)).setup().get();
        WebView page = screen.findViewById(R.id.web_view);
        assertEquals("https://loan.example/product/7", shadowOf(page).getLastLoadedUrl());
    }
}
