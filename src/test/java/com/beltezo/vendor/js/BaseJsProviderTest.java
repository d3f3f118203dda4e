package com.beltezo.vendor.js;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.webkit.WebView;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.finance.FinanceMockApplication;
import com.beltezo.finance.biz.market.ui.FinanceMarketActivity;
import com.beltezo.vendor.lbs.MyMoneyLocationManager;
import com.beltezo.vendor.router.MRouter;
import java.lang.reflect.Field;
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
 * A web page (here the finance page, /finance/web) asks through the zenlanix:// bridge for the client info;
 * the base web APIs (the provider every page's WebFunctionManager brings) answer the page's callback with the app's
 * platform and device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseJsProviderTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @Test
    public void pageGetsClientInfo() throws Exception {
        JobStart.withRouter();
        WidgetManager.getInstance().registerJsProviderTable(); // as the app's start does
        WebRouter.getInstance().addProcessor(new ZenlanixProvider()); // as MainMockApplication.initJsMethod does
        new FinanceMockApplication().onCreate(); // the finance page's own functions, as the app starts them
        AppPreferences.setCurrentAccount(""); // a guest: with an account the page encrypts it (native code)
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        MRouter.get().build("/finance/web").withString("url", "https://m.zenlanix.com/help").navigation(from);
        JobStart.await(() -> shadowOf(from).peekNextStartedActivity() != null); // the router starts it from its interceptor thread
        FinanceMarketActivity page = pages.keep(Robolectric.buildActivity(FinanceMarketActivity.class,
                shadowOf(from).getNextStartedActivity())).setup().get();
        WebView web = page.marketFragment.webView;
        web.loadUrl("https://m.zenlanix.com/help"); // Robolectric's getUrl() gives the last load: the page's meta script
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "zenlanix://finance/requestClientInfoV2?p=%7B%7D&cb=app.onInfo&e=k4"));
        shadowOf(Looper.getMainLooper()).idle();
        String js = shadowOf(web).getLastLoadedUrl();
        assertTrue(js, js.startsWith("javascript:app.onInfo('") && js.endsWith("','k4')"));
        assertTrue(js, js.contains("\"success\":true") && js.contains("\"Platform\":\"Android\""));
    }

    @Test
    public void pageGetsLocationWithApproximatePermissionOnly() throws Exception {
        Application app = JobStart.withRouter();
        WidgetManager.getInstance().registerJsProviderTable();
        WebRouter.getInstance().addProcessor(new ZenlanixProvider());
        new FinanceMockApplication().onCreate();
        AppPreferences.setCurrentAccount("");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION); // the user allowed approximate location only
        Field manager = MyMoneyLocationManager.class.getDeclaredField("sInstance"); // made once per JVM: make it with this test's app
        manager.setAccessible(true);
        manager.set(null, null);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.5);
        fix.setLongitude(121.25);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        MRouter.get().build("/finance/web").withString("url", "https://m.zenlanix.com/help").navigation(from);
        JobStart.await(() -> shadowOf(from).peekNextStartedActivity() != null);
        FinanceMarketActivity page = pages.keep(Robolectric.buildActivity(FinanceMarketActivity.class,
                shadowOf(from).getNextStartedActivity())).setup().get();
        WebView web = page.marketFragment.webView;
        web.loadUrl("https://m.zenlanix.com/help");
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "zenlanix://finance/requestLocation?p=%7B%7D&cb=app.onPlace&e=k5"));
        shadowOf(Looper.getMainLooper()).idle();
        String js = shadowOf(web).getLastLoadedUrl();
        assertTrue(js, js.startsWith("javascript:app.onPlace('") && js.contains("\"latitude\":31.5"));
    }
}
