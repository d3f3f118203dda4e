/*
 * Reads and writes an account's amount according to the type of its root group, which is found by
 * walking the group's parent chain. Type 0 maps to balance, 1 to credit used and 2 to income sum.
 * getAccountBalance, setAccountBalance and updateBalanceIfChanged all share this mapping.
 * updateBalanceIfChanged recomputes the amount from the current book's AccountDao and writes it
 * only when it differs.
 */
package com.beltezo.biz.account.helper;

import unnamed.AccountBookManager;

import com.beltezo.book.db.dao.AccountDao;
import com.beltezo.book.db.dao.TransDaoFactory;
import com.beltezo.book.db.model.AccountGroupVo;
import com.beltezo.book.db.model.AccountVo;
import com.beltezo.book.helper.InvestConfigHelper;
import unnamed.MoneyFormatUtil;

public class AccountHelper {

    // 获取root类型
    public static int getRootGroupType(AccountVo accountVo) {
        // Returned as -1 when the account has no group, which every switch below treats as an
        // unknown type.
        int groupType = -1;

        AccountGroupVo accountGroupVo = accountVo.getAccountGroup();
        if (accountGroupVo != null) {
            // Climbs to the topmost ancestor. For example, a group whose parent has a parent with
            // no parent yields that grandparent's type.
            while (accountGroupVo.getParent() != null) {
                accountGroupVo = accountGroupVo.getParent();
            }
            groupType = accountGroupVo.getType();
        }

        return groupType;
    }

    /**
     * 判断账户的根分组类型是否为 1
     *
     * @param accountVo 账户
     * @return 根分组类型是否为 1
     */
    public static boolean isRootGroupTypeOne(AccountVo accountVo) {
        // Uses the same root walk as getRootGroupType, so the result equals
        // getRootGroupType(accountVo) == 1; an account with no group gives false.
        AccountGroupVo accountGroupVo = accountVo.getAccountGroup();
        if (accountGroupVo != null) {
            while (accountGroupVo.getParent() != null) {
                accountGroupVo = accountGroupVo.getParent();
            }
            int type = accountGroupVo.getType();
            if (type == 1) {
                return true;
            }
        }

        return false;
    }

    /**
     * 投资账户判断
     *
     * @param accountVo 账户
     * @return 是否按投资账户展示
     */
    public static boolean shouldShowInvestAccount(AccountVo accountVo) {
        // Invest accounts are shown as such only while the V2 invest center check is false.
        return accountVo.isInvestAccount() && !InvestConfigHelper.isInvestCenterV2();
    }

    // 获取账户对应的金额
    public static double getAccountBalance(AccountVo accountVo) {
        // An unknown or missing root type yields 0.00 rather than an error, so a zero here can
        // mean either.
        int rootGroupType = getRootGroupType(accountVo);
        switch (rootGroupType) {
            case 0:
                return accountVo.getBalance();
            case 1:
                return accountVo.getCreditUsed();
            case 2:
                return accountVo.getIncomeSum();
            default:
                // 未知类型
                return 0.00;
        }

    }

    /**
     * Returns false and leaves the account untouched when the root type is not 0, 1 or 2.
     */
    public static boolean setAccountBalance(AccountVo accountVo, double amount) {
        int rootGroupType = getRootGroupType(accountVo);
        switch (rootGroupType) {
            case 0:
                accountVo.setBalance(amount);
                break;
            case 1:
                accountVo.setCreditUsed(amount);
                break;
            case 2:
                accountVo.setIncomeSum(amount);
                break;
            default:
                // 未知类型
                return false;
        }
        return true;
    }

    /**
     * 如果账户的余额有更改, 则更新到数据库中去
     *
     * @param account 需要判定的账户
     */
    public static boolean updateBalanceIfChanged(AccountVo account) {
        if (account == null) {
            return false;
        }
        // The DAO is bound to the current book's path, so the account is looked up in that book.
        AccountDao accountDao = TransDaoFactory.getInstance(AccountBookManager.getInstance().getCurrentBook().getPath()).getAccountDao();
        int rootGroupType = AccountHelper.getRootGroupType(account);
        long accountId = account.getId();
        switch (rootGroupType) {
            case 0:
                double balance = account.getBalance();
                double calcBalance = accountDao.getAccountBalance(accountId);
                // Compares as BigDecimal, whose compareTo ignores scale. So 100.0 and 100.00 count
                // as unchanged and cause no write.
                if (MoneyFormatUtil.toBigDecimal(balance).compareTo(
                        MoneyFormatUtil.toBigDecimal(calcBalance)) != 0) {
                    // Returns the DAO's result for the write; when the values match, control
                    // breaks out and the method returns false.
                    return accountDao.updateAccountBalance(accountId, calcBalance);
                }
                break;
            case 1:
                double creditUsed = account.getCreditUsed();
                double calcCreditUsed = accountDao.getAccountTotal(accountId);
                if (MoneyFormatUtil.toBigDecimal(creditUsed).compareTo(
                        MoneyFormatUtil.toBigDecimal(calcCreditUsed)) != 0) {
                    return accountDao.updateAccountCredit(accountId, calcCreditUsed);
                }
                break;
            case 2:
                double incomeSum = account.getIncomeSum();
                double calcIncomeSum = accountDao.getAccountIncome(accountId);
                if (MoneyFormatUtil.toBigDecimal(incomeSum).compareTo(
                        MoneyFormatUtil.toBigDecimal(calcIncomeSum)) != 0) {
                    // For type 2, the recomputed income sum is written through the DAO's
                    // setAccountBalance.
                    return accountDao.setAccountBalance(accountId, calcIncomeSum);
                }
                break;
            default:
                break;
        }
        // False covers three cases: null input, an unknown root type and an unchanged amount.
        return false;
    }
}
