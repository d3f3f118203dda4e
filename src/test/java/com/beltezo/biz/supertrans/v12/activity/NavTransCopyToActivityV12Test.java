package com.beltezo.biz.supertrans.v12.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.book.db.model.AccountVo;
import com.beltezo.book.db.model.CorporationVo;
import com.beltezo.book.db.model.ProjectVo;
import com.beltezo.book.db.model.TransactionVo;
import com.beltezo.model.AccountBookVo;
import com.beltezo.trans.R;
import java.time.Duration;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.AccountBookManager;
import unnamed.AccountGroupCache;
import unnamed.AppPreferences;
import unnamed.BookManager;
import unnamed.BookStorage;
import unnamed.CategoryDao;
import unnamed.DaoManager;
import unnamed.ServiceRegistry;

/** Copy a transaction to another book. The other book is offered after the current one; picking it copies the payout there. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NavTransCopyToActivityV12Test {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @Test
    public void payoutIsCopiedToPickedBook() throws Exception {
        Application app = JobStart.withRouter();
        AppPreferences.setCurrentAccount("");
        AccountBookVo home = book("copy_home", "Home");
        AccountBookVo travel = book("copy_travel", "Travel");
        BookStorage.getInstance(null).saveBook(home);
        BookStorage.getInstance(null).saveBook(travel);
        AccountBookManager.getInstance().setCurrentBook(home);
        DaoManager.getInstance(home.getOpenOptions()).getProfileDao().first();
        DaoManager.getInstance(travel.getOpenOptions()).getProfileDao().first();
        CategoryDao categories = ServiceRegistry.getDefault().getCategoryService();
        long lunch = categories.insertWithNames(categories.insertCategory("Food", "icon_food"), "Lunch", "icon_lunch");
        AccountVo cash = new AccountVo("Cash", "CNY");
        cash.setAccountGroupVo(AccountGroupCache.getRootVo(3));
        cash.setId(BookManager.getDefault().getAccountService().addAccount(cash, "test"));
        TransactionVo payout = new TransactionVo(); // what the add-transaction page stores for a payout
        payout.setType(0);
        payout.setCost(25);
        payout.setCategoryVo(categories.findById(lunch));
        payout.setAccountVo(cash);
        payout.setTradeTime(System.currentTimeMillis());
        payout.setMemo("noodles");
        payout.setSourceKey("");
        payout.setCorporation(CorporationVo.emptyCorporation());
        payout.setProject(ProjectVo.emptyProject());
        payout.setMember(ProjectVo.emptyMember());
        BookManager.getDefault().getReimbursementService().saveTradeTransaction(payout, 0, "test", true, true);
        long id = ServiceRegistry.getDefault().getTransactionService().queryTransactionsByCategory(lunch).get(0).getId();

        Intent intent = new Intent(app, NavTransCopyToActivityV12.class).putExtra("extra_ids", new long[] {id});
        NavTransCopyToActivityV12 page = pages.keep(Robolectric.buildActivity(NavTransCopyToActivityV12.class, intent)).setup().get();
        RecyclerView books = page.findViewById(R.id.recycler_view);
        for (int i = 0; i < 50 && (books.getAdapter() == null || books.getAdapter().getItemCount() < 2); i++) {
            Thread.sleep(100); // the books are read on an io thread
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        books.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        books.layout(0, 0, 1080, 1920);
        View travelRow = null; // this book comes first, then the others
        for (int i = 1; i < books.getAdapter().getItemCount(); i++) {
            View row = books.findViewHolderForAdapterPosition(i).itemView;
            if ("Travel".equals(((TextView) row.findViewById(R.id.name_tv)).getText().toString())) {
                travelRow = row;
            }
        }
        travelRow.performClick();
        for (int i = 0; i < 50 && !page.isFinishing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }

        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        List<TransactionVo> copied = ServiceRegistry.getInstance(travel).getTransactionService().queryTransactionsInRange(0, Long.MAX_VALUE);
        assertEquals(1, copied.size());
        assertEquals(25, copied.get(0).getCost(), 0.001);
        assertEquals("noodles", copied.get(0).getMemo());
        assertEquals(1, ServiceRegistry.getDefault().getTransactionService().queryTransactionsByCategory(lunch).size()); // kept here
    }

    private static AccountBookVo book(String folder, String name) {
        AccountBookVo book = new AccountBookVo();
        book.setAccountBookFolder(folder);
        book.setAccountBookName(name);
        AccountBookVo.setOccasion(book, 1); // a plain book
        return book;
    }
}
