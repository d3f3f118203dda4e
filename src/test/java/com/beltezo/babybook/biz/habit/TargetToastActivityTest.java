package com.beltezo.babybook.biz.habit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.babybook.R;
import com.beltezo.babybook.biz.habit.target.TargetVo;
import com.beltezo.babybook.biz.habit.target.detail.TargetDetailActivity;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A habit target clocked in on its detail page: today's row's button sends the clock-in to the life server,
 * and the clock-in notice says which day it is (the 7th after six) and closes by itself.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TargetToastActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @Test
    public void clockInShowsTheDaysThenCloses() throws Exception {
        JobStart.withRouter();
        JobStart.openBook("habit_target_book");
        List<String> sent = new CopyOnWriteArrayList<>();
        JobStart.servers(request -> {
            sent.add(request.method() + " " + request.url().encodedPath());
            return request.method().equals("GET") ? "{\"code\":0,\"records\":[]}" : "{\"code\":0}";
        });
        try {
            TargetVo reading = new TargetVo(); // a target clocked in six times, as the target list hands it over
            reading.setId(5);
            reading.setName("Reading");
            reading.setCreateTime(System.currentTimeMillis());
            reading.setClockInSum(6);
            Activity list = Robolectric.buildActivity(Activity.class).setup().get();
            TargetDetailActivity.Companion.start(list, reading);
            TargetDetailActivity detail = pages.keep(Robolectric.buildActivity(TargetDetailActivity.class,
                    shadowOf(list).getNextStartedActivity())).setup().get();
            RecyclerView rows = detail.findViewById(R.id.recycler_view);
            assertTrue(JobStart.await(() -> rows.getChildCount() > 0)); // today's row, not clocked in yet
            View clockIn = rows.getChildAt(0).findViewById(R.id.clock_in_btn);
            assertEquals(View.VISIBLE, clockIn.getVisibility());
            clockIn.performClick();
            assertTrue(JobStart.await(() -> shadowOf(detail).peekNextStartedActivity() != null));
            assertEquals("POST /v1/clock-in/targets/5/records", sent.get(sent.size() - 1));
            Intent started = shadowOf(detail).getNextStartedActivity();
            TargetToastActivity toast = pages.keep(Robolectric.buildActivity(TargetToastActivity.class, started)).setup().get();
            assertEquals("您已坚持7天，继续加油!！", ((TextView) toast.findViewById(R.id.content_tv)).getText().toString());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            assertFalse(toast.isFinishing());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            assertTrue(toast.isFinishing());
        } finally {
            JobStart.realServers();
        }
    }
}
