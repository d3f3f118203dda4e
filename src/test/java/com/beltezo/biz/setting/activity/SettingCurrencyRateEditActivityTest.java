package com.beltezo.biz.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import androidx.test.core.app.ApplicationProvider;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.biz.setting.SettingExchangeRateActivityV12;
import com.beltezo.book.db.dao.TransDaoFactory;
import com.beltezo.model.AccountBookVo;
import com.beltezo.trans.R;
import java.util.ArrayList;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.AccountBookManager;
import unnamed.AppContextHolder;
import unnamed.AppPreferences;
import unnamed.BaseApplication;
import unnamed.BookStorage;
import unnamed.CurrencyVo;
import unnamed.ExchangeRate;
import unnamed.CurrencyLookup;
import unnamed.SQLiteManager;
import unnamed.ServiceRegistry;
import unnamed.ToastParams;

/** A rate set by hand for one of the book's currencies is saved with its manual flag. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingCurrencyRateEditActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @Test
    public void manualRateIsSaved() {
        Application app = ApplicationProvider.getApplicationContext();
        BaseApplication.application = BaseApplication.context = app;
        AppContextHolder.init(app);
        AccountBookVo book = new AccountBookVo();
        book.setAccountBookFolder("rate_book");
        AccountBookManager.getInstance().setCurrentBook(book);
        // the book template (src/main/db) lists only CNY among its currencies: add US dollars to the book's list
        SQLiteManager.getInstance(book.getOpenOptions()).getDatabase()
                .execSQL("insert into t_currency (code, name, icon) values ('USD', 'USD', 'currency_icon_default')");
        unnamed.TypeRegistry.items = null; // the currencies are read once: an earlier test may have read another book's
        unnamed.TypeRegistry.itemsByName = null;
        ExchangeRate usd = new ExchangeRate(); // the book holds US dollars at 7 yuan (as adding a currency stores it)
        usd.setBuyPrice("CNY");
        usd.setSellPrice("USD");
        usd.setRate(7.0);
        TransDaoFactory.getInstance(book.getOpenOptions()).getExchangeRateStore().insertExchange(usd);
        CurrencyLookup rates = ServiceRegistry.getDefault().getCurrencyCodeService();
        long id = rates.queryByName("CNY").get(0).getExchangePoid();

        // as SearchCurrencyActivityV12.openCurrencyRateEdit opens it
        Intent intent = new Intent(app, SettingCurrencyRateEditActivity.class).putExtra("exchangePOID", id);
        SettingCurrencyRateEditActivity screen = pages.keep(Robolectric.buildActivity(SettingCurrencyRateEditActivity.class, intent)).setup().get();
        assertEquals("7.0000", ((EditText) screen.findViewById(R.id.currency_rate_et)).getText().toString());
        screen.findViewById(R.id.manual_sriv).performClick();
        ((EditText) screen.findViewById(R.id.currency_rate_et)).setText("7.1234");
        screen.onCustomMenuClick(null); // the toolbar's save item

        CurrencyVo saved = rates.findById(id);
        assertEquals(7.1234, saved.getRate(), 1e-9);
        assertTrue(saved.isManual());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void clearedRateIsNotSaved() {
        Application app = JobStart.app();
        AccountBookVo book = new AccountBookVo();
        book.setAccountBookFolder("rate_clear_book");
        AccountBookManager.getInstance().setCurrentBook(book);
        SQLiteManager.getInstance(book.getOpenOptions()).getDatabase()
                .execSQL("insert into t_currency (code, name, icon) values ('USD', 'USD', 'currency_icon_default')");
        unnamed.TypeRegistry.items = null; // the currencies are read once: an earlier test may have read another book's
        unnamed.TypeRegistry.itemsByName = null;
        ExchangeRate usd = new ExchangeRate(); // the book holds US dollars at 7 yuan
        usd.setBuyPrice("CNY");
        usd.setSellPrice("USD");
        usd.setRate(7.0);
        TransDaoFactory.getInstance(book.getOpenOptions()).getExchangeRateStore().insertExchange(usd);
        CurrencyLookup rates = ServiceRegistry.getDefault().getCurrencyCodeService();
        long id = rates.queryByName("CNY").get(0).getExchangePoid();

        // as SearchCurrencyActivityV12.openCurrencyRateEdit opens it
        Intent intent = new Intent(app, SettingCurrencyRateEditActivity.class).putExtra("exchangePOID", id);
        SettingCurrencyRateEditActivity screen = pages.keep(Robolectric.buildActivity(SettingCurrencyRateEditActivity.class, intent)).setup().get();
        screen.findViewById(R.id.manual_sriv).performClick();
        ((EditText) screen.findViewById(R.id.currency_rate_et)).setText("");
        screen.onCustomMenuClick(null); // the toolbar's save item

        assertEquals("SettingCurrencyRateEditActivity_res_id_4", JobStart.toast());
        assertFalse(screen.isFinishing());
        assertEquals(7.0, rates.findById(id).getRate(), 1e-9);
    }

    @Test
    public void refreshingRatesListsEachBooksHandSetRateOnce() throws Exception {
        JobStart.withRouter();
        JobStart.noPhoneBooks(); // books earlier tests saved outlive them in this JVM
        AppPreferences.setCurrentAccount("");
        AccountBookVo home = book("rates_home", "Home", 7.0);
        AccountBookVo travel = book("rates_travel", "Travel", 6.5); // listed after Home: refreshed second
        AccountBookManager.getInstance().setCurrentBook(travel);
        unnamed.TypeRegistry.items = null; // the currencies are read once: an earlier test may have read another book's
        unnamed.TypeRegistry.itemsByName = null;
        // the rate server answers the rate of euros, the one currency of either book not set by hand
        JobStart.servers(request -> request.url().encodedPath().equals("/v1/exchange_rates")
                ? "[{\"sell\":\"EUR\",\"buy\":\"CNY\",\"rate\":7.8}]" : null);
        try {
            SettingExchangeRateActivityV12 screen = pages.keep(Robolectric.buildActivity(SettingExchangeRateActivityV12.class)).setup().get();
            ArrayList<ToastParams> menu = new ArrayList<>();
            screen.fillToolbarMenu(menu);
            screen.onMenuItemSelect(menu.get(0)); // the toolbar's refresh item
            assertEquals("SettingExchangeRateActivity_res_id_14", JobStart.awaitToast("SettingExchangeRateActivity_res_id_14"));

            assertEquals("[USD 7.0, EUR 7.8]", rates(home));
            assertEquals("[USD 6.5, EUR 7.8]", rates(travel));
        } finally {
            JobStart.realServers();
            BookStorage.getInstance(null).removeBook(home, false);
            BookStorage.getInstance(null).removeBook(travel, false);
        }
    }

    /** A local book with US dollars and euros besides yuan, its US dollar rate set by hand. */
    private static AccountBookVo book(String folder, String name, double usdRate) throws Exception {
        AccountBookVo book = new AccountBookVo();
        book.setAccountBookFolder(folder);
        book.setAccountBookName(name);
        AccountBookVo.setOccasion(book, 1); // a plain book
        BookStorage.getInstance(null).saveBook(book);
        for (String code : new String[] {"USD", "EUR"}) {
            SQLiteManager.getInstance(book.getOpenOptions()).getDatabase().execSQL(
                    "insert into t_currency (code, name, icon) values (?, ?, 'currency_icon_default')", new Object[] {code, code});
        }
        ExchangeRate usd = new ExchangeRate();
        usd.setBuyPrice("CNY");
        usd.setSellPrice("USD");
        usd.setRate(usdRate);
        usd.setEnabled(true); // set by hand
        TransDaoFactory.getInstance(book.getOpenOptions()).getExchangeRateStore().insertExchange(usd);
        ExchangeRate eur = new ExchangeRate();
        eur.setBuyPrice("CNY");
        eur.setSellPrice("EUR");
        eur.setRate(7.5);
        TransDaoFactory.getInstance(book.getOpenOptions()).getExchangeRateStore().insertExchange(eur);
        return book;
    }

    /** The rates the book's rate page lists (code and rate), as the page reads them. */
    private static String rates(AccountBookVo book) {
        List<String> listed = new ArrayList<>();
        for (CurrencyVo currency : ServiceRegistry.getInstance(book).getCurrencyCodeService().queryByName("CNY")) {
            listed.add(currency.getCode() + " " + currency.getRate());
        }
        return listed.toString();
    }
}
