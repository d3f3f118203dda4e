package com.beltezo.jssdk;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.webkit.WebView;
import androidx.test.core.app.ApplicationProvider;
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
import unnamed.WebRouter;
import unnamed.WidgetManager;

/**
 * An H5 page in the app's web screen (/finance/web) calls the JS SDK through a sui-js-call:// URL; the
 * page's own SDK provider answers in the callback it named (here the API map it offers, getSupportAPIMap).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JsSdkProcessorTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    private final WebView webView = new WebView(ApplicationProvider.getApplicationContext());

    private JsSdkProcessor.SdkCall call(String url) {
        return (JsSdkProcessor.SdkCall) new JsSdkProcessor().createBridge(webView.getContext(), webView, url, null);
    }

    @Test
    public void pageCallIsAnsweredInTheNamedCallback() throws Exception {
        JobStart.withRouter();
        WidgetManager.getInstance().registerJsProviderTable(); // as the app's start does
        WebRouter.getInstance().addProcessor(new JsSdkProcessor()); // as MainMockApplication.initJsMethod does
        new FinanceMockApplication().onCreate(); // the finance pages' functions, as the app starts them
        AppPreferences.setCurrentAccount(""); // a guest: with an account the page encrypts it (native code)
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        MRouter.get().build("/finance/web").withString("url", "https://m.example.com/fund").navigation(from);
        JobStart.await(() -> shadowOf(from).peekNextStartedActivity() != null); // the router starts it from its interceptor thread
        FinanceMarketActivity screen = pages.keep(Robolectric.buildActivity(FinanceMarketActivity.class,
                shadowOf(from).getNextStartedActivity())).setup().get();
        WebView web = screen.marketFragment.webView;
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "sui-js-call://getSupportAPIMap?success=app.ok&error=app.fail"));
        shadowOf(Looper.getMainLooper()).idle();
        String script = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(script, script.contains("{app.ok({\"code\":0,") && script.contains("\"version\":\"1.28\""));
    }

    @Test
    public void callbackNamesThatAreNotIdentifiersRunNothing() {
        call("sui-js-call://getToken?success=alert(1)&error=app.fail").sendResult(new JsSdkProcessor.CallResult(true, 0, "v"));
        assertNull(shadowOf(webView).getLastEvaluatedJavascript());
    }
}
