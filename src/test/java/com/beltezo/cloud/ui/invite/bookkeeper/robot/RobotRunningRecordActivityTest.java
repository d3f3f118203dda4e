package com.beltezo.cloud.ui.invite.bookkeeper.robot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import com.beltezo.application.ComposeTexts;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import java.util.Arrays;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A robot's running record, opened as RobotRunningRecordActivity.startWithRobotUserId does: the records the
 * cloud holds for that robot are listed; without a robot id the page says so and closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RobotRunningRecordActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @After
    public void noServers() {
        JobStart.realServers();
    }

    @Test
    public void recordsOfTheRobotOrErrorWithoutOne() throws Exception {
        Application app = JobStart.withRouter();
        JobStart.servers(request -> request.url().encodedPath().endsWith("/robots/robot_7/schedule_flows")
                ? ("0".equals(request.url().queryParameter("pre_page_end_id"))
                        ? "[{\"id\":\"r1\",\"robot_name\":\"Bot\",\"job_name\":\"Daily lunch\"}]" : "[]") : "{}");
        JobStart.cloudBook("cb-robot-record-book-01", "Robots");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        RobotRunningRecordActivity.Companion.startWithRobotUserId(caller, "robot_7");
        Intent open = shadowOf(caller).getNextStartedActivity();
        RobotRunningRecordActivity screen = pages.keep(Robolectric.buildActivity(RobotRunningRecordActivity.class, open)).setup().get();
        assertFalse(screen.isFinishing());
        RobotRunningRecordViewModel records = new androidx.lifecycle.ViewModelProvider(screen).get(RobotRunningRecordViewModel.class);
        assertEquals("robot_7", records.getUiState().getValue().getRobotUserId());
        View content = screen.findViewById(android.R.id.content);
        assertTrue(JobStart.await(() -> ComposeTexts.of(content).containsAll(Arrays.asList("Daily lunch", "Bot"))));

        RobotRunningRecordActivity noRobot = pages.keep(Robolectric.buildActivity(RobotRunningRecordActivity.class,
                new Intent(app, RobotRunningRecordActivity.class))).setup().get();
        assertTrue(noRobot.isFinishing());
        assertEquals("机器人信息错误", JobStart.toast());
    }
}
