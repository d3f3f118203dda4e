/*
 * Loads one account by the id passed in the launching intent and fills the shared add/edit form
 * with it, then writes the edited values back and saves them. initContentViews reads the account
 * and the default payout and income accounts on an IO thread. On the main thread it stores the
 * account, loads fee and rate figures for investment accounts, and calls bindAccountToViews, which
 * calls bindBalanceInput. onSubmit reads the form, refuses empty or duplicate names and the hiding
 * of default accounts, and then calls saveAccount. onAccountSaved compares the saved switch with
 * the hidden flag captured at load time.
 */
package com.beltezo.biz.basicdatamanagement.biz.account.activity.add;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.beltezo.book.db.model.AccountVo;
import com.beltezo.trans.R;

import unnamed.BaseApplication;
import io.reactivex.ObservableOnSubscribe;
import unnamed.MoneyFormatUtil;
import unnamed.LogHelper;
import io.reactivex.Observable;
import unnamed.AccountBookConfig;
import unnamed.AccountDao;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.AccountSummary;
import unnamed.EventBus;
import unnamed.BookServiceHolder;
import io.reactivex.schedulers.Schedulers;
import unnamed.InvestConfigHelper;
import io.reactivex.ObservableEmitter;
import unnamed.ServiceRegistry;
import io.reactivex.functions.Consumer;
import unnamed.AccountBalanceUtils;
import unnamed.ToastUtils;

/**
 * 编辑账户
 */
public class EditAccountActivityV12 extends BaseAddOrEditAccountActivityV12{
  /**原账户名称*/
  public String originalName;
  /**原账户金额*/
  public double originalBalance;
  /**账户ID*/
  public long accountId;
  /**默认账户*/
  public AccountVo defaultAccount;
  /**默认信用账户*/
  public AccountVo defaultCreditAccount;
  /**更新的账户*/
  public AccountVo account;
  /**编辑组合账户*/
  public boolean editCompositeAccount;
  /**理财利率*/
  public String interestRate;
  /**手续费*/
  public String feeRate;
  /**隐藏*/
  public boolean hidden;

  @Override
  public void onAccountSaved() {
    // Posts the event only when the hide switch differs from the flag read at load time, so saving
    // an account without touching its visibility sends nothing.
    if (hidden != hideCell.isSwitchChecked()) {
      EventBus.post("hideOrShowAccount");
    }
  }

