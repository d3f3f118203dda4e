package com.beltezo.biz.crossbook;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.MotionEvent;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.biz.supertrans.v12.filter.SuperTransTimeSetActivityV12;
import com.beltezo.model.AccountBookVo;
import com.beltezo.model.invest.TransFilterVo;
import com.beltezo.trans.R;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import unnamed.AppPreferences;
import unnamed.BookStorage;
import unnamed.FilterItem;
import unnamed.TransFilterExpandNode;

/**
 * The cross-book filter. A book's time row opens the time picker; the range picked is set on that book's
 * filter. Left without "confirm" (a tap outside the panel), the filter goes back to what it was; with "confirm" it stays.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CrossBookTransFilterActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    private final AccountBookVo home = new AccountBookVo();

    @After
    public void removeBook() throws Exception {
        BookStorage.getInstance(null).removeBook(home, false); // later tests list the phone's books
        CrossBookTransHelper.INSTANCE.loadAccountBooks();
    }

    private TransFilterVo pickRange(long start, long end, boolean confirm) {
        CrossBookTransFilterActivity screen = pages.keep(Robolectric.buildActivity(CrossBookTransFilterActivity.class)).setup().get();
        TransFilterExpandNode node = new TransFilterExpandNode(home, CrossBookTransHelper.INSTANCE.getBookFilters().get(home));
        screen.onItemChanged((FilterItem) node.getChildNode().get(1), 1); // the book's "时间" row
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(SuperTransTimeSetActivityV12.class.getName(), picker.intent.getComponent().getClassName());
        Intent range = new Intent().putExtra("extra_time_id", 0).putExtra("extra_start_time", start).putExtra("extra_end_time", end);
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, range);
        assertEquals(start, node.getTransFilter().getBeginTime());
        if (confirm) {
            screen.findViewById(R.id.saveBtn).performClick();
        } else { // a tap outside the panel
            screen.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
            screen.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 100, 100, 0));
        }
        return CrossBookTransHelper.INSTANCE.getBookFilters().get(home);
    }

    @Test
    public void pickedRangeKeptOnlyWhenConfirmed() throws Exception {
        JobStart.withRouter();
        AppPreferences.setCurrentAccount("");
        home.setAccountBookFolder("cross_home_book");
        home.setAccountBookName("Home");
        AccountBookVo.setOccasion(home, 1); // a plain book
        BookStorage.getInstance(null).saveBook(home);
        CrossBookTransHelper.INSTANCE.loadAccountBooks();

        assertEquals(0, pickRange(1_700_000_000_000L, 1_700_900_000_000L, false).getBeginTime());
        TransFilterVo kept = pickRange(1_700_000_000_000L, 1_700_900_000_000L, true);
        assertEquals(1_700_000_000_000L, kept.getBeginTime());
        assertEquals(1_700_900_000_000L, kept.getEndTime());
    }
}
