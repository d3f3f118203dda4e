/*
 * Migrates the current book's investment accounts to the new investment center. upgradeIfNeeded
 * decides whether to run, then runUpgrade works on an I/O thread. It lists the child accounts of
 * groups 24 and 25 and inserts a zero-balance fund or stock record for each account and its
 * sub-accounts. It sets the book's "functionInvestCenter_v2" preference to "true" only if every
 * top-level insert succeeded. The outcome is only logged, on the main thread.
 */
package com.beltezo.book.helper;

import unnamed.AccountBookManager;

import com.zenlanix.tlog.TLog;
import com.beltezo.BaseApplication;
import com.beltezo.book.db.model.AccountGroupVo;
import com.beltezo.book.db.model.AccountVo;
import com.beltezo.book.db.model.invest.AccountFundVo;
import com.beltezo.book.db.model.invest.AccountStockVo;
import com.beltezo.book.db.service.AccountFundService;
import com.beltezo.book.db.service.AccountService;
import com.beltezo.book.db.service.AccountStockService;
import com.beltezo.book.db.service.TransServiceFactory;
import com.beltezo.book.db.service.common.ServiceFactory;
import com.beltezo.model.AccountBookVo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 描述：
 *
 *  旧版如果有旧投资账户，则刷新“支持切入投资中心”Flag，置为true
 */
public class NewInvestmentUpgrade {
    public AccountFundService fundService;
    public AccountBookVo accountBook;
    public AccountService accountService;
    public AccountStockService stockService;
    public boolean isSimplifiedChinese;

    /**
     * The book and its services are fixed at construction, so an instance keeps working on the
     * book that was current at that moment.
     */
    public NewInvestmentUpgrade() {
        accountBook = AccountBookManager.getInstance().getCurrentAccountBook();
        fundService = ServiceFactory.forBook(accountBook).getAccountFundService();
        stockService = ServiceFactory.forBook(accountBook).getAccountStockService();
        accountService = TransServiceFactory.forBridge(accountBook).getAccountService();
        String langCode = BaseApplication.context.getResources().getConfiguration().locale.getLanguage();
        // Only the language is compared, so any "zh" locale sets this, whatever its country.
        isSimplifiedChinese = Locale.SIMPLIFIED_CHINESE.getLanguage().equals(langCode);
    }

    /**
     * Inserts a record rather than only checking for one. Group 24 gets a fund row and group 25 a
     * stock row, each linked to the account itself with zero balance and cost. Returns true only
     * when the insert returns a nonzero id; any other group returns false without writing.
     */
    public final boolean hasInvestmentRecord(long childAccountGroupId, AccountVo childAccountVo) {
        if (childAccountGroupId == 24L) {
            AccountFundVo fundVo = new AccountFundVo();
            fundVo.setAccountId(childAccountVo.getId());
            fundVo.setRelationAccountId(childAccountVo.getId());
            fundVo.setBalance(BigDecimal.ZERO);
            fundVo.setCost(BigDecimal.ZERO);
            long id = fundService.insertFund(fundVo);
            if (id != 0) {
                return true;
            }
        } else if (childAccountGroupId == 25L) {
            AccountStockVo stockVo = new AccountStockVo();
            stockVo.setAccountId(childAccountVo.getId());
            stockVo.setRelationAccountId(childAccountVo.getId());
            stockVo.setBalance(BigDecimal.ZERO);
            stockVo.setCost(BigDecimal.ZERO);
            long id = stockService.insertStock(stockVo);
            if (id != 0) {
                return true;
            }
        }
        return false;
    }
    /**
     * An account with no group reports false, and that stops runUpgrade.
     */
    public final boolean isInvestmentAccount(AccountVo accountVo){
        AccountGroupVo accountGroupVo = accountVo.getAccountGroup();
        if(accountGroupVo != null){
            long childAccountGroupId = accountGroupVo.getId();
            return hasInvestmentRecord(childAccountGroupId, accountVo);

        }
        return false;
    }

    public final void runUpgrade(){
        TLog.info("NewInvestmentUpgrade", "-----------------------start---------");
        Observable.create(new ObservableOnSubscribe<List<AccountVo>>() {
            @Override
            public void subscribe(ObservableEmitter<List<AccountVo>> emitter) throws Exception {
                try {
                    List<AccountVo> fundAccounts = accountService.listChildAccounts(
                            24L, false, false, isSimplifiedChinese);
                    List<AccountVo> stockAccounts = accountService.listChildAccounts(
                            25L, false, false, isSimplifiedChinese);
                    List<AccountVo> allAccounts = new ArrayList<>();
                    // A null list from either group is treated as empty.
                    if(fundAccounts != null) {
                        allAccounts.addAll(fundAccounts);
                    }
                    if(stockAccounts != null) {
                        allAccounts.addAll(stockAccounts);
                    }
                    emitter.onNext(allAccounts);
                } catch (Exception e){
                    TLog.error("", "book", "NewInvestmentUpgrade", e);
                    // The error reaches the error consumer, which only logs it, so the preference
                    // is not written.
                    emitter.onError(e);
                }
                emitter.onComplete();
            }

        }).map(new Function<List<AccountVo>, Boolean>() {
            @Override
            public Boolean apply(List<AccountVo> list) throws Exception {
                if(list == null) return false;
                // An empty list goes straight to true, so a book with no accounts in these groups
                // still gets the flag set.
                for(AccountVo accountVo : list){
                    // 任一账户处理失败即停止
                    if(!isInvestmentAccount(accountVo)) {
                        // Nothing here undoes records inserted for earlier accounts; returning
                        // false only keeps the flag from being set.
                        return false;
                    }
                    ArrayList<AccountVo> childAccounts = accountVo.getSubAccountList();
                    // Results for sub-accounts are ignored, so a failed insert here does not stop
                    // the flag from being set.
                    for(AccountVo child : childAccounts) {
                        if(accountVo.getAccountGroup() != null) {
                            isInvestmentAccount(child);
                        }
                    }
                }
                return true;
            }
        }).map(new Function<Boolean, Boolean>() {
            @Override
            public Boolean apply(Boolean updateState) throws Exception {
                //刷新“支持切入投资中心”Flag，置为true
                if(updateState && accountBook != null) {
                    // Written through the bridge service of the book captured at construction,
                    // under the same key that InvestConfigHelper reads for the current book.
                    TransServiceFactory.forBridge(accountBook).getPreferenceService().put("functionInvestCenter_v2", "true");
                    return true;
                }
                return false;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                TLog.info("NewInvestmentUpgrade", "升级到新投资中心：" + aBoolean);
                TLog.info("NewInvestmentUpgrade", "-----------------------end---------");
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                TLog.info("NewInvestmentUpgrade", "升级到新投资中心，出现异常" + throwable);
                TLog.info("NewInvestmentUpgrade", "-----------------------end---------");
            }
        }) ;
    }
    /****升级****/
    public void upgradeIfNeeded(){
        //已支持切入投资中心
        if(InvestConfigHelper.isInvestCenterFlagOn()){
            return;
        }
        // The upgrade runs only when the flag is off and neither isAllBg nor hasDcAccount holds.
        // The flag check reads the current book, while these services use the book captured at
        // construction.
        boolean isAllBg = ServiceFactory.forBook(accountBook).getBgAccountService().isAllBg();
        boolean hasDc = ServiceFactory.forBook(accountBook).getDcAccountService().hasDcAccount();
        if(!isAllBg && !hasDc){
            runUpgrade();
        }
    }
}
