package com.beltezo.cloud.ui.report;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.cloud.R;
import java.util.ArrayList;
import java.util.List;
import okio.Buffer;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The report's "week starts on" setting offers Sunday, Monday and Saturday; a pick is saved to the book and closes the page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingCommonActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    private final List<String> saved = new ArrayList<>();

    @After
    public void realServers() {
        JobStart.realServers();
    }

    /** Answers every request with "{}" and keeps each request body in saved. */
    private void saveBodies() {
        JobStart.servers(request -> {
            if (request.body() != null) {
                try (Buffer body = new Buffer()) {
                    request.body().writeTo(body);
                    saved.add(body.readUtf8());
                } catch (java.io.IOException e) {
                    throw new IllegalStateException(e);
                }
            }
            return "{}";
        });
    }

    @Test
    public void pickedWeekStartIsSaved() throws Exception {
        JobStart.withRouter();
        saveBodies();
        JobStart.cloudBook("cb-report-setting-book", "Home");
        Activity report = Robolectric.buildActivity(Activity.class).setup().get(); // the report page's settings
        SettingCommonActivity.Companion.start(report, "weekStartSetting");
        Intent intent = shadowOf(report).getNextStartedActivity();
        SettingCommonActivity page = pages.keep(Robolectric.buildActivity(SettingCommonActivity.class, intent)).setup().get();
        RecyclerView rows = page.findViewById(R.id.recyclerView);
        assertTrue(JobStart.await(() -> JobStart.texts(rows).containsAll(List.of("星期日", "星期一", "星期六"))));

        View monday = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (JobStart.texts(rows.getChildAt(i)).contains("星期一")) monday = rows.getChildAt(i);
        }
        monday.findViewById(R.id.singleChoiceItemView).performClick();
        assertTrue(JobStart.await(page::isFinishing));
        assertTrue(saved.toString(), saved.stream().anyMatch(b -> b.contains("report.statistics_time") && b.contains("weekStart\\\":1")));
    }

    @Test
    public void pickedMonthStartIsSavedAndCloses() throws Exception {
        JobStart.withRouter();
        saveBodies();
        JobStart.cloudBook("cb-report-month-book", "Home");
        Activity report = Robolectric.buildActivity(Activity.class).setup().get();
        SettingCommonActivity.Companion.start(report, "monthStartSetting");
        SettingCommonActivity page = pages.keep(Robolectric.buildActivity(SettingCommonActivity.class,
                shadowOf(report).getNextStartedActivity())).setup().get();
        RecyclerView rows = page.findViewById(R.id.recyclerView);
        assertTrue(JobStart.await(() -> JobStart.texts(rows).contains("2号")));

        JobStart.tap(rows, "2号");
        assertTrue(JobStart.await(page::isFinishing)); // the saving dialog closes and the screen with it
        assertTrue(saved.toString(), saved.stream().anyMatch(b -> b.contains("report.statistics_time") && b.contains("monthStart\\\":2")));
    }
}
