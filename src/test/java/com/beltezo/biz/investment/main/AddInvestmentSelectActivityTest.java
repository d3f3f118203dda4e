package com.beltezo.biz.investment.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.biz.investment.newer.activity.NewSearchInvestActivity;
import com.beltezo.trans.R;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Adding an investment starts with its kind: a fund opens the fund search (searchType 1); the picker closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AddInvestmentSelectActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @Test
    public void fundOpensFundSearch() throws Exception {
        JobStart.withRouter();
        AddInvestmentSelectActivity page = pages.keep(Robolectric.buildActivity(AddInvestmentSelectActivity.class)).setup().get();
        page.findViewById(R.id.add_fund).performClick();

        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(NewSearchInvestActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(1, opened.getIntExtra("searchType", 0));
        assertTrue(opened.getBooleanExtra("from_investment_main", false));
        assertTrue(page.isFinishing());
    }
}
