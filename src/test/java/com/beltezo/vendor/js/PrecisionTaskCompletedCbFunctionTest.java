package com.beltezo.vendor.js;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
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
import unnamed.EventBus;
import unnamed.WebRouter;

/**
 * Job 185: a trusted page subscribes through the zenlanix:// bridge to completed precision tasks; when the task
 * manager reports one done ("precisionTaskCompleted", as PrecisionAdManager posts once the server confirms), the
 * page's callback gets its id.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrecisionTaskCompletedCbFunctionTest {
    @Test
    public void subscribedPageHearsOfCompletedTask() {
        Application app = ApplicationProvider.getApplicationContext();
        BaseApplication.application = BaseApplication.context = app;
        AppContextHolder.init(app);
        MMKV.initialize(app);
        // As MainProviderImpl.registerJsProviderTable and MainMockApplication.initJsMethod do on start.
        WebRouter.registerProviderTable(new com.beltezo.jsbridge.compiler.base.JSProviderTable());
        WebRouter.getInstance().addProcessor(new ZenlanixProvider());

        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WebRouter.getInstance().register(new PrecisionTaskCompletedCbFunction(page), page); // as WebFunctionManager does
        WebView web = new WebView(page);
        web.loadUrl("https://m.zenlanix.com/task");
        assertTrue(WebRouter.getInstance().routeInActivity(page, web,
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
