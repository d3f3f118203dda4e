package com.beltezo.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.jssdk.JsSdkProcessor;
import com.beltezo.vendor.router.MRouter;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.WebRouter;
import unnamed.WidgetManager;

/**
 * In the in-app web screen (/base/ext_web) a page's JS SDK call reaches the page's JS bridge and the
 * page stays open; a link to another app still goes to that app and closes the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonWebPageBridgeTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @Test
    public void jsSdkCallReachesTheBridge() throws Exception {
        JobStart.withRouter();
        WidgetManager.getInstance().registerJsProviderTable();
        WebRouter.getInstance().addProcessor(new JsSdkProcessor()); // as MainMockApplication.initJsMethod does
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        MRouter.get().build("/base/ext_web").withString("url", "https://m.app.example/h5").navigation(from);
        JobStart.await(() -> shadowOf(from).peekNextStartedActivity() != null); // the router starts it from its interceptor thread
        CommonWebViewActivity screen = pages.keep(Robolectric.buildActivity(CommonWebViewActivity.class,
                shadowOf(from).getNextStartedActivity())).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = screen.webFragment.getWebView(); // the page's WebView (the fragment's own webView field is only for a WebView handed in)

        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "sui-js-call://setTitle?title=Bills&success=app.ok&error=app.fail"));
        shadowOf(Looper.getMainLooper()).idle();
        String script = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(script, String.valueOf(script).contains("app.ok({\"code\":0"));
        assertEquals("Bills", screen.getTitle().toString());
        assertFalse(screen.isFinishing());

        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://dl/scan"));
        Intent other = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, other.getAction());
        assertEquals("weixin://dl/scan", other.getDataString());
        assertTrue(screen.isFinishing());
    }
}
