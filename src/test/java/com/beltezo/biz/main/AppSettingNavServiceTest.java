package com.beltezo.biz.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import com.beltezo.application.JobStart;
import com.beltezo.vendor.router.MRouter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The "appsettingnav" / "locationsettingnav" links (MainPathTransformerV12 -> /main/app_setting_navigator)
 * open the system's location or app-details settings, and only when exactly one screen answers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppSettingNavServiceTest {
    @Test
    public void opensTheSettingsScreenThatAnswers() throws Exception {
        Application app = JobStart.withRouter();
        ResolveInfo settings = new ResolveInfo();
        settings.activityInfo = new ActivityInfo();
        settings.activityInfo.packageName = "com.android.settings";
        settings.activityInfo.name = "com.android.settings.LocationSettings";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), settings);

        MRouter.autoRouter("https://link.app.example/locationsettingnav"); // the link, as a page or push opens it
        assertTrue(JobStart.await(() -> shadowOf(app).peekNextStartedActivity() != null)); // the router runs it on its own thread
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, started.getAction());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

        // app details: no settings screen answers here, so nothing is started
        MRouter.autoRouter("https://link.app.example/appsettingnav");
        JobStart.await(() -> false);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
