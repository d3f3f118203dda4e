package com.beltezo.biz.setting.datasecurity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.view.View;
import androidx.test.core.app.ApplicationProvider;
import com.beltezo.application.OpenPages;
import com.beltezo.bookop.R;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import unnamed.ActionConstants;
import unnamed.AppPreferences;
import unnamed.BaseApplication;
import unnamed.ToastUtils;

/** Turning automatic backup on stores the choice, shows its options and sets the alarm that sends the backup action. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingAutoBackUpActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @Test
    public void switchingOnSchedulesTheBackupAlarm() {
        Application app = ApplicationProvider.getApplicationContext();
        BaseApplication.application = BaseApplication.context = app;
        ToastUtils.init(app);
        AppPreferences.setAutoBackupEnabled(false);

        SettingAutoBackUpActivity screen = pages.keep(Robolectric.buildActivity(SettingAutoBackUpActivity.class)).setup().get();
        assertEquals(View.GONE, screen.findViewById(R.id.backup_time_briv).getVisibility());
        screen.findViewById(R.id.auto_backup_sriv).performClick();

        assertTrue(AppPreferences.isAutoBackupEnabled());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.backup_time_briv).getVisibility());
        ShadowAlarmManager.ScheduledAlarm alarm =
                shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(ActionConstants.autoBackupAction, shadowOf(alarm.operation).getSavedIntent().getAction());
        assertTrue(alarm.triggerAtTime > System.currentTimeMillis());
    }
}
