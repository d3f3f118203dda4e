package com.beltezo.vendor.js;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.finance.FinanceMockApplication;
import com.beltezo.finance.biz.market.ui.FinanceMarketActivity;
import com.beltezo.vendor.router.MRouter;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.AppPreferences;
import unnamed.EventBus;
import unnamed.WebRouter;
import unnamed.WidgetManager;

/**
 * A trusted page (here the finance page, /finance/web) subscribes through the zenlanix:// bridge to
 * completed precision tasks; when the task manager reports one done ("precisionTaskCompleted", as PrecisionAdManager
 * posts once the server confirms), the page's callback gets its id.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrecisionTaskCompletedCbFunctionTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @Test
    public void subscribedPageHearsOfCompletedTask() throws Exception {
        JobStart.withRouter();
        WidgetManager.getInstance().registerJsProviderTable(); // as the app's start does
        WebRouter.getInstance().addProcessor(new ZenlanixProvider()); // as MainMockApplication.initJsMethod does
        new FinanceMockApplication().onCreate(); // the finance page's own functions, as the app starts them
        AppPreferences.setCurrentAccount(""); // a guest: with an account the page encrypts it (native code)
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        MRouter.get().build("/finance/web").withString("url", "https://m.zenlanix.com/task").navigation(from);
        JobStart.await(() -> shadowOf(from).peekNextStartedActivity() != null); // the router starts it from its interceptor thread
        FinanceMarketActivity page = pages.keep(Robolectric.buildActivity(FinanceMarketActivity.class,
                shadowOf(from).getNextStartedActivity())).setup().get();
        WebView web = page.marketFragment.webView;
        web.loadUrl("https://m.zenlanix.com/task"); // Robolectric's getUrl() gives the last load: the page's meta script
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "zenlanix://finance/setPrecisionTaskCompletedCallback?p=%7B%7D&cb=app.onTask&e=k3"));
        shadowOf(Looper.getMainLooper()).idle();

        Bundle done = new Bundle();
        done.putLong("taskID", 42L);
        EventBus.post("precisionTaskCompleted", done);
        shadowOf(Looper.getMainLooper()).idle();
        String js = shadowOf(web).getLastLoadedUrl();
        assertTrue(js, js.startsWith("javascript:app.onTask('") && js.endsWith("','k3')"));
        assertTrue(js, js.contains("{\"taskId\":42}"));
    }
}
