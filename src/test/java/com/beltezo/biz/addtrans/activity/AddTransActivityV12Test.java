package com.beltezo.biz.addtrans.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import androidx.fragment.app.Fragment;
import com.beltezo.application.JobStart;
import com.beltezo.biz.addtrans.fragment.AddPayoutOrIncomeFragmentV12;
import com.beltezo.book.db.model.TransactionVo;
import com.beltezo.model.AccountBookVo;
import com.beltezo.trans.R;
import java.time.Duration;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import unnamed.AccountBookManager;
import unnamed.AccountBookPreferences;
import unnamed.BookManager;
import unnamed.CategoryDao;
import unnamed.DaoManager;
import unnamed.ServiceRegistry;
import unnamed.TransNavUtils;
import unnamed.TransactionQuery;

/**
 * Job 17: add a transaction. On the payout page (the book's default category and account pre-picked) 25 is typed on the
 * keypad and saved: the book holds a payout of 25 in that category and account. On the magic keyboard a payout copied
 * from the flow keeps its category, so the copy is saved.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AddTransActivityV12Test {
    @Test
    public void payoutTypedOnKeypadIsStored() throws Exception {
        Application app = JobStart.withRouter();
        AccountBookVo book = new AccountBookVo();
        book.setAccountBookFolder("add_trans_book");
        book.setAccountBookName("Home");
        AccountBookManager.getInstance().setCurrentBook(book);
        DaoManager.getInstance(book.getOpenOptions()).getProfileDao().first(); // its database exists
        // what the category and account screens store: payout category Food > Lunch, and a cash account
        CategoryDao categories = ServiceRegistry.getDefault().getCategoryService();
        long food = categories.insertByCode("Food", "icon_food");
        long lunch = categories.insertWithNames(food, "Lunch", "icon_lunch");
        long cashId = JobStart.account("Cash", 3).getId();
        // the book's payout defaults (as the default-category settings store them) pre-pick them on the page
        ServiceRegistry.getDefault().getPreferenceService().saveDefaultPayout(lunch, cashId, 0, 0, 0, false);

        Intent intent = new Intent(app, AddTransActivityV12.class).putExtra("fragmentType", 0);
        ActivityController<AddTransActivityV12> controller = Robolectric.buildActivity(AddTransActivityV12.class, intent).setup();
        AddTransActivityV12 screen = controller.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the pages settle
        for (Fragment page : screen.getSupportFragmentManager().getFragments()) {
            if (page instanceof AddPayoutOrIncomeFragmentV12 && page.getUserVisibleHint()) {
                page.getView().findViewById(R.id.cost_btn).performClick(); // the amount: the keypad comes up
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.two).performClick();
        screen.findViewById(R.id.five).performClick();
        screen.findViewById(R.id.save_btn).performClick();
        // the save runs on an io thread. Its result step on the main thread (toast, home widgets' refresh, close) is
        // left queued: the widget refresh needs MainProvider, whose module (MainProviderImpl) is not built yet
        TransactionQuery transactions = ServiceRegistry.getDefault().getTransactionService();
        List<TransactionVo> stored = transactions.queryTransactionsByCategory(lunch);
        for (int i = 0; i < 50 && stored.isEmpty(); i++) {
            Thread.sleep(100);
            stored = transactions.queryTransactionsByCategory(lunch);
        }

        assertEquals(1, stored.size());
        assertEquals(0, stored.get(0).getType());
        assertEquals(25, stored.get(0).getCost(), 0.001);
        assertEquals(cashId, stored.get(0).getAccountVo().getId());
        controller.destroy(); // an open page would take later tests' "addTransaction" events
    }

    @Test
    public void payoutCopiedOnMagicKeyboardIsSaved() throws Exception {
        JobStart.withRouter();
        JobStart.openBook("magic_copy_book").setAccountBookName("Home");
        long lunch = JobStart.category("Food", "Lunch");
        JobStart.payout(JobStart.account("Cash", 3), lunch, 25, "noodles", System.currentTimeMillis());
        BookManager.instances.clear(); // a new start: the book's services are made afresh
        AccountBookPreferences.getDefault().setAddTransactionKeyboardType("1"); // as the keyboard setting stores it
        try {
            TransactionQuery transactions = ServiceRegistry.getDefault().getTransactionService();
            Activity flow = Robolectric.buildActivity(Activity.class).setup().get();
            TransNavUtils.copyTransaction(flow, transactions.queryTransactionsByCategory(lunch).get(0).getId(), 0, 0);
            Intent copy = shadowOf(flow).getNextStartedActivity();
            ActivityController<AddTransActivityV12> add = Robolectric.buildActivity(AddTransActivityV12.class, copy).setup(); // forwards it
            Intent magicPage = shadowOf(add.get()).getNextStartedActivity();
            ActivityController<AddTransMagicKeyboardActivity> magic = Robolectric.buildActivity(AddTransMagicKeyboardActivity.class, magicPage).setup();
            shadowOf(Looper.getMainLooper()).idle();
            magic.get().findViewById(R.id.ok).performClick(); // the keypad's confirm
            assertTrue(JobStart.await(() -> transactions.queryTransactionsByCategory(lunch).size() == 2));
            add.destroy(); // open pages would take later tests' "addTransaction" events
            magic.destroy();
        } finally { // the setting and the book outlive the test in this JVM
            AccountBookPreferences.getDefault().setAddTransactionKeyboardType("0");
            JobStart.noPhoneBooks();
        }
    }
}
