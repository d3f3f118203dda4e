package com.beltezo.biz.main.accountbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;
import com.beltezo.R;
import com.beltezo.application.JobStart;
import com.beltezo.application.MyMoneyApplication;
import com.beltezo.application.OpenPages;
import com.beltezo.application.ShadowAESEncryptUtil;
import com.beltezo.biz.addtrans.activity.AddTransActivityV12;
import com.beltezo.biz.addtrans.fragment.AddPayoutOrIncomeFragmentV12;
import com.beltezo.book.db.model.TransactionVo;
import com.beltezo.model.AccountBookVo;
import com.beltezo.vendor.http.Networker;
import java.time.Duration;
import java.util.List;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import unnamed.AccountBookManager;
import unnamed.CategoryDao;
import unnamed.Networker2;
import unnamed.ServiceRegistry;
import unnamed.SuiteLoadManager;
import unnamed.TransactionQuery;

/**
 * From the app's start (the consent loads the bundled book templates), the create-book page, offline, makes
 * a local book of the built-in standard suite under the typed name; it becomes the current book, and the
 * add-transaction page records a payout in it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyMoneyApplication.class, shadows = ShadowAESEncryptUtil.class)
public class AddSuiteActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    private final Networker2 client = Networker.networker; // as the earlier tests left it

    @After
    public void forgetStart() throws Exception { // the preferences, the client and the books outlive the test in this JVM
        JobStart.forgetStart(client);
    }

    @Test
    public void createsNamedLocalBookFromBuiltInSuiteAndRecordsPayoutInIt() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        forgetStart(); // a new user: no book yet (earlier tests' books outlive them in this JVM)
        JobStart.consent(pages);
        assertTrue(JobStart.await(() -> !SuiteLoadManager.getInstance().needsLoad())); // the bundled templates are stored

        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AddSuiteActivity page = pages.keep(Robolectric.buildActivity(AddSuiteActivity.class, new Intent(app, AddSuiteActivity.class))).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        EditText name = page.findViewById(R.id.acc_book_name_et);
        name.setText("Trip");
        page.findViewById(R.id.acc_book_save_btn).performClick();
        // offline: the page offers a local book
        ShadowDialog.getLatestDialog().findViewById(com.ixterio.ui.R.id.sui_dialog_positive_btn_style1).performClick();
        assertTrue(JobStart.await(() -> AccountBookManager.getInstance().getCurrentBook() != null));
        AccountBookVo book = AccountBookManager.getInstance().getCurrentBook();
        assertEquals("Trip", book.getAccountBookName());
        assertFalse(book.isCloudBook());
        assertEquals("standard", book.getAccountBookTemplate());

        // what the category and account screens store, then a payout typed on the add-transaction page
        CategoryDao categories = ServiceRegistry.getDefault().getCategoryService();
        long lunch = categories.insertWithNames(categories.insertByCode("Food", "icon_food"), "Lunch", "icon_lunch");
        long cashId = JobStart.account("Cash", 3).getId();
        ServiceRegistry.getDefault().getPreferenceService().saveDefaultPayout(lunch, cashId, 0, 0, 0, false);
        AddTransActivityV12 add = pages.keep(Robolectric.buildActivity(AddTransActivityV12.class,
                new Intent(app, AddTransActivityV12.class).putExtra("fragmentType", 0))).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (Fragment tab : add.getSupportFragmentManager().getFragments()) {
            if (tab instanceof AddPayoutOrIncomeFragmentV12 && tab.getUserVisibleHint()) {
                tab.getView().findViewById(com.beltezo.trans.R.id.cost_btn).performClick(); // the keypad comes up
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        add.findViewById(com.beltezo.trans.R.id.two).performClick();
        add.findViewById(com.beltezo.trans.R.id.five).performClick();
        add.findViewById(com.beltezo.trans.R.id.save_btn).performClick();
        TransactionQuery transactions = ServiceRegistry.getDefault().getTransactionService();
        assertTrue(JobStart.await(() -> transactions.queryTransactionsByCategory(lunch).size() == 1));
        List<TransactionVo> stored = transactions.queryTransactionsByCategory(lunch);
        assertEquals(25, stored.get(0).getCost(), 0.001);
        assertEquals(cashId, stored.get(0).getAccountVo().getId());
    }
}
