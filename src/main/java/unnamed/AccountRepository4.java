package unnamed;

import java.util.ArrayList;

/**
 * Account lookups by name or id, plus per-account sums of income, expense and balance.
 */
public interface AccountRepository4 {
    AccountRecord getAccountByName(String str);

    double sumIncome(long accountId, long bookId, long accountId2);

    double sumExpense(long accountId, long bookId, long accountId2);

    long getAccountId(AccountRecord account);

    boolean isAccountHidden(long accountId);

    AccountRecord getAccountById(long accountId);

    boolean isLoaded();

    ArrayList<AccountRecord> getAllAccounts();

    boolean isAccountExists(long accountId);

    double sumBalance(long accountId, long bookId, long accountId2);


}
