package com.beltezo.biz.addtrans.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import com.beltezo.application.JobStart;
import com.beltezo.application.MyMoneyApplication;
import com.beltezo.application.OpenPages;
import com.beltezo.application.ShadowAESEncryptUtil;
import com.beltezo.application.StartApp;
import com.beltezo.biz.addtrans.fragment.AddPayoutOrIncomeFragmentV12;
import com.beltezo.book.db.model.CategoryVo;
import com.beltezo.book.db.model.TransactionTemplateVo;
import com.beltezo.book.db.model.TransactionVo;
import com.beltezo.helper.TransActivityNavHelper;
import com.beltezo.trans.R;
import com.beltezo.vendor.http.Networker;
import com.beltezo.widget.CostButton;
import com.beltezo.widget.wheelview.WheelView;
import java.util.List;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import unnamed.AccountBookConfig;
import unnamed.AccountBookManager;
import unnamed.AccountBookPreferences;
import unnamed.BookManager;
import unnamed.Networker2;
import unnamed.SQLiteManager;
import unnamed.ServiceRegistry;
import unnamed.TransNavUtils;
import unnamed.TransactionQuery;
import unnamed.TransactionQueryFilter;
import unnamed.TransactionTypeConfig;

/**
 * Add a transaction. In the book a first launch's guide makes, the add page (opened as the main page's 记一笔
 * opens it) has the book's default payout category and account picked; 37 typed on the keypad and saved is stored as
 * a payout in them. On the magic keyboard a payout copied from the flow keeps its category, so the copy is saved.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AddTransActivityV12Test {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    private final Networker2 client = Networker.networker; // as the earlier tests left it

    @After
    public void forgetStart() throws Exception { // the preferences, the client and the books outlive the test in this JVM
        JobStart.forgetStart(client);
    }

    @Test
    @Config(application = MyMoneyApplication.class, shadows = {ShadowAESEncryptUtil.class, StartApp.ShadowGuestIDHelper.class})
    public void payoutTypedOnKeypadIsStoredInTheGuideBook() throws Exception {
        Activity home = JobStart.guideBook(pages);
        TransActivityNavHelper.startAddTransFrom(home, "首页"); // what the main page's 记一笔 calls
        Intent intent = JobStart.next(home, AddTransActivityV12.class); // past the book's main page (the tap on home)
        AddTransActivityV12 screen = pages.keep(Robolectric.buildActivity(AddTransActivityV12.class, intent)).setup().get();
        assertTrue(JobStart.step(() -> screen.findViewById(R.id.cost_btn) != null)); // the pages settle
        for (Fragment page : screen.getSupportFragmentManager().getFragments()) {
            if (page instanceof AddPayoutOrIncomeFragmentV12 && page.getUserVisibleHint()) {
                page.getView().findViewById(R.id.cost_btn).performClick(); // the amount: the keypad comes up
            }
        }
        assertTrue(JobStart.step(() -> screen.findViewById(R.id.three).isShown()));
        screen.findViewById(R.id.three).performClick();
        screen.findViewById(R.id.seven).performClick();
        screen.findViewById(R.id.save_btn).performClick();
        // the book's defaults, as the page read them: the template's second-level payout category and its account
        AccountBookConfig defaults = ServiceRegistry.getDefault().getPreferenceService();
        long category = CategoryVo.getLeafCategory(defaults.getDefaultPayoutCategory()).getId();
        long account = defaults.getDefaultPayoutAccount().getId();
        TransactionQuery transactions = ServiceRegistry.getDefault().getTransactionService();
        assertTrue(JobStart.step(() -> transactions.queryTransactionsByCategory(category).size() == 1));
        TransactionVo stored = transactions.queryTransactionsByCategory(category).get(0);
        assertEquals(0, stored.getType());
        assertEquals(37, stored.getCost(), 0.001);
        assertEquals(account, stored.getAccountVo().getId());
    }

    /** A payout saved from a synced template (its client id is not its own id): the use is counted under that client id. */
    @Test
    @Config(application = MyMoneyApplication.class, shadows = {ShadowAESEncryptUtil.class, StartApp.ShadowGuestIDHelper.class})
    public void payoutFromSyncedTemplateCountsItsUse() throws Exception {
        Activity home = JobStart.guideBook(pages);
        AccountBookConfig defaults = ServiceRegistry.getDefault().getPreferenceService();
        TransactionTemplateVo meal = new TransactionTemplateVo();
        meal.setType(0);
        meal.setName("Meal");
        meal.setOutMoney(25);
        meal.setCategoryVo(defaults.getDefaultPayoutCategory());
        meal.setOutAccountVo(defaults.getDefaultPayoutAccount());
        ServiceRegistry.getDefault().getTransactionTemplateService().addTemplate(meal);
        long id = ServiceRegistry.getDefault().getTransactionTemplateService().getTemplateByName("Meal").getId();
        SQLiteDatabase db = SQLiteManager.getInstance(AccountBookManager.getInstance().getCurrentBook().getOpenOptions()).getDatabase();
        String clientId = String.valueOf(id + 1000); // as a sync leaves it: the server's id
        db.execSQL("update t_transaction_template set clientID = ? where transactionTemplatePOID = ?", new Object[] {clientId, id});
        AddTransActivityV12 screen = pages.keep(Robolectric.buildActivity(AddTransActivityV12.class,
                new Intent(home, AddTransActivityV12.class).putExtra("templateName", "Meal"))).setup().get();
        assertTrue(JobStart.step(() -> screen.findViewById(R.id.save_btn) != null));
        screen.findViewById(R.id.save_btn).performClick();
        assertTrue(JobStart.await(() -> DatabaseUtils.longForQuery(db,
                "select count(*) from t_usage_count where clientID = ? and usedCount = 1", new String[] {clientId}) == 1));
    }

    /** Opened with a transfer template's name (as a link passes it): the page starts on the transfer tab. */
    @Test
    public void transferTemplateByNameOpensOnTransferTab() throws Exception {
        Application app = JobStart.withRouter();
        JobStart.openBook("template_tab_book").setAccountBookName("Home");
        TransactionTemplateVo rent = new TransactionTemplateVo();
        rent.setType(3);
        rent.setName("Rent");
        rent.setOutAccountVo(JobStart.account("Cash", 3));
        rent.setInAccountVo(JobStart.account("Card", 3));
        ServiceRegistry.getDefault().getTransactionTemplateService().addTemplate(rent);
        try {
            AddTransActivityV12 screen = pages.keep(Robolectric.buildActivity(AddTransActivityV12.class,
                    new Intent(app, AddTransActivityV12.class).putExtra("templateName", "Rent"))).setup().get();
            List<Integer> tabs = TransactionTypeConfig.parseTypes(AccountBookPreferences.getDefault().getAddTransactionTabConfig(), false);
            assertEquals(2, (int) tabs.get(((ViewPager) screen.findViewById(R.id.trans_pager)).getCurrentItem()));
        } finally {
            JobStart.noPhoneBooks();
        }
    }

    /** An amount pasted with more decimals than the button shows: the extra digits are cut, not rounded. */
    @Test
    public void amountPastedWithExtraDecimalsIsCutNotRounded() throws Exception {
        Application app = JobStart.withRouter();
        JobStart.openBook("paste_amount_book").setAccountBookName("Home");
        try {
            AddTransActivityV12 screen = pages.keep(Robolectric.buildActivity(AddTransActivityV12.class,
                    new Intent(app, AddTransActivityV12.class))).setup().get();
            assertTrue(JobStart.step(() -> screen.findViewById(R.id.cost_btn) != null));
            CostButton cost = screen.findViewById(R.id.cost_btn);
            for (Fragment page : screen.getSupportFragmentManager().getFragments()) {
                if (page instanceof AddPayoutOrIncomeFragmentV12 && page.getUserVisibleHint()) {
                    cost = page.getView().findViewById(R.id.cost_btn);
                }
            }
            ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setText("12.3456");
            cost.performLongClick(); // the paste menu comes up
            shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.paste_tv).performClick();
            assertEquals("12.34", cost.getText().toString());
        } finally {
            JobStart.noPhoneBooks();
        }
    }

    /** A first level turned on the category wheel while the second wheel stays on its first row: that row is saved. */
    @Test
    @Config(application = MyMoneyApplication.class, shadows = {ShadowAESEncryptUtil.class, StartApp.ShadowGuestIDHelper.class})
    public void categoryOfAnotherFirstLevelOnTheWheelIsStored() throws Exception {
        Activity home = JobStart.guideBook(pages);
        long bus = JobStart.category("Transport", "Bus");
        TransActivityNavHelper.startAddTransFrom(home, "首页");
        Intent intent = JobStart.next(home, AddTransActivityV12.class);
        AddTransActivityV12 screen = pages.keep(Robolectric.buildActivity(AddTransActivityV12.class, intent)).setup().get();
        assertTrue(JobStart.step(() -> screen.findViewById(R.id.cost_btn) != null));
        View payout = null;
        for (Fragment page : screen.getSupportFragmentManager().getFragments()) {
            if (page instanceof AddPayoutOrIncomeFragmentV12 && page.getUserVisibleHint()) {
                payout = page.getView();
            }
        }
        payout.findViewById(R.id.category_item_ly).performClick(); // the category wheels come up, on 食品酒水 > 早午晚餐
        WheelView first = screen.findViewById(R.id.first_level_wv);
        for (int i = 0; i < first.getViewAdapter().getItemsCount(); i++) {
            if ("Transport".equals(first.getViewAdapter().getItemLabel(i))) {
                first.setCurrentItem(i); // Bus, its only child, is on the second wheel's first row, as 早午晚餐 was
            }
        }
        payout.findViewById(R.id.cost_btn).performClick();
        assertTrue(JobStart.step(() -> screen.findViewById(R.id.three).isShown()));
        screen.findViewById(R.id.three).performClick();
        screen.findViewById(R.id.save_btn).performClick();
        TransactionQuery transactions = ServiceRegistry.getDefault().getTransactionService();
        assertTrue(JobStart.step(() -> transactions.queryTransactionsByCategory(bus).size() == 1));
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

    /** The same copy saved with the toolbar's save (ll_add_tran_save) instead of the keypad's confirm. */
    @Test
    public void payoutCopiedOnMagicKeyboardIsSavedFromToolbar() throws Exception {
        JobStart.withRouter();
        JobStart.openBook("magic_toolbar_book").setAccountBookName("Home");
        long lunch = JobStart.category("Food", "Lunch");
        JobStart.payout(JobStart.account("Cash", 3), lunch, 25, "noodles", System.currentTimeMillis());
        BookManager.instances.clear();
        AccountBookPreferences.getDefault().setAddTransactionKeyboardType("1");
        try {
            TransactionQuery transactions = ServiceRegistry.getDefault().getTransactionService();
            Activity flow = Robolectric.buildActivity(Activity.class).setup().get();
            TransNavUtils.copyTransaction(flow, transactions.queryTransactionsByCategory(lunch).get(0).getId(), 0, 0);
            ActivityController<AddTransActivityV12> add = pages.keep(Robolectric.buildActivity(AddTransActivityV12.class,
                    shadowOf(flow).getNextStartedActivity())).setup();
            ActivityController<AddTransMagicKeyboardActivity> magic = pages.keep(Robolectric.buildActivity(
                    AddTransMagicKeyboardActivity.class, shadowOf(add.get()).getNextStartedActivity())).setup();
            shadowOf(Looper.getMainLooper()).idle();
            magic.get().findViewById(R.id.ll_add_tran_save).performClick();
            assertTrue(JobStart.await(() -> transactions.queryTransactionsByCategory(lunch).size() == 2));
        } finally {
            AccountBookPreferences.getDefault().setAddTransactionKeyboardType("0");
            JobStart.noPhoneBooks();
        }
    }

    /** An older book keeps its defaults in t_profile: the add page's first read moves its income category over. */
    @Test
    public void olderBooksIncomeCategoryIsKept() throws Exception {
        JobStart.withRouter();
        JobStart.openBook("profile_defaults_book");
        SQLiteDatabase db = SQLiteManager.getInstance(AccountBookManager.getInstance().getCurrentBook().getOpenOptions()).getDatabase();
        db.execSQL("delete from t_preference where FKey in ('defaultForPayout', 'defaultForIncome')"); // as an older version left it:
        db.execSQL("update t_profile set defaultIncomeCategoryPOID = 7, defaultCorporationPOID = 0"); // the defaults in t_profile
        AccountBookConfig defaults = ServiceRegistry.getDefault().getPreferenceService();
        defaults.getDefaultSettingsBundle(); // the add page's read (AddTransDataCache.loadPaymentConfigValue)
        assertEquals(7, new JSONObject(defaults.getValue("defaultForIncome")).optLong("defaultIncomeCategoryId"));
    }

    /** The add page reads the book's defaults on each opening: the recent-used switches, on by default, stay on. */
    @Test
    public void recentUsedSwitchesStayOnWhenThePageOpensAgain() throws Exception {
        JobStart.withRouter();
        JobStart.openBook("recent_used_book");
        SQLiteDatabase db = SQLiteManager.getInstance(AccountBookManager.getInstance().getCurrentBook().getOpenOptions()).getDatabase();
        db.execSQL("delete from t_preference where FKey in ('defaultForPayout', 'defaultForIncome')"); // a book from before these keys
        AccountBookConfig defaults = ServiceRegistry.getDefault().getPreferenceService();
        defaults.getDefaultSettingsBundle(); // the first opening (AddTransDataCache.loadPaymentConfigValue)
        TransactionQueryFilter again = defaults.getDefaultSettingsBundle(); // the next opening
        assertTrue(again.isSelectAll()); // payout
        assertTrue(again.isEnabled()); // income
    }
}
