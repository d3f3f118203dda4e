package com.beltezo.vendor.js;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;
import com.tencent.mmkv.MMKV;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.AppContextHolder;
import unnamed.AppPreferences;
import unnamed.BaseApplication;
import unnamed.WebRouter;

/**
 * A trusted web page asks through the zenlanix:// bridge for the login; the user is logged in, so the
 * page's callback gets the account and its access token. A page of another host gets no answer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginFunctionTest {
    @After
    public void logOut() { // the preferences outlive the test in this JVM
        AppPreferences.setCurrentAccount("");
        AppPreferences.setZenlanixAccessToken("");
    }

    @Test
    public void trustedPageGetsTheLoggedInAccount() {
        Application app = ApplicationProvider.getApplicationContext();
        BaseApplication.application = BaseApplication.context = app;
        AppContextHolder.init(app);
        MMKV.initialize(app);
        // As MainProviderImpl.registerJsProviderTable and MainMockApplication.initJsMethod do on start.
        WebRouter.registerProviderTable(new com.beltezo.jsbridge.compiler.base.JSProviderTable());
        WebRouter.getInstance().addProcessor(new ZenlanixProvider());
        AppPreferences.setCurrentAccount("reader@example.com"); // what the login screen stores
        AppPreferences.setZenlanixAccessToken("token-1");

        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WebRouter.getInstance().register(new LoginFunction(page), page); // as WebFunctionManager does for its page
        String call = "zenlanix://finance/requestLogin?p=" + Uri.encode("{\"type\":1}") + "&cb=app.onLogin&e=k1";

        WebView other = new WebView(page);
        other.loadUrl("https://pages.example.org/a");
        assertTrue(WebRouter.getInstance().routeInActivity(page, other, call));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://pages.example.org/a", shadowOf(other).getLastLoadedUrl());

        WebView web = new WebView(page);
        web.loadUrl("https://m.zenlanix.com/loan");
        assertTrue(WebRouter.getInstance().routeInActivity(page, web, call));
        shadowOf(Looper.getMainLooper()).idle();
        String js = shadowOf(web).getLastLoadedUrl();
        assertTrue(js, js.startsWith("javascript:app.onLogin('") && js.endsWith("','k1')"));
        assertTrue(js, js.contains("{\"success\":true,\"result\":{\"name\":\"reader@example.com\"") && js.contains("\"token\":\"token-1\""));
    }
}