  @Override
  public void initContentViews() {
    Intent args = getIntent();
    // A missing extra gives id 0; if the lookup then yields null, the success callback shows the
    // wrong-id toast and closes the screen.
    accountId = args.getLongExtra("account_id", 0);
    editCompositeAccount = args.getBooleanExtra("edit_composite_account", false);
    isInvestEnabled = InvestConfigHelper.isInvestFunctionEnabled();
    // Saving stays blocked until the load below succeeds, because onSubmit reads account,
    // originalName and both default accounts, which are only set by then.
    setSavingState(false);//初始保存按钮不可用

    Observable.create(new ObservableOnSubscribe<AccountVo>() {
      @Override
      public void subscribe(ObservableEmitter<AccountVo> e) {
        AccountDao accountDao = ServiceRegistry.getDefault().getAccountService();
        AccountBookConfig preference = ServiceRegistry.getDefault().getPreferenceService();
        // Both default accounts are read on the IO thread before onNext, so they are already set
        // when the main-thread callback and any later onSubmit use them.
        defaultAccount = preference.getDefaultPayoutAccount();
        defaultCreditAccount = preference.getDefaultIncomeAccount();

        AccountVo result = accountDao.getAccountWithFlags(accountId, false, false);
        e.onNext(result);
        e.onComplete();
      }
    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<AccountVo>() {
      @Override
      public void accept(AccountVo result) throws Exception {
        if (result == null) {
          ToastUtils.showToast(BaseApplication.application.getString(R.string.account_edit_wrong_id));
          finish();
        } else {
          setSavingState(true);
          account = result;
          originalName = account.getName();
          hidden = account.isHidden();
          currency = findCurrency(account.getCurrencyType());
          accountGroup = account.getAccountGroupVo();
          // Takes the id two sub-group levels below the account's group; a group without those
          // levels would throw here and end in the error consumer.
          accountType = accountGroup.getSubAccountGroup().getSubAccountGroup().getId();
          // The rate lookups run synchronously on the main thread, before bindAccountToViews, so
          // feeRate and interestRate are ready when the rate cells are filled.
          if (isInvestEnabled && isFundAccount()) {
            loadLoanRates();
          } else if (isInvestEnabled && isStockAccount()) {
            loadCreditCardRates();
          }
          iconName = account.getIconName();
          bindAccountToViews();
        }
      }
    }, new Consumer<Throwable>() {
      @Override
      public void accept(Throwable throwable) throws Exception {
        // Any failure in the load, including one in this success path, shows the same wrong-id
        // toast and closes the screen.
        LogHelper.logCaught("", "trans","", throwable);
        ToastUtils.showToast(BaseApplication.application.getString(R.string.account_edit_wrong_id));
        finish();
      }
    });
  }

  @Override
  public void onSubmit() {
    setSavingState(false);

    String name = nameEt.getText().toString().trim();
    String balance = balanceCell.getInputEditText().toString().trim();
    boolean accountHidden = hideCell.isSwitchChecked();
    // The switch is inverted relative to the stored counted-out flag, matching bindAccountToViews,
    // which turns it on when the account is not counted out.
    boolean countsToAssets = !countAssetsCell.isSwitchChecked();
    String description = memoEt.getText().toString();
    String bank = accountName;
    String icon = iconName;
    // With no chosen currency the account is saved as CNY.
    String currencyCode = currency == null ? "CNY" : currency.getCode();
    // This local type, not the accountType field set at load, decides how isNotNumber checks the
    // balance text.
    int accountType = accountGroup.getSubAccountGroup().getType();
    if (TextUtils.isEmpty(balance)) {
      balance = "0";
    }

    // These fields are written onto the loaded account before validation, so a rejected submit
    // leaves them changed in memory but unsaved.
    account.setName(name);
    account.setInstitutionName(bank);
    account.setMemo(description);
    account.setIconName(icon);
    account.setHidden(accountHidden);
    account.setCountedOutAssets(countsToAssets);

    if (TextUtils.isEmpty(name)) {
      ToastUtils.showToast(getString(R.string.trans_common_res_id_210));
      setSavingState(true);
      return;
    }

    AccountDao accountDao = ServiceRegistry.getDefault().getAccountService();
    // The duplicate check runs only when the name changed, ignoring case, so renaming "Cash" to
    // "cash" skips it.
    if (!originalName.equalsIgnoreCase(name) && accountDao.isAccountEditable(account)) {
      ToastUtils.showToast(getString(R.string.trans_common_res_id_211));
      setSavingState(true);
      return;
    }

    // Hiding is refused for the current default payout or income account.
    if ((accountId == defaultAccount.getId() || accountId == defaultCreditAccount.getId()) && accountHidden) {
      ToastUtils.showToast(getString(R.string.AddOrEditAccountActivity_res_id_23));
      setSavingState(true);
      return;
    }

    // A root account that is the parent of either default account cannot be hidden either.
    if (account.isRootAccount() && (accountId == defaultAccount.getParentId() || accountId == defaultCreditAccount.getParentId()) && accountHidden) {
      ToastUtils.showToast(getString(R.string.AddOrEditAccountActivity_res_id_23));
      setSavingState(true);
      return;
    }

    if (editCompositeAccount) {
      // For a composite account, only the hide and asset flags are pushed down to each
      // sub-account, and the balance and currency stay as they were, since their cells are hidden
      // on this screen.
      for (AccountVo subAccount : account.getSubAccountList()) {
        subAccount.setHidden(accountHidden);
        subAccount.setCountedOutAssets(countsToAssets);
      }
    } else {
      // 判断账户金额是否为数字
      if (isNotNumber(accountType, balance)) {
        setSavingState(true);
        return;
      }
      double bal = Double.valueOf(balance);
      AccountBalanceUtils.setBalanceByType(account, bal);
      account.setCurrencyType(currencyCode);
      // The change is measured against the balance shown at load; for example, 100.00 edited to
      // 150 records 50. For a group type outside 0–2, originalBalance stays 0, so the whole
      // entered value is recorded.
      account.setChangedAmount(bal - originalBalance);
    }

    saveAccount(account);
  }

  public final void loadLoanRates() {
    AccountSummary summary = BookServiceHolder.getDefault().getAccountFundService().queryByBookId(accountId,false);
    if (summary != null && summary.getAccount() != null) {
      if (summary.getBalance() != null) {
        // Stored fractions are shown as percentages with two decimals, for example 0.0015 becomes
        // "0.15".
        interestRate = MoneyFormatUtil.formatFixed(summary.getBalance().doubleValue() * 100, 2);//利率
      }
      if (summary.getTotalAmount() != null) {
        feeRate = MoneyFormatUtil.formatFixed(summary.getTotalAmount().doubleValue() * 100, 2);//手续费
      }
      // Only set when a summary with an account exists; otherwise parentAccountId keeps its
      // previous value.
      parentAccountId = summary.getSortOrder();
    }
  }

  public final void loadCreditCardRates() {
    AccountSummary summary = BookServiceHolder.getDefault().getAccountStockService().getAccountItem(accountId, false);
    if (summary != null && summary.getAccount() != null) {
      if (summary.getBalance() != null) {
        // Unlike the fund path, this keeps up to four decimals through rounding, for example
        // 0.00125 becomes "0.125".
        interestRate = String.valueOf(MoneyFormatUtil.roundToScale(summary.getBalance().doubleValue() * 100, 4));//利率
      }
      if (summary.getTotalAmount() != null) {
        feeRate = String.valueOf(MoneyFormatUtil.roundToScale(summary.getTotalAmount().doubleValue() * 100, 4));//手续费
      }
      parentAccountId = summary.getSortOrder();
    }
  }

  public final void bindAccountToViews() {
    int type = accountGroup.getSubAccountGroup().getType();

    //编辑组合账户
    if (editCompositeAccount) {
      balanceCell.setVisibility(View.GONE);
      currencyCell.setVisibility(View.GONE);
    }

    //账户下没有记账笔数
    lastNumCell.setVisibility(View.GONE);

    //组合账户
    subAccountsContainer.setVisibility(View.GONE);

    //编辑账户页为账户名称添加获取焦点弹出软键盘功能
    nameEt.setText(account.getName());
    // Puts the cursor after the existing name so typing appends to it.
    nameEt.setSelection(nameEt.length());
    nameEt.setHint(null);

    if (isStockAccount() || isFundAccount()) {
      institutionCell.setVisibility(View.VISIBLE);
      institutionCell.setTitle(getString(R.string.AddOrEditAccountActivity_res_id_5));
    } else if (isGroupTypeFour() || isCreditCardAccount()) {
      institutionCell.setVisibility(View.VISIBLE);
      institutionCell.setTitle(getString(R.string.AddOrEditAccountActivity_res_id_3));
    } else {
      institutionCell.setVisibility(View.GONE);
    }

    // Seeds accountName from the stored institution; onSubmit writes accountName back as the
    // institution name.
    accountName = account.getInstitutionName();
    if (TextUtils.isEmpty(accountName)) {
      institutionCell.setInputText(getString(R.string.account_add_set_none));
    } else {
      institutionCell.setInputText(accountName);
    }

    // These title choices follow the same type codes as bindBalanceInput, where 1 reads the
    // liability amount and 2 reads the claim amount.
    if (type == 1) {
      balanceCell.setTitle(getString(R.string.AddOrEditAccountActivity_res_id_33));
    } else if (type == 2) {
      balanceCell.setTitle(getString(R.string.AddOrEditAccountActivity_res_id_34));
    } else {
      balanceCell.setTitle(getString(R.string.trans_common_res_id_194));
    }
    bindBalanceInput();
    // Assumes currency was resolved during load; onSubmit falls back to CNY only when it is null.
    currencyCell.setInputText(currency.getName() + "(" + currency.getCode() + ")");
    iconName = account.getIconName();
    refreshIcon();

    if (isStockAccount()) {
      if (isInvestEnabled) {
        buyRateCell.setVisibility(View.VISIBLE);
        buyRateCell.setTitle(getString(R.string.trans_common_res_id_207));
        if (buyRateCell != null) {
          buyRateCell.setInputEditText(feeRate);//买入费率
        }
      } else {
        buyRateCell.setVisibility(View.GONE);
      }
      sellRateCell.setVisibility(View.GONE);
    } else if (isFundAccount()) {
      if (isInvestEnabled) {
        buyRateCell.setVisibility(View.VISIBLE);
        sellRateCell.setVisibility(View.VISIBLE);
        buyRateCell.setTitle(getString(R.string.trans_common_res_id_208));
        //避免由于加载数据太慢造成角标越界崩溃
        if (feeRate != null) {
          buyRateCell.setInputEditText(feeRate);//手续费
        }
        if (interestRate != null) {
          sellRateCell.setInputEditText(interestRate);//理财利率
        }
      } else {
        buyRateCell.setVisibility(View.GONE);
        sellRateCell.setVisibility(View.GONE);
      }
    } else {
      buyRateCell.setVisibility(View.GONE);
      sellRateCell.setVisibility(View.GONE);
    }

    hideCell.setSwitch(account.isHidden());
    // On means the account counts toward assets; it is the reverse of the stored counted-out flag.
    if (account.isCountedOutAssets()) {
      countAssetsCell.setSwitch(false);
    } else {
      countAssetsCell.setSwitch(true);
    }

    memoEt.setText(account.getMemo());
    focusAndShowKeyboard(nameEt);
  }

  public final void bindBalanceInput() {
    int type = accountGroup.getSubAccountGroup().getType();
    switch (type) {
      case 0:
        // Each case also records originalBalance, which onSubmit uses to compute the changed
        // amount.
        originalBalance = account.getBalance();
        balanceCell.setInputEditText(MoneyFormatUtil.formatTwoDecimal(originalBalance));
        break;
      case 1:
        originalBalance = account.getAmountOfLiability();
        balanceCell.setInputEditText(MoneyFormatUtil.formatTwoDecimal(originalBalance));
        break;
      case 2:
        originalBalance = account.getAmountOfClaim();
        balanceCell.setInputEditText(MoneyFormatUtil.formatTwoDecimal(originalBalance));
        break;
      default:
        break;
    }
  }

  @Override
  public boolean isEditMode() {
    return false;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setBackTitle2(getString(R.string.trans_common_res_id_215));
  }
}
