package com.beltezo.biz.splash;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import androidx.test.core.app.ApplicationProvider;
import com.beltezo.data.kv.StatisticData;
import com.beltezo.vendor.router.MRouter;
import com.tencent.mmkv.MMKV;
import java.lang.reflect.Method;
import java.time.Duration;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import unnamed.AppContextHolder;
import unnamed.BaseApplication;

/**
 * Job 3: a launch after the privacy consent shows the splash; no ad comes (no ad server), so the splash asks the
 * router for the home screen (/main/home) and closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SplashScreenActivityTest {
    @After
    public void forgetConsent() { // the preferences outlive the test in this JVM
        StatisticData.INSTANCE.setAgreeUserPrivacy(false);
    }

    @Test
    public void handsOffToHomeWhenNoAdComes() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        BaseApplication.application = BaseApplication.context = app;
        AppContextHolder.init(app);
        MMKV.initialize(app);
        Method fill = Class.forName("com.beltezo.application.RouteTableCache").getDeclaredMethod("fill", android.content.Context.class);
        fill.setAccessible(true);
        fill.invoke(null, app); // as ApplicationContext.initApp does before the router starts
        MRouter.initApplication(app);
        MRouter.init();
        StatisticData.INSTANCE.setAgreeUserPrivacy(true); // what the consent screen records

        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        for (int i = 0; i < 100 && !splash.isFinishing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(splash.isFinishing());
        Intent home = shadowOf(app).getNextStartedActivity();
        boolean asked = home != null && home.getComponent().getClassName().equals("com.beltezo.biz.home.HomeActivity");
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) { // the router's answer while /main/home has no route
            asked |= item.msg != null && item.msg.contains("no route match the path [/main/home]");
        }
        assertTrue(asked);
    }
}
