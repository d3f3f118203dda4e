/*
 * Decides whether the current account book switches to the investment center, and records the
 * result in a book preference. checkAndUpgrade decides whether to try. upgradeInvestmentAccounts
 * then works off the main thread: it collects the child accounts of groups 24 and 25, runs each
 * through isUpgradable, and writes functionInvestCenter_v2 = true only when every account passes.
 * The book and its services are captured once, when the instance is created, so an instance keeps
 * working on that book even if the current book later changes.
 */
package unnamed;

import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observable;
import io.reactivex.functions.Function;
import com.beltezo.book.db.model.AccountGroupVo;
import com.beltezo.book.db.model.AccountVo;
import com.beltezo.model.AccountBookVo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 老基金和老股票账户，自动升级为新投资账户
 */
public class InvestmentCenterUpgrader {

    /**
     * Set from the language part of the app locale only, so any locale with the same language
     * code, simplified or not, gives true. The value is passed to listChildAccounts.
     */
    public boolean isSimplifiedChinese;
    /**
     * Field initialisers run in order before the constructor body, so the book is read before the
     * three services that depend on it.
     */
    public AccountBookVo accountBook = AccountBookManager.getInstance().getCurrentBook();

    public AccountRepository fundDao = BookServiceHolder.forBook(accountBook).getAccountFundService();
    public AccountOperations accountDao = BookServiceHolder.forBook(accountBook).getAccountStockService();
    public AccountDao settingsDao = ServiceRegistry.getInstance(accountBook).getAccountService();

    public InvestmentCenterUpgrader() {
        String language = BaseApplication.application.getResources().getConfiguration().locale.getLanguage();
        isSimplifiedChinese = Locale.SIMPLIFIED_CHINESE.getLanguage().equals(language);
    }

    public void checkAndUpgrade() {
        // A book that is already enabled exits early, so repeated calls do not rerun the upgrade.
        if (InvestConfigHelper.isInvestCenterEnabled()) {
            return;
        }

        // 老的股票和基金账户都不包含持仓时才升级
        boolean asset = BookServiceHolder.forBook(accountBook).getStockHoldingService().hasPending();
        boolean fund = BookServiceHolder.forBook(accountBook).getFundHoldingService().hasFundHolding();
        // Example: pending stock holdings true and fund holdings false give noAssetAndFund false,
        // so no upgrade starts.
        boolean noAssetAndFund = !(asset || fund);
        if (noAssetAndFund) {
            upgradeInvestmentAccounts();
        }
    }

