package com.beltezo.biz.supertransactiontemplate.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;
import androidx.test.core.app.ApplicationProvider;
import com.beltezo.application.OpenPages;
import com.beltezo.trans.R;
import java.util.GregorianCalendar;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import unnamed.AppContextHolder;
import unnamed.BaseApplication;
import unnamed.ToastUtils;

/**
 * The time range of a transaction-list template, opened as the template editor opens it (its time id and
 * bounds). A custom range shows its dates and comes back with them; a preset comes back as its id alone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SuperTransTimeSetActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    private SuperTransTimeSetActivity open(Application app, int timeId, long start, long end) {
        Intent intent = new Intent(app, SuperTransTimeSetActivity.class).putExtra("extra_time_id", timeId)
                .putExtra("extra_start_time", start).putExtra("extra_end_time", end);
        return pages.keep(Robolectric.buildActivity(SuperTransTimeSetActivity.class, intent)).setup().get();
    }

    @Test
    public void customRangeKeepsItsDatesPresetGivesItsId() {
        Application app = ApplicationProvider.getApplicationContext();
        BaseApplication.application = BaseApplication.context = app;
        AppContextHolder.init(app);
        long start = new GregorianCalendar(2024, 2, 1).getTimeInMillis();
        long end = new GregorianCalendar(2024, 2, 31, 23, 59, 59).getTimeInMillis();

        SuperTransTimeSetActivity screen = open(app, 0, start, end); // 0: custom range
        assertEquals("2024年3月1日", ((TextView) screen.findViewById(R.id.start_time_tv)).getText().toString());
        assertEquals("2024年3月31日", ((TextView) screen.findViewById(R.id.end_time_tv)).getText().toString());
        screen.onBackPressed();
        Intent back = shadowOf(screen).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(0, back.getIntExtra("extra_time_id", -1));
        assertEquals(start, back.getLongExtra("extra_start_time", 0));
        assertEquals(end, back.getLongExtra("extra_end_time", 0));

        screen = open(app, 0, start, end);
        ListView presets = screen.findViewById(R.id.time_lv);
        presets.performItemClick(null, 1, 1); // a divider: nothing happens
        assertFalse(screen.isFinishing());
        presets.performItemClick(null, 2, 2); // the first preset of the second group: time id 5
        assertTrue(screen.isFinishing());
        back = shadowOf(screen).getResultIntent();
        assertEquals(5, back.getIntExtra("extra_time_id", -1));
        assertFalse(back.hasExtra("extra_start_time"));
    }

    /** The custom range stays a range: a start after the end and an end before the start are refused with a message. */
    @Test
    public void pickerRefusesAnInvertedRange() {
        Application app = ApplicationProvider.getApplicationContext();
        BaseApplication.application = BaseApplication.context = app;
        AppContextHolder.init(app);
        ToastUtils.init(app);
        SuperTransTimeSetActivity screen = open(app, 0, new GregorianCalendar(2024, 2, 1).getTimeInMillis(),
                new GregorianCalendar(2024, 2, 31, 23, 59, 59).getTimeInMillis());
        TextView start = screen.findViewById(R.id.start_time_tv);
        TextView end = screen.findViewById(R.id.end_time_tv);
        String refused = app.getString(R.string.trans_common_res_id_421);

        screen.findViewById(R.id.start_time_ly).performClick(); // the wheel opens for the start
        screen.dateChangeListener.onDateChanged(null, 2024, 3, 5, 0, 0, 0, 0); // 5 April: after the end
        assertEquals("2024年3月1日", start.getText().toString());
        assertEquals(refused, ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        screen.findViewById(R.id.end_time_ly).performClick(); // now the end
        screen.dateChangeListener.onDateChanged(null, 2024, 1, 10, 0, 0, 0, 0); // 10 February: before the start
        assertEquals("2024年3月31日", end.getText().toString());
        screen.dateChangeListener.onDateChanged(null, 2024, 3, 30, 0, 0, 0, 0);
        assertEquals("2024年4月30日", end.getText().toString());
    }
}
