package com.beltezo.biz.supertrans.v12.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.biz.home.search.across.AcrossBookSearchActivity;
import com.beltezo.book.db.model.AccountVo;
import com.beltezo.model.invest.TransFilterVo;
import com.beltezo.trans.R;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import unnamed.TransFilterHolder;

/** Searching the flow for a word lists the transactions whose memo holds it, and no other. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchNavTransactionActivityV12Test {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @Test
    public void keywordFindsItsPayoutOnly() throws Exception {
        JobStart.withRouter();
        JobStart.openBook("search_trans_book");
        AccountVo cash = JobStart.account("Cash", 3);
        long lunch = JobStart.category("Food", "Lunch");
        JobStart.payout(cash, lunch, 25, "noodles", System.currentTimeMillis());
        JobStart.payout(cash, lunch, 40, "pizza", System.currentTimeMillis());

        TransFilterHolder.getInstance().setFilter(new TransFilterVo()); // as the flow page's search button does
        SearchNavTransactionActivityV12 page = pages.keep(Robolectric.buildActivity(SearchNavTransactionActivityV12.class)).setup().get();
        EditText keyword = page.findViewById(R.id.search_keyword_et);
        keyword.setText("noodles");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View results = page.findViewById(R.id.recycler_view);
        assertTrue(JobStart.await(() -> JobStart.texts(results).toString().contains("noodles")));
        List<String> shown = JobStart.texts(results);
        assertFalse(shown.toString(), shown.toString().contains("pizza"));
    }

    /** The search page's "more transactions" footer opens the across-book search on its keyword. */
    @Test
    public void acrossBookSearchOpensOnTheKeyword() throws Exception {
        JobStart.withRouter();
        JobStart.openBook("across_search_book");
        Activity search = Robolectric.buildActivity(Activity.class).setup().get();
        AcrossBookSearchActivity.Companion.start(search, 1, "noodles", "search");
        AcrossBookSearchActivity page = pages.keep(Robolectric.buildActivity(AcrossBookSearchActivity.class,
                Shadows.shadowOf(search).getNextStartedActivity())).setup().get();
        assertEquals("noodles", ((EditText) page.findViewById(com.beltezo.R.id.search_et)).getText().toString());
    }
}
