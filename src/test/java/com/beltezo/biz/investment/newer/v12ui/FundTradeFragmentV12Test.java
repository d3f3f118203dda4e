package com.beltezo.biz.investment.newer.v12ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.biz.basicdatamanagement.biz.account.activity.add.AddAccountActivityV12;
import com.beltezo.biz.investment.model.FundRecordWrapper;
import com.beltezo.biz.investment.newer.widget.PercentEditText;
import com.beltezo.biz.splash.inittask.task.UpgradeToNewInvestmentTask;
import com.beltezo.book.db.model.invest.FundTransaction;
import com.beltezo.book.db.model.invest.FundTransactionRecord;
import com.beltezo.book.helper.InvestmentCacheHelper;
import com.beltezo.helper.TransActivityNavHelper;
import com.beltezo.model.AccountBookVo;
import com.beltezo.trans.R;
import com.beltezo.vendor.router.MRouter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import unnamed.AccountDraft;
import unnamed.DaoManager2;
import unnamed.BookServiceHolder;
import unnamed.EntryListBuilder;
import unnamed.HeaderGroupItem;
import unnamed.InvestConfigHelper;
import unnamed.InvestRecordHelper;
import unnamed.InvestmentProductWrapper;
import unnamed.NamedEntity;
import unnamed.PriceQuote;
import unnamed.ServiceManager;
import unnamed.SQLiteManager;
import unnamed.TypeRegistry;

