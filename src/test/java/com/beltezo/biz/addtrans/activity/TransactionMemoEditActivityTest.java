package com.beltezo.biz.addtrans.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;
import androidx.test.core.app.ApplicationProvider;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.helper.TransActivityNavHelper;
import com.beltezo.model.AccountBookVo;
import com.beltezo.trans.R;
import java.util.List;
import org.junit.Rule;
import unnamed.BaseApplication;
import unnamed.SQLiteManager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * A stored payout opened for editing shows its amount and memo, and its delete button (confirmed) removes
 * it; the memo editor that the transaction screens open shows the memo and hands back the edit.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TransactionMemoEditActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end


    @Before
    public void startAsTheApplicationDoes() {
        // What MyMoneyApplication hands the base screens on start.
        BaseApplication.application = BaseApplication.context = ApplicationProvider.getApplicationContext();
    }

    private TransactionMemoEditActivity open(String memo) {
        // The extras the editing screens pass (BonusFragment, StockTradeFragment...).
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), TransactionMemoEditActivity.class)
                .putExtra("leftInfo", "Fund A").putExtra("rightInfo", "100.00")
                .putExtra("memo", memo).putExtra("mIsAddTransMode", false);
        return pages.keep(Robolectric.buildActivity(TransactionMemoEditActivity.class, intent)).setup().get();
    }

    @Test
    public void editPageShowsAndDeletesThePayout() throws Exception {
        JobStart.withRouter();
        AccountBookVo book = JobStart.openBook("edit_trans_book");
        JobStart.payout(JobStart.account("Cash", 3), JobStart.category("Food", "Lunch"), 25, "noodles", System.currentTimeMillis());
        SQLiteDatabase db = SQLiteManager.getInstance(book.getOpenOptions()).getDatabase();
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        TransActivityNavHelper.startEditTransActivity(list, 0, DatabaseUtils.longForQuery(db, "select transactionPOID from t_transaction", null), false);
        EditTransActivityV12 page = pages.keep(Robolectric.buildActivity(EditTransActivityV12.class, shadowOf(list).getNextStartedActivity())).setup().get();
        List<String> shown = JobStart.texts(page.findViewById(android.R.id.content));
        assertTrue(shown.toString(), shown.contains("25.00") && shown.contains("Cash") && shown.contains("noodles")
                && shown.contains("Food") && shown.contains("Lunch"));

        page.findViewById(R.id.delete_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.ixterio.ui.R.id.sui_dialog_positive_btn_style1).performClick();
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "t_transaction"));
        assertTrue(JobStart.await(page::isFinishing));
    }

    @Test
    public void backKeyReturnsTheEditedMemo() {
        TransactionMemoEditActivity screen = open("lunch");
        assertEquals("Fund A", ((TextView) screen.findViewById(R.id.left_info_tv)).getText().toString());
        EditText memo = screen.findViewById(R.id.memo_let);
        assertEquals("lunch", memo.getText().toString());

        memo.setText("dinner ");
        assertTrue(screen.isMemoChanged());
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("dinner ", shadowOf(screen).getResultIntent().getStringExtra("memo"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void outerSpacesAreNoChangeButCaseIs() {
        TransactionMemoEditActivity screen = open("Lunch");
        ((EditText) screen.findViewById(R.id.memo_let)).setText(" Lunch ");
        assertFalse(screen.isMemoChanged());
        ((EditText) screen.findViewById(R.id.memo_let)).setText(" lunch ");
        assertTrue(screen.isMemoChanged());
        ((EditText) screen.findViewById(R.id.memo_let)).setText("");
        assertTrue(screen.isMemoChanged());
    }
}
