/*
 * Reads, writes and checks an account's balance according to the type of the root of its
 * account-group chain. getRootType walks from the account's group up through getParent to the top
 * group and returns that group's type, or -1 when the account has no group. getBalance,
 * setBalanceByType, isCreditAccount and updateBalanceInDb all branch on that value, picking one of
 * three balance slots for types 0, 1 and 2. updateBalanceInDb also queries the current book's
 * transaction DAO and writes through it.
 */
package unnamed;

import com.beltezo.book.db.model.AccountGroupVo;
import com.beltezo.book.db.model.AccountVo;
import com.beltezo.book.db.dao.TransDaoFactory;

/**
 * 账户余额相关工具
 */
public class AccountBalanceUtils {

    /**
     * 根据账户类型获取余额
     */
    public static double getBalance(AccountVo account) {
        // Example: an account whose top ancestor group has type 2 returns getBalanceOfType2(); an
        // account with no group gets -1 and falls to the default 0.0.
        int rootType = getRootType(account);
        switch (rootType) {
            case 0:
                return account.getBalanceOfType0();
            case 1:
                return account.getBalanceOfType1();
            case 2:
                return account.getBalanceOfType2();
            default:
                return 0.0d;
        }
    }

    /**
     * 获取账户的根分类类型，没有分类时返回-1
     */
    public static int getRootType(AccountVo account) {
        // -1 is the "no group" result; callers treat it, like any type other than 0, 1 or 2, as
        // matching no balance slot.
        int rootType =-1;
        AccountGroupVo accountGroupVo = account.getAccountGroup();
        if(accountGroupVo != null) {
            // Climbs until a group with no parent is reached, so only the top-level group's type
            // counts and a child group's own type is ignored.
            while(accountGroupVo.getParent() != null) {
                accountGroupVo = accountGroupVo.getParent();
            }
            rootType = accountGroupVo.getType();
        }
        return rootType;
    }

    /**
     * 是否为资产类账户（根分类类型为1）
     */
    public static boolean isAssetAccount(AccountVo account){
        boolean isAsset = false;
        AccountGroupVo accountGroupVo = account.getAccountGroup();
        if(accountGroupVo != null) {
            while(accountGroupVo.getParent() != null) {
                accountGroupVo = accountGroupVo.getParent();
            }
            int groupType = accountGroupVo.getType();
            // Repeats the walk from getRootType instead of calling it; returns false both for
            // accounts with no group and for any root type other than 1.
            isAsset = groupType == 1 ? true : false;
        }
        return isAsset;
    }

    /**
     * 是否为信用卡类账户（根分类类型为2，与 AccountServiceImpl 的分类一致）
     */
    public static boolean isCreditAccount(AccountVo account) {
        // The null check makes a null account return false here rather than reaching getRootType.
        return account != null && getRootType(account) == 2;
    }

    /**
     * 账户为负债账户且投资功能未开启
     */
    public static boolean isDebtWithoutInvest(AccountVo account) {
        // True only when the account reports itself as a debt account and InvestConfigHelper
        // reports the investment function as disabled.
        return account.isDebtAccount() && !InvestConfigHelper.isInvestFunctionEnabled();
    }

    /**
     * 根据账户类型设置余额
     * @return 是否设置余额成功
     */
    public static boolean setBalanceByType(AccountVo account, double balance) {
        // Example: root type 0 writes the value into the type-0 slot and returns true; root type
        // -1 or 3 leaves the account untouched and returns false.
        int rootType = getRootType(account);
        switch (rootType) {
            case 0:
                account.setBalanceOfType0(balance);
                return true;
            case 1:
                account.setBalanceOfType1(balance);
                return true;
            case 2:
                account.setBalanceOfType2(balance);
                return true;
            default:
                return false;
        }
    }

    /**
     * 比较账户中的余额与数据库中的余额，不一致时用数据库中的余额更新
     *
     * @param account AccountVo
     * @return 如果有更新余额返回true，否则返回false
     */
    public static boolean updateBalanceInDb(AccountVo account) {
        if (account == null) {
            return false;
        }
        boolean result = false;
        // The DAO comes from the currently open book's open options, not from the account, so the
        // lookups by id below run against the current book.
        TransactionDao5 transDao = TransDaoFactory.getInstance(AccountBookManager.getInstance().getCurrentBook().getOpenOptions()).getDao();
        final int rootType = getRootType(account);
        final long id = account.getId();
        double balanceInUI;
        double balanceInDB;
        switch (rootType) {
            case 0:
                balanceInUI = account.getBalanceOfType0();
                balanceInDB = transDao.queryBalanceOfType0(id);
                // Both values go through MoneyFormatUtil.toDecimal before compareTo, so equality
                // is decided on the decimal forms rather than the raw doubles. Example: UI 100.0
                // and DB 98.5 differ, so updateBalanceOfType0(id, 98.5) is called and its return
                // becomes the result.
                if (MoneyFormatUtil.toDecimal(balanceInUI).compareTo(MoneyFormatUtil.toDecimal(balanceInDB)) != 0) {
                    result = transDao.updateBalanceOfType0(id, balanceInDB);
                }
                break;
            case 1:
                balanceInUI = account.getBalanceOfType1();
                balanceInDB = transDao.queryBalanceOfType1(id);
                if (MoneyFormatUtil.toDecimal(balanceInUI).compareTo(MoneyFormatUtil.toDecimal(balanceInDB)) != 0) {
                    result = transDao.updateBalanceOfType1(id, balanceInDB);
                }
                break;
            case 2:
                balanceInUI = account.getBalanceOfType2();
                balanceInDB = transDao.queryBalanceOfType2(id);
                if (MoneyFormatUtil.toDecimal(balanceInUI).compareTo(MoneyFormatUtil.toDecimal(balanceInDB)) != 0) {
                    result = transDao.updateBalanceOfType2(id, balanceInDB);
                }
                break;
        }
        return result;
    }
}
