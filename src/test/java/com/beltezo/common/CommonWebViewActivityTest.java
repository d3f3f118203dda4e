package com.beltezo.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import androidx.test.core.app.ApplicationProvider;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.vendor.router.MRouter;
import com.tencent.mmkv.MMKV;
import java.lang.reflect.Method;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.AppContextHolder;
import unnamed.BaseApplication;

/**
 * A screen routes to /base/ext_web with a page address and title; the in-app web screen opens and its
 * web view loads that page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonWebViewActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @Test
    public void routeOpensThePageInTheWebView() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        BaseApplication.application = BaseApplication.context = app;
        AppContextHolder.init(app);
        MMKV.initialize(app);
        Method fill = Class.forName("com.beltezo.application.RouteTableCache").getDeclaredMethod("fill", android.content.Context.class);
        fill.setAccessible(true);
        fill.invoke(null, app); // as ApplicationContext.initApp does before the router starts
        MRouter.initApplication(app);
        MRouter.init();

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        MRouter.get().build("/base/ext_web").withString("url", "https://m.example.com/help").withString("title", "Help").navigation(from);
        JobStart.await(() -> shadowOf(from).peekNextStartedActivity() != null); // the router starts it from its interceptor thread
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), started.getComponent().getClassName());

        CommonWebViewActivity screen = pages.keep(Robolectric.buildActivity(CommonWebViewActivity.class, started)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = find((android.view.ViewGroup) screen.getWindow().getDecorView());
        assertEquals("https://m.example.com/help", shadowOf(web).getLastLoadedUrl());
    }

    private static WebView find(android.view.ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            android.view.View child = group.getChildAt(i);
            if (child instanceof WebView) return (WebView) child;
            WebView inner = child instanceof android.view.ViewGroup ? find((android.view.ViewGroup) child) : null;
            if (inner != null) return inner;
        }
        return null;
    }
}
