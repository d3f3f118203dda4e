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
import androidx.test.core.app.ApplicationProvider;
import com.alibaba.android.arouter.facade.Postcard;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.BaseApplication;

/**
 * Job 124: the "appsettingnav" / "locationsettingnav" links (MainPathTransformerV12 -> /main/app_setting_navigator)
 * open the system's location or app-details settings, and only when exactly one screen answers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppSettingNavServiceTest {
    @Test
    public void opensTheSettingsScreenThatAnswers() {
        Application app = ApplicationProvider.getApplicationContext();
        BaseApplication.application = BaseApplication.context = app;
        ResolveInfo settings = new ResolveInfo();
        settings.activityInfo = new ActivityInfo();
        settings.activityInfo.packageName = "com.android.settings";
        settings.activityInfo.name = "com.android.settings.LocationSettings";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), settings);

        // what the router hands over for /main/app_setting_navigator (its route group is not built yet)
        Postcard location = new Postcard("/main/app_setting_navigator", "main").withString("type", "location");
        assertTrue(new AppSettingNavService().executeFunction(location));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, started.getAction());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

        // app details: no settings screen answers here, so nothing is started, and the link still counts as handled
        assertTrue(new AppSettingNavService().executeFunction(new Postcard("/main/app_setting_navigator", "main")));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
