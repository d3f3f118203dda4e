package com.beltezo.biz.budget.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.model.AccountBookVo;
import com.beltezo.trans.R;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import unnamed.AccountBookManager;
import unnamed.AccountBookPreferences;

/**
 * A 30-day short-term budget: the month tab shows the fixed and flexible limits and their sum; confirming
 * stores that sum for 30 days in the book and closes the screen with OK.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShortTermBudgetActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @Test
    public void monthBudgetStoredAsSumOfLimits() throws Exception {
        JobStart.app();
        AccountBookVo book = new AccountBookVo();
        book.setAccountBookFolder("short_term_book");
        AccountBookManager.getInstance().setCurrentBook(book);

        ShortTermBudgetActivity screen = pages.keep(Robolectric.buildActivity(ShortTermBudgetActivity.class)).setup().get();
        screen.findViewById(R.id.monthTab).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.monthBudgetContainer).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.weekBudgetContainer).getVisibility());
        assertEquals("st_budget_setting_tips_per_month 3000", ((TextView) screen.findViewById(R.id.totalAmountTv)).getText().toString());

        screen.findViewById(R.id.confirmBtn).performClick();
        for (int i = 0; i < 50 && !screen.isFinishing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        JSONObject stored = new JSONObject(AccountBookPreferences.getDefault().getShortTermBudget());
        assertEquals(3000, stored.getInt("budgetAmount"));
        assertEquals(30, stored.getInt("dayOfBudget"));
    }

    @Test
    public void chosenTabSurvivesRotation() throws Exception {
        JobStart.withRouter(); // the recreated page's resume asks the router
        ActivityController<ShortTermBudgetActivity> page = pages.keep(Robolectric.buildActivity(ShortTermBudgetActivity.class)).setup();
        page.get().findViewById(R.id.monthTab).performClick();
        page.recreate(); // the phone is turned: the view model stays
        assertEquals(View.VISIBLE, page.get().findViewById(R.id.monthBudgetContainer).getVisibility());
        assertEquals(View.GONE, page.get().findViewById(R.id.weekBudgetContainer).getVisibility());
    }
}
