package com.beltezo.finance.provider.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.finance.FinanceMockApplication;
import com.beltezo.finance.biz.market.ui.FinanceMarketActivity;
import com.beltezo.jssdk.JsSdkProcessor;
import com.beltezo.vendor.socialshare.ShareType;
import com.beltezo.vendor.js.ZenlanixProvider;
import com.beltezo.vendor.router.MRouter;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.AnalyticsLogger;
import unnamed.AppPreferences;
import unnamed.IdCardScanResultAgent;
import unnamed.WebRouter;
import unnamed.WidgetManager;

/**
 * A finance page (/finance/web) asks through the zenlanix:// bridge to share its link by "copy link": the
 * link is on the clipboard and the page's callback hears success for that channel. An ID-card scan of both sides whose
 * photos the recognition service rejects is answered once, in the page's error callback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareFunctionTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @Test
    public void copyLinkShareReportedToThePage() throws Exception {
        Application app = JobStart.withRouter();
        WidgetManager.getInstance().registerJsProviderTable(); // as the app's start does
        WebRouter.getInstance().addProcessor(new ZenlanixProvider()); // as MainMockApplication.initJsMethod does
        new FinanceMockApplication().onCreate(); // the finance pages' functions, share among them
        AppPreferences.setCurrentAccount(""); // a guest: with an account the page encrypts it (native code)
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        MRouter.get().build("/finance/web").withString("url", "https://m.zenlanix.com/fund").navigation(from);
        JobStart.await(() -> shadowOf(from).peekNextStartedActivity() != null); // the router starts it from its interceptor thread
        FinanceMarketActivity page = pages.keep(Robolectric.buildActivity(FinanceMarketActivity.class,
                shadowOf(from).getNextStartedActivity())).setup().get();
        WebView web = page.marketFragment.webView;
        web.loadUrl("https://m.zenlanix.com/fund"); // Robolectric's getUrl() gives the last load: the page's meta script
        String request = "{\"shareType\":[\"link\"],\"title\":\"Fund\",\"content\":\"Steady\",\"url\":\"https://m.zenlanix.com/fund/7\"}";
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "zenlanix://finance/requestShare?p=" + Uri.encode(request) + "&cb=app.onShare&e=k1"));
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("https://m.zenlanix.com/fund/7"));
        String js = shadowOf(web).getLastLoadedUrl();
        assertTrue(js, js.startsWith("javascript:app.onShare('") && js.endsWith("','k1')"));
        assertTrue(js, js.contains("\"result\":\"success\"") && js.contains("\"shareType\":\"" + ShareType.COPYLINK.getName() + "\""));
    }

    @Test
    public void idCardWithARejectedSideIsAnsweredOnceAsAFailure() throws Exception {
        Application app = JobStart.withRouter();
        List<String> scripts = new CopyOnWriteArrayList<>();
        WebView web = new WebView(app) {
            @Override
            public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
                scripts.add(script); // every answer the page gets
            }
        };
        JsSdkProcessor.SdkCall call = new JsSdkProcessor.SdkCall(app, web, null,
                "sui-js-call://startScanIdCard?success=app.ok&error=app.fail");
        JobStart.servers(request -> "{\"errorCode\":500}"); // the recognition service rejects both photos
        try {
            IdCardScanResultAgent agent = new IdCardScanResultAgent(call, "org", "secret"); // as ScanIdCardFunction sets it up
            agent.setCallbackId(AnalyticsLogger.Companion.generateRequestId());
            agent.setToken("{}");
            agent.handleBothSidesIdCard(new byte[] {1}, new byte[] {2}, 100, 0);
            assertTrue(JobStart.await(() -> !scripts.isEmpty()));
            JobStart.await(() -> scripts.size() > 1); // a second answer, if one comes, comes on the main thread
        } finally {
            JobStart.realServers();
        }
        assertEquals(scripts.toString(), 1, scripts.size());
        assertTrue(scripts.get(0), scripts.get(0).contains("app.fail({\"code\":-3,"));
    }
}
