package unnamed;

import android.content.ContentValues;

import com.beltezo.model.AccountBookVo;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The currency settings of one book database (its t_profile row). One instance per database
 * path; getInstance() answers for the current book.
 */
public class AccountBookRepository extends SqlQueryHelper {

    public static final Map<String, AccountBookRepository> instances = Collections.synchronizedMap(new HashMap<String, AccountBookRepository>());

    public AccountBookRepository(SQLiteManager.OpenOptions options) {
        super(options);
    }

    public static AccountBookRepository getInstance() {
        return getInstance(AccountBookManager.getInstance().getCurrentBook().getOpenOptions());
    }

    public static synchronized AccountBookRepository getInstance(SQLiteManager.OpenOptions options) {
        AccountBookRepository instance = instances.get(options.getPath2());
        if (instance == null) {
            instance = new AccountBookRepository(options);
            instances.put(options.getPath2(), instance);
        }
        return instance;
    }

    /**
     * The book's base currency code: t_profile.defaultCurrencyCode, "CNY" when unset.
     */
    public String getDefaultCurrencyCode() {
        return DaoManager.getInstance(database).getProfileDao().getLabel();
    }

    public String getBaseCurrency() {
        return getDefaultCurrencyCode();
    }

    public String getCurrencyCode() {
        return getDefaultCurrencyCode();
    }

    public String getBookUuid() {
        return getDefaultCurrencyCode();
    }

    /**
     * Sets the base currency on every t_profile row; false when no row changed.
     */
    public boolean updateDefaultCurrency(String currencyCode) {
        ContentValues values = new ContentValues();
        values.put("defaultCurrencyCode", currencyCode);
        return update("t_profile", values, null, null) > 0;
    }

    /**
     * Switches to the account's book with this sync id (the last book the account used, synced
     * through user config 3). An id the account doesn't hold changes nothing; a failed switch is
     * logged.
     */
    public static void restoreBook(long syncBookId) {
        try {
            AccountBookVo book = BookStorage.getInstance(AccountManager.getCurrentAccount()).getAccountBookById(syncBookId);
            if (book != null) {
                AccountBookManager.getInstance().switchBook2(book);
            }
        } catch (Exception e) {
            LogHelper.logCaught("", "MyMoney", "AccountBookRepository", e);
        }
    }
}
