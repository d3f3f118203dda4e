package com.beltezo.overtimebook.biz.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.overtimebook.R;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** The overtime statistics' date filter: a year picked on its year list is the year the filter hands back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingFilterActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @Test
    public void pickedYearIsReturned() throws Exception {
        Application app = JobStart.withRouter();
        // as StatisticActivity.openSettingFilter opens it for June 2024, periods from the 1st
        Intent intent = new Intent(app, SettingFilterActivity.class)
                .putExtra("time_year", 2024).putExtra("time_month", 5).putExtra("time_cycle", 1);
        SettingFilterActivity filter = pages.keep(Robolectric.buildActivity(SettingFilterActivity.class, intent)).setup().get();
        filter.findViewById(R.id.year_cell).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(filter).getNextStartedActivityForResult();
        SettingFilterTimeActivity years = pages.keep(Robolectric.buildActivity(SettingFilterTimeActivity.class, pick.intent)).setup().get();

        List<String> shown = JobStart.texts(years.findViewById(R.id.recyclerview));
        assertTrue(shown.toString(), shown.contains("2025年"));
        JobStart.tap(years.findViewById(R.id.recyclerview), "2025年");
        assertTrue(years.isFinishing());
        shadowOf(filter).receiveResult(pick.intent, shadowOf(years).getResultCode(), shadowOf(years).getResultIntent());
        filter.findViewById(R.id.save_iv).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        assertEquals(2025, shadowOf(filter).getResultIntent().getIntExtra("time_year", 0));
    }
}
