package com.beltezo.finance.biz.market.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.data.kv.AppKv;
import com.beltezo.finance.R;
import com.beltezo.finance.FinanceMockApplication;
import com.beltezo.vendor.router.MRouter;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.AppPreferences;
import unnamed.BaseInfoManager;

/**
 * The finance market page (/finance/web). Opened with a page url (a book's content page), the market's web
 * page shows that url (the device info keeps the link's global_media, as the forum's page does) and the first visit
 * of a book page sets the book-content guide up; opened without a url it says so and closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FinanceMarketActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @Test
    public void marketPageOfTheUrlOrClosesWithoutOne() throws Exception {
        Application app = JobStart.withRouter();
        AppPreferences.setCurrentAccount(""); // a guest: with an account the page encrypts it (native code)
        new FinanceMockApplication().onCreate(); // the finance module's page functions, as the app starts them
        String url = "https://market.example/book-detail?id=8&global_media=Books";
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MRouter.get().build("/finance/web").withString("url", url).withString("title", "Books").navigation(caller);
        JobStart.await(() -> shadowOf(caller).peekNextStartedActivity() != null); // the router starts it from its interceptor thread
        Intent open = shadowOf(caller).getNextStartedActivity();
        FinanceMarketActivity market = pages.keep(Robolectric.buildActivity(FinanceMarketActivity.class, open)).setup().get();
        assertFalse(market.isFinishing());
        assertEquals(url, market.marketFragment.getArguments().getString("url"));
        assertTrue(market.getSupportFragmentManager().findFragmentById(R.id.content_fl) == market.marketFragment);
        assertTrue(AppKv.INSTANCE.isBookContentGuideShowed());
        assertEquals(6, AppKv.INSTANCE.getNewGuideType());
        assertEquals("books", BaseInfoManager.getGlobalMedia()); // the loaded page's source, as the forum's page keeps it
        BaseInfoManager.clearGlobalMedia();

        FinanceMarketActivity noUrl = pages.keep(Robolectric.buildActivity(FinanceMarketActivity.class,
                new Intent(app, FinanceMarketActivity.class))).setup().get();
        assertTrue(noUrl.isFinishing());
        assertEquals(app.getString(R.string.FinanceMarketActivity_res_id_0), JobStart.toast());
    }
}
