package com.beltezo.biz.navtrans.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.book.db.model.AccountVo;
import com.beltezo.model.AccountBookVo;
import com.beltezo.trans.R;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import unnamed.BookStorage;
import unnamed.SQLiteManager;

/** The month list's batch management (the list-view page): a picked payout is deleted, the other stays. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TransMultiEditActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages();

    private AccountBookVo book;

    @After
    public void removeBook() throws Exception {
        BookStorage.getInstance(null).deleteBook(book); // saving a payout put the book in the phone's list
    }

    @Test
    public void pickedPayoutIsDeleted() throws Exception {
        JobStart.withRouter();
        book = JobStart.openBook("old_batch_delete_book");
        AccountVo cash = JobStart.account("Cash", 3);
        long lunch = JobStart.category("Food", "Lunch");
        JobStart.payout(cash, lunch, 25, "noodles", System.currentTimeMillis());
        JobStart.payout(cash, lunch, 40, "pizza", System.currentTimeMillis());
        SQLiteDatabase db = SQLiteManager.getInstance(book.getOpenOptions()).getDatabase();

        NavMonthTransActivity month = pages.keep(Robolectric.buildActivity(NavMonthTransActivity.class)).setup().get();
        assertTrue(JobStart.await(() -> JobStart.texts(month.recyclerView).contains("pizza")));
        month.openMultiManagement(); // the list's "batch management"
        Intent opened = shadowOf(month).getNextStartedActivity();
        assertEquals(TransMultiEditActivity.class.getName(), opened.getComponent().getClassName());
        TransMultiEditActivity edit = pages.keep(Robolectric.buildActivity(TransMultiEditActivity.class, opened)).setup().get();
        assertTrue(JobStart.await(() -> JobStart.texts(edit.findViewById(R.id.trans_elv)).contains("pizza")));
        android.widget.ExpandableListView list = edit.findViewById(R.id.trans_elv);
        for (int i = 0; i < list.getCount(); i++) { // tap the pizza row
            android.view.View row = list.getAdapter().getView(i, null, list);
            if (JobStart.texts(row).contains("pizza")) list.performItemClick(row, i, list.getItemIdAtPosition(i));
        }
        assertTrue(JobStart.await(() -> JobStart.texts(edit.findViewById(R.id.select_result_count_tv)).toString().startsWith("[1")));
        edit.findViewById(R.id.state_bar_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.ixterio.ui.R.id.sui_dialog_positive_btn_style1).performClick();
        assertTrue(JobStart.await(() -> DatabaseUtils.queryNumEntries(db, "t_transaction") == 1));
        assertEquals("noodles", DatabaseUtils.stringForQuery(db, "select memo from t_transaction", null));
    }
}
