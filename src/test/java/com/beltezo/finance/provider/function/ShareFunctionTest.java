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
import android.webkit.WebView;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.finance.FinanceMockApplication;
import com.beltezo.finance.biz.market.ui.FinanceMarketActivity;
import com.beltezo.vendor.socialshare.ShareType;
import com.beltezo.vendor.js.ZenlanixProvider;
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
 * Job 151: a finance page (/finance/web) asks through the zenlanix:// bridge to share its link by "copy link": the
 * link is on the clipboard and the page's callback hears success for that channel.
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
}
