/*
 * Declares the account contract: lookups by id, name or code, filtered and sorted listings, parent
 * and child queries, balance and amount reads and writes, merges, moves and bulk clears. Money
 * comes back as double from most per-account methods and as BigDecimal from getTotalAssets,
 * getTotalBalance and the id-keyed maps. No method declares a checked exception, so a caller
 * learns of failure only through a return value or an unchecked exception.
 */
package com.beltezo.book.db.dao;

import androidx.annotation.Nullable;

import com.beltezo.book.db.model.Account;
import com.beltezo.book.db.model.AccountInfo;
import com.beltezo.data.db.dao.SortBy;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

public interface AccountDao {
   /**
    * Annotated nullable, so callers must null-check the result; no other lookup in this interface
    * carries a nullness annotation.
    */
   @Nullable
   public Account findAccount(long id, boolean isAssetsAccount);
   
   public boolean hasAccount(long id);
   
   public boolean list(Account account);
   
   public boolean hasAccountNamed(String name, long parentId);
   
   public void remove(long id);
   
   public boolean deleteAccount(long id);
   
   public Account getAccountByName(String name);
   
   public List<AccountInfo> getAccountInfos(long bookId);
   
   public List<Account> getAllAccounts(boolean onlyAssetsAccount, boolean containRepayableAccount);
   
   /**
    * getOrderedAccounts, listAccounts and getSortedAccounts are the three methods taking SortBy;
    * the first pairs it with a repayable flag, the other two with a hidden flag.
    */
   public List<Account> getOrderedAccounts(boolean onlyAssetsAccount, boolean containRepayableAccount, SortBy sortBy);

   public List<Account> getChildAccounts(long bookId, boolean onlyAssetsAccount, boolean activeAccountOnly);
   
   public List<Account> listAccounts(boolean onlyAssetsAccount, boolean containHiddenAccount, SortBy sortBy);
   
   public List<Account> getSortedAccounts(boolean onlyAssetsAccount, boolean containHiddenAccount, SortBy sortBy);
   
   public List<Account> getActiveAccounts(boolean containHiddenAccount);
   
   public List<Account> getFilteredAccounts(long bookId, boolean includeAssets, boolean includeRepayment, boolean activeOnly);

   public long getDefaultAccountId(long bookId);

   public List<Account> getAccountsByType(int accountType, boolean onlyAssetsAccount);
   
   public List<Account> getAccountsByCategory(long categoryId, boolean includeHidden);
   
   public List<Account> getAccountsByBook(long bookId, boolean onlyAssetsAccount);

   public boolean hasAccountType(boolean isBookType, long bookId);
   
   public boolean isAccountHidden(long account);
   
   public boolean hasSubAccounts(long accountId);
   
   /**
    * Keys are boxed Long, so map.get(5) with an int literal boxes to Integer and finds nothing;
    * look up with 5L or a long variable.
    */
   public Map<Long, BigDecimal> getAccountAmountMap(long bookId, boolean onlyAssetsAccount, List<Long> accountIds, boolean withChildren);
   
   public Map<Long, BigDecimal> getAccountBalanceMap(List<Long> accountIds, boolean withChildren);
   
   public void setAccountStatus(long accountId, int accountStatus);
   
   /**
    * The trailing booleans are positional: getAccountsByParent(id, true, false, true) sets
    * onlyAssetsAccount and recursive but not containHiddenAccount.
    */
   public List<Account> getAccountsByParent(long parentId, boolean onlyAssetsAccount, boolean containHiddenAccount, boolean recursive);

   /**
    * Both parameters are Account objects despite the first being named ids, so swapping them
    * compiles without warning.
    */
   public void mergeAccounts(Account ids, Account account);
   
   public void moveAccount(Account source, Account target);
   
   public long saveAccount(Account account, boolean onlyAssetsAccount);
   
   public long insertAccount(Account account);
      
   public boolean updateAccountCredit(long id, double amount);
   
   /**
    * To combine this double with the BigDecimal totals, BigDecimal.valueOf(0.1) gives 0.1, while
    * new BigDecimal(0.1) gives the long binary expansion of the double.
    */
   public double getAccountBalance(long accountId);

   public boolean setAccountBalance(long accountId, double balance);
   
   public void resetAccountBalance(long accountId);
   
   public double getAccountSum(long accountId, int operationType, boolean container, boolean repay);
   
   public double getAccountIncome(long accountId);
   
   public double getAccountAverage(long accountId, int operationType, boolean container, boolean repay);
   
   /**
    * Compare BigDecimal results with compareTo, since equals also compares scale and treats 1.0
    * and 1.00 as unequal.
    */
   public BigDecimal getTotalAssets(boolean onlyAssetsAccount);

   public BigDecimal getTotalBalance(boolean containAssertsAccount);
   
   /**
    * Every row maps strings to strings, so any numeric value arrives as text for the caller to
    * parse.
    */
   public List<Map<String, String>> getAccountMaps(boolean onlyAssetsAccount);
   
   public List<Map<String, String>> getAccountMapsByBook(long bookId);
   
   public double getAccountBalanceAtPeriod(long accountId, int byTimePeriod, boolean normalTransactionType);
   
   public Account getAccountByCode(String code);
   
   public List<String> getAccountNames();
   
   public boolean updateAccountBalance(long id, double acount);
   
   public void clearAllAccounts();
   
   public void clearAccounts();
   
   public void refreshAccounts();
   
   public double getAccountTotal(long typeId);
   
}
