package com.beltezo.biz.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;
import android.webkit.WebView;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.application.ShadowAESEncryptUtil;
import com.beltezo.biz.splash.inittask.InitTaskManager;
import com.beltezo.biz.splash.inittask.SchemeTime;
import com.beltezo.finance.FinanceMockApplication;
import com.beltezo.finance.biz.market.ui.FinanceMarketActivity;
import com.beltezo.jssdk.JsSdkProcessor;
import com.beltezo.model.AccountBookVo;
import com.beltezo.vendor.router.MRouter;
import com.ixterio.android.suihybrid.jssdk.api.auth.AuthManager;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.AppInitHelper;
import unnamed.AppPreferences;
import unnamed.BookStorage;
import unnamed.JsonDiskConverter;
import unnamed.RxCacheManager;
import unnamed.WebRouter;
import unnamed.WidgetManager;

/**
 * The in-app web page's JS SDK hands a page's calls to the page's web functions: the signed-in user
 * (getUserInfo) and the page's close; the contact picker (selectAndUploadContact) and the QR scan page
 * (requestScanQRCode); the purchase page (requestPaySuiProduct); the book upgrade page
 * (openAccountBookUpgradeGuide); the secure keypad (requestSecurityKeypad); the templates of the user's
 * books and the market's template (getLocalTemplateList, downloadTemplateById); the value-added function
 * page (openValueAddFunction); a host that only the common config trusts (jssdk_auth_white_list, fetched
 * at the launch) makes the sensitive calls.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowAESEncryptUtil.class)
public class WebPageJsSdkTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @After
    public void logOut() { // the preferences outlive the test in this JVM
        JobStart.realServers();
        AppPreferences.setCurrentPhone("");
    }

    /** The app's web screen (/finance/web) on a trusted page, the JS bridge set up as the app's start does. */
    private FinanceMarketActivity page() throws Exception {
        WidgetManager.getInstance().registerJsProviderTable();
        WebRouter.getInstance().addProcessor(new JsSdkProcessor()); // as MainMockApplication.initJsMethod does
        new FinanceMockApplication().onCreate(); // the finance pages' functions, as the app starts them
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        MRouter.get().build("/finance/web").withString("url", "https://m.app.example/h5").navigation(from);
        JobStart.await(() -> shadowOf(from).peekNextStartedActivity() != null); // the router starts it from its interceptor thread
        return pages.keep(Robolectric.buildActivity(FinanceMarketActivity.class, shadowOf(from).getNextStartedActivity())).setup().get();
    }

    private static String call(FinanceMarketActivity screen, String url) {
        WebView web = screen.marketFragment.webView;
        web.loadUrl("https://m.app.example/h5"); // the page shown (the test WebView's url is the last one it loaded)
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(web).getLastEvaluatedJavascript();
    }

    @Test
    public void pageGetsTheSignedInUser() throws Exception {
        JobStart.withRouter();
        FinanceMarketActivity screen = page();
        AppPreferences.setCurrentAccount("reader@example.com");
        String script = call(screen, "sui-js-call://getUserInfo?needLogin=0&success=app.ok&error=app.fail");
        assertTrue(script, script.contains("app.ok(") && script.contains("\"account\":\"reader@example.com\""));
        call(screen, "sui-js-call://close?success=app.ok&error=app.fail");
        assertTrue(screen.isFinishing());
    }

    @Test
    public void pageOpensTheContactPicker() throws Exception {
        Application app = JobStart.withRouter();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        FinanceMarketActivity screen = page();
        call(screen, "sui-js-call://selectAndUploadContact?success=app.ok&error=app.fail");
        Intent picker = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, picker.getData());
        call(screen, "sui-js-call://requestScanQRCode?title=Pay&tips=Scan%20the%20code&success=app.ok&error=app.fail");
        JobStart.await(() -> shadowOf(screen).peekNextStartedActivity() != null); // the router starts it from its interceptor thread
        Intent scan = shadowOf(screen).getNextStartedActivity();
        assertTrue(scan.getComponent().getClassName(), scan.getComponent().getClassName().endsWith("QRCodeScanActivity"));
        assertEquals("Scan the code", scan.getStringExtra("customTips"));
    }

    @Test
    public void pageOnAHostTheConfigTrustsMakesSensitiveCalls() throws Exception {
        Application app = JobStart.withRouter();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        AppInitHelper.initRxErrorHandler();
        RxCacheManager.getInstance().setConverter(new JsonDiskConverter()).init(app);
        JobStart.servers(request -> request.url().encodedPath().endsWith("/configs/client/configs")
                ? "{\"jssdk_auth_white_list\":[\"pay.partner-bank.example\"]}" : null);
        InitTaskManager.startTask(SchemeTime.ENTRY_SPLASH_EXCLUDE_NEW_INSTALL); // the launch's tasks fetch the common config
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        String partner = "https://pay.partner-bank.example/h5";
        assertTrue(JobStart.await(() -> AuthManager.getInstance().checkWhiteList(partner)));
        FinanceMarketActivity screen = page();
        WebView web = screen.marketFragment.webView;
        web.loadUrl(partner);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "sui-js-call://selectAndUploadContact?success=app.ok&error=app.fail");
        shadowOf(Looper.getMainLooper()).idle();
        Intent picker = shadowOf(screen).getNextStartedActivity();
        assertEquals(String.valueOf(shadowOf(web).getLastEvaluatedJavascript()), Intent.ACTION_PICK, picker == null ? null : picker.getAction());
    }

    @Test
    public void pageOpensTheBookUpgrade() throws Exception {
        JobStart.withRouter();
        FinanceMarketActivity screen = page();
        call(screen, "sui-js-call://openAccountBookUpgradeGuide?bookId=42&materialCode=m1&openAccountBookAfterSuccess=1&success=app.ok&error=app.fail");
        Intent upgrade = shadowOf(screen).getNextStartedActivity();
        assertTrue(upgrade.getComponent().getClassName(), upgrade.getComponent().getClassName().endsWith("MigrateBookActivity"));
        assertEquals("42", upgrade.getStringExtra("migrate_book_id"));
    }

    @Test
    public void pageOpensTheSecureKeypad() throws Exception {
        JobStart.withRouter();
        FinanceMarketActivity screen = page();
        call(screen, "sui-js-call://requestSecurityKeypad?success=app.ok&error=app.fail");
        assertNotNull(screen.getSupportFragmentManager().findFragmentByTag("SecurityKeypadView"));
    }

    @Test
    public void pageListsLocalTemplatesAndAsksTheMarket() throws Exception {
        JobStart.withRouter();
        List<String> asked = new CopyOnWriteArrayList<>();
        JobStart.servers(request -> {
            asked.add(request.url().encodedPath());
            return null; // the market knows no such template
        });
        FinanceMarketActivity screen = page();
        WebView web = screen.marketFragment.webView;
        AppPreferences.setCurrentAccount("reader@example.com"); // a book of the signed-in user, of a market template
        AccountBookVo trip = new AccountBookVo();
        trip.setAccountBookFolder("trip_book");
        trip.setAccountBookTemplate("template_travel");
        BookStorage.getInstance("reader@example.com").saveBook(trip);
        try {
            String local = call(screen, "sui-js-call://getLocalTemplateList?success=app.ok&error=app.fail");
            assertTrue(local, local.contains("app.ok({\"code\":0") && local.contains("[\"template_travel\"]"));
        } finally {
            BookStorage.getInstance("reader@example.com").removeBook(trip, false);
        }
        call(screen, "sui-js-call://downloadTemplateById?templateId=t77&success=app.ok&error=app.fail");
        assertTrue(JobStart.await(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains("app.fail({\"code\":1")));
        assertTrue(asked.toString(), asked.contains("/v1/book_market/book_templates/t77"));
    }

    @Test
    public void pageOpensTheValueAddedFunction() throws Exception {
        JobStart.withRouter();
        FinanceMarketActivity screen = page();
        AppPreferences.setCurrentAccount("reader@example.com"); // signed in, phone bound
        AppPreferences.setCurrentPhone("13800000000");
        call(screen, "sui-js-call://openValueAddFunction?functionCode=f9&bookId=42&dFrom=h5&success=app.ok&error=app.fail");
        Intent feature = shadowOf(screen).getNextStartedActivity();
        assertTrue(feature.getComponent().getClassName(), feature.getComponent().getClassName().endsWith("PremiumFeatureActivity"));
        assertEquals("f9", feature.getStringExtra("premium_code"));
    }

    @Test
    public void pageOpensThePurchasePage() throws Exception {
        JobStart.withRouter();
        FinanceMarketActivity screen = page();
        call(screen, "sui-js-call://requestPaySuiProduct?productId=vip_12&productName=VIP&productDesc=year&cost=6&success=app.ok&error=app.fail");
        JobStart.await(() -> shadowOf(screen).peekNextStartedActivity() != null); // the router starts it from its interceptor thread
        Intent pay = shadowOf(screen).getNextStartedActivity();
        assertTrue(pay.getComponent().getClassName(), pay.getComponent().getClassName().endsWith("ProductPayActivity"));
        assertEquals("vip_12", pay.getStringExtra("extra.productId"));
        assertEquals("6", pay.getStringExtra("extra.productCost")); // the page's cost, the price the page shows
    }
}
