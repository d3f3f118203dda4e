package com.beltezo.biz.navtrans.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.biz.navtrans.activity.MultiEditActivity;
import com.beltezo.biz.navtrans.activity.NavMonthTransActivity;
import com.beltezo.biz.navtrans.activity.TransMultiEditActivity;
import com.beltezo.book.db.model.AccountVo;
import com.beltezo.book.db.model.CorporationVo;
import com.beltezo.book.db.model.ProjectVo;
import com.beltezo.book.db.model.TransactionVo;
import com.beltezo.model.AccountBookVo;
import com.beltezo.trans.R;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.BookManager;
import unnamed.BookStorage;
import unnamed.ServiceRegistry;

/**
 * The batch management (TransMultiEditPresenter under the list-view page): the picked rows' total is the
 * incomes less the payouts, and "edit all" takes only rows of one kind (payouts here), handing their kind on to
 * the batch edit page; a mixed pick leaves edit shut.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TransMultiEditSelectionRulesTest {
    @Rule
    public final OpenPages pages = new OpenPages();

    private AccountBookVo book;

    @After
    public void removeBook() throws Exception {
        BookStorage.getInstance(null).deleteBook(book); // saving a transaction put the book in the phone's list
    }

    @Test
    public void onlyOneKindIsEditedTogether() throws Exception {
        JobStart.withRouter();
        book = JobStart.openBook("batch_pick_book");
        AccountVo cash = JobStart.account("Cash", 3);
        long lunch = JobStart.category("Food", "Lunch");
        long now = System.currentTimeMillis();
        JobStart.payout(cash, lunch, 25, "noodles", now);
        JobStart.payout(cash, lunch, 40, "pizza", now);
        TransactionVo income = new TransactionVo(); // as the add page stores an income
        income.setType(1);
        income.setCost(100);
        income.setCategoryVo(ServiceRegistry.getDefault().getCategoryService().findById(lunch));
        income.setAccountVo(cash);
        income.setTradeTime(now);
        income.setMemo("salary");
        income.setSourceKey("");
        income.setCorporation(CorporationVo.emptyCorporation());
        income.setProject(ProjectVo.emptyProject());
        income.setMember(ProjectVo.emptyMember());
        BookManager.getDefault().getReimbursementService().saveTradeTransaction(income, 1, "test", true, true); // 1: its type

        NavMonthTransActivity month = pages.keep(Robolectric.buildActivity(NavMonthTransActivity.class)).setup().get();
        assertTrue(JobStart.await(() -> JobStart.texts(month.recyclerView).contains("salary")));
        month.openMultiManagement();
        Intent opened = shadowOf(month).getNextStartedActivity();
        TransMultiEditActivity edit = pages.keep(Robolectric.buildActivity(TransMultiEditActivity.class, opened)).setup().get();
        ExpandableListView list = edit.findViewById(R.id.trans_elv);
        assertTrue(JobStart.await(() -> JobStart.texts(list).contains("salary")));
        View count = edit.findViewById(R.id.select_result_count_tv);
        String picked = edit.getString(R.string.NavTransEditActivity_res_id_11); // "n picked, total t"

        pick(list, "noodles");
        pick(list, "pizza");
        assertTrue(JobStart.await(() -> JobStart.texts(count).toString().startsWith("[2")));
        assertEquals("2" + picked + "-65.00", JobStart.texts(count).get(0));
        edit.findViewById(R.id.state_bar_edit).performClick();
        Intent batch = shadowOf(edit).getNextStartedActivity();
        assertEquals(MultiEditActivity.class.getName(), batch.getComponent().getClassName());
        assertEquals(0, batch.getIntExtra("extra_income_or_payout", -1));
        assertEquals(2, batch.getLongArrayExtra("extra_ids").length);

        pick(list, "salary");
        assertTrue(JobStart.await(() -> JobStart.texts(count).toString().startsWith("[3")));
        assertEquals("3" + picked + "35.00", JobStart.texts(count).get(0));
        edit.findViewById(R.id.state_bar_edit).performClick();
        assertNull(shadowOf(edit).getNextStartedActivity());
    }

    private static void pick(ExpandableListView list, String memo) {
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (JobStart.texts(row).contains(memo)) {
                list.performItemClick(row, i, list.getItemIdAtPosition(i));
                return;
            }
        }
        throw new AssertionError("no row " + memo);
    }
}
