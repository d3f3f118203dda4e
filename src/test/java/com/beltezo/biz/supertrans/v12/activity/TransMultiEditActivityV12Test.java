package com.beltezo.biz.supertrans.v12.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.biz.navtrans.activity.MultiEditActivity;
import com.beltezo.biz.supertrans.data.source.SuperTransRepository;
import com.beltezo.book.db.model.TransactionListTemplateVo;
import com.beltezo.book.db.model.AccountVo;
import com.beltezo.book.db.model.CategoryVo;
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
import unnamed.BookManager;
import unnamed.BookStorage;
import unnamed.ServiceRegistry;
import unnamed.TransNavUtils;
import unnamed.TransSelectDialog;
import unnamed.SQLiteManager;

/** The flow page's batch management: all of its transactions picked and deleted leave the book. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TransMultiEditActivityV12Test {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    private AccountBookVo book;

    /** Saving a payout records the book in the phone's book list (updateAccountBook); delete it as the app does. */
    @After
    public void removeBook() throws Exception {
        BookStorage.getInstance(null).deleteBook(book);
    }

    @Test
    public void pickedTransactionsAreDeleted() throws Exception {
        JobStart.withRouter();
        book = JobStart.openBook("batch_delete_book");
        AccountVo cash = JobStart.account("Cash", 3);
        long lunch = JobStart.category("Food", "Lunch");
        JobStart.payout(cash, lunch, 25, "noodles", System.currentTimeMillis());
        JobStart.payout(cash, lunch, 40, "pizza", System.currentTimeMillis());
        SQLiteDatabase db = SQLiteManager.getInstance(book.getOpenOptions()).getDatabase();
        assertEquals(2, DatabaseUtils.queryNumEntries(db, "t_transaction"));

        SuperTransRepository templates = new SuperTransRepository(); // a flow template, as the user adds one
        TransactionListTemplateVo all = templates.getDefaultTemplate();
        all.setName("All");
        templates.saveTemplate(all);
        SuperTransMainActivityV12 flow = pages.keep(Robolectric.buildActivity(SuperTransMainActivityV12.class)).setup().get();
        assertTrue(JobStart.await(() -> JobStart.texts(flow.findViewById(R.id.recycler_view)).contains("pizza")));
        flow.showMoreMenuPopup(); // the toolbar's "more", then "batch management"
        android.view.View menu = shadowOf(flow.getApplication()).getLatestPopupWindow().getContentView();
        for (android.view.View item : menu.getTouchables()) {
            if (JobStart.texts(item).contains(flow.getString(R.string.trans_common_res_id_375))) item.performClick();
        }
        TransMultiEditActivityV12 edit = pages.keep(Robolectric.buildActivity(TransMultiEditActivityV12.class,
                shadowOf(flow).getNextStartedActivity())).setup().get();
        assertTrue(JobStart.await(() -> JobStart.texts(edit.findViewById(R.id.recycler_view)).contains("pizza")));
        edit.findViewById(R.id.select_all_tv).performClick();
        assertTrue(JobStart.await(() -> (edit.selectionFlags & 8) != 0)); // counted in the background, then delete is offered
        edit.findViewById(R.id.delete_ly).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.ixterio.ui.R.id.sui_dialog_positive_btn_style1).performClick();
        assertTrue(JobStart.await(() -> DatabaseUtils.queryNumEntries(db, "t_transaction") == 0));
    }

    /** The batch "edit": a payout switched to income, in a book whose income subcategories were deleted, opens the category picker. */
    @Test
    public void incomeWithoutSubcategoryOpensCategoryPicker() throws Exception {
        Application app = JobStart.withRouter();
        book = JobStart.openBook("batch_edit_income_book");
        JobStart.payout(JobStart.account("Cash", 3), JobStart.category("Food", "Lunch"), 25, "noodles", System.currentTimeMillis());
        for (CategoryVo income : ServiceRegistry.getDefault().getCategoryService().listTopCategories(true)) {
            for (CategoryVo sub : income.getSubcategories()) { // deleted as the category page deletes one
                BookManager.getDefault().getCorporationService().deleteCategory(2, sub.getId());
            }
        }
        SQLiteDatabase db = SQLiteManager.getInstance(book.getOpenOptions()).getDatabase();
        long id = DatabaseUtils.longForQuery(db, "select transactionPOID from t_transaction", null);

        Intent intent = new Intent(app, MultiEditActivity.class).putExtra("extra_income_or_payout", 0)
                .putExtra("extra_ids", new long[]{id});
        MultiEditActivity edit = pages.keep(Robolectric.buildActivity(MultiEditActivity.class, intent)).setup().get();
        assertTrue(JobStart.await(() -> edit.transactionList != null));
        edit.applyType(TransNavUtils.incomeLabel); // the type row's pick
        edit.categoryContainer.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof TransSelectDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
