package com.beltezo.cloud.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import androidx.test.core.app.ApplicationProvider;
import com.beltezo.account.config.UserConfigManager;
import com.beltezo.application.OpenPages;
import com.beltezo.cloud.R;
import com.beltezo.widget.v12.GenericTextCell;
import com.tencent.mmkv.MMKV;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.AppContextHolder;
import unnamed.BaseApplication;

/** The cloud book's privacy settings show which permissions are on; a cell opens the app's system settings. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CloudPrivacySettingActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @Test
    public void showsPermissionStatesAndOpensSettings() {
        Application app = ApplicationProvider.getApplicationContext();
        BaseApplication.application = BaseApplication.context = app;
        AppContextHolder.init(app);
        MMKV.initialize(app);
        UserConfigManager.init(app);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);

        CloudPrivacySettingActivity screen = pages.keep(Robolectric.buildActivity(CloudPrivacySettingActivity.class)).setup().get();
        assertEquals("已开启", ((GenericTextCell) screen.findViewById(R.id.camera_cell)).getSubText1().toString());
        assertEquals("去开启", ((GenericTextCell) screen.findViewById(R.id.location_cell)).getSubText1().toString());
        screen.findViewById(R.id.location_cell).performClick();

        Intent settings = shadowOf(screen).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
    }
}
