package com.beltezo.biz.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import androidx.startup.InitializationProvider;
import androidx.work.WorkManager;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.data.kv.StatisticData;
import java.time.Duration;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.AppPreferences;
import unnamed.SuiteLoadManager;

/**
 * A launch after the privacy consent shows the splash; no ad comes (no ad server), so the splash asks the
 * router for the home screen (/main/home) and closes. The launch also loads the bundled templates (LoadSuiteWorker)
 * and runs its stage's init tasks, which record the app's version.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SplashScreenActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @After
    public void forgetConsent() { // the preferences outlive the test in this JVM
        StatisticData.INSTANCE.setAgreeUserPrivacy(false);
        AppPreferences.setCurrentLocalTemplateVersion(0);
        AppPreferences.setClientVersionCode(-1);
        AppPreferences.setNewInstalledShowFinance(false);
    }

    @Test
    public void handsOffToHomeWhenNoAdComes() throws Exception {
        Application app = JobStart.withRouter();
        StatisticData.INSTANCE.setAgreeUserPrivacy(true); // what the consent screen records
        try {
            WorkManager.getInstance(app);
        } catch (IllegalStateException notStarted) { // the manifest's start-up provider starts WorkManager on a device
            Robolectric.setupContentProvider(InitializationProvider.class, "com.beltezo.pro.huawei.androidx-startup");
        }

        SplashScreenActivity splash = pages.keep(Robolectric.buildActivity(SplashScreenActivity.class)).setup().get();
        for (int i = 0; i < 100 && !splash.isFinishing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(splash.isFinishing());
        JobStart.await(() -> shadowOf(app).peekNextStartedActivity() != null); // the router starts it from its interceptor thread
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals("com.beltezo.biz.home.HomeActivity", home.getComponent().getClassName());
        assertTrue(JobStart.await(() -> !SuiteLoadManager.getInstance().needsLoad()));
        assertTrue(JobStart.await(() -> AppPreferences.getClientVersionCode() != -1)); // the stage's init tasks ran (InitNewInstallStateTask)
    }
}