    public final void upgradeInvestmentAccounts() {
        LogHelper.logDebug("NewInvestmentUpgrade", "-----------------------start---------");
        Observable.create(new ObservableOnSubscribe<List<AccountVo>>() {
            @Override
            public void subscribe(ObservableEmitter<List<AccountVo>> emitter) throws Exception {
                try {
                    // A null list from either query is treated as empty, and group 24 accounts
                    // come before group 25 accounts in the combined list.
                    List<AccountVo> fundAccountList = settingsDao.listChildAccounts(24L, false, false, isChineseLocale(InvestmentCenterUpgrader.this));
                    List<AccountVo> stockAccountList = settingsDao.listChildAccounts(25L, false, false, isChineseLocale(InvestmentCenterUpgrader.this));
                    List<AccountVo> investmentAccountList = new ArrayList<>();
                    if (fundAccountList != null) {
                        investmentAccountList.addAll(fundAccountList);
                    }
                    if (stockAccountList != null) {
                        investmentAccountList.addAll(stockAccountList);
                    }
                    emitter.onNext(investmentAccountList);
                } catch (Exception e) {
                    LogHelper.logCaught("", "book", "NewInvestmentUpgrade", e);
                    emitter.onError(e);
                }
                emitter.onComplete();
            }
        }).map(new Function<List<AccountVo>, Boolean>() {
            @Override
            public Boolean apply(List<AccountVo> investmentAccountList) throws Exception {
                if (investmentAccountList == null) {
                    return false;
                }
                // Starts as true, so an empty list counts as upgradable. The loop stops at the
                // first account that fails.
                boolean result = true;
                for (AccountVo investmentAccount : investmentAccountList) {
                    // Each check can write a zero-amount record for the account, as
                    // hasLegacyRecords shows, so checking is not read-only.
                    result = isUpgradable(InvestmentCenterUpgrader.this, investmentAccount);
                    if (!result) {
                        break;
                    }
                    for (AccountVo account : investmentAccount.getSubAccountList()) {
                        if (investmentAccount.getAccountGroupVo() != null) {
                            isUpgradable(InvestmentCenterUpgrader.this, account);
                        }
                    }
                }
                return result;
            }
        }).map(new Function<Boolean, Boolean>() {
            @Override
            public Boolean apply(Boolean canUpgrade) throws Exception {
                // Example: two accounts that both pass give true, and with a non-null book the
                // preference is written and true is returned. An empty list takes the same path.
                if (canUpgrade && getAccountBook(InvestmentCenterUpgrader.this) != null) {
                    ServiceRegistry.getInstance(getAccountBook(InvestmentCenterUpgrader.this)).getPreferenceService().putValue("functionInvestCenter_v2", "true");
                    return true;
                }
                return false;
            }
        }).subscribeOn(Schedulers.getIo())
                .observeOn(SchedulerProvider.getMainScheduler())
                .subscribe(new ThrowingConsumer<Boolean>() {
                    @Override
                    public void accept(Boolean result) throws Exception {
                        // Only logs the outcome; no caller is notified.
                        LogHelper.logDebug("NewInvestmentUpgrade", "升级到新投资中心：" + result);
                        LogHelper.logDebug("NewInvestmentUpgrade", "-----------------------end---------");
                    }
                }, new ThrowingConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogHelper.logDebug("NewInvestmentUpgrade", "升级到新投资中心，出现异常" + throwable);
                        LogHelper.logDebug("NewInvestmentUpgrade", "-----------------------end---------");
                    }
                });
    }

    /**
     * An account without a group is never upgradable. Otherwise its group id selects the check.
     */
    public final boolean isAccountUpgradable(AccountVo accountVo) {
        AccountGroupVo accountGroupVo = accountVo.getAccountGroupVo();
        if (accountGroupVo != null) {
            return hasLegacyRecords(accountGroupVo.getId(), accountVo);
        }
        return false;
    }

    /**
     * For group 24, inserts a record with zero amount and balance through fundDao, using the
     * account as both account and related account. Group 25 does the same with a StockAccountItem
     * through accountDao. The result is true when the returned id is non-zero, and any other group
     * id returns false without writing.
     */
    public final boolean hasLegacyRecords(long accountGroupId, AccountVo accountVo) {
        boolean hasInvestCenter = false;
        if (accountGroupId == 24) {
            DefaultContent defaultContent = new DefaultContent();
            defaultContent.setAccountId(accountVo.getId());
            defaultContent.setRelatedAccountId(accountVo.getId());
            defaultContent.setAmount(new BigDecimal("0"));
            defaultContent.setBalance(new BigDecimal("0"));
            long id = fundDao.createAccountGroup(defaultContent);
            hasInvestCenter = (id != 0);

        } else if (accountGroupId == 25) {
            StockAccountItem tradeRecord = new StockAccountItem();
            tradeRecord.setAccountId(accountVo.getId());
            tradeRecord.setRelatedAccountId(accountVo.getId());
            tradeRecord.setAmount(new BigDecimal("0"));
            tradeRecord.setBalance(new BigDecimal("0"));
            long id = accountDao.insertAccountItem(tradeRecord);
            hasInvestCenter = (id != 0);
        }

        return hasInvestCenter;
    }

    /**
     * These static accessors read fields for the anonymous classes above.
     */
    public static boolean isChineseLocale(InvestmentCenterUpgrader o) {
        return o.isSimplifiedChinese;
    }

    public static AccountBookVo getAccountBook(InvestmentCenterUpgrader o) {
        return o.accountBook;
    }

    public static AccountDao getSettingsDao(InvestmentCenterUpgrader o) {
        return o.settingsDao;
    }

    public static boolean isUpgradable(InvestmentCenterUpgrader o, AccountVo accountVo) {
        return o.isAccountUpgradable(accountVo);
    }
}
