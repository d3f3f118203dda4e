package com.beltezo.biz.report.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.ListView;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.model.AccountBookVo;
import com.beltezo.trans.R;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.AccountBookManager;
import unnamed.AccountBookPreferences;

/** The second chart's sorting, opened from the report settings: the stored choice is checked; a pick is stored and closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SortingOfSecondChartActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @Test
    public void storedSortingCheckedAndPickStored() {
        JobStart.app();
        AccountBookVo book = new AccountBookVo();
        book.setAccountBookFolder("sorting_book");
        AccountBookManager.getInstance().setCurrentBook(book);
        AccountBookPreferences prefs = AccountBookPreferences.getDefault();
        prefs.isRememberLastFilterType(); // the report settings page, on opening, writes the book's default report config
        prefs.setReportSecondChartSortingType(1);

        SortingOfSecondChartActivity screen = pages.keep(Robolectric.buildActivity(SortingOfSecondChartActivity.class)).setup().get();
        ListView rows = screen.findViewById(R.id.month_week_lv);
        assertEquals(1, rows.getCheckedItemPosition());
        shadowOf(rows).performItemClick(0);

        assertEquals(0, prefs.getSecondChartSortingType());
        assertTrue(screen.isFinishing());
    }
}
