package com.beltezo.cloud.ui.invite.bookkeeper.robot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import com.beltezo.application.JobStart;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 88: a robot's running record, opened as RobotRunningRecordActivity.startWithRobotUserId does: the records of
 * that robot are asked for; without a robot id the page says so and closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RobotRunningRecordActivityTest {
    @Test
    public void recordsOfTheRobotOrErrorWithoutOne() throws Exception {
        Application app = JobStart.withRouter();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        RobotRunningRecordActivity.Companion.startWithRobotUserId(caller, "robot_7");
        Intent open = shadowOf(caller).getNextStartedActivity();
        RobotRunningRecordActivity screen = Robolectric.buildActivity(RobotRunningRecordActivity.class, open).setup().get();
        assertFalse(screen.isFinishing());
        RobotRunningRecordViewModel records = new androidx.lifecycle.ViewModelProvider(screen).get(RobotRunningRecordViewModel.class);
        assertEquals("robot_7", records.getUiState().getValue().getRobotUserId());
        assertTrue(records.getUiState().getValue().isLoading());

        RobotRunningRecordActivity noRobot = Robolectric.buildActivity(RobotRunningRecordActivity.class,
                new Intent(app, RobotRunningRecordActivity.class)).setup().get();
        assertTrue(noRobot.isFinishing());
        assertEquals("机器人信息错误", JobStart.toast());
    }
}
