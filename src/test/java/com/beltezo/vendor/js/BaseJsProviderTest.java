package com.beltezo.vendor.js;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.webkit.WebView;
import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;
import com.tencent.mmkv.MMKV;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.AppContextHolder;
import unnamed.BaseApplication;
import unnamed.WebRouter;

/**
 * Job 177: a web page asks through the zenlanix:// bridge for the client info; the base web APIs answer the
 * page's callback with the app's platform and device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseJsProviderTest {
    @Test
    public void pageGetsClientInfo() {
        Application app = ApplicationProvider.getApplicationContext();
        BaseApplication.application = BaseApplication.context = app;
        AppContextHolder.init(app);
        MMKV.initialize(app);
        // As MainProviderImpl.registerJsProviderTable and MainMockApplication.initJsMethod do on start.
        WebRouter.registerProviderTable(new com.beltezo.jsbridge.compiler.base.JSProviderTable());
        WebRouter.getInstance().addProcessor(new ZenlanixProvider());
        WebRouter.getInstance().addProvider(new BaseJsProvider()); // as WebFunctionManager does for every page

        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WebView web = new WebView(page);
        web.loadUrl("https://m.zenlanix.com/help");
        assertTrue(WebRouter.getInstance().routeInActivity(page, web,
                "zenlanix://finance/requestClientInfoV2?p=%7B%7D&cb=app.onInfo&e=k4"));
        shadowOf(Looper.getMainLooper()).idle();
        String js = shadowOf(web).getLastLoadedUrl();
        assertTrue(js, js.startsWith("javascript:app.onInfo('") && js.endsWith("','k4')"));
        assertTrue(js, js.contains("\"success\":true") && js.contains("\"Platform\":\"Android\""));
    }
}
