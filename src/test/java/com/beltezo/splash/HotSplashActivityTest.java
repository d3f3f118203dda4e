package com.beltezo.splash;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import java.lang.reflect.Method;
import java.time.Duration;
import androidx.test.core.app.ApplicationProvider;
import com.beltezo.vendor.router.MRouter;
import com.tencent.mmkv.MMKV;
import unnamed.AppContextHolder;
import unnamed.BaseApplication;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 6: back in the foreground, the hot-start splash (/base/open_hot_sp) reads the splash config through the
 * router's config provider and asks for its ad; none comes (the ad server is not reached), so the splash closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HotSplashActivityTest {
    @Test
    public void closesWhenNoAdComes() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        BaseApplication.application = BaseApplication.context = app;
        AppContextHolder.init(app);
        MMKV.initialize(app);
        Method fill = Class.forName("com.beltezo.application.RouteTableCache").getDeclaredMethod("fill", android.content.Context.class);
        fill.setAccessible(true);
        fill.invoke(null, app); // as ApplicationContext.initApp does before the router starts
        MRouter.initApplication(app);
        MRouter.init();
        HotSplashActivity screen = Robolectric.buildActivity(HotSplashActivity.class).setup().get();
        for (int i = 0; i < 100 && !screen.isFinishing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // moves the clock: the view model delay()s
        }
        assertTrue(screen.isFinishing());
    }
}