/**
 * A fund account added on the add-account page (group 24, as the investment group's chooser opens it)
 * is the account the fund buy page offers; the buy is stored with it and the investment centre lists the holding
 * with its shares and cost; a dividend saved on the bonus page counts its money in the fund's bonus sum and the
 * detail page's record row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FundTradeFragmentV12Test {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @After
    public void forgetCurrencies() {
        // the currency list is read once per process from the first book that asks; later tests use books of their own
        TypeRegistry.items = null;
        TypeRegistry.itemsByName = null;
        TypeRegistry.itemsById = null;
    }

    @Test
    public void fundBoughtWithTheInvestmentAccountIsHeld() throws Exception {
        Application app = JobStart.withRouter();
        JobStart.openBook("fund_trade_book").setAccountBookName("Home");
        fundInInvestmentCentre();

        FragmentActivity accounts = pages.keep(Robolectric.buildActivity(FragmentActivity.class)).setup().get();
        TransActivityNavHelper.startAddAccount(accounts, 24L, "", -1);
        AddAccountActivityV12 add = pages.keep(Robolectric.buildActivity(AddAccountActivityV12.class,
                shadowOf(accounts).getNextStartedActivity())).setup().get();
        ((EditText) add.findViewById(R.id.name_et)).setText("Fund box");
        add.findViewById(R.id.save_btn).performClick();
        long accountId = shadowOf(add).getResultIntent().getLongExtra("addAccountId", 0);

        MRouter.get().build("/investment/v12_trade").withInt("tradeType", 1).withString("selectCode", "110022")
                .withBoolean("from_investment_main", true).navigation(accounts);
        JobStart.await(() -> shadowOf(accounts).peekNextStartedActivity() != null); // the router starts it from its interceptor thread
        InvestmentTradeActivityV12 trade = pages.keep(Robolectric.buildActivity(InvestmentTradeActivityV12.class,
                shadowOf(accounts).getNextStartedActivity())).setup().get();
        FundTradeFragmentV12[] buy = new FundTradeFragmentV12[1];
        assertTrue(JobStart.await(() -> { // the page is attached once its data is loaded; accounts and net value load after
            for (Fragment page : trade.getSupportFragmentManager().getFragments()) {
                if (page instanceof FundTradeFragmentV12) {
                    buy[0] = (FundTradeFragmentV12) page;
                }
            }
            return buy[0] != null && buy[0].account != null && buy[0].netAssetValue > 0 && buy[0].digitPanel != null;
        }));
        assertEquals(accountId, buy[0].account.getId()); // the page offers the fund account, not its empty placeholder
        buy[0].digitPanel.findViewById(R.id.one).performClick(); // the amount keypad opens first
        buy[0].digitPanel.findViewById(R.id.zero).performClick();
        buy[0].digitPanel.findViewById(R.id.zero).performClick();
        buy[0].digitPanel.findViewById(R.id.ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        trade.findViewById(R.id.fund_save_btn).performClick();
        assertTrue(JobStart.await(trade::isFinishing));
        List<AccountDraft> stored = BookServiceHolder.getDefault().getInvestFundRecordService().findByName("110022");
        assertEquals(1, stored.size()); // the buy, stored under the fund's code
        assertEquals(accountId, stored.get(0).getTransactionId()); // with the account it was paid from

        InvestmentCenterActivityV12 centre = pages.keep(Robolectric.buildActivity(InvestmentCenterActivityV12.class,
                new Intent(app, InvestmentCenterActivityV12.class))).setup().get();
        ExpandableListView list = centre.findViewById(R.id.investment_elv);
        assertTrue(JobStart.await(() -> list.getExpandableListAdapter().getGroupCount() > 1));
        ExpandableListAdapter holdings = list.getExpandableListAdapter();
        InvestmentProductWrapper held = (InvestmentProductWrapper) holdings.getChild(1, 0);
        assertEquals("110022", held.getProduct().getCode());
        assertEquals("80.00", held.getShares()); // 100 bought at a net value of 1.25
        assertEquals(100.0, held.getTotalCost(), 0.001);
    }

    @Test
    public void dividendOnTheBonusPageKeepsItsMoney() throws Exception {
        JobStart.withRouter();
        JobStart.openBook("fund_bonus_book").setAccountBookName("Home");
        fundInInvestmentCentre();

        FragmentActivity caller = pages.keep(Robolectric.buildActivity(FragmentActivity.class)).setup().get();
        MRouter.get().build("/investment/v12_trade").withInt("tradeType", 1).withInt("scene", 2).withString("selectCode", "110022")
                .withBoolean("from_investment_main", true).navigation(caller);
        JobStart.await(() -> shadowOf(caller).peekNextStartedActivity() != null);
        InvestmentTradeActivityV12 trade = pages.keep(Robolectric.buildActivity(InvestmentTradeActivityV12.class,
                shadowOf(caller).getNextStartedActivity())).setup().get();
        BonusFragmentV12[] bonus = new BonusFragmentV12[1];
        assertTrue(JobStart.await(() -> {
            for (Fragment page : trade.getSupportFragmentManager().getFragments()) {
                if (page instanceof BonusFragmentV12 && ((BonusFragmentV12) page).moneyItem != null) {
                    bonus[0] = (BonusFragmentV12) page;
                }
            }
            return bonus[0] != null;
        }));
        shadowOf(Looper.getMainLooper()).idle();
        bonus[0].moneyItem.setContent("10.00"); // a cash dividend of 10
        bonus[0].saveBtn.performClick();
        assertTrue(JobStart.await(trade::isFinishing));

        List<AccountDraft> stored = BookServiceHolder.getDefault().getInvestFundRecordService().findByName("110022");
        assertEquals(1, stored.size());
        assertEquals(FundTransaction.FundTransactionType.FUND_TRANSACTION_BONUS.ordinal(), stored.get(0).getType());
        assertEquals(10.0, BookServiceHolder.getDefault().getInvestFundRecordService().sumByCodeAndType("110022",
                FundTransaction.FundTransactionType.FUND_TRANSACTION_BONUS.ordinal(), -1, -1), 0.001); // the centre's bonus sum
        FundRecordWrapper row = new FundRecordWrapper(); // the detail page's record row
        row.setFundRecord(stored.get(0), false);
        assertEquals(10.0, row.getMoney(), 0.001);
    }

    @Test
    public void dividendOfADayCountsInThatDaysTrendProfit() throws Exception {
        Application app = JobStart.withRouter();
        JobStart.openBook("fund_trend_book").setAccountBookName("Home");
        fundInInvestmentCentre();
        Calendar noon = Calendar.getInstance();
        noon.add(Calendar.DAY_OF_MONTH, -1);
        noon.set(Calendar.HOUR_OF_DAY, 12); // yesterday at noon
        long yesterday = noon.getTimeInMillis();
        InvestmentCacheHelper.getInstance().saveFundQuoteInfo("110022",
                "{\"110022\":[{\"name\":\"Growth fund\",\"minValue\":1.25,\"timestamp\":" + yesterday + "}]}");
        FundTransactionRecord buy = new FundTransactionRecord(); // as the buy page fills it: 100 for 80 shares at 1.25
        buy.setFundCode("110022");
        buy.setType(FundTransaction.FundTransactionType.FUND_TRANSACTION_BUY);
        buy.setPrice(100);
        buy.setFee(80);
        buy.setShares(1.25);
        buy.setTransactionId(1L);
        buy.setSettlementDate(yesterday);
        assertTrue(InvestRecordHelper.insertInvestRecord(buy, 0));
        FundTransactionRecord dividend = new FundTransactionRecord(); // as the bonus page fills it: 10 in cash
        dividend.setFundCode("110022");
        dividend.setType(FundTransaction.FundTransactionType.FUND_TRANSACTION_BONUS);
        dividend.setTotalAmount(10);
        dividend.setPrice(1.25);
        dividend.setTransactionId(1L);
        dividend.setSettlementDate(yesterday);
        assertTrue(InvestRecordHelper.insertInvestRecord(dividend, 0));

        InvestmentCenterActivityV12 centre = pages.keep(Robolectric.buildActivity(InvestmentCenterActivityV12.class,
                new Intent(app, InvestmentCenterActivityV12.class))).setup().get();
        ExpandableListView list = centre.findViewById(R.id.investment_elv);
        assertTrue(JobStart.await(() -> list.getExpandableListAdapter().getGroupCount() > 1));
        EntryListBuilder trend = ((HeaderGroupItem) list.getExpandableListAdapter().getGroup(0)).getEntryListBuilder();
        assertEquals(10.0, trend.values[6], 0.001); // yesterday: worth 100 for 100 paid, plus the dividend of 10
    }

    @Test
    public void feeRateWithFloatNoiseShowsTwoDecimals() {
        PercentEditText rate = new PercentEditText(RuntimeEnvironment.getApplication()); // the buy page's fee rate box
        rate.setRate(0.07); // 0.07 × 100 is 7.000000000000001, cut one digit at a time
        assertEquals("7.00", rate.getText().toString());
    }

    /** Removing an investment account's holdings keeps each stock holding's amount in the deleted copy. */
    @Test
    public void removedStockHoldingKeepsItsAmount() throws Exception {
        JobStart.withRouter();
        AccountBookVo book = JobStart.openBook("stock_holding_book");
        NamedEntity holding = new NamedEntity(); // as a stock buy stores its holding
        holding.setAccountId(7);
        holding.setName("600000");
        holding.setShares(100);
        holding.setAmount(1234.5);
        DaoManager2.getInstance(book.getOpenOptions()).getInvestStockHoldDao().insert(holding);

        assertTrue(BookServiceHolder.getDefault().getInvestStockHoldService().existsById(7));
        SQLiteDatabase db = SQLiteManager.getInstance(book.getOpenOptions()).getDatabase();
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "t_invest_stock_holding"));
        assertEquals("1234.5", DatabaseUtils.stringForQuery(db,
                "select amount from t_invest_stock_holding_delete where stockcode = ?", new String[]{"600000"}));
    }

    /**
     * The start's step that turns the current book's investment centre on, then the fund list and the fund's net
     * value (110022 at 1.25), as the fund search and the quote server store them.
     */
    private static void fundInInvestmentCentre() throws Exception {
        new UpgradeToNewInvestmentTask().runTask(null);
        assertTrue(JobStart.await(InvestConfigHelper::isInvestFunctionEnabled));
        PriceQuote listed = new PriceQuote();
        listed.setName("Growth fund");
        listed.setFundCode("110022");
        ServiceManager.getInstance().getFundService().replaceItems(new ArrayList<>(Collections.singletonList(listed)));
        InvestmentCacheHelper.getInstance().saveFundQuoteInfo("110022",
                "{\"110022\":[{\"name\":\"Growth fund\",\"minValue\":1.25,\"timestamp\":" + System.currentTimeMillis() + "}]}");
    }
}
