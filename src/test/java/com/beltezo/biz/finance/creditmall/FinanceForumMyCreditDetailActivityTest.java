package com.beltezo.biz.finance.creditmall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebViewClient;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.application.ShadowAESEncryptUtil;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import unnamed.AppPreferences;

/**
 * In the credit mall page, a mall link marked "dbnewopen" opens in a new mall page (marker
 * cleared, for a refresh on return); a link marked "dbbackrefresh" closes the page handing that url back.
 * A login request is answered only to a page of a trusted host.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FinanceForumMyCreditDetailActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @After
    public void logOut() { // the preferences outlive the test in this JVM
        AppPreferences.setCurrentAccount("");
        AppPreferences.setZenlanixAccessToken("");
    }

    @Test
    public void mallLinksOpenNewPagesAndReturnWithRefresh() throws Exception {
        Application app = JobStart.withRouter();
        String mall = "https://credit.example/mall/index";
        FinanceForumMyCreditDetailActivity page = pages.keep(Robolectric.buildActivity(FinanceForumMyCreditDetailActivity.class,
                new Intent(app, FinanceForumMyCreditDetailActivity.class).putExtra("url", mall))).setup().get();
        WebViewClient client = shadowOf(page.webView).getWebViewClient();

        assertTrue(client.shouldOverrideUrlLoading(page.webView, "https://credit.example/mall/item?id=3&dbnewopen"));
        ShadowActivity.IntentForResult item = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(FinanceForumMyCreditDetailActivity.class.getName(), item.intent.getComponent().getClassName());
        assertEquals("https://credit.example/mall/item?id=3&none", item.intent.getStringExtra("url"));
        assertEquals(page.backRefreshCode, item.requestCode);

        assertTrue(client.shouldOverrideUrlLoading(page.webView, "https://credit.example/mall/index?dbbackrefresh"));
        assertTrue(page.isFinishing());
        assertEquals(page.backRefreshCode, shadowOf(page).getResultCode());
        assertEquals("https://credit.example/mall/index?none", shadowOf(page).getResultIntent().getStringExtra("url"));
    }

    @Test
    public void loginRequestWithoutTypeIsAnsweredAsFailed() throws Exception {
        Application app = JobStart.withRouter();
        FinanceForumMyCreditDetailActivity page = pages.keep(Robolectric.buildActivity(FinanceForumMyCreditDetailActivity.class,
                new Intent(app, FinanceForumMyCreditDetailActivity.class).putExtra("url", "https://m.zenlanix.com/mall/index"))).setup().get();
        WebViewClient client = shadowOf(page.webView).getWebViewClient();
        page.webView.loadUrl("https://m.zenlanix.com/mall/index"); // Robolectric's getUrl() gives the last load: the page's meta script

        assertTrue(client.shouldOverrideUrlLoading(page.webView, "https://m.zenlanix.com/requestLogin/?cb=onLogin&e=7"));
        String answer = shadowOf(page.webView).getLastLoadedUrl(); // the page's callback gets the failure, no crash
        assertTrue(answer, answer.startsWith("javascript:onLogin(") && answer.contains(":false"));
    }

    @Test
    @Config(shadows = ShadowAESEncryptUtil.class) // the page's meta holds the account, encrypted
    public void loginRequestOfAPageOnAnotherHostGetsNoAccount() throws Exception {
        Application app = JobStart.withRouter();
        AppPreferences.setCurrentAccount("reader@example.com"); // what the login screen stores
        AppPreferences.setZenlanixAccessToken("token-1");
        FinanceForumMyCreditDetailActivity page = pages.keep(Robolectric.buildActivity(FinanceForumMyCreditDetailActivity.class,
                new Intent(app, FinanceForumMyCreditDetailActivity.class).putExtra("url", "https://m.zenlanix.com/mall/index"))).setup().get();
        WebViewClient client = shadowOf(page.webView).getWebViewClient();
        String request = "/requestLogin/?p=" + Uri.encode("{\"type\":1}") + "&cb=onLogin&e=7";

        page.webView.loadUrl("https://pages.example.org/a"); // a mall link led to a page of another host
        assertTrue(client.shouldOverrideUrlLoading(page.webView, "https://pages.example.org" + request));
        assertEquals("https://pages.example.org/a", shadowOf(page.webView).getLastLoadedUrl());

        page.webView.loadUrl("https://m.zenlanix.com/mall/index");
        assertTrue(client.shouldOverrideUrlLoading(page.webView, "https://m.zenlanix.com" + request));
        String answer = shadowOf(page.webView).getLastLoadedUrl();
        assertTrue(answer, answer.startsWith("javascript:onLogin(") && answer.contains("token-1"));
    }
}
