package com.beltezo.biz.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import androidx.test.core.app.ApplicationProvider;
import com.beltezo.R;
import com.beltezo.application.OpenPages;
import com.beltezo.biz.setting.SettingNoticeRecordSelectActivityV12;
import com.tencent.mmkv.MMKV;
import java.time.Duration;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import unnamed.AppContextHolder;
import unnamed.BaseApplication;

/**
 * The first visit to the reminder settings turns the daily reminder on and sets its alarm; when the
 * alarm goes off, AddTransRemindReceiver posts the bookkeeping reminder notice.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AddTransRemindReceiverTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @Test
    public void alarmSetBySettingsPostsTheReminder() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        BaseApplication.application = BaseApplication.context = app;
        AppContextHolder.init(app);
        MMKV.initialize(app);
        ShadowAlarmManager.setCanScheduleExactAlarms(true); // the user allowed exact alarms
        pages.keep(Robolectric.buildActivity(SettingNoticeRecordSelectActivityV12.class)).setup();

        ShadowAlarmManager.ScheduledAlarm alarm =
                shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        alarm.operation.send(); // the alarm goes off
        NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (int i = 0; i < 50 && shadowOf(notices).getAllNotifications().isEmpty(); i++) {
            Thread.sleep(100); // the receiver reads its flag in the background, then posts on the main thread
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        Notification notice = shadowOf(notices).getNotification(32768);
        assertEquals(app.getString(R.string.AddTransRemindReceiver_res_id_1),
                notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
